/*
 * Runs as a dialog-sized screen that either stops Boocking_tracking_service or restarts it with an
 * end time picked by the user. onCreate reads the current time "Date" (hours:minutes:seconds), an
 * interval and several identifiers from the intent. The time picker is visible only while the
 * second radio button is checked. It rejects times earlier than the start time, and it stores an
 * accepted pick as milliseconds since midnight in MSToTime, with a Persian-digit label. Confirming
 * restarts the service with these extras only when second is checked and a time was picked. With
 * first checked, confirming just stops the service.
 */
package com.ZALBERIO.punchcard_release;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ZALBERIO.punchcard_release.persianmaterialdatetimepicker.time.RadialPickerLayout;
import com.ZALBERIO.punchcard_release.persianmaterialdatetimepicker.time.TimePickerDialog;
import com.ZALBERIO.punchcard_release.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.marcoscg.materialtoast.MaterialToast;

public class settingtracking extends AppCompatActivity  {

    /**
     * Read from the intent with a default of 0, then forwarded to the service unchanged.
     */
    int IntervalInSecond;
    private static final String TIMEPICKER ="TimePickerDialog";
    private static final String DATEPICKER ="DatePickerDialog";

    TextView mint_txt;
    Button saat_but;
    String mtime;
    /**
     * 0 means no time has been picked, and the confirm button relies on that. A pick of 00:00 also
     * gives 0 and counts as no pick.
     */
    int MSToTime=0;

    String EncOfficeId;
    String EncRelId;
    String Token;
    String Permission_Id;



    RadioButton first;
    RadioButton second;
    Button no_dialogg;
    Button yes_dialogg;

    String init;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_setting_tracking);

        mint_txt=findViewById(R.id.mint_txt);
        saat_but=findViewById(R.id.saat_but);

        first=findViewById(R.id.first);
        second=findViewById(R.id.second);



        no_dialogg=findViewById(R.id.no_dialogg);
        yes_dialogg=findViewById(R.id.yes_dialogg);

        // Both views start hidden, matching first being checked below.
        mint_txt.setVisibility(View.GONE);
        saat_but.setVisibility(View.GONE);


        Intent in = getIntent();
        // "Date" must be present and hold at least three colon-separated integers. For example,
        // "14:05:30" gives h_start 14, m_start 5 and s_start 30. A missing extra, a missing part
        // or a non-numeric part throws inside onCreate.
        String t = in.getStringExtra("Date");
        String[] time = t.split(":");
        int h_start=Integer.parseInt(time[0]);
        int m_start=Integer.parseInt(time[1]);
        int s_start=Integer.parseInt(time[2]);
        IntervalInSecond = in.getIntExtra("IntervalInSecond",0);

        EncRelId=in.getStringExtra("EncRelId");
        EncOfficeId=in.getStringExtra("EncOfficeId");
        Token=in.getStringExtra("Token");
        Permission_Id=in.getStringExtra("Permission_Id");


        // This is checked before the listeners are attached, so no listener fires for it. The
        // views were already hidden above.
        first.setChecked(true);


        saat_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                TimePickerDialog.OnTimeSetListener timecallback = new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
                        // The pick is compared with the start time by hour, then by minute. With a
                        // start of 14:05, 13:50 and 14:03 are rejected, while 14:05 and 15:00 are
                        // accepted. A rejected pick leaves MSToTime and the label unchanged.
                        if(hourOfDay<h_start){
                            MaterialToast.makeText(settingtracking.this,"ساعت انتخابی کوچکتر از زمان حال است",R.drawable.warn,Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();

                        }else {
                            if(hourOfDay==h_start){
                                if(minute<m_start){
                                    MaterialToast.makeText(settingtracking.this,"ساعت انتخابی کوچکتر از زمان حال است",R.drawable.warn,Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();

                                }else {

                                    // Pads the hour and minute to two digits before set_int
                                    // converts them to Persian digits. For example, 9:07 becomes
                                    // "09:07" in Persian digits.
                                    String h = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
                                    String m = minute < 10 ? "0" + minute : "" + minute;

                                    mtime = set_int(h) + ":" + set_int(m);

                                    // Milliseconds since midnight: 14:30 gives 14*3600000 +
                                    // 30*60000 = 52,200,000. The largest value, at 23:59, is
                                    // 86,340,000, which fits in an int.
                                    MSToTime = (hourOfDay * 3600000) + (minute * 60000);

                                    mint_txt.setText(mtime);

                                }
                            }else {
                                // A later hour needs no minute check and is formatted the same way
                                // as above.
                                String h = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
                                String m = minute < 10 ? "0" + minute : "" + minute;

                                mtime = set_int(h) + ":" + set_int(m);

                                MSToTime = (hourOfDay * 3600000) + (minute * 60000);

                                mint_txt.setText(mtime);
                            }
                        }
                    }
                };

                // The picker opens at the device's current hour and minute from PersianCalendar,
                // not at the start time passed in the intent.
                PersianCalendar now = new PersianCalendar();
                TimePickerDialog timePicker =TimePickerDialog.newInstance(timecallback,now.get(PersianCalendar.HOUR_OF_DAY), now.get(PersianCalendar.MINUTE),false);
                timePicker.setTypeface("DroidNaskh-Regular");
                timePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        Log.d(TIMEPICKER, "Dialog was cancelled");
                    }
                });
                timePicker.show(getFragmentManager(), TIMEPICKER);
            }
        });


        // Each listener acts only when its own button becomes checked. Hiding is done by first and
        // showing by second.
        first.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    mint_txt.setVisibility(View.GONE);
                    saat_but.setVisibility(View.GONE);
                }
            }
        });

        second.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    mint_txt.setVisibility(View.VISIBLE);
                    saat_but.setVisibility(View.VISIBLE);
                }
            }
        });

        no_dialogg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        yes_dialogg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both conditions are needed. If second is checked but no time was picked, control
                // falls to the else branch, where first is not checked, so the screen only closes.
                if(MSToTime!=0&&second.isChecked()){

                    Intent inten_boocking_tracking = new Intent(settingtracking.this, Boocking_tracking_service.class);
                    // Stops any running instance first, so that startService below launches the
                    // service anew with the new extras.
                    stopService(inten_boocking_tracking);

                    // Each flag lives in its own preference file with the same name as its key.
                    // apply writes the value asynchronously.
                    SharedPreferences sp1 = getApplicationContext().getSharedPreferences("is_tracking", MODE_PRIVATE);
                    SharedPreferences.Editor mEdit1 = sp1.edit();
                    mEdit1.putBoolean("is_tracking", true);
                    mEdit1.apply();


                    SharedPreferences sp2 = getApplicationContext().getSharedPreferences("is_pending_no_acc", MODE_PRIVATE);
                    SharedPreferences.Editor mEdit2 = sp2.edit();
                    mEdit2.putBoolean("is_pending_no_acc", false);
                    mEdit2.apply();

                    Intent Pass_data = new Intent(settingtracking.this, Boocking_tracking_service.class);
                    Pass_data.putExtra("EncRelId",EncRelId);
                    Pass_data.putExtra("EncOfficeId",EncOfficeId);
                    Pass_data.putExtra("Token",Token);
                    Pass_data.putExtra("IntervalInSecond", IntervalInSecond);
                    Pass_data.putExtra("MSToTime", MSToTime);
                    Pass_data.putExtra("init", init);


                    Pass_data.putExtra("Permission_Id",Permission_Id);




                    startService(Pass_data);

                }else {
                    // With first checked, tracking stops, and the preference flags are left as
                    // they were.
                    if(first.isChecked()){
                        Intent notStillTracking = new Intent(settingtracking.this, Boocking_tracking_service.class);
                        stopService(notStillTracking);
                    }
                }
                // The screen closes in every branch.
                finish();
            }
        });

        /////////////////// Acivity Size
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int widthDisplay = dm.widthPixels;
        int heightDisplay = dm.heightPixels;
        // The window is sized to 6/7 of the screen width and 8/20 of the height. On a 1080x1920
        // screen this gives 6480/7 = 925 by 15360/20 = 768. Multiplying before dividing keeps the
        // integer rounding small.
        getWindow().setLayout(6 * widthDisplay / 7, heightDisplay * 8 / 20);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.x = 0;
        // The window stays centred, with a vertical offset of 20 pixels.
        params.y = -20;
        getWindow().setAttributes(params);

    }


    /**
     * Replaces each ASCII digit with the matching Extended Arabic-Indic digit, U+06F0 to U+06F9,
     * and leaves every other character as it is. For example, "14:05" keeps its colon and gets
     * four Persian digits.
     */
    public String set_int(String s) {
        return s.replace("0", "\u06f0").replace("1", "\u06f1").replace("2", "\u06f2").replace("3", "\u06f3").replace("4", "\u06f4").replace("5", "\u06f5").replace("6", "\u06f6").replace("7", "\u06f7").replace("8", "\u06f8").replace("9", "\u06f9");
    }





}
