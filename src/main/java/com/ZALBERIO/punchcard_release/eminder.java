/*
 * Lets the user pick a reminder delay between 0 and 12 hours on a fluid slider and passes it to
 * LocationUpdatesService. The slider's position listener turns the position into minutes, writes
 * the bubble label and keeps delay_ms in milliseconds. The end-tracking listener copies that label
 * into textView2 and sets active from delay_ms. The button then sends the due time, a type of 0
 * and the office name to the service, or shows a warning toast when active is false. The window is
 * sized to the lower half of the screen.
 */
package com.ZALBERIO.punchcard_release;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ZALBERIO.punchcard_release.LocationUpdatesService.LocationUpdatesService;
import com.marcoscg.materialtoast.MaterialToast;
import com.ramotion.fluidslider.FluidSlider;

import java.util.Calendar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class eminder extends AppCompatActivity {
    Typeface face, face1;
    Button mahal_but;
    /**
     * Default office name; onCreate replaces it with the "name_reminder" extra whenever the
     * activity has an intent.
     */
    String Office_name = "دفتر نمونه";
    private Calendar mCalendar;
    int value_2 = 0;
    /**
     * Reminder delay in milliseconds, rewritten on every slider move. Only a value of exactly 0
     * makes the end-tracking listener clear active, and the starting value of 3 is not 0.
     */
    int delay_ms = 3;
    private LocationUpdatesService mService = null;
    private SharedPreferences sp;
    /**
     * Set and cleared together with mService by the connection callbacks below.
     */
    private boolean mBound = false;
    /**
     * Chooses what the button does: true sends the reminder and false shows the warning toast.
     * Only the end-tracking listener changes it.
     */
    boolean active =true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eminder);
        face = Typeface.createFromAsset(getAssets(), "font/sans.ttf");
        face1 = Typeface.createFromAsset(getAssets(), "font/sans_bold.ttf");
        TextView textView_min_title=findViewById(R.id.textView);
        textView2=findViewById(R.id.textView2);
        mahal_but = findViewById(R.id.mahal_but);
        textView2.setTypeface(face);
        textView_min_title.setTypeface(face);
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, so in that case the default
            // name is replaced by null.
            Office_name = intent.getStringExtra("name_reminder");
        }

        FluidSlider slider = findViewById(R.id.fluidSlider);
        slider.setBeginTrackingListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                return Unit.INSTANCE;
            }
        });
        slider.setEndTrackingListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // A zero delay (the slider at its left end) turns off the send path. Any other
                // delay shows the title and copies the bubble text, such as "3:36", into
                // textView2.
                if(delay_ms == 0){
                    active = false;
                }else {
                    textView_min_title.setVisibility(View.VISIBLE);
                    textView2.setText(slider.getBubbleText());
                    active =true;
                }

                return Unit.INSTANCE;
            }
        });
        slider.setPositionListener(pos -> {
            // slider spans 0..720 minutes (12 hours)
            int currentValue = (int) ( 0 + (720 - 0) * pos);
            // Splits the minutes into hours and remaining minutes. For example, pos 0.5 gives 360
            // minutes, which is hour 6 and minute 0, shown as "6:00".
            int time_hour = currentValue/60;
            int new_min = currentValue%60;

            String min = String.valueOf(new_min);
            String hour = String.valueOf(time_hour);

            // Minutes are zero-padded only when the hour is not 0; with hour 0, 7 minutes shows as
            // "00:7".
            if(time_hour != 0) {
                if(min.length() == 1){slider.setBubbleText(hour + ":0" + min);}else {slider.setBubbleText(hour + ":" +min );}
            }else {
                String zero_hour = "00";
                slider.setBubbleText(zero_hour + ":" + min );
            }
            // selected minutes in milliseconds
            delay_ms = currentValue * 60 * 1000;

            return Unit.INSTANCE;

        });
        // Starts the thumb at 30% of the range, which is 216 minutes.
        slider.setPosition(0.3f);
        slider.setStartText(String.valueOf(0));
        slider.setEndText("12:00");
        mahal_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (active) {
                    Intent service_reserve = new Intent(eminder.this, LocationUpdatesService.class);

                    // The extra holds an absolute wall-clock time, now plus the delay, not the
                    // delay itself. For example, 216 minutes adds 12,960,000 ms.
                    service_reserve.putExtra("hour", System.currentTimeMillis() + delay_ms);
                    service_reserve.putExtra("type", 0);
                    service_reserve.putExtra("name", Office_name);
                    // Binds, starts and then unbinds in one pass. The startService call keeps the
                    // service running after the unbind, which would otherwise end a service that
                    // was only bound.
                    bindService(service_reserve, mServiceConnection, Context.BIND_AUTO_CREATE);
                    startService(service_reserve);
                    unbindService(mServiceConnection);
                    // Closes the picker right after the hand-off, so the activity never waits for
                    // onServiceConnected.
                    finish();
                }else {
                    MaterialToast
                            .makeText(eminder.this,
                                    "حداقل زمان برای یاداوری یک ساعت است",
                                    R.drawable.warn,
                                    Toast.LENGTH_LONG)
                            .setBackgroundColor(Color.WHITE)
                            .show();
                }
            }
        });



        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Full screen width (7/7) and half the screen height (25/50).
        getWindow().setLayout(width *7 /7, height*25/50);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Anchors the half-height window to the bottom edge, with a y offset of -20.
        params.gravity = Gravity.BOTTOM;
        params.x = 0;
        params.y = -20;

        getWindow().setAttributes(params);
    }
    /**
     * Receives the service's local binder and keeps the service reference in mService, with
     * mBound, while the connection lasts.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LocationUpdatesService.LocalBinder binder = (LocationUpdatesService.LocalBinder) service;
            mService = binder.getService();
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            mBound = false;
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    /**
     * Label that receives the bubble text; assigned in onCreate and read by the end-tracking
     * listener.
     */
    TextView textView2;
}
