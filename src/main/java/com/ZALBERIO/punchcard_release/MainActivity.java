/*
 * Runs the splash screen. When GPS is on, it starts location tracking, animates the logo and after
 * two seconds asks the server for app status. The status reply then routes the user to login (no
 * stored token, forced re-login, or OK on a status error) or to a token login that opens
 * setattendance2 on success. The status reply fills stat and init, which the token login reads, so
 * sendrequest_loginviatoken has to follow a successful sendrequest_getstat. GPS off, a network
 * error or an unparseable reply brings up a retry control and an offline button. The session token
 * lives in the "Token" preferences under Tokenvalue and is cleared or replaced by several of these
 * paths, while location tracking stops on pause, back and destroy and restarts on resume.
 */
package com.ZALBERIO.punchcard_release;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.ZALBERIO.punchcard_release.LocationProvider.LocationProvider;
import com.ZALBERIO.punchcard_release.data.Rq.Base_request;
import com.ZALBERIO.punchcard_release.data.Rs.dafater_info;
import com.ZALBERIO.punchcard_release.data.Rs.get_stat;
import com.ZALBERIO.punchcard_release.data.sampleinterface;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.marcoscg.materialtoast.MaterialToast;
import com.pushpole.sdk.PushPole;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class MainActivity extends AppCompatActivity {




    /**
     * Points at the "Token" preferences once a response handler opens them; it stays null until
     * one of them runs.
     */
    SharedPreferences sp;
    /**
     * These are looked up inside start(), so they are null before it runs, and settextsize relies
     * on start() having set them.
     */
    TextView appCompatTextView,desc_title,try_splash;
    /**
     * Last parsed status reply; sendrequest_loginviatoken reads its LastResponseTimeTick, so this
     * must be set before a token login is sent.
     */
    get_stat stat;
    /**
     * InitAppId from the last status reply. It is also saved in the "init" preferences, passed on
     * as an intent extra and used as the last URL segment of the token login.
     */
    String init;
    /**
     * Last parsed token-login reply, assigned before its HasError check, so it holds error replies
     * too.
     */
    dafater_info login_info;
    ImageView imageView;
    /**
     * While the swapping listeners are attached, the end of either animation starts the other, so
     * the logo alternates between the two.
     */
    Animation animation_splash2;
    Animation animation_splash;
    /**
     * Regular and bold fonts, loaded in onCreate before start() applies them to the title views.
     */
    Typeface face,face1;
    boolean isGranted;
    private LocationProvider locationProvider;
    LocationManager mLocationManager;
    /**
     * Latest coordinates written by the location observer; both stay 0.0 until a first fix
     * arrives.
     */
    double lat=0.0,lon=0.0;
    /**
     * Both files live in app-private storage: the log is written with openFileOutput and the
     * offline-mode file is read with openFileInput.
     */
    private final static String FILE_NAME = "setattendance_logs.txt";
    private final static String FILE_NAME_offlinemode = "offlinemode.txt";
    Button offline_bt;
    /**
     * Only set on API 21 and above and only written to the log; it stays null on older devices.
     */
    String installer;
    /**
     * Created in onCreate before start(), whose delayed task adds the first status request to this
     * queue.
     */
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        requestQueue = Volley.newRequestQueue(this);
        PushPole.initialize(MainActivity.this, true);
        offline_bt=findViewById(R.id.offline_bt);
        offline_bt.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // load returns an empty string when the offline-mode file is missing or empty, so only
            // a file saved earlier lets the user into offlineActivity; otherwise a warning toast
            // is shown.
            if (!"".equals(load(MainActivity.this))&&load(MainActivity.this)!=null){
            Intent offlineMainactivity = new Intent(MainActivity.this, offlineActivity.class);
            startActivity(offlineMainactivity);
        }
            else{
                MaterialToast.makeText(MainActivity.this, "برای تردد آفلاین باید از قبل وارد حساب کاابری تان شده باشید",R.drawable.warn,Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
            }
        }
        });
        if (Build.VERSION.SDK_INT >= 21) {
            installer = this.getPackageManager().getInstallerPackageName(this.getPackageName());
            Log.e("installer",installer+"");
        }
        mLocationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
        // The observer only stores the coordinates. Each denial callback shows a snackbar, and
        // only the permanent-denial one stays up indefinitely and offers a jump to the app
        // settings.
        locationProvider = new LocationProvider.Builder(this)
                .locationObserver(location -> {
                    lat=location.getLatitude(); lon=location.getLongitude();})
                .onPermissionDeniedFirstTime(() ->
                        Snackbar.make(findViewById(android.R.id.content),
                                "پانچ کارت به موقعیت مکانیت احتیاج داره..", Snackbar.LENGTH_LONG)
                                .setAction("باشه", view -> { })
                                .show())
                .onPermissionDeniedAgain(() ->
                        Snackbar.make(findViewById(android.R.id.content),
                                "پانچ کارت به موقعیت مکانیت احتیاج داره،..", Snackbar.LENGTH_LONG)
                                .setAction("باشه", view -> { })
                                .show())
                .onPermissionDeniedForever(() ->
                        Snackbar.make(findViewById(android.R.id.content),
                                "پانچ کارت به موقعیت مکانیت احتیاج داره..", BaseTransientBottomBar.LENGTH_INDEFINITE)
                                .setAction("تنظیمات",  view -> locationProvider.startAppSettings("com.ZALBERIO.punchcard_release"))
                                .show())
                .build();
        //inite values
        face = Typeface.createFromAsset(getAssets(), "font/sans.ttf");
        // Fonts must exist before start(), which calls setTypeface on the title views with them.
        face1 = Typeface.createFromAsset(getAssets(), "font/sans_bold.ttf");
        // start() checks GPS, builds the splash animations and either schedules the status request
        // or shows the location dialog.
        start();
    }
    /**
     * Scales text on big screens: XLARGE sets four views to 28sp, LARGE sets three views to 24sp,
     * and other sizes keep the layout's sizes. setTextSize(float) takes scaled pixels, and the
     * views must already be assigned by start().
     */
    void settextsize(){
        if(((this.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_XLARGE))
        {
            desc_title.setTextSize(28);
            appCompatTextView.setTextSize(28);
            try_splash.setTextSize(28);
            offline_bt.setTextSize(28);

        }
        else if (((this.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_LARGE))
        {
            desc_title.setTextSize(24);
            appCompatTextView.setTextSize(24);
            try_splash.setTextSize(24);
        }
    }
    /**
     * Called from onCreate and again from the retry control while GPS is off. Each call re-reads
     * the GPS state, reloads the animations and reattaches their listeners, so repeated calls
     * replace the earlier setup rather than adding to it.
     */
    void start(){
        //logo img
                 imageView = findViewById(R.id.appCompatImageView);
              imageView.setBackgroundResource(R.drawable.logo);
        // Only the GPS provider is checked; with it off, the else branch shows the dialog and the
        // retry control and no request is sent.
        if ( mLocationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {

                     // A failure to start tracking only shows a toast; the splash still goes on to
                     // the status request.
                     try {
                         locationProvider.startTrackingLocation();
                     }catch (Exception ex){
                         Toast.makeText(MainActivity.this, "یه مشکلی تو دریافت لوکیشن به وجود اومده.." ,Toast.LENGTH_LONG).show();
                     }
            Animation animation_slid_left = AnimationUtils.loadAnimation(this, R.anim.slid_left);
            Animation animation_slid_right = AnimationUtils.loadAnimation(this, R.anim.slid_right);
             animation_splash = AnimationUtils.loadAnimation(this, R.anim.splash);
             animation_splash2 = AnimationUtils.loadAnimation(this, R.anim.splash_2);
            // animation_splash repeats with no limit and restarts from its first frame on each
            // pass.
            animation_splash.setRepeatCount(Animation.INFINITE);
            animation_splash.setRepeatMode(Animation.RESTART);
            imageView.setAnimation(animation_splash);
            // The two listeners swap the logo's animation back and forth: the end of
            // animation_splash starts animation_splash2, and its end starts animation_splash
            // again.
            animation_splash.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {


                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    imageView.setAnimation(animation_splash2);
                    animation_splash2.start();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {



                }
            });
            animation_splash2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {


                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    imageView.setAnimation(animation_splash);
                    animation_splash.start();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {



                }
            });

            appCompatTextView = findViewById(R.id.appCompatTextView);
            appCompatTextView.setTypeface(face);
            appCompatTextView.setAnimation(animation_slid_left);
            desc_title=findViewById(R.id.desc_title);
            desc_title.setTypeface(face);
            desc_title.setAnimation(animation_slid_right);
            try_splash=findViewById(R.id.try_splash);
            try_splash.setTypeface(face1);
            // The delay lets the slide-in animations play before the request. The Handler is
            // created on the UI thread, so sendrequest_getstat runs on the main looper.
            new Handler().postDelayed(new Runnable() { // to wait before get to next page
                @Override
                public void run() {
                                  sendrequest_getstat();
                }
            }, 2000);
        } else {
            // GPS is off. The dialog offers the system location settings, and coming back from
            // them does not rerun start(); only the retry control below does that.
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.this, R.style.AppTheme));
            builder.setTitle("نیاز به موقعیت مکانی");
            builder.setMessage("موقعیت یاب دستگاه شما خاموش می باشد. لطفا از تنظیمات آن را فعال نمایید");
            builder.setPositiveButton("تنظیمات", (dialog, which) -> {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            });
            builder.setNegativeButton("بیخیال", (dialog, which) -> {
                dialog.cancel();
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // Same logo and title animations as the GPS branch, but the logo listeners below are
            // empty, so the logo repeats animation_splash without handing over to
            // animation_splash2.
            Animation animation_slid_left = AnimationUtils.loadAnimation(this, R.anim.slid_left);
            Animation animation_slid_right = AnimationUtils.loadAnimation(this, R.anim.slid_right);
             animation_splash = AnimationUtils.loadAnimation(this, R.anim.splash);
             animation_splash2 = AnimationUtils.loadAnimation(this, R.anim.splash_2);
            imageView = findViewById(R.id.appCompatImageView);
            animation_splash.setRepeatCount(Animation.INFINITE);
            animation_splash.setRepeatMode(Animation.RESTART);
            imageView.setAnimation(animation_splash);
            animation_splash.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {


                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {



                }
            });
            animation_splash2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {


                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {



                }
            });

            imageView.setAnimation(animation_splash);

            appCompatTextView = findViewById(R.id.appCompatTextView);
            appCompatTextView.setTypeface(face);
            appCompatTextView.setAnimation(animation_slid_left);
            desc_title=findViewById(R.id.desc_title);
            desc_title.setTypeface(face);
            desc_title.setAnimation(animation_slid_right);
            try_splash=findViewById(R.id.try_splash);
            try_splash.setTypeface(face1);
            // Both controls are shown here and hidden again when retry is tapped, so they cannot
            // be pressed twice while a new check runs.
            try_splash.setVisibility(View.VISIBLE);
            offline_bt.setVisibility(View.VISIBLE);
            try_splash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try_splash.setVisibility(View.INVISIBLE);
                    offline_bt.setVisibility(View.INVISIBLE);
                    // Rerunning start() re-checks GPS, so the status request is sent only once the
                    // user has turned location on.
                    start();
                }
            });

        }
        // Runs at the end of both branches because the text views it sizes are assigned only just
        // above.
        settextsize();
    }
    /**
     * POSTs with no body, parses the reply into stat and routes by its flags: ForceReLogin clears
     * the token and opens login, HasError opens a warning whose OK also logs out, and otherwise a
     * stored token is tried or login is opened. Any exception while handling the reply, and any
     * network error, shows the retry control.
     */
    public void sendrequest_getstat(){

        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST,
                "https://www.punchcard.ir/api/mobile/getstat/0",
                null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                            try {
                                String jsonInString = response.toString();
                                Gson gson=new Gson();
                                // A reply without Data makes the next line throw, which lands in
                                // the catch below and shows the retry control.
                                stat=gson.fromJson(jsonInString,get_stat.class);
                                init=stat.Data.InitAppId;
                                // The init value is stored in the app's private "init"
                                // preferences; apply writes it to disk asynchronously.
                                SharedPreferences sp_initshare = getSharedPreferences("init", MODE_PRIVATE); //0-->private mode
                                SharedPreferences.Editor editor3 = sp_initshare.edit();
                                editor3.putString("init", init);
                                editor3.apply();

                                // The tick is copied into Myobjet as well as kept in stat.
                                Myobjet.LastResponseTimeTick=stat.LastResponseTimeTick;
                                // ForceReLogin wins over HasError: both branches below are skipped
                                // when it is set, and the later check needs both flags false.
                                if (stat.ForceReLogin){
                                    sp = getApplicationContext().getSharedPreferences("Token", MODE_PRIVATE); //0-->private mode
                                    editor3 = sp.edit();
                                    // Putting null removes the key, so later reads of Tokenvalue
                                    // get their default of null.
                                    editor3.putString("Tokenvalue", null);
                                    editor3.apply();
                                    Intent mainIntent2 = new Intent(getApplicationContext(), login.class);
                                    mainIntent2.putExtra("init",init);
                                    // Each pair ties a view here to a transition name for the
                                    // shared-element animation into login.
                                    Pair[] pairs2 = new Pair[2];
                                    pairs2[0] = new Pair < View, String > (imageView, "imgtrans");
                                    pairs2[1] = new Pair < View, String > (appCompatTextView, "titletrans");
                                    MaterialToast.makeText(MainActivity.this, "به دلیل مسائل امنیتی مجدد وارد حساب کاربری تان شوید",R.drawable.warn,Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                                    startActivity(mainIntent2, ActivityOptionsCompat.makeSceneTransitionAnimation(MainActivity.this, pairs2).toBundle());
                                }else if (stat.HasError){
                                    // log is true, so pressing OK also clears the token and opens
                                    // login. An empty Errors list makes get(0) throw, which goes
                                    // to the catch and shows the retry control instead.
                                    create_warning(stat.Errors.get(0)+"",true).show();
                                }
                            if (!stat.HasError&&!stat.ForceReLogin){
                                sp = getApplicationContext().getSharedPreferences("Token", MODE_PRIVATE);
                                String token_value=sp.getString("Tokenvalue",null);
                                // Only a missing token sends the user to login; any stored string,
                                // even an empty one, is sent to the token login.
                                if (token_value==null){
                                    try {
                                        Intent mainIntent2 = new Intent(MainActivity.this, login.class);
                                        Pair[] pairs = new Pair[2];
                                        pairs[0] = new Pair < View, String >
                                                (imageView, "imgtrans");
                                        pairs[1] = new Pair < View, String >
                                                (appCompatTextView, "titletrans");
                                        startActivity(mainIntent2, ActivityOptionsCompat.makeSceneTransitionAnimation(MainActivity.this, pairs).toBundle());
                                    } catch (Exception e) {
                                        Intent mainIntent = new Intent(MainActivity.this, login.class);
                                        startActivity(mainIntent);
                                    }

                                }else{
                                    // stat and init were both set from this reply just above,
                                    // which the token login needs.
                                    sendrequest_loginviatoken(token_value,init);
                                }
                            }
                            }catch (Exception ex){
                            // Empty listeners replace the swapping ones, so the logo is left
                            // repeating animation_splash alone while the retry control is shown.
                            animation_splash.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {


                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {



                                }
                            });
                            animation_splash2.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {


                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {



                                }
                            });
                            imageView.setAnimation(animation_splash);
                            try_splash.setVisibility(View.VISIBLE);
                            offline_bt.setVisibility(View.VISIBLE);
                            try_splash.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try_splash.setVisibility(View.INVISIBLE);
                                    offline_bt.setVisibility(View.INVISIBLE);
                                    // restore the logo animation loop before retrying
                                    animation_splash.setAnimationListener(new SwapToSplash2Listener(MainActivity.this));
                                    animation_splash2.setAnimationListener(new SwapToSplashListener(MainActivity.this));
                                    // The retry reruns only the status request, not start(), so
                                    // GPS is not checked again.
                                    sendrequest_getstat();
                                }
                            });
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP failures get the same treatment: the logo stops
                        // alternating and the retry and offline controls appear.
                        animation_splash.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {


                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {



                            }
                        });
                        animation_splash2.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {


                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {



                            }
                        });
                        imageView.setAnimation(animation_splash);
                        try_splash.setVisibility(View.VISIBLE);
                        offline_bt.setVisibility(View.VISIBLE);
                        try_splash.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try_splash.setVisibility(View.INVISIBLE);
                                offline_bt.setVisibility(View.INVISIBLE);
                                // This retry keeps the empty listeners, so the logo goes on
                                // repeating animation_splash alone while the request runs.
                                sendrequest_getstat();
                            }
                        });
                    }
                }
        );

        // Volley delivers both callbacks on the main thread, which is why they can change views
        // directly.
        requestQueue.add(stringRequest);
    }
    /**
     * Reads stat.LastResponseTimeTick, so this may only run after a getstat response has set
     * stat. The body is sent as a JSON string through the scalars converter, and the token goes
     * both in the body and in the app-token header.
     */
    public void sendrequest_loginviatoken(String token,String init){
        // A new Retrofit is built for each call on the shared Myobjet client. The scalars
        // converter lets the body and the reply travel as plain strings.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl("https://www.punchcard.ir/api/mobile/")
                .client(Myobjet.okHttpClient)
                .build();
        Base_request objreq = new Base_request(this);
        // The MacAdress field is filled with Settings.Secure.ANDROID_ID, not a hardware address.
        String mac_address = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        Map<String, String> stringMap = new HashMap<>();
        // Sim, SerialNumber and CachedUserName are always sent as empty strings.
        stringMap.put("Sim","");
        stringMap.put("Version", objreq.AppVersion);
        stringMap.put("UUID", objreq.UUID);
        stringMap.put("SerialNumber", "");
        stringMap.put("LastResponseTimeTick", stat.LastResponseTimeTick+"");
        stringMap.put("ClientDateTime", objreq.ClientDateTime);
        stringMap.put("Network", objreq.getNetworkClass(this));
        stringMap.put("UserAgent", objreq.getUserAgent(this));
        stringMap.put("CachedUserName", "");
        stringMap.put("Model", objreq.getModel());

        // The emulator flag goes as the string "true" or "false".
        stringMap.put("IsVirtual",objreq.isEmulator()+"");
        stringMap.put("Manufacturer",objreq.Manufacturer);
        stringMap.put("Token", token);
        stringMap.put("MacAdress",mac_address);

        // The flat string map becomes one JSON object, so every value is sent as a JSON string.
        String body = new JSONObject(stringMap).toString();
        Map<String, String> Headers = new HashMap<>();
        Headers.put("Content-Type", "application/json");
        Headers.put("app-token", token);
        sampleinterface api = retrofit.create(sampleinterface.class);


        // init must not be null, because String.concat throws NullPointerException on a null
        // argument before the call is even made.
        String finalurl2 = "https://www.punchcard.ir/api/mobile/AppLoginViaToken/".concat(init);
        Call<String> call2 = api.updateUserInfo(body, Headers, finalurl2);
        call2.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Retrofit sets errorBody only for non-2xx replies, so parsing happens only on
                // success; other statuses get the connection warning.
                if(response.errorBody()==null) {
                    try {
                        Gson gson=new Gson();
                        // An empty body parses to null, so the HasError read below throws and ends
                        // in the connection warning.
                        dafater_info info = gson.fromJson(response.body(), dafater_info.class);
                        // For the URL built above the tokens are "https:", the host, "api",
                        // "mobile", the operation and init. So operation is "AppLoginViaToken" and
                        // the else-if runs whenever HasError is false.
                        StringTokenizer st = new StringTokenizer(finalurl2, "/");
                        // skip "https:", the host, "api" and "mobile" to reach the operation
                        for (int skip = 0; skip < 4; skip++) st.nextToken();
                        String operation = st.nextToken();
                        login_info = info;

                        if (info.HasError) {
                            // log is false, so OK only closes the dialog and the user stays on the
                            // splash screen with the old token still stored.
                            create_warning(info.Errors.get(0)+"",false).show();
                        }else if (operation.equalsIgnoreCase("AppLoginViaToken")){
                            SharedPreferences sharedPreferences = getSharedPreferences("Token", MODE_PRIVATE);
                            MainActivity.this.sp = sharedPreferences;
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // The server's token replaces the stored one, together with the user
                            // id and the access history.
                            editor.putString("Tokenvalue", info.Data.Token);
                            editor.putString("userId", info.Data.UserId.toString());
                            // AccessHistory is stored as one JSON string; whoever reads it has to
                            // parse it back with Gson.
                            String json = gson.toJson(info.Data.AccessHistory);
                            editor.putString("AccessHistory", json);
                            editor.apply();
                            // The reply's user details travel to setattendance2 as extras,
                            // together with init.
                            Intent mainIntent2 = new Intent(getApplicationContext(), setattendance2.class);
                            mainIntent2.putExtra("ClinetCode", info.Data.ClinetCode);
                            mainIntent2.putExtra("UserName", info.Data.UserName);
                            mainIntent2.putExtra("com.marcoscg.materialtoast.icon",R.drawable.ic_done_black_24dp);
                            mainIntent2.putExtra("LastIn",info.Data.LastIn);
                            mainIntent2.putExtra("LastOut",info.Data.LastOut);
                            mainIntent2.putExtra("TailLastOutInfo",info.Data.TailLastOutInfo);
                            mainIntent2.putExtra("init",init);

                            Pair[] pairs3 = new Pair[2];
                            pairs3[0] = new Pair<View, String>(imageView, "imgtrans");
                            pairs3[1] = new Pair<View, String>(appCompatTextView, "titletrans");
                            startActivity(mainIntent2, ActivityOptionsCompat.makeSceneTransitionAnimation(MainActivity.this, pairs3).toBundle());
                        }

                    } catch (Exception ex) {
                        // a malformed reply gets the same warning as no reply
                        create_warning("ارتباط با سرور برقرار نشد . لطفا دوباره تلاش کنید",false).show();
                    }
                }else{
                    create_warning("ارتباط با سرور برقرار نشد . لطفا دوباره تلاش کنید",false).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                create_warning("ارتباط با سرور برقرار نشد . لطفا دوباره تلاش کنید",false).show();
            }
        });
    }
    /**
     * Builds, but does not show, a warning dialog sized to the screen, so callers must call
     * show(). When log is true, OK clears the stored token with a synchronous commit and opens
     * login; otherwise OK only dismisses.
     */
    Dialog create_warning(String text, boolean log){
        Dialog dialog_goz=new Dialog(this);
        dialog_goz.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_goz.setContentView(R.layout.dialog_alarm);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A transparent window background leaves only the dialog layout visible.
            dialog_goz.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Back or a touch outside only dismisses; the logout in the OK handler runs only through
        // the button.
        dialog_goz.setOnCancelListener(DialogInterface::dismiss);

        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Width is 6/7 and height is 2/5 of the screen. On 1080x1920 that gives 6*1080/7 = 925 and
        // 20*1920/50 = 768; multiplying first keeps the width at 925, where 1080/7*6 would give
        // 924.
        dialog_goz.getWindow().setLayout(6 * width / 7, 20 * height / 50);
        //initialization

        TextView text_dialog = dialog_goz.findViewById(R.id.ersal_edittext);
        TextView title_dialog_goz=dialog_goz.findViewById(R.id.title_dialog_goz);
        // font
        title_dialog_goz.setTypeface(face);
        text_dialog.setTypeface(face);
        text_dialog.setText(text);
        Button btn_ok_goz=dialog_goz.findViewById(R.id.yes_dialogg);
        //on OK clicked
        btn_ok_goz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(log){
                    dialog_goz.dismiss();
                    SharedPreferences sp = getApplicationContext().getSharedPreferences("Token", MODE_PRIVATE); //0-->private mode
                    SharedPreferences.Editor editor4 = sp.edit();
                    editor4.putString("Tokenvalue", null);
                    // commit writes at once, so the token is gone before login starts.
                    editor4.commit();
                    Intent mainIntent2 = new Intent(getApplicationContext(), login.class);
                    startActivity(mainIntent2);
                }else{
                    dialog_goz.dismiss();
                }

            }
        });
        return dialog_goz;
    }
    /**
     * Stops tracking, sends the user to the home screen and finishes the activity instead of
     * returning to an earlier screen; any error from stopping is ignored.
     */
    @Override
    public void onBackPressed() {
        try {
            locationProvider.stopTrackingLocation();
        } catch (Exception ex) {
        }
        Intent a = new Intent(Intent.ACTION_MAIN);
        a.addCategory(Intent.CATEGORY_HOME);
        startActivity(a);
        finish();
        super.onBackPressed();

    }

    /**
     * Tracking stops whenever the activity leaves the foreground, which pairs with the restart in
     * onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            locationProvider.stopTrackingLocation();
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            locationProvider.stopTrackingLocation();

        } catch (Exception ex) {
        }
    }

    /**
     * Also runs right after onCreate, so tracking may be started here as well as in start();
     * errors are ignored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            locationProvider.startTrackingLocation();
        } catch (Exception exception) {
        }
    }
    /**
     * Writes the text's bytes in the default charset to the log file. Opening with MODE_PRIVATE
     * alone truncates the file, so afterwards it holds only this text, and I/O errors are printed
     * and swallowed.
     */
    public void appendLog_sends(String text)
    {
        FileOutputStream fos = null;
        try {
            fos = openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
            fos.write(text.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Reads the whole offline-mode file line by line and adds "\n" after each line, so a non-empty
     * result ends with a newline. A missing or unreadable file gives "" because json starts empty.
     */
    public String load(Context con) {
        FileInputStream fis = null;
        String json="";
        try {
            fis = con.openFileInput(FILE_NAME_offlinemode);
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line).append("\n");

            }
            json=sb.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }

}
