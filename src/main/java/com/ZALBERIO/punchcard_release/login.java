/*
 * Runs the login screen. It styles the labels, passes the saved "init" preference to
 * samplefragment inside maine_log and starts PushPole. A global layout listener keeps frameLayout
 * straddling the bottom edge of linearLayout. Between onResume and onPause a background thread
 * refreshes the Shamsi date and the 24-hour time once a second, converting the digits with
 * get_int. The back key goes to the home screen rather than to an earlier activity.
 */
package com.ZALBERIO.punchcard_release;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.pushpole.sdk.PushPole;

import java.text.SimpleDateFormat;

import saman.zamani.persiandate.PersianDate;
import saman.zamani.persiandate.PersianDateFormat;

public class login extends AppCompatActivity {
    TextView title_daftar, time_daftar, tarikh_daftar, time_daftar_title, tarikh_daftar_title, log_txt, reg_txt;
    Typeface face, face1;
    String init;
    ImageView image_logo;
    Intent intent;
    FrameLayout frameLayout;
    ConstraintLayout linearLayout;
    ConstraintLayout root_login;
    String info =null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        tarikh_daftar = findViewById(R.id.tarikh_daftar);
        reg_txt = findViewById(R.id.reg_txt);
        log_txt = findViewById(R.id.log_txt);
        time_daftar = findViewById(R.id.time_daftar);
        title_daftar = findViewById(R.id.title_daftar);
        time_daftar_title = findViewById(R.id.time_daftar_title);
        tarikh_daftar_title = findViewById(R.id.tarikh_daftar_title);
        image_logo = findViewById(R.id.image_logo);
        root_login = findViewById(R.id.root_login);
        frameLayout = findViewById(R.id.frameLayout);
        linearLayout = findViewById(R.id.linearLayout);

        root_login.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Centres frameLayout vertically on linearLayout's bottom edge on every
                        // layout pass. For example, a y of 100 and a height of 400 with a
                        // 120-pixel frame give y = 440.
                        frameLayout.setY(linearLayout.getY()+linearLayout.getHeight()
                                -(frameLayout.getHeight()/2));
                    }
                });

        image_logo.setBackgroundResource(R.drawable.logo);
        face = Typeface.createFromAsset(getAssets(),"font/sans.ttf");
        face1 = Typeface.createFromAsset(getAssets(),"font/sans_bold.ttf");

        title_daftar.setTypeface(face);
        time_daftar_title.setTypeface(face);
        tarikh_daftar_title.setTypeface(face);
        log_txt.setTypeface(face1);
        reg_txt.setTypeface(face1);

        // Any exception here is swallowed, and init and info then stay null.
        try {
            // Reads the stored "init" value, which is null if it was never saved. It reaches the
            // fragment through the bundle below.
            init = getApplicationContext().getSharedPreferences("init",
                    Context.MODE_PRIVATE).getString("init",null);
            // Resets the shared user fields in Myobjet to empty strings each time this screen is
            // created.
            Myobjet.email = "";
            Myobjet.display_name = "";
            Myobjet.img = "";
            intent = getIntent();
            info = intent.getStringExtra("info");

        } catch (Exception e) {

        }


        Bundle bundle = new Bundle();//create bundle instance
        bundle.putString("init",init);//put string to pass with a key value
        // The fragment receives the two text views directly, in addition to the bundle.
        samplefragment fragment = new samplefragment(log_txt,reg_txt);
        fragment.setArguments(bundle);//Finally set argument bundle to fragment
        FragmentManager fm = getSupportFragmentManager();
        // replace swaps any fragment already in maine_log for this one.
        fm.beginTransaction().replace(R.id.maine_log, fragment)
                .commit();

        PushPole.initialize(this, true);
        settextsize();
    }

    void settextsize(){
        // Text size follows the screen size class: 22 for xlarge, 16 for large and 14 for normal.
        // Other classes, and reg_txt in every case, keep the sizes set in the layout.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            time_daftar.setTextSize(22);
            tarikh_daftar.setTextSize(22);
            title_daftar.setTextSize(22);
            time_daftar_title.setTextSize(22);
            tarikh_daftar_title.setTextSize(22);
            log_txt.setTextSize(22);
        }
        else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            time_daftar.setTextSize(16);
            tarikh_daftar.setTextSize(16);
            title_daftar.setTextSize(16);
            time_daftar_title.setTextSize(16);
            tarikh_daftar_title.setTextSize(16);
            log_txt.setTextSize(16);

        }
        else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            time_daftar.setTextSize(14);
            tarikh_daftar.setTextSize(14);
            title_daftar.setTextSize(14);
            time_daftar_title.setTextSize(14);
            tarikh_daftar_title.setTextSize(14);
            log_txt.setTextSize(14);
        }
    }

    @Override
    public void onBackPressed() {
        // Opens the home screen in a new task and finishes this activity, so back returns to the
        // home screen instead of an earlier screen.
        Intent intent = new Intent(Intent.ACTION_MAIN);

        intent.addCategory(Intent.CATEGORY_HOME);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);

        finish();
        super.onBackPressed();

    }
    /**
     * Starts a thread that updates the date and time labels once a second on the UI thread until
     * the thread is interrupted. Each onResume starts one and onPause interrupts it.
     */
    public void get_current_time() {
        clock = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        // Sleeping first means the labels first update one second after onResume.
                        // An interrupt during the sleep throws and ends the thread.
                        Thread.sleep(1000);
                        // Views may be touched only on the UI thread, so each tick posts its work
                        // there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                long date = System.currentTimeMillis();
                                PersianDate persianDate = new PersianDate();
                                PersianDateFormat persianDateFormat = new PersianDateFormat();
                                persianDateFormat.format(persianDate);
                                // HH gives a 24-hour clock, so no AM/PM markers reach get_int from
                                // here.
                                SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");
                                String current = null;
                                // The Shamsi month and day are both zero-padded, so month 3 and
                                // day 7 give "/03/07".
                                int month = persianDate.getShMonth();
                                int day = persianDate.getShDay();
                                if (month <= 9) {
                                    if (day <= 9) {
                                        current = persianDate.getShYear() + "/0" + persianDate.getShMonth() + "/0" + persianDate.getShDay();
                                    } else {
                                        current = persianDate.getShYear() + "/0" + persianDate.getShMonth() + "/" + persianDate.getShDay();
                                    }
                                } else {
                                    if (day <= 9) {
                                        current = persianDate.getShYear() + "/" + persianDate.getShMonth() + "/0" + persianDate.getShDay();
                                    } else {
                                        current = persianDate.getShYear() + "/" + persianDate.getShMonth() + "/" + persianDate.getShDay();
                                    }
                                }
                                // Splits a time such as "09:05:03" into hour, minute and second,
                                // and each part then goes through get_int.
                                String ac_hour_min[] = sdfTime.format(date).split(":");
                                String ac_hour = ac_hour_min[0];
                                String ac_min = ac_hour_min[1];
                                String ac_sec = ac_hour_min[2];
                                String time = get_int(ac_hour) + ":" + get_int(ac_min) + ":" + get_int(ac_sec);
                                tarikh_daftar.setText(get_int(current));
                                time_daftar.setText(time);
                            }
                        });
                    }
                } catch (InterruptedException e) {
                }
            }
        };
        clock.start();
    }
    /**
     * Handle to the latest clock thread; onResume replaces it and onPause interrupts it.
     */
    Thread clock;
    public String get_int(String date) {
        // Replaces each ASCII digit with its Persian counterpart, and AM/PM markers in either case
        // with the Persian abbreviations. Other characters pass through, so "12:05" keeps its
        // shape with Persian digits.
        date = date.replace("0", "۰");
        date = date.replace("1", "\u06f1");
        date = date.replace("2", "۲");
        date = date.replace("3", "۳");
        date = date.replace("4", "۴");
        date = date.replace("5", "۵");
        date = date.replace("6", "۶");
        date = date.replace("7", "۷");
        date = date.replace("8", "۸");
        date = date.replace("9", "۹");
        date = date.replace("PM", "ب.ظ");
        date = date.replace("pm", "ب.ظ");
        date = date.replace("AM", "ق.ظ");
        date = date.replace("am", "ق.ظ");
        return date;
    }
    @Override
    protected void onResume() {
        super.onResume();
        get_current_time();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the thread started by the matching onResume, which always runs before onPause, so
        // clock is set.
        clock.interrupt();
    }
}
