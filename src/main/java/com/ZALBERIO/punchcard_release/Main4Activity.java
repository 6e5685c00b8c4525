/*
 * Records one attendance event for the office at index pos_daftar_alarm: an entry when the state
 * type is 0, and an exit otherwise. The attendance state and the office list arrive as JSON intent
 * extras. A background ticker shows a clock derived from server time. A Google map draws the
 * workplace rectangles around the position that LocationProvider writes into Myobjet.lat and
 * Myobjet.lon, and a runnable posted two seconds after the map is ready wires the submit button.
 * That button walks a chain of dialogs chosen by gate flags (dynamic form, workplace, report,
 * logout code, QR scan), which fill shared fields that send() posts through Retrofit. A successful
 * post runs translate(), and a separate rating flow chains get_members, create_leves and
 * send_members.
 */
package com.ZALBERIO.punchcard_release;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ZALBERIO.punchcard_release.LocationProvider.LocationProvider;
import com.ZALBERIO.punchcard_release.LocationUpdatesService.LocationUpdatesService;
import com.ZALBERIO.punchcard_release.data.CostumVolleyRequest;
import com.ZALBERIO.punchcard_release.data.Rq.Base_request;
import com.ZALBERIO.punchcard_release.data.Rs.GetAttendance;
import com.ZALBERIO.punchcard_release.data.Rs.Rs_formsaz;
import com.ZALBERIO.punchcard_release.data.Rs.Rs_members;
import com.ZALBERIO.punchcard_release.data.Rs.Rs_send_members;
import com.ZALBERIO.punchcard_release.data.Rs.SetAttendance;
import com.ZALBERIO.punchcard_release.data.Rs.dafater_info;
import com.ZALBERIO.punchcard_release.data.Rs.rs_url;
import com.ZALBERIO.punchcard_release.data.sampleinterface;
import com.ZALBERIO.punchcard_release.emogi_recycleview.HorizontalRecyclerViewAdapter;
import com.ZALBERIO.punchcard_release.emogi_recycleview.ImageModel;
import com.ZALBERIO.punchcard_release.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.ZALBERIO.punchcard_release.persianmaterialdatetimepicker.time.RadialPickerLayout;
import com.ZALBERIO.punchcard_release.persianmaterialdatetimepicker.time.TimePickerDialog;
import com.ZALBERIO.punchcard_release.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.ZALBERIO.punchcard_release.reminder.AlarmReceiver2;
import com.ZALBERIO.punchcard_release.reminder.ReminderEntrance;
import com.ZALBERIO.punchcard_release.reminder.ReminderEntranceDatabase;
import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.marcoscg.materialtoast.MaterialToast;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import saman.zamani.persiandate.PersianDate;
import saman.zamani.persiandate.PersianDateFormat;

/**
 * Activity that is also its own picker, map and location-API listener. Fields are declared between
 * the methods, so a field can first appear far below the code that uses it. The onTimeSet and
 * onDateSet implemented here repeat the anonymous listeners that the runnable builds for the time
 * and date buttons.
 */
public class Main4Activity extends AppCompatActivity

        implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener,

        OnMapReadyCallback,  GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener{

    /**
     * Tags used when showing the picker fragments; TIMEPICKER is also the log tag for the cancel
     * message.
     */
    private static final String DATEPICKER = "DatePickerDialog" ;
    private static final String TIMEPICKER = "TimePickerDialog"  ;
    ImageView imageView23,trgt_img,img_marker;
    Button button3_sec,button_tarikh,time_but;
    ConstraintLayout lin_sabt_final,bubble,card_sabt,target_constrat,goz_but;
    Button content_request_btn_sabt,goz_but1;
    ImageView bg_sabt_sucsess ;
    /**
     * Persian date from a date picker as year/month/day with a 1-based month and no zero padding;
     * the ticker shows it once tarikh is no longer the "" literal.
     */
    String date33;

    /**
     * Overlay above the map that the runnable hides once the camera has been centered.
     */
    FrameLayout loading_map;
    /**
     * Swaps each ASCII digit for the matching Persian digit, one replace per digit, and leaves
     * every other character alone, so "08:15" keeps its colon and only the digits change. A null
     * argument throws NullPointerException at the first replace. set_int2 undoes it, so
     * set_int2(set_int(s)) gives back s for any s that held no Persian digits.
     */
    public String set_int(String st){
        st=st.replace("0","۰");
        st=st.replace("1","\u06f1");
        st=st.replace("2","۲");
        st=st.replace("3","۳");
        st=st.replace("4","۴");
        st=st.replace("5","۵");
        st=st.replace("6","۶");
        st=st.replace("7","۷");
        st=st.replace("8","۸");
        st=st.replace("9","۹");
        return st;
    }

    /**
     * Inverse of set_int: turns Persian digits back into ASCII. ASCII input comes back unchanged,
     * which is why send() can pass time through it whichever digits time holds.
     */
    public String set_int2(String st){
        st=st.replace("۰","0");
        st=st.replace("\u06f1","1");
        st=st.replace("۲","2");
        st=st.replace("۳","3");
        st=st.replace("۴","4");
        st=st.replace("۵","5");
        st=st.replace("۶","6");
        st=st.replace("۷","7");
        st=st.replace("۸","8");
        st=st.replace("۹","9");
        return st;
    }

    /**
     * Same digit swap as set_int, followed by replacing the AM and PM markers with Persian
     * abbreviations. The markers contain no digits, so the order of the two steps does not change
     * the result. Callers use it for displayed text; the values that send() posts are kept in
     * ASCII.
     */
    public String get_int(String st){
        st=st.replace("0","۰");
        st=st.replace("1","\u06f1");
        st=st.replace("2","۲");
        st=st.replace("3","۳");
        st=st.replace("4","۴");
        st=st.replace("5","۵");
        st=st.replace("6","۶");
        st=st.replace("7","۷");
        st=st.replace("8","۸");
        st=st.replace("9","۹");

        st=st.replace("PM","ب.ظ");
        st=st.replace("AM","ق.ظ");
        return st;
    }

    /**
     * Must run after milisecondes_server is set, because the first tick reads it one second later.
     * A second call would start a second thread, and the timer field would keep only the newest
     * one, so onDestroy could interrupt just that one.
     */
    public void get_current_time() {
        // Ticks once a second on a background thread and posts each update to the UI thread. The
        // loop ends when the thread is interrupted, which onDestroy does.
        timer = new Thread() {
            @Override
            public void run() {
                try {
                    while(!isInterrupted()) {
                        Thread.sleep(1000);
                        Main4Activity.this.runOnUiThread(() -> {
                            // Adds 3,600,000 ms (one hour) for display only; the field itself
                            // advances by exactly 1000 at the end of the tick. SimpleDateFormat
                            // formats in the device's default time zone, so with
                            // milisecondes_server at 0 on a UTC device, m formats as "01:00:00 ".
                            long m = milisecondes_server + (1 * 60 * 60 * 1000);
                            // The date part comes from the device clock through a fresh
                            // PersianDate, while the time part comes from the server-based
                            // counter.
                            PersianDate persianDate=new PersianDate();
                            PersianDateFormat pdformater1 = new PersianDateFormat();
                            pdformater1.format(persianDate);
                            // The pattern ends with a space, so after the split below the seconds
                            // part is, for example, "05 " with the space kept. set_int leaves the
                            // space in place and it reaches more_title.
                            String sm=new SimpleDateFormat("HH:mm:ss ").format(m);
                            String tarikh_sabt;
                            // Pads month and day to two digits while the month is 9 or less: month
                            // 7, day 3 gives Y/07/03. When the month is 10 or more, both numbers
                            // are written as they come.
                            if(persianDate.getShMonth()<= 9 ){
                                if(persianDate.getShDay()<= 9 ){
                                    tarikh_sabt =persianDate.getShYear() +"/0"+ persianDate.getShMonth() +"/0"+ persianDate.getShDay() ;
                                }
                                else{
                                    tarikh_sabt =persianDate.getShYear() +"/0"+ persianDate.getShMonth() +"/"+ persianDate.getShDay() ;
                                }
                            }
                            else{
                                tarikh_sabt =persianDate.getShYear() +"/"+ persianDate.getShMonth() +"/"+ persianDate.getShDay() ;
                            }

                            int []gregorian = persianDate.toGregorian(persianDate.getShYear(),persianDate.getShMonth(),persianDate.getShDay());
                            int year = gregorian[0];
                            int month = gregorian[1];
                            int day = gregorian[2];
                            // Splitting "14:05:09 " on ":" gives "14", "05" and "09 ", and each
                            // part is converted to Persian digits on its own.
                            String[] a = sm.split(":");
                            String a1=a[0];
                            String a2=a[1];
                            String a3=a[2];
                            String a8 = set_int(a1)+":"+set_int(a2)+":"+set_int(a3);
                            // fy turns true in either date listener. From then on the ticker stops
                            // overwriting tarikh_pop with today's date and keeps the picked one.
                            if(fy != true){
                                tarikh_pop=get_int(tarikh_sabt);
                            }
                            // time and tarikh start as the "" literal. Until a picker assigns
                            // them, the live clock and today's date are shown; afterwards the
                            // picked values replace them on every tick.
                            if(time == ""){
                                more_title.setText(a8);
                            }

                            if(time != ""){
                                more_title.setText(get_int(time));
                            }

                            if(tarikh == ""){
                                message_title.setText(get_int(tarikh_sabt));
                            }

                            if(tarikh != ""){
                                // After a date pick, the label shows date33, the Persian date.
                                // tarikh holds the Gregorian conversion that send() posts.
                                message_title.setText(get_int(date33));
                            }

                            // Advancing by 1000 per tick ties the displayed time to the server
                            // value plus the number of ticks, not to the device clock.
                            milisecondes_server = milisecondes_server + 1000;
                        });
                    }
                } catch (InterruptedException e) {
                }
            }
        };
        timer.start();
    }
    /**
     * Kept so onDestroy can interrupt the ticker. The interrupt ends the sleep with
     * InterruptedException, which the loop catches and then exits.
     */
    Thread timer;

    /**
     * Stores the pick in three forms. date33 keeps the Persian date with the picker's 0-based
     * monthOfYear raised by one, so index 6 becomes 7. tarikh gets the Gregorian year/month/day
     * from toGregorian, and send() posts it as LogDate. tarikh_pop gets the Persian date in
     * Persian digits. None of the three is zero-padded.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        date33="" + year+"/"+(monthOfYear + 1) +"/"+ dayOfMonth + "";
        PersianDate persianDate=new PersianDate();
        PersianDateFormat pdformater1 = new PersianDateFormat();
        pdformater1.format(persianDate);
        persianDate.setShYear(year);
        persianDate.setShMonth(monthOfYear + 1);
        persianDate.setShDay(dayOfMonth);
        int [] gregorian = persianDate.toGregorian(persianDate.getShYear(),persianDate.getShMonth(),persianDate.getShDay());
        String gregorian_date=""+gregorian[0]+"/"+gregorian[1] +"/"+ gregorian[2] + "";
        // The label changes at once instead of on the next tick. That tick then keeps showing
        // date33, because tarikh is no longer the "" literal.
        message_title.setText(get_int(date33));
        fy=true;
        tarikh=gregorian_date;
        tarikh_pop=get_int(date33);
    }

    /**
     * Pads hour and minute to two digits, so 9 and 5 give "09:05". The ASCII text goes into time
     * for LogTime, and the label shows it in Persian digits.
     */
    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hour, int minute) {
        String hourString = hour < 10 ? "0" + hour : "" + hour;
        String minuteString = minute < 10 ? "0" + minute : "" + minute;
        String timeString = ""+hourString+":"+minuteString;
        more_title.setText(get_int(timeString));
        time = timeString;
        int manual_hour;
        // Hours above 10 lose 12 before being saved: 14 gives 2, and 9 stays 9. apply() updates
        // the in-memory preferences at once and writes to disk asynchronously.
        if(hour>10){
            manual_hour = hour - 12;
        }
        else{
            manual_hour = hour;
        }
        SharedPreferences sw2 = getSharedPreferences("hour_manauly", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed2 = sw2.edit();
        ed2.putInt("hour_manauly", manual_hour);
        ed2.apply();
    }


    /**
     * False until a date is picked; read only by the ticker, to decide whether to keep refreshing
     * tarikh_pop.
     */
    boolean fy;
    int position_mahal;
    TextView more_title,message_title,title_sucess;
    // index of the selected workplace, -2 when a location constraint applies
    int workplace_index=-1;
    /**
     * Displayed date in Persian digits. The ticker refreshes it with today's date until fy becomes
     * true; the date listeners set it to the picked date.
     */
    String tarikh_pop;
    /**
     * Workplace id as text. It starts as "" and is set by a position match, by the exit
     * preselection in onCreate, or by create_mahal. send() posts Workplace as null while it is ""
     * or null.
     */
    String id_mahal = "";
    /**
     * Milliseconds value set once in onCreate from the server's TimeNow, then advanced by 1000 on
     * each ticker step. Only the ticker reads it.
     */
    long milisecondes_server;
    /**
     * Used to check whether the GPS provider is enabled, in onCreate, send() and get_loc.
     */
    private LocationManager mLocationManager;

    /**
     * Last parsed SetAttendance reply. translate() reads its Data.Mode, so translate must run only
     * after a successful reply has been stored here, as send() does.
     */
    SetAttendance setAttendance;

    /**
     * Parsed in onCreate from the "getattendance" extra, and read by nearly every branch.
     * State.getType() picks entry or exit, Gate holds the mandatory-step and QR flags, and
     * WorkPlace lists the areas used by the map and the location checks.
     */
    GetAttendance getAttendance;

    /**
     * Parsed from the "dafater" extra. Data.Offices is indexed with pos_daftar_alarm for the
     * title, work hours, SDM flag and reminder type. Data.AuthToken goes into every request body
     * and header.
     */
    dafater_info offices_info;
    /**
     * Index into Data.Offices; 0 when the intent has no "pos_daftar_alarm". An index past the end
     * of the list throws at the first get in onCreate.
     */
    int pos_daftar_alarm=0;


    /**
     * Created once in onCreate and reused by translate(), which overwrites year, month, day and
     * time of day before passing it to the alarm. Its millisecond field keeps the value it had at
     * creation.
     */
    private Calendar mCalendar;
    /**
     * Office work start and end times as text. translate() splits each one on ":" and parses three
     * integers, so a value with fewer than two colons, or with non-numeric parts, throws there.
     */
    String hour_start_reminder,hour_end_reminder;
    /**
     * enid comes from the "position_daftar" extra and is sent as EncryptedUserRelId or EncRelId.
     * init is read again from the "init" preferences before each request. android_id is
     * Settings.Secure.ANDROID_ID, sent as Mac.
     */
    String enid;String init;String android_id;
    Marker mCurrLocationMarker11;
    RecyclerView horizontalRecyclerView;
    /**
     * Emoji rating adapter. Its getrate() decides whether the submit button may continue, and
     * send() posts it as Rate.
     */
    private HorizontalRecyclerViewAdapter horizontalAdapter;
    private LinearLayoutManager horizontalLayoutManager;
    CardView emogicard;
    TextView bub_text;
    /**
     * Created on the main thread in onCreate, so the runnable posted by onMapReady runs on the
     * main thread.
     */
    Handler handler;

    /**
     * Posted with a 2000 ms delay each time onMapReady runs, and removed in onBackPressed. It sets
     * the listeners that the submit, report, workplace, time and date buttons use once the map has
     * loaded.
     */
    Runnable runnable;
    /**
     * Raw extras kept as strings; Enc is posted as EncOfficeId by get_members.
     */
    String getattendance_json,offices_json,Enc;

    TextView title_mahal,title_daftar,title_tarikh,title_time,more_title_mahal;


    /**
     * Wires views and fixed listeners, parses the extras, sets up entry or exit mode, starts
     * location tracking and the clock, and shows the loader that onMapReady dismisses. Order
     * matters: the extras must be parsed before anything reads getAttendance or offices_info,
     * milisecondes_server must be set before get_current_time runs, and create_load must set
     * dialog1 before onMapReady can dismiss it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main4);

        // Starts the member-rating flow; translate() decides whether this button is visible.
        goz_but1 = findViewById(R.id.goz_but1);
        goz_but1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_members();
            }
        });
        goz_but = findViewById(R.id.goz_but);
        bub_text = findViewById(R.id.bub_text);
        bubble = findViewById(R.id.bubble);

        // Stays hidden until the runnable finds an exit state and adds the login time to bub_text.
        bubble.setVisibility(View.INVISIBLE);

        loading_map=findViewById(R.id.loading_map);

        title_time=findViewById(R.id.title_time);
        title_tarikh=findViewById(R.id.title_tarikh);
        more_title_mahal=findViewById(R.id.more_title_mahal);
        title_mahal=findViewById(R.id.title_mahal);
        title_daftar=findViewById(R.id.title_daftar);

        content_request_btn_sabt=findViewById(R.id.content_request_btn_sabt);
        img_marker=findViewById(R.id.img_marker);
        bg_sabt_sucsess=findViewById(R.id.bg_sabt_sucsess);
        card_sabt=findViewById(R.id.card_sabt);
        target_constrat=findViewById(R.id.target_constrat);

        // Stays hidden until the runnable has centered the map.
        target_constrat.setVisibility(View.INVISIBLE);

        title_sucess=findViewById(R.id.title_sucess);
        button3_sec=findViewById(R.id.button3_sec);
        lin_sabt_final=findViewById(R.id.lin_sabt_final);
        TextView title23=findViewById(R.id.title23);

        imageView23=findViewById(R.id.imageView23);
        trgt_img=findViewById(R.id.trgt_img);
        TextView title_error=findViewById(R.id.title_error);

        // Called for its side effect. It appends every other installed app that requests the
        // mock-location permission to SuspiciousApp, which send() posts. The boolean result is
        // dropped here. A later check_mock call appends the same names again, because nothing
        // clears the list.
        areThereMockPermissionApps(this);


        android_id = Settings.Secure.getString( getContentResolver() ,  Settings.Secure.ANDROID_ID  );



        horizontalRecyclerView= findViewById(R.id.horizontalRecyclerView);
        emogicard= findViewById(R.id.emogicard);

        // splash and splash_2 start each other in their end listeners, so title_error cycles
        // between the two while the screen lives. send, get_members, send_members, go_to_site and
        // create_load build the same loop for their loading logos.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.splash);
        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.splash_2);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                title_error.setAnimation(animation2);
                animation2.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {

            }

            @Override
            public void onAnimationEnd(Animation anim) {
                title_error.setAnimation(animation);
                animation.start();
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }
        });
        title_error.setAnimation(animation);
        handler = new Handler();
        content_request_btn_sabt.setTypeface(face);

        // getMapAsync delivers onMapReady later. If the call throws, the fragment is paused and a
        // toast is shown; the runnable is then never posted, so the listeners it sets are not
        // attached.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_sabt_khoroj_sdm_off);

        try {
            mapFragment.getMapAsync(this);
        }catch (Exception e){
            mapFragment.onPause();

            MaterialToast.makeText(Main4Activity.this,"بارگذاری نقشه موفقیت آمیز نبود..", R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
        }

        // Fonts loaded from assets; the dialogs read face when they are built.
        face = Typeface.createFromAsset(getAssets(), "font/sans.ttf");
        face1 = Typeface.createFromAsset(getAssets(), "font/sans_bold.ttf");

        title23.setTypeface(face);
        title_error.setTypeface(face);
        bub_text.setTypeface(face);
        title_time.setTypeface(face);
        title_tarikh.setTypeface(face);

        more_title_mahal.setTypeface(face);
        title_mahal.setTypeface(face);
        title_daftar.setTypeface(face);

        title_sucess.setTypeface(face);

        more_title = findViewById(R.id.more_title);

        message_title = findViewById(R.id.message_title);


        Intent intent = getIntent();
        // Both extras must be present and valid. Gson turns a missing string into a null object,
        // and the lines below dereference it.
        getattendance_json= intent.getStringExtra("getattendance");

        Gson gson = new Gson();
        getAttendance=gson.fromJson(getattendance_json,GetAttendance.class);



        offices_json= intent.getStringExtra("dafater");

        offices_info=gson.fromJson(offices_json,dafater_info.class);

        enid = intent.getStringExtra("position_daftar");
        Enc = intent.getStringExtra("Enc");
        pos_daftar_alarm = intent.getIntExtra("pos_daftar_alarm",0);
        // pos_daftar_alarm picks the office. Its Title fills title_daftar, and its StartWorkTime
        // and EndWorkTime feed the reminder in translate().
        title_daftar.setText( offices_info.Data.Offices.get(pos_daftar_alarm).Title);

        mCalendar = Calendar.getInstance();
        hour_start_reminder=offices_info.Data.Offices.get(pos_daftar_alarm).StartWorkTime;
        hour_end_reminder=offices_info.Data.Offices.get(pos_daftar_alarm).EndWorkTime;

        SharedPreferences prf_Reminder_permission = getApplicationContext().getSharedPreferences("Reminder_permission", Context.MODE_PRIVATE );
        // Defaults to true when the "Reminder_permission" key has never been written, so reminders
        // are scheduled unless that key holds false.
        Reminder_permission=prf_Reminder_permission.getBoolean("Reminder_permission",true);

        // This button and the menu frame both go back to Main2Activity and finish this screen.
        button3_sec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Main4Activity.this, Main2Activity.class));
                finish();
            }
        });


        runnable = new Runnable() {
            @Override
            public void run() {

                // Only an exit state (type 1) shows the bubble with the login time; any other type
                // hides it.
                if( getAttendance.Data.State.getType() == 1){
                    bubble.setVisibility(View.VISIBLE);
                    String login_time;
                    try {
                        // Keeps the login time up to its first ".", so "08:15:30.5" becomes
                        // "08:15:30". With no "." in the text, indexOf returns -1, substring
                        // throws, and the catch uses the whole text.
                        login_time = String.valueOf(getAttendance.Data.State.getLoginTime())
                                .substring(0, String.valueOf(getAttendance.Data.State.getLoginTime()).indexOf("."));
                    }catch (Exception e){
                        login_time = String.valueOf(getAttendance.Data.State.getLoginTime());
                    }
                    // append adds to the text bub_text already holds, so the layout's own text
                    // stays first and the time follows on a new line.
                    bub_text.append("\n" +set_int(String.valueOf(login_time)) );
                }
                else{
                    bubble.setVisibility(View.INVISIBLE);
                }

                // center.y is the screen height in pixels, and the camera offset below depends on
                // it. On a 2464-pixel screen the target moves 0.005 * 2464 / 2464 = 0.005 degrees
                // south of the position; on a 1232-pixel screen it moves 0.0025.
                DisplayMetrics dm = getResources().getDisplayMetrics();

                int w1 = dm.widthPixels/2;
                Point center = new Point();
                center.y=dm.heightPixels;
                LatLng center_ltlng1 = mMap.getProjection()
                        .fromScreenLocation(center);
                // shift the camera target below the current location, scaled by the screen height
                set_map(mMap  , new LatLng( (Myobjet.lat)-((0.005* ( double) (center.y)) / 2464) , Myobjet.lon));

                // Reveals the target area and removes the map loader once the camera has moved.
                target_constrat.setVisibility(View.VISIBLE);
                loading_map.setVisibility(View.GONE);

                // Attached only here, after the map is ready; until the runnable has run, this
                // listener is not in place.
                content_request_btn_sabt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A rate of "-1" from the emoji adapter stops here with a toast: no dialog
                        // opens and nothing is sent.
                        if(horizontalAdapter.getrate() == "-1"){
                            MaterialToast.makeText(getApplicationContext(),"یک ایموجی انتخاب نمایید", R.drawable.warn, Toast.LENGTH_LONG)
                                    .setBackgroundColor(Color.WHITE).show();
                        }
                        else {
                            // The dynamic form comes first when its position matches the state: an
                            // entry with DynamicFormPosition 1 or 3, or an exit with 2 or 3, so 3
                            // covers both. An exit with position 2 opens the form, and an entry
                            // with position 2 skips it. The form's confirm button then resumes the
                            // chain at the workplace step.
                            if ((getAttendance.Data.State.getType() == 0 && (getAttendance.Data.Gate.DynamicFormPosition == 1 || getAttendance.Data.Gate.DynamicFormPosition == 3)) || (getAttendance.Data.State.getType() == 1 && (getAttendance.Data.Gate.DynamicFormPosition == 2 || getAttendance.Data.Gate.DynamicFormPosition == 3))) {
                                create_formsaz(true).show();

                            } else {
                                // The remaining steps run in a fixed order: workplace when it is
                                // mandatory and id_mahal is empty, then report, logout code, QR
                                // scan (ForceScanInputQr for entries, ForceScanOutputQr for
                                // exits), and finally send(). Each dialog opened with send=true
                                // continues from its own step in this order. create_mahal,
                                // create_goz, create_sec and create_formsaz each repeat the tail
                                // of this chain and must change along with it.
                                if (getAttendance.Data.Gate.isWorkplaceMandatory()) {
                                    if (id_mahal != "" && id_mahal != null) {
                                        if (getAttendance.Data.Gate.isReportMandatory()) {
                                            create_goz(true).show();
                                        } else {
                                            if (getAttendance.Data.Gate.isLogoutCodeMandatory()) {
                                                create_sec(true).show();
                                            } else {


                                                if (getAttendance.Data.State.getType() == 0) {
                                                    // The QR path does not call send() here;
                                                    // onActivityResult stores the scanned text in qr and
                                                    // calls send() when the scanner returns.
                                                    if (getAttendance.Data.Gate.ForceScanInputQr) {
                                                        init_qrscanner();
                                                    } else {
                                                        send();
                                                    }
                                                } else {
                                                    if (getAttendance.Data.Gate.ForceScanOutputQr) {
                                                        init_qrscanner();
                                                    } else {
                                                        send();
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        create_mahal(true).show();
                                    }
                                } else {
                                    if (getAttendance.Data.Gate.isReportMandatory()) {
                                        create_goz(true).show();
                                    } else {
                                        if (getAttendance.Data.Gate.isLogoutCodeMandatory()) {
                                            create_sec(true).show();
                                        } else {
                                            if (getAttendance.Data.State.getType() == 0) {
                                                if (getAttendance.Data.Gate.ForceScanInputQr) {
                                                    init_qrscanner();
                                                } else {
                                                    send();
                                                }
                                            } else {
                                                if (getAttendance.Data.Gate.ForceScanOutputQr) {
                                                    init_qrscanner();
                                                } else {
                                                    send();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                });
                // Opened with send=false, the report dialog only stores its text in gozaresh for a
                // later send().
                goz_but.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        create_goz(false).show();
                    }
                });

                // During an exit the workplace picker is refused with a toast; for an entry it
                // opens in store-only mode.
                findViewById(R.id.mahal_but).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getAttendance.Data.State.getType() == 1){
                            MaterialToast.makeText(Main4Activity.this,"امکان تغییر مکان خدمت هنگام ثبت خروج وجود ندارد",R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                        }
                        else{
                            create_mahal(false).show();
                        }

                    }
                });
                // The SDM flag on the office enables manual time and date; without it both buttons
                // only show a toast. These listeners replace the ones set in onCreate, because the
                // runnable runs after onCreate has returned.
                if (offices_info.Data.Offices.get(pos_daftar_alarm).SDM) {


                    findViewById(R.id.time_but).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same steps as the activity's onTimeSet, except that time passes
                            // through set_int2, which leaves the already ASCII text unchanged.
                            TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(RadialPickerLayout radialPickerLayout, int hour, int minute) {
                                    String hourString = hour < 10 ? "0" + hour : "" + hour;
                                    String minuteString = minute < 10 ? "0" + minute : "" + minute;
                                    String timeString = ""+hourString+":"+minuteString;
                                    more_title.setText(get_int(timeString));
                                    time = set_int2(timeString);
                                    int manual_hour;
                                    if(hour>10){
                                        manual_hour = hour - 12;
                                    }
                                    else{
                                        manual_hour = hour;
                                    }
                                    SharedPreferences sw2 = getSharedPreferences("hour_manauly", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor ed2 = sw2.edit();
                                    ed2.putInt("hour_manauly", manual_hour);
                                    ed2.apply();


                                }
                            };
                            // The picker opens at the device's current hour and minute from
                            // PersianCalendar, not at the server-based clock shown on screen.
                            PersianCalendar now = new PersianCalendar();
                            TimePickerDialog tpd = TimePickerDialog.newInstance(
                                    onTimeSetListener,
                                    now.get(Calendar.HOUR_OF_DAY),
                                    now.get(Calendar.MINUTE),
                                    false
                            );

                            tpd.setTypeface("DroidNaskh-Regular");
                            tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    Log.d(TIMEPICKER, "Dialog was cancelled");
                                }
                            });
                            // Shown through the framework fragment manager; cancelling only writes
                            // a log line.
                            tpd.show(getFragmentManager(), TIMEPICKER);
                        }
                    });

                    findViewById(R.id.button_tarikh).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Repeats the activity's onDateSet step for step: date33, fy, tarikh
                            // and tarikh_pop all change on each pick.
                            DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                    date33="" + year+"/"+(monthOfYear + 1) +"/"+ dayOfMonth + "";
                                    PersianDate persianDate=new PersianDate();
                                    PersianDateFormat pdformater1 = new PersianDateFormat();
                                    pdformater1.format(persianDate);
                                    persianDate.setShYear(year);
                                    persianDate.setShMonth(monthOfYear + 1);
                                    persianDate.setShDay(dayOfMonth);
                                    int [] gregorian = persianDate.toGregorian(persianDate.getShYear(),persianDate.getShMonth(),persianDate.getShDay());
                                    String gregorian_date=""+gregorian[0]+"/"+gregorian[1] +"/"+ gregorian[2] + "";
                                    message_title.setText(get_int(date33));
                                    fy=true;
                                    tarikh=gregorian_date;
                                    tarikh_pop=get_int(date33);
                                }
                            };

                            PersianCalendar now = new PersianCalendar();
                            // Opens at today's Persian date taken from PersianCalendar.
                            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                                    onDateSetListener,
                                    now.getPersianYear(),
                                    now.getPersianMonth(),
                                    now.getPersianDay()
                            );
                            datePickerDialog.setTypeface("DroidNaskh-Regular");

                            datePickerDialog.show(getFragmentManager(), DATEPICKER);
                        }
                    });


                } else {

                    // Without SDM, tapping time or date only shows a toast. tarikh and time then
                    // keep the "" literal, and send() posts LogDate and LogTime as null.
                    findViewById(R.id.time_but).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MaterialToast.makeText(Main4Activity.this, "امکان تغییر ساعت وجود ندارد",
                                    R.drawable.warn,
                                    Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                        }
                    });

                    findViewById(R.id.button_tarikh).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MaterialToast.makeText(Main4Activity.this, "امکان تغییر تاریخ وجود ندارد",
                                    R.drawable.warn,
                                    Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();

                        }
                    });


                }



            }
        };


        // Volley's ImageLoader fills both the header logo and the marker image from the same
        // address, with R.mipmap.logo as both the default and the error image. The address carries
        // the office EncId and the current millisecond count as a query value, so each screen
        // opening requests a different address.
        ImageLoader imageLoader = CostumVolleyRequest.getInstance(this).getImageLoader();
        long codebox=System.currentTimeMillis();
        String logo_url = "https://www.attendance.example/other/showfile/"+
                offices_info.Data.Offices.get(pos_daftar_alarm).EncId+"?type=1&anticache="+String.valueOf(codebox);
        imageLoader.get(logo_url,
                ImageLoader.getImageListener(imageView23, R.mipmap.logo
                        , R.mipmap.logo));
        ImageLoader imageLoader2 = CostumVolleyRequest.getInstance(this).getImageLoader();
        imageLoader2.get(logo_url,
                ImageLoader.getImageListener(img_marker, R.mipmap.logo
                        , R.mipmap.logo));


        // The reminder button acts only for entries. For exits it is hidden just below, and the
        // type check in the click handler covers the same case.
        findViewById(R.id.button3_reminder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getAttendance.Data.State.getType() == 0){

                    Intent intent = new Intent(Main4Activity.this, eminder.class);
                    intent.putExtra("name_reminder", title_daftar.getText().toString());
                    startActivity(intent);
                }
            }
        });

        if(getAttendance.Data.State.getType() == 1){
            findViewById(R.id.button3_reminder).setVisibility(View.GONE);
        }


        // Entry mode. Without SDM, the time and date buttons are greyed and answer with a toast. A
        // location constraint sets workplace_index to -2, so check_loc refuses until a position
        // match later in onCreate, or a workplace pick, replaces it.
        if( getAttendance.Data.State.getType() == 0){
            content_request_btn_sabt.setText("ثبت ورود");
            content_request_btn_sabt.setBackgroundResource(R.drawable.enter_grad);
            if(!offices_info.Data.Offices.get(pos_daftar_alarm).SDM){
                findViewById(R.id.button_tarikh).setBackgroundResource(R.drawable.disable_grad);
                findViewById(R.id.time_but).setBackgroundResource(R.drawable.disable_grad);

                findViewById(R.id.time_but).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MaterialToast.makeText(Main4Activity.this,"امکان تغییر ساعت وجود ندارد",
                                R.drawable.warn,
                                Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                    }
                });

                findViewById(R.id.button_tarikh).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MaterialToast.makeText(Main4Activity.this,"امکان تغییر تاریخ وجود ندارد",
                                R.drawable.warn,
                                Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();

                    }
                });

            }

            if(getAttendance.Data.Gate.isHasLocationConstraint()){
                workplace_index = -2;
            }

        }
        else{

            // Local variable that shadows the mahal_kh field. It starts with the default label
            // and, once the loop finds the login workplace, holds that workplace's title for the
            // info dialog opened from img_marker.
            String mahal_kh = "دلخواه";


            // Exit mode greys the workplace button and replaces its listener with a toast. The
            // runnable later sets its own listener, which refuses exits in the same way.
            findViewById(R.id.mahal_but).setBackgroundResource(R.drawable.disable_grad);
            findViewById(R.id.mahal_but).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MaterialToast.makeText(Main4Activity.this,"امکان تغییر مکان خدمت هنگام ثبت خروج وجود ندارد",R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();

                }
            });

            content_request_btn_sabt.setText("ثبت خروج");
            content_request_btn_sabt.setBackgroundResource(R.drawable.exit_grad);

            if(!offices_info.Data.Offices.get(pos_daftar_alarm).SDM){

                findViewById(R.id.button_tarikh).setBackgroundResource(R.drawable.disable_grad);
                findViewById(R.id.time_but).setBackgroundResource(R.drawable.disable_grad);

                findViewById(R.id.time_but).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MaterialToast.makeText(Main4Activity.this,"امکان تغییر ساعت وجود ندارد",
                                R.drawable.warn,
                                Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                    }
                });

                findViewById(R.id.button_tarikh).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MaterialToast.makeText(Main4Activity.this,"امکان تغییر تاریخ وجود ندارد",
                                R.drawable.warn,
                                Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();

                    }
                });

            }

            // Set before the loop, so with a location constraint and no WorkPlace id equal to the
            // login workplace id, check_loc refuses the exit.
            if(getAttendance.Data.Gate.isHasLocationConstraint()){
                workplace_index = -2;
            }

            // For an exit, the workplace of the login is preselected. Its title is shown, its id
            // goes to id_mahal, and its index replaces -2 in workplace_index. If several entries
            // share that id, the last one wins.
            if (String.valueOf(getAttendance.Data.State.getLogInWorkplaceId()) != "") {
                for (int i = 0; i < getAttendance.Data.WorkPlace.size(); i++) {
                    if (getAttendance.Data.WorkPlace.get(i).getId_w() == getAttendance.Data.State.getLogInWorkplaceId()) {
                        more_title_mahal.setText(getAttendance.Data.WorkPlace.get(i).getTitle_w());
                        mahal_kh = getAttendance.Data.WorkPlace.get(i).getTitle_w();
                        id_mahal = String.valueOf(getAttendance.Data.WorkPlace.get(i).getId_w());
                        workplace_index = i;
                    }
                }
            }
            final  String finalMahal_kh = mahal_kh;
            // Tapping the marker image shows the recorded login workplace, date and time in
            // Persian digits; create_inform cuts the time at its first ".".
            img_marker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    create_inform(finalMahal_kh,set_int(String.valueOf(getAttendance.Data.State.getLoginDate())) ,  set_int(String.valueOf(getAttendance.Data.State.getLoginTime())) );
                }
            });

        }

        mockdlog = new AlertDialog.Builder(this);
        mockdlog.setTitle("خطای mocklocation");
        mockdlog.setMessage("تنظیمات  لوکیشنت را از حالت mockup خارج کن لطفا..");
        mockdlog.setPositiveButton("تنظیمات", (dialog, which) ->
                startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS))
        );
        mockdlog.setNegativeButton("تایید", (dialog, which) -> check_mock()
        );


        // getClass() on the result throws NullPointerException if the service lookup returned
        // null, so a missing location service fails here, before the cast.
        Object systemService = getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        systemService.getClass();
        mLocationManager = (LocationManager) systemService;

        // Builds the provider whose observer writes each fix into the static Myobjet.lat and
        // Myobjet.lon, which check_loc, set_map, send and go_to_site read. The three denial
        // callbacks show snackbars; the one for permanent denial offers the app settings screen.
        // get_loc later replaces this provider with one whose observer does not stop itself.
        locationProvider = new LocationProvider.Builder(this)
                .locationObserver(in -> {
                    Myobjet.lat=in.getLatitude();
                    Myobjet.lon=in.getLongitude();
                    // stop once a real position has been received
                    if(Myobjet.lat!=0.0&&Myobjet.lon!=0.0)
                        locationProvider.stopTrackingLocation();
                })
                .onPermissionDeniedFirstTime(() -> {
                    Snackbar.make(
                            findViewById(android.R.id.content),
                            "پانچ کارت به موقعیت مکانیت احتیاج داره..",
                            Snackbar.LENGTH_LONG
                    ).setAction("باشه", view -> { }).show();
                })
                .onPermissionDeniedAgain(() ->
                        Snackbar.make(
                                findViewById(android.R.id.content),
                                "پانچ کارت به موقعیت مکانیت احتیاج داره،..",
                                Snackbar.LENGTH_LONG)
                                .setAction("باشه", view -> { }).show()
                )
                .onPermissionDeniedForever(() ->
                        Snackbar.make(
                                findViewById(android.R.id.content),
                                "پانچ کارت به موقعیت مکانیت احتیاج داره..",
                                Snackbar.LENGTH_INDEFINITE)
                                .setAction("تنظیمات", view -> locationProvider.startAppSettings("com.ZALBERIO.punchcard_release")).show()
                )
                .build();

        // With GPS off, tracking is not started here and the dialog links to the location
        // settings. onResume, which runs right after onCreate, still calls startTrackingLocation,
        // so tracking is requested in both branches.
        if(!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppTheme));
            builder.setTitle("Gps Disabled");
            builder.setMessage("موقعیت یاب دستگاه شما خاموش می باشد. لطفا از تنظیمات آن را فعال نمایید");
            builder.setPositiveButton("تنظیمات", (dialog, which) ->
                    startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            );
            builder.setNegativeButton("بیخیال", (dialog, which) -> dialog.cancel());
            builder.create().show();
        }
        else{
            try {
                locationProvider.startTrackingLocation();
            }catch (Exception e){
                MaterialToast.makeText(getApplicationContext(),
                        " یه مشکلی تو دریافت لوکیشن به وجود اومده..",
                        R.drawable.warn,
                        Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
            }
        }


        FrameLayout menu = findViewById(R.id.menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Main4Activity.this, Main2Activity.class));
                finish();
            }
        });


        // server time comes as ticks; convert it to milliseconds
        milisecondes_server = Long.parseLong(getAttendance.Data.TimeNow)/10000 -62135613000000L ;
        // Long.parseLong on the line above throws NumberFormatException if TimeNow is not an
        // integer string, which ends onCreate before the clock starts.
        get_current_time();


        // create_load assigns the field dialog1 and shows it; onMapReady dismisses it, so the
        // loader stays up until the map is ready.
        create_load();
        // For entries, tries to preselect the workplace whose area contains the current position.
        // It reads Myobjet as it is at this moment; the provider started above fills it
        // asynchronously, and a fix that arrives later does not rerun this match.
        if(getAttendance.Data.State.getType() == 0){
            check_set_mahal_khedmat_location(Myobjet.lat,Myobjet.lon);
        }
        // Forces a left-to-right layout for the whole window, whatever the device language.
        getWindow().getDecorView().setLayoutDirection( View.LAYOUT_DIRECTION_LTR );
        // The emoji adapter gets the six entries from fillWithData and the emoji card; its
        // getrate() is what the submit button checks and what send() posts.
        horizontalAdapter= new HorizontalRecyclerViewAdapter(fillWithData(),getApplication(), emogicard);

        horizontalLayoutManager = new LinearLayoutManager(Main4Activity.this, LinearLayoutManager.HORIZONTAL, false);

        horizontalRecyclerView.setLayoutManager(horizontalLayoutManager);

        horizontalRecyclerView.setAdapter(horizontalAdapter);


    }
    /**
     * Read once in onCreate; translate() schedules a reminder only while it is true.
     */
    boolean Reminder_permission ;
    /**
     * Six moods, with drawables six down to one in list order. Each id is taken from
     * System.currentTimeMillis(), so entries built within the same millisecond share an id.
     */
    public ArrayList<ImageModel> fillWithData() {
        ArrayList<ImageModel> imageModels = new ArrayList<>();

        ImageModel one = new ImageModel();
        one.setId(System.currentTimeMillis());
        one.setImageName("عالی");
        one.setImagePath(R.drawable.six);
        imageModels.add(one);

        ImageModel two = new ImageModel();
        two.setId(System.currentTimeMillis());
        two.setImageName("خوب");
        two.setImagePath(R.drawable.five);
        imageModels.add(two);

        ImageModel four = new ImageModel();
        four.setId(System.currentTimeMillis());
        four.setImageName("معمولی");
        four.setImagePath(R.drawable.four);
        imageModels.add(four);

        ImageModel six = new ImageModel();
        six.setId(System.currentTimeMillis());
        six.setImageName("کسل کننده");
        six.setImagePath(R.drawable.three);
        imageModels.add(six);

        ImageModel eight = new ImageModel();
        eight.setId(System.currentTimeMillis());
        eight.setImageName("بد");
        eight.setImagePath(R.drawable.two);
        imageModels.add(eight);

        ImageModel ten = new ImageModel();
        ten.setId(System.currentTimeMillis());
        ten.setImageName("افتضاح");
        ten.setImagePath(R.drawable.one);
        imageModels.add(ten);

        return imageModels;
    }

    /**
     * Shows a mood list in a dialog that cannot be cancelled. Confirming with a selection stores
     * the chosen id in rate and clears emoji_on; the second button leaves for Main2Activity.
     * emoji_on is set to true as the dialog is built.
     */
    void creat_emoji(){
        emoji_on=true;
        Dialog myDialog = new Dialog(this);

        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.dialog_emoji);
        TextView title_dialog = myDialog.findViewById(R.id.title_dialog_goz);
        if( getAttendance.Data.State.getType() == 0){
            title_dialog.setText("امروز رو چطور شروع کردی؟\n حال و هوات چطوره؟");

        }
        else{
            title_dialog.setText("خسته نباشی ، امروز چطور بود؟");

        }
        DisplayMetrics dm =getResources().getDisplayMetrics();
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setOnCancelListener(dialogInterface -> myDialog.dismiss());

        ImageView img_emoji = myDialog.findViewById(R.id.img_emoji);
        LottieAnimationView emoji_anim = myDialog.findViewById(R.id.lottieAnimationView);

        int dialogWindowWidth = dm.widthPixels;
        int dialogWindowHeight = dm.heightPixels;
        // The dialog size follows the screen size class. Large screens get 5/7 of the width and
        // other sizes 6/7; large and normal screens get 23/50 of the height and any other size
        // 25/50. A normal 1080x2400 screen gives 925 by 1104 pixels after integer division.
        int layoutSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if(layoutSize == Configuration.SCREENLAYOUT_SIZE_LARGE){
            myDialog.getWindow().setLayout(5 * dialogWindowWidth / 7 ,  23 * dialogWindowHeight / 50);
        }

        else if(layoutSize == Configuration.SCREENLAYOUT_SIZE_NORMAL){
            myDialog.getWindow().setLayout(6 * dialogWindowWidth / 7 ,  23 * dialogWindowHeight / 50);

        }
        else{
            myDialog.getWindow().setLayout(6 * dialogWindowWidth / 7 ,  25 * dialogWindowHeight / 50);

        }
        Button mybutton = myDialog.findViewById(R.id.yes_dialogg);
        Button yes_dialogg2 = myDialog.findViewById(R.id.yes_dialogg2);
        final RecyclerView recycle_mahal = myDialog.findViewById(R.id.recycle_mahal);

        // Ids "1" to "6" follow list order. PersonAdapter also receives the image view and the
        // Lottie view.
        ArrayList<Person> moods = new ArrayList<>();
        moods.add(new Person("عالی" , "1"));
        moods.add(new Person("خوب" , "2"));
        moods.add(new Person("معمولی" , "3"));
        moods.add(new Person("کسل کننده" , "4"));
        moods.add(new Person("بد" , "5"));
        moods.add(new Person("افتضاح" , "6"));

        PersonAdapter mood_adapter = new PersonAdapter(Main4Activity.this, moods , img_emoji , emoji_anim);
        recycle_mahal.setLayoutManager(new LinearLayoutManager(Main4Activity.this));
        recycle_mahal.setAdapter(mood_adapter);

        title_dialog.setTypeface(face);
        mybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When getId() returns null or the "" literal, the dialog stays open with a toast.
                if(mood_adapter.getId() == null || mood_adapter.getId() == ""){
                    MaterialToast.makeText(Main4Activity.this,"یک ایموجی انتخاب کنید..",
                            R.drawable.warn,
                            Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                }
                else{
                    rate= mood_adapter.getId();
                    emoji_on=false;
                    myDialog.dismiss();
                }
            }
        });
        yes_dialogg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Main4Activity.this, Main2Activity.class));
                finish();
            }
        });
        // Not cancellable by back or by touching outside, so only the two buttons close it.
        myDialog.setCancelable(false);
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.show();
    }

    boolean emoji_on = false;
    /**
     * Runs from send()'s success branch. It gives the card its success look, makes every input
     * control and the submit button unclickable so this screen cannot submit a second time, moves
     * the given view onto trgt_img, and then schedules the next day's reminder for the office.
     */
    private void translate(View view) {
        Animation slidRight = AnimationUtils.loadAnimation(this, R.anim.slid_right);
        // The rating button becomes visible only when allow_rate is set and the server reported
        // DailyRateDone. With allow_rate set but DailyRateDone false, its visibility is left as it
        // was. setAttendance must already hold the response from send().
        if(Myobjet.allow_rate){
            if(setAttendance.Data.Mode.DailyRateDone){
                goz_but1.setVisibility(View.VISIBLE);
            }
        }
        else{
            goz_but1.setVisibility(View.GONE);
        }
        bubble.setVisibility(View.INVISIBLE);
        bub_text.setVisibility(View.INVISIBLE);

        bg_sabt_sucsess.setVisibility(View.VISIBLE);
        img_marker.setVisibility(View.VISIBLE);
        target_constrat.setBackground(null);
        title_sucess.setVisibility(View.VISIBLE);
        title_sucess.setAnimation(slidRight);
        lin_sabt_final.setVisibility(View.VISIBLE);
        card_sabt.getHeight();
        card_sabt.getWidth();
        Button mahal_but = findViewById(R.id.mahal_but);
        Button button_tarikh = findViewById(R.id.button_tarikh);
        Button time_but = findViewById(R.id.time_but);
        ConstraintLayout goz_but = findViewById(R.id.goz_but);
        mahal_but.setClickable(false);
        button_tarikh.setClickable(false);
        time_but.setClickable(false);
        goz_but.setClickable(false);
        content_request_btn_sabt.setClickable(false);

        int layoutSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if(layoutSize == Configuration.SCREENLAYOUT_SIZE_LARGE){
            // Moves the view so its left and top sit half its own size past trgt_img, shifted down
            // by cardView's Y. scaleXBy(1.5f) adds 1.5 to the current scale, so a view at scale 1
            // ends at 2.5. Both changes run over 1000 ms.
            view.animate().x( trgt_img.getX() + view.getWidth()/2)
                    .y( trgt_img.getY() +  findViewById(R.id.cardView).getY()+ view.getHeight()/2)
                    .scaleXBy(1.5f).scaleYBy(1.5f)
                    .setDuration(1000).start();
        }
        else{
            view.animate().x( trgt_img.getX() + view.getWidth()/2)
                    .y( trgt_img.getY() +  findViewById(R.id.cardView).getY() + view.getHeight()/2)
                    .scaleXBy(1.5f).scaleYBy(1.5f)
                    .setDuration(1000).start();
        }



        // parse the work start time for the reminder
        String[] ddd_start_reminder = hour_start_reminder.split(":");
        // A start time of "08:30:00" gives 8, 30 and 0. Only the first three parts are read, so
        // extra parts after them are ignored.
        int hh_start_reminder = Integer.parseInt(ddd_start_reminder[0]);
        int mm_start_reminder = Integer.parseInt(ddd_start_reminder[1]);
        int ss_start_reminder= Integer.parseInt(ddd_start_reminder[2]);

        // parse the work end time for the reminder
        String[] ddd_end_reminder = hour_end_reminder.split(":");

        int hh_end_reminder = Integer.parseInt(ddd_end_reminder[0]);
        int mm_end_reminder= Integer.parseInt(ddd_end_reminder[1]);
        int ss_end_reminder= Integer.parseInt(ddd_end_reminder[2]);

        // Entries schedule a reminder at the work start time when AttendanceReminterTypeViaApp is
        // 1 or 3. Exits schedule one at the end time when it is 2 or 3, so 3 covers both. Nothing
        // is scheduled while Reminder_permission is false.
        if( getAttendance.Data.State.getType() == 0){
            if( Reminder_permission &&(offices_info.Data.Offices.get(pos_daftar_alarm).AttendanceReminterTypeViaApp == 1 || offices_info.Data.Offices.get(pos_daftar_alarm).AttendanceReminterTypeViaApp == 3)){

                ReminderEntranceDatabase rb = new ReminderEntranceDatabase(this);
                // The fourth constructor argument is "0" here and "1" in the exit branch. The Code
                // returned by addReminder is passed to setAlarm together with the calendar.
                int Code = rb.addReminder( new ReminderEntrance( getAttendance.Data.Gate.getOfficeName(),
                        getAttendance.Data.Gate.getOfficeName() ,
                        "mTime",
                        "0" ,
                        enid ,
                        getAttendance.Data.Gate.getEncOfficeId(),
                        "lat" ,
                        "Long" ,
                        "Margin_lat" ,
                        "Margin_long"));


                Calendar now = Calendar.getInstance();
                now.setTimeInMillis(System.currentTimeMillis());
                mCalendar.set(Calendar.MONTH,now.get(Calendar.MONTH));
                mCalendar.set(Calendar.YEAR,now.get(Calendar.YEAR));
                // The reminder is for the next day: DATE becomes today's day plus one. The default
                // lenient Calendar carries any overflow into the next month, so day 31 of a 31-day
                // month plus one lands on day 1 of the following month.
                mCalendar.set(Calendar.DATE,now.get(Calendar.DATE) + 1);


                // Hour, minute and second come from the parsed start time; the millisecond field
                // keeps its value from when mCalendar was created.
                mCalendar.set(Calendar.HOUR_OF_DAY, hh_start_reminder);
                mCalendar.set(Calendar.MINUTE, mm_start_reminder);
                mCalendar.set(Calendar.SECOND, ss_start_reminder);

                AlarmReceiver2 at = new AlarmReceiver2();
                at.setAlarm(getApplicationContext(), mCalendar ,  Code );
            }

        }
        else {

            if (Reminder_permission && (offices_info.Data.Offices.get(pos_daftar_alarm).AttendanceReminterTypeViaApp == 2 || offices_info.Data.Offices.get(pos_daftar_alarm).AttendanceReminterTypeViaApp == 3)) {



                ReminderEntranceDatabase rb = new ReminderEntranceDatabase(this);
                int Code = rb.addReminder( new ReminderEntrance( getAttendance.Data.Gate.getOfficeName(),
                        getAttendance.Data.Gate.getOfficeName() ,
                        "mTime",
                        "1" ,
                        enid ,
                        getAttendance.Data.Gate.getEncOfficeId(),
                        "lat" ,
                        "Long" ,
                        "Margin_lat" ,
                        "Margin_long"));


                Calendar now = Calendar.getInstance();
                now.setTimeInMillis(System.currentTimeMillis());
                mCalendar.set(Calendar.MONTH,now.get(Calendar.MONTH));
                mCalendar.set(Calendar.YEAR,now.get(Calendar.YEAR));
                mCalendar.set(Calendar.DATE,now.get(Calendar.DATE) + 1);

                mCalendar.set(Calendar.HOUR_OF_DAY, hh_end_reminder);
                mCalendar.set(Calendar.MINUTE, mm_end_reminder);
                mCalendar.set(Calendar.SECOND, ss_end_reminder);

                AlarmReceiver2 at = new AlarmReceiver2();
                at.setAlarm(getApplicationContext(), mCalendar ,  Code );
            }

        }

    }



    /**
     * Default workplace label; check_set_mahal_khedmat_location overwrites it with the matched
     * title.
     */
    String mahal_kh = "دلخواه";
    /**
     * Gregorian date picked in a date listener and posted as LogDate. The "" literal means no
     * pick, and send() then posts null.
     */
    String tarikh = "";
    /**
     * Picked time as ASCII "HH:mm", posted as LogTime after set_int2. The "" literal means no
     * pick.
     */
    String time = "";
    Dialog dialog2;

    Typeface face;
    Typeface face1;
    /**
     * Mood id stored when creat_emoji's dialog is confirmed.
     */
    String rate;
    int formsaz_type = -1;


    private LocationProvider locationProvider ;
    /**
     * File in app-private storage that appendLog_sends writes the request bodies to.
     */
    private static final String FILE_NAME = "setattendance_logs.txt";

    /**
     * Lists every WorkPlace, in list order, as a Person with title and id, and passes
     * selected_mahal_resulat (the position-match index, or -1) to the adapter. In send mode,
     * confirming requires a pick and then continues the submit chain at the report step; otherwise
     * it only records the pick. The caller shows the returned dialog.
     */
    Dialog create_mahal(boolean send) {
        Dialog myDialog = new Dialog(this);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        myDialog.setContentView(R.layout.dialog_mahal);
        DisplayMetrics dm =getResources().getDisplayMetrics();

        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setOnCancelListener(dialogInterface -> myDialog.dismiss());


        int dialogWindowWidth = dm.widthPixels;
        int dialogWindowHeight = dm.heightPixels;
        // 6/7 of the screen width and 2/5 of its height: a 1080x2400 screen gives 925 by 960.
        myDialog.getWindow().setLayout(6 * dialogWindowWidth / 7,2 * dialogWindowHeight / 5);


        final RecyclerView recycle_mahal = myDialog.findViewById(R.id.recycle_mahal);

        ArrayList<Person> workplaces = new ArrayList<>();
        final PersonAdapter workplace_adapter = new PersonAdapter(Main4Activity.this, workplaces , selected_mahal_resulat );
        for (int i = 0; i < getAttendance.Data.WorkPlace.size(); i++) {
            workplaces.add(new Person(getAttendance.Data.WorkPlace.get(i).getTitle_w() , String.valueOf(getAttendance.Data.WorkPlace.get(i).getId_w()) ));

        }

        recycle_mahal.setLayoutManager(new LinearLayoutManager(Main4Activity.this));
        recycle_mahal.setAdapter(workplace_adapter);
        TextView title_dialog = myDialog.findViewById(R.id.title_dialog_goz);
        title_dialog.setTypeface(face);
        Button mybutton = myDialog.findViewById(R.id.yes_dialogg);
        mybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Send mode. Without an id, the label shows the not-selected text, a toast
                // appears, and return keeps the dialog open. With an id, the dialog closes and the
                // chain goes on.
                if(send){
                    try {
                        id_mahal = workplace_adapter.getId();
                        if(id_mahal == "" || id_mahal == null ){
                            name_mahal2 = "انتخاب نشده";
                            more_title_mahal.setText(name_mahal2);
                            MaterialToast.makeText(Main4Activity.this,"انتخاب محل خدمت الزامیست", R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                            return;
                        }
                        name_mahal2 = workplace_adapter.getName();
                        more_title_mahal.setText(name_mahal2);
                        // workplace_index becomes the adapter position. That equals the WorkPlace
                        // index because workplaces is filled in WorkPlace order. check_loc reads
                        // WorkPlace.get(workplace_index), so this list must not be sorted or
                        // filtered.
                        workplace_index = workplace_adapter.mSelectedItem;

                        myDialog.dismiss();
                    }catch (Exception e){
                        myDialog.dismiss();
                    }
                // Tail of the chain after the workplace step: report, logout code, QR scan, then
                // send(), in the same order as the submit button.
                if(getAttendance.Data.Gate.isReportMandatory()){
                    create_goz(true).show();
                }
                else{
                    if(getAttendance.Data.Gate.isLogoutCodeMandatory()){
                        create_sec(true).show();
                    }
                    else{
                        if(getAttendance.Data.State.getType() == 0){
                            if(getAttendance.Data.Gate.ForceScanInputQr){
                                init_qrscanner();
                            }
                            else{
                                send();
                            }
                        }
                        else{
                            if(getAttendance.Data.Gate.ForceScanOutputQr){
                                init_qrscanner();
                            }
                            else{
                                send();
                            }
                        }
                    }
                }

                }
                else{
                    try {
                        id_mahal = workplace_adapter.getId();
                        // Store-only mode. No id shows the not-selected label and leaves
                        // workplace_index as it was; a pick updates the label, id_mahal and
                        // workplace_index together.
                        if(id_mahal == "" || id_mahal == null ){
                            name_mahal2 = "انتخاب نشده";

                            more_title_mahal.setText(name_mahal2);
                        }
                        else{

                            name_mahal2 = workplace_adapter.getName();

                            more_title_mahal.setText(name_mahal2);
                            workplace_index = workplace_adapter.mSelectedItem;
                        }

                        myDialog.dismiss();
                    }catch (Exception e){
                        myDialog.dismiss();

                    }


                }
            }
        });
        Button mybutton2 = myDialog.findViewById(R.id.no_dialogg);
        // Cancel leaves id_mahal, the label and workplace_index untouched.
        mybutton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();

            }
        });
        return myDialog;
    }

    String name_mahal;
    /**
     * Label that create_mahal last wrote to more_title_mahal.
     */
    String name_mahal2;
    /**
     * Report text. It survives across dialog openings, is put back into the edit box, and send()
     * posts it as ReportDescription, null if nothing was ever entered.
     */
    String gozaresh;

    /**
     * Report dialog. In send mode an empty report is refused; otherwise the flow continues with
     * the logout code dialog or the QR/send step. In store-only mode the dialog just closes. The
     * form button inside opens the dynamic form in store-only mode, not the submit chain.
     */
    Dialog create_goz(boolean send){
        Dialog myDialog = new Dialog(this);

        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics dm =getResources().getDisplayMetrics();

        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        myDialog.setContentView(R.layout.dialog_goz2);


        int dialogWindowWidth = dm.widthPixels;
        int dialogWindowHeight = dm.heightPixels;
        // 60/70 of the width and 12/20 of the height: a 1080x2400 screen gives 925 by 1440.
        myDialog.getWindow().setLayout(60 * dialogWindowWidth / 70,12 * dialogWindowHeight / 20);
        myDialog.setOnCancelListener(dialogInterface -> myDialog.dismiss());

        Button form_Saz = myDialog.findViewById(R.id.form_Saz);
        form_Saz.setVisibility(View.GONE);
        // The form button appears only for a non-null template that is not exactly the text "[]".
        if(getAttendance.Data.Gate.DynamicFormTemplate != null && !getAttendance.Data.Gate.DynamicFormTemplate.equals("[]")){
            form_Saz.setVisibility(View.VISIBLE);
        }
        else{
            form_Saz.setVisibility(View.GONE);
        }
        form_Saz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create_formsaz(false).show();

            }
        });
        TextView title_dialog = myDialog.findViewById(R.id.title_dialog_goz);
        title_dialog.setTypeface(face);
        EditText ersal_edittext = myDialog.findViewById(R.id.ersal_edittext);
        try{
            ersal_edittext.setText(gozaresh);}
        catch (Exception e){}
        final EditText editText = ersal_edittext;
        Button mybutton = myDialog.findViewById(R.id.yes_dialogg);
        mybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons copy the text into gozaresh, so a draft left by cancelling is kept
                // and posted by a later send().
                gozaresh = editText.getText().toString();
                if(send){
                    // Only the empty string is refused; a report made of spaces passes.
                    if(gozaresh.equals("")){
                        MaterialToast.makeText(Main4Activity.this,"درج گزارش کار الزامیست"
                                , R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();

                    }
                    else{
                        // With a logout code required, this dialog closes and the code dialog
                        // continues the chain in the same send mode.
                        if(getAttendance.Data.Gate.isLogoutCodeMandatory()){
                            myDialog.dismiss();
                            create_sec(send).show();
                        }
                        else{
                            if(getAttendance.Data.State.getType() == 0){
                                if(getAttendance.Data.Gate.ForceScanInputQr){
                                    init_qrscanner();
                                    myDialog.dismiss();
                                }
                                else{
                                    send();
                                    myDialog.dismiss();

                                }
                            }
                            else{
                                if(getAttendance.Data.Gate.ForceScanOutputQr){
                                    init_qrscanner();
                                    myDialog.dismiss();
                                }
                                else{
                                    send();
                                    myDialog.dismiss();
                                }
                            }
                        }
                    }
                }

                else{
                    myDialog.dismiss();

                }

            }
        });
        Button mybutton2 = myDialog.findViewById(R.id.no_dialogg);
        mybutton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gozaresh = editText.getText().toString();

                myDialog.dismiss();

            }
        });
        return myDialog;
    }

    /**
     * Values collected from the dynamic form. send() posts DynamicForm.toString(), the list's
     * bracketed, comma-separated JSON of each object, so an untouched list goes out as "[]".
     */
    ArrayList<JSONObject> DynamicForm = new ArrayList<>();

    /**
     * Replaced on each create_formsaz call; the confirm button reads whichever adapter is current
     * when it is tapped.
     */
    formsazRecyclerViewAdapter adapter;
    /**
     * Wraps the template array as {"Data": template} and hands that text to
     * formsazRecyclerViewAdapter, which builds the fields. Confirming reads the values into
     * DynamicForm. In send mode the chain then resumes at the workplace step; in store-only mode
     * the dialog just closes.
     */
    Dialog create_formsaz(boolean send){

        Gson gson=new Gson();


        Dialog dialog88 = new Dialog(this);

        DisplayMetrics dm =getResources().getDisplayMetrics();

        dialog88.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog88.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog88.setContentView(R.layout.dialog_formsaz);
        int dialogWindowWidth = dm.widthPixels;
        int dialogWindowHeight = dm.heightPixels;
        dialog88.getWindow().setLayout(60 * dialogWindowWidth / 70,12 * dialogWindowHeight / 20);
        dialog88.setOnCancelListener(dialogInterface -> dialog88.dismiss());
        // A null template becomes the text {"Data":null} instead of failing at this line.
        String finaljson="{\"Data\":"+getAttendance.Data.Gate.DynamicFormTemplate+"}";
        Rs_formsaz qq=gson.fromJson(finaljson,Rs_formsaz.class);

        RecyclerView formsazRecyclerView = dialog88.findViewById( R.id.formsazRecyclerView);
        formsazRecyclerView.setLayoutManager(new LinearLayoutManager(Main4Activity.this));
        adapter = new formsazRecyclerViewAdapter(Main4Activity.this, finaljson);
        formsazRecyclerView.setAdapter(adapter);

        Button mybutton = dialog88.findViewById(R.id.yes_dialogg);
        mybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An exception from getValues is swallowed, and DynamicForm keeps its previous
                // contents, which may be the initial empty list.
                try {
                    DynamicForm = adapter.getValues();
                }catch (Exception e){}
                // Send mode follows the submit button's order from the workplace step on; each
                // branch dismisses this dialog before opening the next step.
                if(send){
                    if(getAttendance.Data.Gate.isWorkplaceMandatory()){
                        if(id_mahal != "" && id_mahal != null ){
                            if(getAttendance.Data.Gate.isReportMandatory()){
                                dialog88.dismiss();
                                create_goz(true).show();
                            }
                            else{
                                if(getAttendance.Data.Gate.isLogoutCodeMandatory()){
                                    dialog88.dismiss();
                                    create_sec(send).show();
                                }
                                else{
                                    if(getAttendance.Data.State.getType() == 0){
                                        if(getAttendance.Data.Gate.ForceScanInputQr){
                                            dialog88.dismiss();
                                            init_qrscanner();
                                        }
                                        else{
                                            dialog88.dismiss();
                                            send();
                                        }
                                    }
                                    else{
                                        if(getAttendance.Data.Gate.ForceScanOutputQr){
                                            dialog88.dismiss();
                                            init_qrscanner();
                                        }
                                        else{
                                            dialog88.dismiss();
                                            send();
                                        }
                                    }
                                }
                            }
                        }
                        else{
                            dialog88.dismiss();
                            create_mahal(send).show();
                        }
                    }
                    else{
                        if(getAttendance.Data.Gate.isReportMandatory()){
                            dialog88.dismiss();
                            create_goz(true).show();
                        }
                        else{
                            if(getAttendance.Data.Gate.isLogoutCodeMandatory()){
                                dialog88.dismiss();
                                create_sec(send).show();
                            }
                            else{
                                if(getAttendance.Data.State.getType() == 0){
                                    if(getAttendance.Data.Gate.ForceScanInputQr){
                                        dialog88.dismiss();
                                        init_qrscanner();
                                    }
                                    else{
                                        dialog88.dismiss();
                                        send();
                                    }
                                }
                                else{
                                    if(getAttendance.Data.Gate.ForceScanOutputQr){
                                        dialog88.dismiss();
                                        init_qrscanner();
                                    }
                                    else{
                                        dialog88.dismiss();
                                        send();
                                    }
                                }
                            }
                        }
                    }
                }
                else{
                    dialog88.dismiss();

                }
            }
        });
        Button mybutton2 = dialog88.findViewById(R.id.no_dialogg);
        mybutton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog88.dismiss();

            }
        });
        return dialog88;
    }


    /**
     * Logout code, null until the code dialog is confirmed; posted as LogoutCode.
     */
    String code_sec;
    /**
     * Code dialog. Confirming stores the text as typed, empty included. In send mode it then goes
     * straight to the QR scan or send(), the last steps of the chain. Cancel leaves code_sec
     * unchanged.
     */
    Dialog create_sec(boolean send) {
        Dialog myDialog = new Dialog(this);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.dialog_sec);
        DisplayMetrics dm =getResources().getDisplayMetrics();
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        myDialog.setOnCancelListener(dialogInterface -> myDialog.dismiss());

        int dialogWindowWidth = dm.widthPixels;
        int dialogWindowHeight = dm.heightPixels;
        // Normal-size screens get 67/70 of the width and 22/50 of the height, other sizes 6/7 and
        // 2/5: a normal 1080x2400 screen gives 1033 by 1056.
        int layoutSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if(layoutSize == Configuration.SCREENLAYOUT_SIZE_NORMAL){
            myDialog.getWindow().setLayout(67 * dialogWindowWidth / 70 , 22 * dialogWindowHeight / 50);
        }

        else{
            myDialog.getWindow().setLayout(6 * dialogWindowWidth / 7,2 * dialogWindowHeight / 5);

        }
        EditText ersal_edittext = myDialog.findViewById(R.id.ersal_edittext);

        TextView title_dialog = myDialog.findViewById(R.id.title_dialog_goz);
        title_dialog.setTypeface(face);
        final EditText editText = ersal_edittext;
        Button mybutton = myDialog.findViewById(R.id.yes_dialogg);
        mybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code_sec = editText.getText().toString();
                if(send) {
                    if (getAttendance.Data.State.getType() == 0) {
                        if (getAttendance.Data.Gate.ForceScanInputQr) {
                            init_qrscanner();
                            myDialog.dismiss();
                        } else {
                            send();
                            myDialog.dismiss();
                        }
                    } else {
                        if (getAttendance.Data.Gate.ForceScanOutputQr) {
                            init_qrscanner();
                            myDialog.dismiss();
                        } else {
                            send();
                            myDialog.dismiss();
                        }
                    }
                }

                else{
                    myDialog.dismiss();
                }
            }
        });
        Button mybutton2 = myDialog.findViewById(R.id.no_dialogg);
        mybutton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        return myDialog;
    }



    /**
     * True when the secure setting "mock_location" holds anything other than "0", or when another
     * installed app requests the mock-location permission. The package scan runs only when the
     * first test is false, and it appends to SuspiciousApp again.
     */
    public boolean check_mock(){
        if(!Settings.Secure.getString(getApplicationContext().getContentResolver(), "mock_location").equals("0")
                || areThereMockPermissionApps(this)) {
            return true;
        } else {
            return false;
        }

    }



    private TelephonyManager telemamanger;
    /**
     * Cell list from the last get_BTS call that had coarse-location permission; it is kept between
     * calls.
     */
    List<CellInfo> gg;
    /**
     * Package names collected by areThereMockPermissionApps. It only grows while the activity
     * lives and is posted as SuspiciousApp.
     */
    ArrayList<String> SuspiciousApp = new ArrayList<>();

    // collects other installed apps that request the mock location permission
    public boolean areThereMockPermissionApps(Context context) {
        int count = 0;

        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packages =
                pm.getInstalledApplications(PackageManager.GET_META_DATA);

        // Each installed package is looked up together with its requested permissions. One that
        // lists the mock-location permission is counted and added, unless it is this app. A
        // package that cannot be looked up is logged and skipped.
        for (ApplicationInfo applicationInfo : packages) {
            try {
                PackageInfo packageInfo = pm.getPackageInfo(applicationInfo.packageName,
                        PackageManager.GET_PERMISSIONS);

                String[] requestedPermissions = packageInfo.requestedPermissions;

                if (requestedPermissions != null) {
                    // A package that lists the permission twice is counted and added twice.
                    for (int i = 0; i < requestedPermissions.length; i++) {
                        if (requestedPermissions[i]
                                .equals("android.permission.ACCESS_MOCK_LOCATION")
                                && !applicationInfo.packageName.equals(context.getPackageName())) {
                            count++;
                            SuspiciousApp.add(applicationInfo.packageName.toString());

                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("Got exception " , e.getMessage());
            }
        }
        if(count > 0)
            return true;
        return false;
    }

    /**
     * Posts the attendance record. It builds the body from the fields the dialogs filled and logs
     * it to a file. It sends only if GPS is on, the position is non-zero and, under a location
     * constraint, check_loc passes; each refusal closes the loader and tells the user why. The
     * response handlers lead to login, an error dialog or translate().
     */
    void send(){
        // Local loader that shadows the dialog1 field, so dismissing it here leaves the
        // create_load dialog alone.
        final Dialog dialog1=new Dialog(this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.dialog_loading);

        DisplayMetrics dm =getResources().getDisplayMetrics();
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView logo_loading=dialog1.findViewById(R.id.logo_loading);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.splash);
        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.splash_2);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                logo_loading.setAnimation(animation2);
                animation2.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {

            }

            @Override
            public void onAnimationEnd(Animation anim) {
                logo_loading.setAnimation(animation);
                animation.start();
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }
        });
        logo_loading.setAnimation(animation);

        int widthlog = dm.widthPixels;
        dialog1.getWindow().setLayout(5*widthlog/7,2*dm.heightPixels/5);

        dialog1.show();
        dialog1.setCanceledOnTouchOutside(false);
        Retrofit retrofit;
        // ScalarsConverterFactory sends the body as the raw JSON string built below; the shared
        // Myobjet.okHttpClient carries the connection settings.
        retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl("https://www.attendance.example/api/mobile/")
                .client(Myobjet.okHttpClient)
                .build();
        Base_request param=new Base_request(this);
        Map<String,Object> map=new HashMap<>();
        map.put("Sim","");
        map.put("Version",param.AppVersion);
        map.put("Mac",android_id);
        map.put("UUID","");
        map.put("SerialNumber","");
        // Echoes the LastResponseTimeTick stored from the previous reply; each endpoint called
        // from this screen updates it.
        map.put("LastResponseTimeTick",String.valueOf(Myobjet.LastResponseTimeTick));
        map.put("ClientDateTime",param.ClientDateTime);
        map.put("Network",param.Network);
        map.put("UserAgent",param.getUserAgent(this));
        map.put("CachedUserName","");
        map.put("Model",param.getModel());
        map.put("IsVirtual",String.valueOf(param.isEmulator()));
        map.put("Manufacturer",param.Manufacturer);
        init = getSharedPreferences("init", Context.MODE_PRIVATE).getString("init", null);
        map.put("InitAppId",init);
        map.put("EncryptedUserRelId", enid);
        map.put("Platform","Android");
        map.put("Token",offices_info.Data.AuthToken);
        // Rate is the emoji adapter's current value, not the rate field that creat_emoji sets.
        map.put("Rate", horizontalAdapter.getrate());
        map.put("Type", String.valueOf(getAttendance.Data.State.getType()));
        map.put("ReportDescription", gozaresh);



        // Workplace, LogDate and LogTime become null when no value was chosen. LogTime passes
        // through set_int2, so any Persian digits would go out as ASCII.
        if(id_mahal == "" || id_mahal == null ){
            map.put("Workplace",null);}
        else{
            map.put("Workplace",id_mahal);}
        map.put("QR",qr);
        map.put("LogoutCode",code_sec);

        if(tarikh == ""){
            map.put("LogDate",null);}
        else {
            map.put("LogDate",tarikh);}

        if(time == ""){
            map.put("LogTime",null);}
        else {
            map.put("LogTime",set_int2(time));}



        // Coordinates go out as decimal text, so 35.7 becomes "35.7".
        map.put("Latitude",String.valueOf(Myobjet.lat));
        map.put("Longitude",String.valueOf(Myobjet.lon));

        // An entry sends the all-zero record id; an exit sends the state's LastLogId.
        if( getAttendance.Data.State.getType() == 0){
            map.put("RecordId", "00000000-0000-0000-0000-000000000000");
        }
        else{
            map.put("RecordId",getAttendance.Data.State.getLastLogId());
        }

        // Posted as the literal "false". With a location constraint, a request goes out only after
        // check_loc has passed; without one, no check runs.
        map.put("IsOutOfBorder", "false");
        map.put("HasLocationConstraint", String.valueOf(getAttendance.Data.Gate.isHasLocationConstraint() ));
        map.put("IsWorkplaceMandatory", String.valueOf(getAttendance.Data.Gate.isWorkplaceMandatory()));

        // BtsInfo is the JSON text from get_BTS, or "" when cell info could not be read.
        map.put("BtsInfo", get_BTS());
        map.put("SuspiciousApp", SuspiciousApp);
        map.put("DynamicForm", DynamicForm.toString());
        map.put("Content-Type", "application/json");
        JSONObject jsonObject = new JSONObject(map);
        String jsonString = jsonObject.toString();
        // Each body built while this activity lives is kept in array_list, and the whole list is
        // written to the log file on every send.
        array_list.add(jsonObject);
        appendLog_sends(String.valueOf(array_list.toString()));


        Map<String,String> headers = new HashMap<>();
        // The token goes in the body and in two headers, Token and app-token.
        headers.put("Token",""+offices_info.Data.AuthToken+"");
        headers.put("Content-Type", "application/json");
        headers.put("app-token",offices_info.Data.AuthToken);
        Call<String> call = retrofit.create(sampleinterface.class).updateUserInfo(jsonString, headers,"https://www.attendance.example/api/mobile/SetAttendance/"+init);

        // The GPS check comes after the body is built, so a refused attempt is still added to
        // array_list and written to the log file.
        if(mLocationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) == false){
            dialog1.cancel();
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,R.style.AppTheme));
            builder.setTitle("Gps Disabled");
            builder.setMessage("موقعیت یاب دستگاه شما خاموش می باشد. لطفا از تنظیمات آن را فعال نمایید");
            builder.setPositiveButton("تنظیمات", (dialog, which) ->{
                        Intent intent=new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
            );
            builder.setNegativeButton("بیخیال", (dialog, which) -> dialog.cancel());
            builder.create().show();
        }else{
            // A coordinate that prints as "0.0" counts as no fix yet; nothing is sent, and a toast
            // asks the user to try again.
            if(!String.valueOf(Myobjet.lat).equals("0.0") && !String.valueOf(Myobjet.lon).equals("0.0")) {
                if (getAttendance.Data.Gate.isHasLocationConstraint()) {
                    // check_loc uses workplace_index. -2 from the constraint, or -1 with no match,
                    // refuses; a workplace with 0 or -1 coordinates lets any position through.
                    if(check_loc() == false){
                        dialog1.dismiss();

                        MaterialToast.makeText(this,"امکان ثبت تردد در مکانی که شما هستید امکانپذیر نیست...!",
                                R.drawable.warn,
                                Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                    }
                    else
                    {
                        call.enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call2, Response<String> response2) {
                                dialog1.dismiss();

                                // Retrofit gives a null errorBody only for a 2xx reply. Any other
                                // status just shows a toast and leaves try_failed_connection
                                // untouched.
                                if(response2.errorBody() == null){
                                    String users = response2.body();
                                    // A reply resets the failure counter. The new
                                    // LastResponseTimeTick is stored before the flags are read, so
                                    // the next request echoes it even after an error reply.
                                    try_failed_connection=0;
                                    Gson gson = new Gson();

                                    setAttendance = gson.fromJson(users, SetAttendance.class);
                                    Myobjet.LastResponseTimeTick = setAttendance.LastResponseTimeTick;
                                    // ForceReLogin clears the stored token and opens login without
                                    // finishing this activity. HasError shows the last entry of
                                    // Errors. Otherwise the success screen runs.
                                    if (setAttendance.ForceReLogin) {
                                        SharedPreferences prf = getSharedPreferences("Token", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = prf.edit();
                                        editor.putString("Tokenvalue", null);
                                        editor.apply();
                                        MaterialToast.makeText(Main4Activity.this,
                                                "به دلیل مسائل امنیتی مجدد وارد حساب کاربری تان شوید", R.drawable.warn,
                                                Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                                        Intent intent = new Intent(Main4Activity.this, login.class);
                                        startActivity(intent);
                                    } else if (setAttendance.HasError) {
                                        create_warning(setAttendance.Errors.get(setAttendance.Errors.size() - 1), false).show();
                                    } else {

                                        translate(target_constrat);
                                        // After an exit, LocationUpdatesService is started with
                                        // type -2 and type2 0, and the notification with id
                                        // 12345678 is cancelled. Each of these is wrapped in its
                                        // own try, so an exception there does not reach the
                                        // success screen.
                                        if( getAttendance.Data.State.getType() != 0){
                                            try {
                                                Intent startIntent = new Intent(Main4Activity.this, LocationUpdatesService.class);
                                                startIntent.putExtra("type", -2);
                                                startIntent.putExtra("type2", 0);
                                                startService(startIntent);
                                            } catch (Exception e) {
                                            }
                                            try {
                                                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                                notificationManager.cancel(12345678);
                                            }catch (Exception e){

                                            }
                                        }
                                    }
                                }
                                else{
                                    dialog1.dismiss();
                                    MaterialToast.makeText(Main4Activity.this,
                                            "مجدد تلاش نمایید...", R.drawable.warn,
                                            Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                                }

                            }
                            @Override
                            public void onFailure(Call<String> call2, Throwable t) {
                                dialog1.dismiss();

                                // On each failure the counter rises. The first two failures only
                                // show a toast; the third shows the network dialog and resets the
                                // count to 0. A reply in between also resets it, so fail, fail,
                                // reply, fail shows only toasts.
                                try_failed_connection = try_failed_connection + 1;
                                if ( try_failed_connection < 3 ){
                                    MaterialToast.makeText(getApplicationContext()," تو ارتباطمون با سرور مشکلی به وجود آمده است. دوباره تلاش کن..",
                                            R.drawable.warn,
                                            Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();

                                }
                                else{
                                    try_failed_connection = 0;
                                    create_warning("احتمالا مشکل خاصی در شبکه به وجود آمده. پیشنهاد میکنیم اینترنت گوشی یا WIFI خود را یه بار دیگه خاموش روشن نمایید و یا اپ رو یک بار ببندید و دوباره باز کنید",false).show();
                                }

                            }
                        });
                    }
                }
                else{
                    // Without a location constraint, the same call goes out with no area check;
                    // the handlers match those of the constrained branch.
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call2, Response<String> response2) {
                            dialog1.dismiss();

                            if(response2.errorBody() == null){
                                String users = response2.body();
                                try_failed_connection=0;
                                Gson gson = new Gson();

                                setAttendance = gson.fromJson(users, SetAttendance.class);
                                Myobjet.LastResponseTimeTick = setAttendance.LastResponseTimeTick;
                                if (setAttendance.ForceReLogin) {
                                    SharedPreferences prf = getSharedPreferences("Token", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prf.edit();
                                    editor.putString("Tokenvalue", null);
                                    editor.apply();
                                    MaterialToast.makeText(Main4Activity.this,
                                            "به دلیل مسائل امنیتی مجدد وارد حساب کاربری تان شوید", R.drawable.warn,
                                            Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                                    Intent intent = new Intent(Main4Activity.this, login.class);
                                    startActivity(intent);
                                } else if (setAttendance.HasError) {
                                    create_warning(setAttendance.Errors.get(setAttendance.Errors.size() - 1), false).show();
                                } else {
                                    translate(target_constrat);
                                    if( getAttendance.Data.State.getType() != 0){
                                        try {
                                            Intent startIntent = new Intent(Main4Activity.this, LocationUpdatesService.class);
                                            startIntent.putExtra("type", -2);
                                            startIntent.putExtra("type2", 0);
                                            startService(startIntent);
                                        } catch (Exception e) {
                                        }
                                        try {
                                            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                            notificationManager.cancel(12345678);
                                        }catch (Exception e){

                                        }
                                    }
                                }
                            }
                            else{
                                dialog1.dismiss();
                                MaterialToast.makeText(Main4Activity.this,
                                        "مجدد تلاش نمایید...", R.drawable.warn,
                                        Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                            }

                        }
                        @Override
                        public void onFailure(Call<String> call2, Throwable t) {
                            try_failed_connection=try_failed_connection+1;
                            if ( try_failed_connection < 3 ){
                                MaterialToast.makeText(getApplicationContext()," تو ارتباطمون با سرور مشکلی به وجود آمده است. دوباره تلاش کن..",
                                        R.drawable.warn,
                                        Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                            }
                            else{
                                try_failed_connection = 0;

                                create_warning("احتمالا مشکل خاصی در شبکه به وجود آمده. پیشنهاد میکنیم اینترنت گوشی یا WIFI خود را یه بار دیگه خاموش روشن نمایید و یا اپ رو یک بار ببندید و دوباره باز کنید",false).show();

                            }
                            dialog1.dismiss();

                        }
                    });
                }

            }
            else{
                dialog1.cancel();
                MaterialToast.makeText(getApplicationContext()," در موقعیت یابی دچار خطا شدیم دوباره تلاش کن!",
                        R.drawable.warn,
                        Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();

            }
        }

    }

    /**
     * Builds a JSON array text holding cell id, area code, country code and network code for each
     * LTE and GSM cell that TelephonyManager reports; other cell types are skipped. Without
     * coarse-location permission, gg keeps its earlier list. If no list was ever read, or
     * getAllCellInfo returned null, size() throws and the catch returns "".
     */
    String get_BTS() {
        telemamanger = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if(ActivityCompat.checkSelfPermission(Main4Activity.this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            gg = telemamanger.getAllCellInfo();
        }
        ArrayList<JSONObject> asdf = new ArrayList<>();
        try {
            for (int i = 0; i < gg.size(); i++) {
                CellInfo ghhhgg = gg.get(i);
                if (ghhhgg instanceof CellInfoLte) {
                    Map<String, String> mal = new HashMap<>();
                    // For LTE the cell id is getCi() and the area code getTac(); for GSM they are
                    // getCid() and getLac(). Every value is stored as text, for example
                    // {"cellId":"12345",...}.
                    mal.put("cellId", String.valueOf(((CellInfoLte) ghhhgg).getCellIdentity().getCi()));
                    mal.put("locationAreaCode", String.valueOf(((CellInfoLte) ghhhgg).getCellIdentity().getTac()));
                    mal.put("mobileCountryCode", String.valueOf(((CellInfoLte) ghhhgg).getCellIdentity().getMcc()));
                    mal.put("mobileNetworkCode", String.valueOf(((CellInfoLte) ghhhgg).getCellIdentity().getMnc()));

                    JSONObject phoneobj = new JSONObject(mal);
                    asdf.add(phoneobj);
                }
                if (ghhhgg instanceof CellInfoGsm) {
                    Map<String, String> mal = new HashMap<>();
                    mal.put("cellId", String.valueOf(((CellInfoGsm) ghhhgg).getCellIdentity().getCid()));
                    mal.put("locationAreaCode", String.valueOf(((CellInfoGsm) ghhhgg).getCellIdentity().getLac()));
                    mal.put("mobileCountryCode", String.valueOf(((CellInfoGsm) ghhhgg).getCellIdentity().getMcc()));
                    mal.put("mobileNetworkCode", String.valueOf(((CellInfoGsm) ghhhgg).getCellIdentity().getMnc()));
                    JSONObject phoneobj = new JSONObject(mal);
                    asdf.add(phoneobj);

                }
            }
            return asdf.toString();
        }catch (Exception e){
            return "";
        }
    }
    /**
     * Reads the workplace at index workplace_index, chosen in create_mahal or found from the
     * position; a negative workplace_index (no workplace found) counts as outside. A workplace with
     * 0 or -1 as latitude or longitude imposes
     * no restriction. Bounds are inclusive: with latitude 10.000 and vertical margin 0.002, any
     * latitude from 9.998 to 10.002 passes. Longitude is checked the same way with the horizontal
     * margin.
     */
    public boolean check_loc( ) {
        // -2: the constraint applies and the position matched no workplace, so it is outside
        if (workplace_index < 0) {
            return false;
        }
        // a workplace without coordinates imposes no restriction
        if (getAttendance.Data.WorkPlace.get(workplace_index).getLong_w() == 0
                || getAttendance.Data.WorkPlace.get(workplace_index).getLong_w() == -1
                || getAttendance.Data.WorkPlace.get(workplace_index).getlat() == 0
                || getAttendance.Data.WorkPlace.get(workplace_index).getlat() == -1) {
            return true;
        } else {
            // Called only from send(), after the GPS and non-zero position checks. The longitude
            // bounds are tested before the latitude bounds, and the first bound exceeded returns
            // false.
            if (Myobjet.lon > (getAttendance.Data.WorkPlace.get(workplace_index).getLong_w() + getAttendance.Data.WorkPlace.get(workplace_index).getMarginOnMapHorizontally())) {
                return false;
            } else if (Myobjet.lon < (getAttendance.Data.WorkPlace.get(workplace_index).getLong_w() - getAttendance.Data.WorkPlace.get(workplace_index).getMarginOnMapHorizontally())) {
                return false;
            } else if (Myobjet.lat > (getAttendance.Data.WorkPlace.get(workplace_index).getlat() + getAttendance.Data.WorkPlace.get(workplace_index).getMarginOnMapVertically())) {
                return false;
            } else if (Myobjet.lat < (getAttendance.Data.WorkPlace.get(workplace_index).getlat() - getAttendance.Data.WorkPlace.get(workplace_index).getMarginOnMapVertically())) {
                return false;
            } else {
                return true;
            }

        }

    }
    /**
     * Called from set_map each time the runnable centers the map. Unlike the observer built in
     * onCreate, this one never stops itself, so it keeps writing Myobjet until onPause or
     * onDestroy stops the provider, and onResume starts it again. With GPS off it shows the
     * settings dialog instead of starting.
     */
    void get_loc(){
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // the provider it replaces stops first, so only the newest one tracks
        locationProvider.stopTrackingLocation();
        locationProvider = new LocationProvider.Builder(this)
                .locationObserver(in -> {
                    Myobjet.lat=in.getLatitude();
                    Myobjet.lon=in.getLongitude();

                })
                .onPermissionDeniedFirstTime(() -> {
                    Snackbar.make(
                            findViewById(android.R.id.content),
                            "پانچ کارت به موقعیت مکانیت احتیاج داره..",
                            Snackbar.LENGTH_LONG
                    ).setAction("باشه", view -> { }).show();
                })
                .onPermissionDeniedAgain(() ->
                        Snackbar.make(
                                findViewById(android.R.id.content),
                                "پانچ کارت به موقعیت مکانیت احتیاج داره،..",
                                Snackbar.LENGTH_LONG)
                                .setAction("باشه", view -> { }).show()
                )
                .onPermissionDeniedForever(() ->
                        Snackbar.make(
                                findViewById(android.R.id.content),
                                "پانچ کارت به موقعیت مکانیت احتیاج داره..",
                                Snackbar.LENGTH_INDEFINITE)
                                .setAction("تنظیمات", view -> locationProvider.startAppSettings("com.ZALBERIO.punchcard_release")).show()
                )
                .build();
        if(mLocationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) == false){
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,R.style.AppTheme));
            builder.setTitle("Gps Disabled");
            builder.setMessage("موقعیت یاب دستگاه شما خاموش می باشد. لطفا از تنظیمات آن را فعال نمایید?");
            builder.setPositiveButton("تنظیمات", (dialog, which) ->
                    startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            );
            builder.setNegativeButton("بیخیال", (dialog, which) -> dialog.cancel());
            builder.create().show();
        }
        else{
            try {
                locationProvider.startTrackingLocation();
            }catch (Exception e){
                MaterialToast.makeText(Main4Activity.this,
                        "یه مشکلی تو دریافت لوکیشن به وجود اومده..",
                        R.drawable.warn,
                        Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
            }
        }
    }
    /**
     * Starts the ZXing scan activity for QR codes only, with rotation allowed; the result comes
     * back in onActivityResult, which calls send().
     */
    public void init_qrscanner(){
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setDesiredBarcodeFormats("QR_CODE");
        integrator.setOrientationLocked(false);
        integrator.initiateScan();

    }
    /**
     * Scanned text, null until a scan returns data; posted as QR.
     */
    String qr;

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Shows the same GPS-settings dialog that onCreate uses, built on the application context
        // with the app theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getApplicationContext(),R.style.AppTheme));
        builder.setTitle("Gps Disabled");
        builder.setMessage("موقعیت یاب دستگاه شما خاموش می باشد. لطفا از تنظیمات آن را فعال نمایید?");
        builder.setPositiveButton("تنظیمات", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent=new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("بیخیال", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for request codes that are not the scanner's, and that
        // case only writes a log line. A null intent means the scan returned no data, and the user
        // is told a scan is required. Otherwise SCAN_RESULT goes into qr and send() runs with it.
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        if (scanningResult != null) {
            Log.i("SCAN", "scan result: " + scanningResult);
            if(intent != null){
                qr = intent.getStringExtra("SCAN_RESULT");
                send();
            }
            else{
                MaterialToast.makeText(this,"برای ثبت تردد اسکن QR الزامیست..",
                        R.drawable.warn,
                        Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
            }
        }else{
            Log.e("SCAN", "Sorry, the scan was unsuccessful...");
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
    /**
     * Builds a client for the location API with this activity as both connection listeners and
     * connects it. onConnected and onConnectionSuspended do nothing, and onConnectionFailed shows
     * the GPS dialog.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }
    public static final int MY_PERMISSIONS_REQUEST_LOCATION=99;
    LatLng latLng;
    Location mLastLocation;
    @Override
    public void onLocationChanged(Location location) {
        if (mCurrLocationMarker != null) {
            mCurrLocationMarker.remove();
        }
        latLng = new LatLng(Myobjet.lat, Myobjet.lon);

        LatLng o=new LatLng(Myobjet.lat -0.005 , Myobjet.lon);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(o, 16));

        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(o)
                .zoom(16)
                .build();
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }
    LocationRequest mLocationRequest ;
    GoogleApiClient mGoogleApiClient;

    Marker mCurrLocationMarker;
    private GoogleMap mMap;
    /**
     * All gestures are off, so the map shows only what set_map places on it. On Android 6 and
     * above, the location layer and the API client start only when fine location is already
     * granted; the delayed runnable runs either way. onBackPressed removes the runnable if it has
     * not run yet.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.getUiSettings().setZoomGesturesEnabled(false);
        mMap.getUiSettings().setCompassEnabled(false);
        mMap.getUiSettings().setScrollGesturesEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                buildGoogleApiClient();
                mMap.setMyLocationEnabled(true);
                // dialog1 here is the loader from create_load. This relies on create_load having
                // set the field before the map callback arrives.
                dialog1.dismiss();
                handler.postDelayed(runnable, 2000);

            } else {
                // without the permission the screen still opens; get_loc asks for it again
                dialog1.dismiss();
                handler.postDelayed(runnable, 2000);
            }
        }
        else {
            buildGoogleApiClient();
            mMap.setMyLocationEnabled(true);
            dialog1.dismiss();
            handler.postDelayed(runnable, 2000);

        }


    }
    Dialog dialog1;



    // moves the camera and draws every workplace area, green when the user is inside it
    public void set_map(GoogleMap googleMap, LatLng ol) {
        if (mCurrLocationMarker != null) {
            mCurrLocationMarker.remove();
        }

        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ol, 16));

        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(ol)
                .zoom(16)
                .build();
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        // Each call replaces the location provider through get_loc and starts tracking again.
        get_loc();
        for (int i = 0 ; i < getAttendance.Data.WorkPlace.size() ; i++){
            // Corners go bottom-right, top-right, top-left, bottom-left. With lat 10, lon 20,
            // vertical margin 0.002 and horizontal margin 0.003 they are (9.998, 20.003), (10.002,
            // 20.003), (10.002, 19.997) and (9.998, 19.997).
            LatLng latLng1 = new LatLng((getAttendance.Data.WorkPlace.get(i).getlat() - getAttendance.Data.WorkPlace.get(i).getMarginOnMapVertically()) , (getAttendance.Data.WorkPlace.get(i).getLong_w() + getAttendance.Data.WorkPlace.get(i).getMarginOnMapHorizontally()));
            LatLng latLng2 = new LatLng((getAttendance.Data.WorkPlace.get(i).getlat() + getAttendance.Data.WorkPlace.get(i).getMarginOnMapVertically()) , (getAttendance.Data.WorkPlace.get(i).getLong_w() + getAttendance.Data.WorkPlace.get(i).getMarginOnMapHorizontally()));
            LatLng latLng3 = new LatLng((getAttendance.Data.WorkPlace.get(i).getlat() + getAttendance.Data.WorkPlace.get(i).getMarginOnMapVertically()) , (getAttendance.Data.WorkPlace.get(i).getLong_w() - getAttendance.Data.WorkPlace.get(i).getMarginOnMapHorizontally()));
            LatLng latLng4 = new LatLng((getAttendance.Data.WorkPlace.get(i).getlat() - getAttendance.Data.WorkPlace.get(i).getMarginOnMapVertically()) , (getAttendance.Data.WorkPlace.get(i).getLong_w() - getAttendance.Data.WorkPlace.get(i).getMarginOnMapHorizontally()));

            // Grey outline when the position is outside on any side; green when it lies within the
            // inclusive bounds that check_loc also uses. A position exactly on an edge is green
            // here but does not match in check_set_mahal_khedmat_location, which uses strict
            // bounds. Polygons from earlier calls stay on the map.
            if(Myobjet.lon > (getAttendance.Data.WorkPlace.get(i).getLong_w() + getAttendance.Data.WorkPlace.get(i).getMarginOnMapHorizontally())){
                googleMap.addPolygon(new PolygonOptions()
                        .add(latLng1, latLng2, latLng3 , latLng4)
                        .strokeColor(Color.GRAY));

            }
            else if(Myobjet.lon < (getAttendance.Data.WorkPlace.get(i).getLong_w() - getAttendance.Data.WorkPlace.get(i).getMarginOnMapHorizontally())){
                googleMap.addPolygon(new PolygonOptions()
                        .add(latLng1, latLng2, latLng3 , latLng4)
                        .strokeColor(Color.GRAY));

            }
            else if(Myobjet.lat > (getAttendance.Data.WorkPlace.get(i).getlat() + getAttendance.Data.WorkPlace.get(i).getMarginOnMapVertically())){
                googleMap.addPolygon(new PolygonOptions()
                        .add(latLng1, latLng2, latLng3 , latLng4)
                        .strokeColor(Color.GRAY));

            }
            else if(Myobjet.lat < (getAttendance.Data.WorkPlace.get(i).getlat() - getAttendance.Data.WorkPlace.get(i).getMarginOnMapVertically())){
                googleMap.addPolygon(new PolygonOptions()
                        .add(latLng1, latLng2, latLng3 , latLng4)
                        .strokeColor(Color.GRAY));

            }
            else{
                googleMap.addPolygon(new PolygonOptions()
                        .add(latLng1, latLng2, latLng3 , latLng4)
                        .strokeColor(Color.GREEN));

            }


        }
    }

    AlertDialog.Builder mockdlog;


    /**
     * Builds the shared loader into the field dialog1 with the looping logo animation, sizes it to
     * 5/7 of the width and 2/5 of the height (771 by 960 on a 1080x2400 screen) and shows it.
     * Touches outside the dialog do not close it.
     */
    void create_load() {
        dialog1 = new Dialog(this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.dialog_loading);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView logo_loading = dialog1.findViewById(R.id.logo_loading);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.splash);
        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.splash_2);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                logo_loading.setAnimation(animation2);
                animation2.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {

            }

            @Override
            public void onAnimationEnd(Animation anim) {
                logo_loading.setAnimation(animation);
                animation.start();
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }
        });
        logo_loading.setAnimation(animation);
        int widthlog = dm.widthPixels;
        dialog1.getWindow().setLayout(5 * widthlog / 7, 2 * dm.heightPixels / 5);
        dialog1.show();
        dialog1.setCanceledOnTouchOutside(false);
    }

    /**
     * Message dialog with the given text, 6/7 of the screen wide and as tall as the text needs.
     * When a99 is true, the OK button also clears the stored token with commit(), which writes
     * before returning, and opens login; otherwise it only closes. The caller shows the dialog.
     */
    Dialog create_warning(String asdf , boolean a99) {
        Dialog myDialog = new Dialog(this);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        myDialog.setContentView(R.layout.dialog_alarm);
        DisplayMetrics dm =getResources().getDisplayMetrics();
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setOnCancelListener(dialogInterface -> myDialog.dismiss());

        int dialogWindowWidth = dm.widthPixels;
        int dialogWindowHeight = dm.heightPixels;
        myDialog.getWindow().setLayout(6 * dialogWindowWidth / 7 , ViewGroup.LayoutParams.WRAP_CONTENT );
        TextView ersal_edittext = myDialog.findViewById(R.id.ersal_edittext);

        TextView title_dialog = myDialog.findViewById(R.id.title_dialog_goz);
        title_dialog.setTypeface(face);

        ersal_edittext.setTypeface(face);
        ersal_edittext.setText(asdf);
        asdf.length();


        Button yes_dialogg = myDialog.findViewById(R.id.yes_dialogg);
        yes_dialogg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(a99){
                    myDialog.dismiss();

                    SharedPreferences prf = getApplicationContext().getSharedPreferences("Token", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prf.edit();
                    editor.putString("Tokenvalue", null);
                    editor.commit();

                    Intent intent = new Intent(getApplicationContext(), login.class);
                    startActivity(intent);
                }

                else{
                    myDialog.dismiss();

                }
            }
        });

        return myDialog;
    }

    /**
     * Shows the recorded login: workplace a, date b, and time c cut at its first ".", so
     * "08:15:30.5" shows as "08:15:30". split takes a regex, hence the escaped dot. The dialog is
     * kept in the dialog2 field.
     */
    void create_inform(final String a, final String b , final String c) {

        dialog2 = new Dialog(this);
        DisplayMetrics dm =getResources().getDisplayMetrics();


        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog2.setContentView(R.layout.dialog_inform);
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog2.setOnCancelListener(dialogInterface -> dialog2.dismiss());
        int dialogWindowWidth = dm.widthPixels;
        int dialogWindowHeight = dm.heightPixels;
        dialog2.getWindow().setLayout(6 * dialogWindowWidth / 7 , 1 * dialogWindowHeight / 2 );
        TextView ersal_edittext = dialog2.findViewById(R.id.ersal_edittext);

        TextView title_dialog = dialog2.findViewById(R.id.title_dialog_goz);
        title_dialog.setTypeface(face);

        ersal_edittext.setTypeface(face);

         ersal_edittext.setText("ورود شما با اطلاعات زیر ثبت شده است: \n"+"محل خدمت: "+a +"\n"+
                 "تاریخ: " + b + "\n" +"ساعت: "  + c.split("\\.")[0] );



        Button yes_dialogg = dialog2.findViewById(R.id.yes_dialogg);
        yes_dialogg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });


        dialog2.show();

    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(Main4Activity.this, Main2Activity.class));
        handler.removeCallbacks(runnable);
        finish();
        super.onBackPressed();
    }
    @Override
    protected void onPause() {
        // Stops location updates while the screen is not in the foreground; the try absorbs an
        // exception from the provider.
        super.onPause();
        try {
            locationProvider.stopTrackingLocation();
        } catch (Exception e) {

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting the timer ends the ticker thread; otherwise it would keep posting updates
        // to the views of a destroyed activity.
        timer.interrupt();
        try {
            locationProvider.stopTrackingLocation();
        } catch (Exception e) {

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Starts tracking on the current provider each time the screen returns, including
            // right after onCreate.
            locationProvider.startTrackingLocation();
        } catch (Exception e) {

        }

    }
    /**
     * Failure counter shared by the request methods of this screen; a reply to send() or
     * go_to_site resets it.
     */
    int try_failed_connection=0;
    /**
     * Replaced by each go_to_site reply.
     */
    rs_url rs_url = new rs_url();
    boolean from_checker = false;
    /**
     * Index of the workplace matched by position, or -1 until a match; create_mahal passes it to
     * its adapter.
     */
    int selected_mahal_resulat = -1;

    // selects the workplace whose area contains the given position
    void check_set_mahal_khedmat_location(double lat, double lng){
        // Bounds are strict, so a position exactly on an edge does not match. The loop does not
        // stop at the first hit, so with overlapping areas the last matching workplace wins:
        // matches at 1 and 3 leave index 3. No match leaves every field as it was, including -2 in
        // workplace_index.
        for(int i = 0 ; i < getAttendance.Data.WorkPlace.size() ; i++){

            if(lng < (getAttendance.Data.WorkPlace.get(i).getLong_w() + getAttendance.Data.WorkPlace.get(i).getMarginOnMapHorizontally())
                    &&
                    lng > (getAttendance.Data.WorkPlace.get(i).getLong_w() - getAttendance.Data.WorkPlace.get(i).getMarginOnMapHorizontally())
                    &&
                    lat < (getAttendance.Data.WorkPlace.get(i).getlat() + getAttendance.Data.WorkPlace.get(i).getMarginOnMapVertically())
                    &&
                    lat > (getAttendance.Data.WorkPlace.get(i).getlat() - getAttendance.Data.WorkPlace.get(i).getMarginOnMapVertically())        ){

               more_title_mahal.setText(getAttendance.Data.WorkPlace.get(i).getTitle_w());

                mahal_kh = getAttendance.Data.WorkPlace.get(i).getTitle_w();
                id_mahal = String.valueOf(getAttendance.Data.WorkPlace.get(i).getId_w());

                workplace_index = i;
                selected_mahal_resulat = i;
                from_checker = true;


            }
        }
    }

    ArrayList<Object> array_list = new ArrayList<>();
    /**
     * openFileOutput with MODE_PRIVATE truncates the file, so after each call it holds only the
     * text passed in, which send() makes the whole array_list. Errors are printed and swallowed,
     * and the finally block closes the stream if it was opened.
     */
    public void appendLog_sends(String text)
    {
        FileOutputStream fos = null;
        try {
            fos = openFileOutput(FILE_NAME, MODE_PRIVATE);
            fos.write(text.getBytes());
        } catch(FileNotFoundException e){
            e.printStackTrace();
        } catch(IOException e){
            e.printStackTrace();
        } finally {
            if (fos != null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    Rs_members rs_members;
    RequestQueue requestQueue11;

    /**
     * Loads the members to rate and opens create_leves on a good reply. It shows its own loader,
     * which shadows the dialog1 field. The body carries device data plus EncRelId and EncOfficeId,
     * and init is appended to the request path. ForceReLogin and HasError are handled the same way
     * as in send().
     */
    void get_members(){
        final Dialog dialog1=new Dialog(this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.dialog_loading);

        DisplayMetrics dm =getResources().getDisplayMetrics();
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView logo_loading=dialog1.findViewById(R.id.logo_loading);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.splash);
        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.splash_2);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                logo_loading.setAnimation(animation2);
                animation2.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {

            }

            @Override
            public void onAnimationEnd(Animation anim) {
                logo_loading.setAnimation(animation);
                animation.start();
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }
        });
        logo_loading.setAnimation(animation);

        int widthlog = dm.widthPixels;
        dialog1.getWindow().setLayout(5*widthlog/7,2*dm.heightPixels/5);

        dialog1.show();
        dialog1.setCanceledOnTouchOutside(false);

        SharedPreferences prf = getSharedPreferences("init", Context.MODE_PRIVATE);
        init = prf.getString("init", null);


        Retrofit retrofit;

        retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl("https://www.attendance.example/api/mobile/")
                .client(Myobjet.okHttpClient)
                .build();


        String androidId = Settings.Secure.getString( getContentResolver() ,
                Settings.Secure.ANDROID_ID  );
        Base_request param=new Base_request(this);
        Map<String,Object> map=new HashMap<>();
        map.put("Sim","");
        map.put("Version",param.AppVersion);
        map.put("UUID",param.UUID);
        map.put("SerialNumber","");
        map.put("LastResponseTimeTick",String.valueOf(Myobjet.LastResponseTimeTick));
        map.put("ClientDateTime",param.ClientDateTime);
        map.put("Network",param.Network);
        map.put("UserAgent",param.getUserAgent(this));
        map.put("CachedUserName","");
        map.put("Model",param.getModel());
        map.put("IsVirtual",String.valueOf(param.isEmulator()));
        map.put("Manufacturer",param.Manufacturer);
        map.put("InitAppId",init);
        map.put("Platform","Android");
        map.put("Token",offices_info.Data.AuthToken);
        map.put("MacAdress", androidId);
        map.put("EncRelId", enid );
        map.put("EncOfficeId", Enc );


        String myjson=new JSONObject(map).toString();

        Map<String,String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("app-token",""+offices_info.Data.AuthToken+"");
        Call<String> call = retrofit.create(sampleinterface.class).updateUserInfo(myjson, headers,"https://www.attendance.example/api/mobile/LoadRatingCohorts/"+init);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String users = response.body();

                dialog1.dismiss();
                try_failed_connection=0;

                Gson gson = new Gson();
                if(response.errorBody()==null){
                    // rs_members must be set before create_leves runs, since that method builds
                    // its list from it.
                    rs_members = gson.fromJson(users, Rs_members.class);
                    Myobjet.LastResponseTimeTick=rs_members.LastResponseTimeTick;
                    if(rs_members.ForceReLogin){
                        SharedPreferences prf=getApplicationContext().getSharedPreferences("Token",MODE_PRIVATE);
                        SharedPreferences.Editor editor=prf.edit();
                        editor.putString("Tokenvalue",null);
                        editor.apply();


                        MaterialToast.makeText(Main4Activity.this,"به دلیل مسائل امنیتی مجدد وارد حساب کاربری تان شوید",
                                R.drawable.warn,
                                Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();

                        Intent intent = new Intent(getApplicationContext() ,  login.class );
                        startActivity( intent );

                    }
                    else if(rs_members.HasError){
                        create_warning(rs_members.Errors.get(rs_members.Errors.size()-1),false).show();
                    }
                    else{

                        create_leves();
                    }
                }
                else{
                    dialog1.dismiss();
                    MaterialToast.makeText(Main4Activity.this,"تو ارتباطمون با سرور مشکلی به وجود اومده. دوباره تلاش کن..", R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();

                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                try_failed_connection=0;
                if ( try_failed_connection < 3){
                    MaterialToast.makeText(getApplicationContext()," تو ارتباطمون با سرور مشکلی به وجود آمده است. دوباره تلاش کن..", R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                }
                else{
                    try_failed_connection = 0;
                    create_warning("احتمالا مشکل خاصی در شبکه به وجود آمده. پیشنهاد میکنیم اینترنت گوشی یا WIFI خود را یه بار دیگه خاموش روشن نمایید و یا اپ رو یک بار ببندید و دوباره باز کنید",false).show();

                }

                dialog1.dismiss();
                MaterialToast.makeText(Main4Activity.this,"تو ارتباطمون با سرور مشکلی به وجود اومده. دوباره تلاش کن..", R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
            }
        });
    }


    /**
     * Builds the rating dialog from rs_members. An empty list shows a toast instead of the dialog.
     * Confirming calls send_members with this dialog, which is closed only after a successful
     * save; the cancel image closes it directly.
     */
    void create_leves(){
        Dialog myDialog = new Dialog(this);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        myDialog.setContentView(R.layout.dialog_members);
        DisplayMetrics dm =getResources().getDisplayMetrics();
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        myDialog.setOnCancelListener(dialogInterface -> myDialog.dismiss());

        int dialogWindowWidth = dm.widthPixels;
        int dialogWindowHeight = dm.heightPixels;


        // Large screens get 50/70 by 22/50, normal 67/70 by 25/50, and other sizes 67/70 by 33/50;
        // a normal 1080x2400 screen gives 1033 by 1200.
        int layoutSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if(layoutSize == Configuration.SCREENLAYOUT_SIZE_LARGE){
            myDialog.getWindow().setLayout(50 * dialogWindowWidth / 70,22 * dialogWindowHeight / 50);
        }

        else if(layoutSize == Configuration.SCREENLAYOUT_SIZE_NORMAL){
            myDialog.getWindow().setLayout(67 * dialogWindowWidth / 70,25 * dialogWindowHeight / 50);

        }
        else{
            myDialog.getWindow().setLayout(67 * dialogWindowWidth / 70,33 * dialogWindowHeight / 50);
        }
        ImageView image_type_leaves = myDialog.findViewById(R.id.image_type_leaves);

        final RecyclerView recycle_mahal = myDialog.findViewById(R.id.recycle_mahal);
        ImageView cancel_invite = myDialog.findViewById(R.id.cancel_invite);
        RatingBar ratingbar=myDialog.findViewById(R.id.ratingbar);
        ArrayList<Person5> moods = new ArrayList<>();
        String Email;
        String avatar_url;
        // Each member becomes a Person5 with display name, EncRelId and an avatar address built
        // from the email, with LastResponseTimeTick as a changing query value.
        for (int i= 0; i <rs_members.Data.List.size(); i++){
            Email=rs_members.Data.List.get(i).Email;
            avatar_url= "https://www.attendance.example/other/CreateAvatarUrl/?email="+Email+"&rand="+"" + Myobjet.LastResponseTimeTick;

            moods.add(new Person5(rs_members.Data.List.get(i).DisplayName , rs_members.Data.List.get(i).EncRelId, avatar_url));
        }

        Person5Adapter adapter = new Person5Adapter(this, moods , image_type_leaves , ratingbar);
        recycle_mahal.setLayoutManager(new LinearLayoutManager(this));
        recycle_mahal.setAdapter(adapter);
        cancel_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        Button mybutton = myDialog.findViewById(R.id.yes_dialogg);
        mybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send_members(myDialog);
            }
        });
        if(rs_members.Data.List.size() == 0){
            MaterialToast.makeText(this,
                    "از همکاران کسی در لیست وجود ندارد", R.drawable.warn,
                    Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
        }
        else{
            myDialog.show();
        }
    }
    /**
     * Saves the ratings held in Myobjet.rq_save_result after setting its EncRelId to enid. The
     * object is turned into JSON with Gson and nested under Result; a JSONException drops Result
     * and the request goes out without it. On success it closes ref_dialog and shows a
     * confirmation toast; error replies leave ref_dialog open.
     */
    void send_members(Dialog ref_dialog){
        final Dialog dialog1=new Dialog(this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.dialog_loading);

        DisplayMetrics dm =getResources().getDisplayMetrics();
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView logo_loading=dialog1.findViewById(R.id.logo_loading);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.splash);
        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.splash_2);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                logo_loading.setAnimation(animation2);
                animation2.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {

            }

            @Override
            public void onAnimationEnd(Animation anim) {
                logo_loading.setAnimation(animation);
                animation.start();
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }
        });
        logo_loading.setAnimation(animation);

        int widthlog = dm.widthPixels;
        dialog1.getWindow().setLayout(5*widthlog/7,2*dm.heightPixels/5);

        dialog1.show();
        dialog1.setCanceledOnTouchOutside(false);

        SharedPreferences prf = getSharedPreferences("init", Context.MODE_PRIVATE);
        init = prf.getString("init", null);

        Myobjet.rq_save_result.EncRelId= enid;

        Retrofit retrofit;

        retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl("https://www.attendance.example/api/mobile/")
                .client(Myobjet.okHttpClient)
                .build();


        String androidId = Settings.Secure.getString( getContentResolver() ,
                Settings.Secure.ANDROID_ID  );
        Base_request param=new Base_request(this);


        Map<String,Object> map=new HashMap<>();
        map.put("Sim","");
        map.put("Version",param.AppVersion);
        map.put("UUID",param.UUID);
        map.put("SerialNumber","");
        map.put("LastResponseTimeTick",String.valueOf(Myobjet.LastResponseTimeTick));
        map.put("ClientDateTime",param.ClientDateTime);
        map.put("Network",param.Network);
        map.put("UserAgent",param.getUserAgent(this));
        map.put("CachedUserName","");
        map.put("Model",param.getModel());
        map.put("IsVirtual",String.valueOf(param.isEmulator()));
        map.put("Manufacturer",param.Manufacturer);
        map.put("InitAppId",init);
        map.put("Platform","Android");
        map.put("Token",offices_info.Data.AuthToken);
        map.put("MacAdress", androidId);
        map.put("EncRelId", enid);

        try {
             JSONObject quest = new JSONObject(new Gson().toJson(Myobjet.rq_save_result));

            map.put("Result", quest);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String myjson=new JSONObject(map).toString();

        Map<String,String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("app-token",""+offices_info.Data.AuthToken+"");
        Call<String> call = retrofit.create(sampleinterface.class).updateUserInfo(myjson, headers,"https://www.attendance.example/api/mobile/SaveDailyRating/"+init);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String users = response.body();

                dialog1.dismiss();
                try_failed_connection=0;

                Gson gson = new Gson();
                if(response.errorBody()==null) {
                    Rs_send_members rs_send_members = gson.fromJson(users, Rs_send_members.class);
                    Myobjet.LastResponseTimeTick = rs_send_members.LastResponseTimeTick;
                    if (rs_send_members.ForceReLogin) {
                        SharedPreferences prf2 = getApplicationContext().getSharedPreferences("Token", MODE_PRIVATE);
                        SharedPreferences.Editor editor = prf2.edit();
                        editor.putString("Tokenvalue", null);
                        editor.apply();


                        MaterialToast.makeText(Main4Activity.this, "به دلیل مسائل امنیتی مجدد وارد حساب کاربری تان شوید",
                                R.drawable.warn,
                                Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();

                        Intent intent = new Intent(getApplicationContext(), login.class);
                        startActivity(intent);

                    } else if (rs_send_members.HasError) {
                        create_warning(rs_send_members.Errors.get(rs_send_members.Errors.size() - 1), false).show();
                    } else {

                        ref_dialog.dismiss();
                        MaterialToast.makeText(Main4Activity.this,
                                "نتایج با موفقیت ارسال شد", R.drawable.tick,
                                Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                    }
                }
                else{
                    dialog1.dismiss();
                    MaterialToast.makeText(Main4Activity.this,
                            "تو ارتباطمون با سرور مشکلی به وجود اومده. دوباره تلاش کن..", R.drawable.warn,
                            Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();

                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                try_failed_connection=0;
                if ( try_failed_connection < 3){
                    MaterialToast.makeText(getApplicationContext()," تو ارتباطمون با سرور مشکلی به وجود آمده است. دوباره تلاش کن..", R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                }
                else{
                    try_failed_connection = 0;
                    create_warning("احتمالا مشکل خاصی در شبکه به وجود آمده. پیشنهاد میکنیم اینترنت گوشی یا WIFI خود را یه بار دیگه خاموش روشن نمایید و یا اپ رو یک بار ببندید و دوباره باز کنید",false).show();

                }

                dialog1.dismiss();
                MaterialToast.makeText(Main4Activity.this,"تو ارتباطمون با سرور مشکلی به وجود اومده. دوباره تلاش کن..", R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
            }
        });
    }
    /**
     * Asks the server for a web token and opens the returned path in a browser with ACTION_VIEW. A
     * HasError reply uses create_warning with a99 true, so confirming that dialog clears the token
     * and opens login. The body includes the current position from Myobjet.
     */
    void go_to_site() {
        requestQueue11 = Volley.newRequestQueue(Main4Activity.this);

        final Dialog dialog1=new Dialog(Main4Activity.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.dialog_loading);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView logo_loading=dialog1.findViewById(R.id.logo_loading);

        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.splash);
        Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.splash_2);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                logo_loading.setAnimation(animation2);
                animation2.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {

            }

            @Override
            public void onAnimationEnd(Animation anim) {
                logo_loading.setAnimation(animation);
                animation.start();
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }
        });
        logo_loading.setAnimation(animation);
        int widthlog = dm.widthPixels;
        dialog1.getWindow().setLayout(5*widthlog/7,2*dm.heightPixels/5);
        dialog1.show();
        dialog1.setCanceledOnTouchOutside(false);

        Retrofit retrofit;

        retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl("https://www.attendance.example/api/mobile/")
                .client(Myobjet.okHttpClient)
                .build();

        String androidId = Settings.Secure.getString( getContentResolver() ,  Settings.Secure.ANDROID_ID  );

        Base_request param=new Base_request(this);
        Map<String,Object> map=new HashMap<>();
        map.put("Sim","");
        map.put("Version",param.AppVersion);
        map.put("UUID",param.UUID);
        map.put("SerialNumber","");
        map.put("LastResponseTimeTick",String.valueOf(Myobjet.LastResponseTimeTick));
        map.put("ClientDateTime",param.ClientDateTime);
        map.put("Network",param.getNetworkClass(this));
        map.put("UserAgent",param.getUserAgent(Main4Activity.this));
        map.put("CachedUserName","");
        map.put("Model",param.getModel());
        map.put("IsVirtual",String.valueOf(param.isEmulator()));
        map.put("Manufacturer",param.Manufacturer);
        map.put("Lat",String.valueOf(Myobjet.lat));
        map.put("Long",String.valueOf(Myobjet.lon));
        map.put("Platform","Android");
        map.put("MacAdress" ,androidId);
        map.put("Token",offices_info.Data.AuthToken);

        String myjson=new JSONObject(map).toString();
        init = getApplicationContext().getSharedPreferences("init" , Context.MODE_PRIVATE).getString("init",null);
        Map<String,String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("app-token",offices_info.Data.AuthToken);
        Call<String> call = retrofit.create(sampleinterface.class).updateUserInfo(myjson, headers,"https://www.attendance.example/api/mobile/GenerateWebToken/"+init);


        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dialog1.dismiss();
                String users=response.body();
                try_failed_connection=0;
                Gson gson = new Gson();
                rs_url = gson.fromJson(users, rs_url.class);
                Myobjet.LastResponseTimeTick=rs_url.LastResponseTimeTick;
                if(rs_url.ForceReLogin){
                    SharedPreferences prf=getApplicationContext().getSharedPreferences("Token",MODE_PRIVATE);
                    SharedPreferences.Editor editor=prf.edit();
                    editor.putString("Tokenvalue",null);
                    editor.apply();
                    Intent intent=new Intent(Main4Activity.this , login.class);

                    startActivity(intent);
                }

                else if(rs_url.HasError){
                    create_warning( String.valueOf(rs_url.Errors.get(rs_url.Errors.size()-1)) ,true).show();
                }

                // The browser opens only when neither flag is set, so ForceReLogin and HasError
                // replies do not open it.
                if(!rs_url.HasError && !rs_url.ForceReLogin){
                    String finalloc="https://www.attendance.example/"+rs_url.Data;
                    Intent urlintent =new Intent(Intent.ACTION_VIEW);
                    urlintent.setData(Uri.parse(finalloc));
                    startActivity(urlintent);
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                try_failed_connection = try_failed_connection + 1;
                if ( try_failed_connection < 3 ){
                    MaterialToast.makeText(getApplicationContext()," تو ارتباطمون با سرور مشکلی به وجود آمده است. دوباره تلاش کن..",
                            R.drawable.warn,
                            Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();}
                else {
                    try_failed_connection = 0;
                    create_warning("احتمالا مشکل خاصی در شبکه به وجود آمده. پیشنهاد میکنیم اینترنت گوشی یا WIFI خود را یه بار دیگه خاموش روشن نمایید و یا اپ رو یک بار ببندید و دوباره باز کنید",false).show();}
                dialog1.cancel();

                MaterialToast.makeText(getApplicationContext()," تو ارتباطمون با سرور مشکلی به وجود آمده است. دوباره تلاش کن..",
                        R.drawable.warn,
                        Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
            }
        });
    }


    /**
     * Animates the text view's scrollX to 0 and its scrollY to 150 pixels together over 1000 ms;
     * ObjectAnimator applies them through setScrollX and setScrollY. The listener methods are
     * empty.
     */
    public void scrollToTop(TextView titleTextView)
    {
        ObjectAnimator animX = ObjectAnimator.ofInt(titleTextView, "scrollX", 0);
        ObjectAnimator animY = ObjectAnimator.ofInt(titleTextView, "scrollY", 150);

        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.setDuration(1000);
        animSetXY.playTogether(animX, animY);
        animSetXY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animSetXY.start();
    }

}
