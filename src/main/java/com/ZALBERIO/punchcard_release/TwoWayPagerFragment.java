/*
 * Runs the login screen, which offers three ways in: username and password, Google sign-in, and a
 * two-step SMS code. Each way collects device details and the current coordinates into a string
 * map. It posts the map as JSON through a Volley queue to an endpoint whose path ends with the
 * init argument, then parses the reply with Gson. On success it saves the returned auth token to
 * the "Token" preferences and the local DB, fills static Myobjet fields and opens Main2Activity.
 * Location tracking started in onCreateView writes each fix into Myobjet.lat/lon, and the password
 * and Google ways refuse to send while either is 0.0. onCreateView must run first, because it sets
 * init, the queues, the views and the location manager that the later methods use.
 */
package com.ZALBERIO.punchcard_release;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;

import com.ZALBERIO.punchcard_release.DB.DB_info;
import com.ZALBERIO.punchcard_release.LocationProvider.LocationProvider;
import com.ZALBERIO.punchcard_release.data.Rq.Base_request;
import com.ZALBERIO.punchcard_release.data.Rs.dafater_info;
import com.ZALBERIO.punchcard_release.data.Rs.rs_sms;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.marcoscg.materialtoast.MaterialToast;
import com.pushpole.sdk.PushPole;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TwoWayPagerFragment extends Fragment {
    /**
     * Push registration id, read once in onCreateView and sent as PushCode with every request.
     */
    String Pushe_Id = "";
    /**
     * Count of consecutive failed requests, shared by all login ways. Any successful reply resets
     * it to 0. The password and SMS error handlers raise it, and at the third failure they show
     * the network warning dialog and start the count again from 0.
     */
    int try_failed_connection = 0;
    private EditText inputEmail, inputPassword;
    private SharedPreferences sp;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code for the Google sign-in activity; onActivityResult handles only results carrying
     * it.
     */
    private final static int RC_SIGN_IN = 9001;
    /**
     * requestQueue_login carries the password and both SMS requests; requestQueue carries only the
     * Google sign-in request.
     */
    RequestQueue requestQueue_login, requestQueue;
    /**
     * Captured from the input fields just before sendrequest_login runs. The password path writes
     * them to preferences after a successful login; handle sets givenUsername to the Google email.
     */
    String givenUsername, givenPassword;
    Button btnLogin;
    TextView ramz, enter_type;
    /**
     * locationProvider is rebuilt in handle, and the field always holds the one started last so
     * onDestroy stops that one.
     */
    private LocationProvider locationProvider, locationProvider1;
    private LocationManager mLocationManager1;
    Button sms_login;
    Typeface face, face1;
    /**
     * Phone number entered in the first SMS step; send_code sends it as Mobile.
     */
    String phone_sms = "";
    /**
     * Taken from the "init" fragment argument and appended to every request URL. It is also stored
     * in the DB row next to the token, so the fragment is expected to be created with that
     * argument.
     */
    String init;
    /**
     * Token returned by the SMS request step (sms_response.Data) and sent back with the code in
     * send_code to tie the two steps together.
     */
    String AuthorizationToken = "";
    /**
     * Result of the latest valid_sms call.
     */
    boolean is_valid = true;
    private GoogleSignInClient googleSignInClient;
    /**
     * Last parsed login reply, shared by the password, Google and SMS-code handlers.
     */
    dafater_info login_info;
    /**
     * Built once in onCreateView and shown by sendrequest_login when the mock location setting is
     * on.
     */
    AlertDialog.Builder mockdlog;
    RequestQueue requestQueue55;
    /**
     * Kept so sendrequest_login can check whether GPS is enabled at send time, not only when the
     * view was created.
     */
    LocationManager mLocationManager;

    /**
     * Inflates the login layout and prepares everything the later requests rely on. It loads the
     * fonts, reads the push id and the init argument, creates the Volley queues, wires the
     * password, SMS, Google and recovery buttons, and starts location tracking if GPS is on. It
     * also prepares the mock-location dialog and refills the fields from saved credentials. Text
     * sizes are adjusted last, once every view reference is set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.login_fragment, container, false);
        // face (regular) styles secondary texts and dialog texts; face1 (bold) styles the login
        // and SMS buttons.
        face = Typeface.createFromAsset(getActivity().getAssets(),
                "font/sans.ttf");

        face1 =   Typeface.createFromAsset(getActivity().getAssets(),
                "font/sans_bold.ttf");


        Pushe_Id = PushPole.getId(getActivity());
        enter_type = v.findViewById(R.id.enter_type);
        // Each queue is built on the application context, so it does not hold a reference to the
        // activity.
        requestQueue_login = Volley.newRequestQueue(getActivity().getApplicationContext());
        requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        requestQueue55 = Volley.newRequestQueue(getActivity().getApplicationContext());
        // Without arguments init stays null, and the URL concatenations in every request path
        // depend on it being set.
        final Bundle bundle = this.getArguments();
        if (bundle != null) {
            init = bundle.getString("init");

        }


        inputEmail = v.findViewById(R.id.email);
        inputPassword = v.findViewById(R.id.password);
        btnLogin = v.findViewById(R.id.enter_actoin);
        sms_login = v.findViewById(R.id.sms_login);
        sms_login.setTypeface(face1);
        sms_login.setOnClickListener(new View.OnClickListener() {



            @Override
            public void onClick(View v) {
                // Opens the first SMS step (log false): the dialog asks for a phone number,
                // prefilled from preferences.
                create_sms_confirm("برای دریافت کد از طریق پیامک شماره تماس خود را وارد نمایید", false).show();

            }
        });
        ramz = v.findViewById(R.id.ramz);
        ramz.setTypeface(face);
        // Opens the password recovery page in the external browser.
        ramz.setOnClickListener(v12 -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.server.example/Registration/ForgetPassword"));
            startActivity(intent);
        });
        // Builds the Google sign-in client that requests an ID token and the email. Any exception
        // while building is swallowed here.
        try {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                    .requestEmail()
                    .build();

            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();

        } catch (Exception e) {

        }

        Button article_social_log_btn = v.findViewById(R.id.social_log);
        article_social_log_btn.setTypeface(face);
        article_social_log_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen account comes back through onActivityResult, matched on RC_SIGN_IN.
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                startActivityForResult(signInIntent, RC_SIGN_IN);

            }
        });
        btnLogin.setTypeface(face1);
        // Checks the username first and the password second, toasting the first empty one. Only
        // when both are non-empty does it call sendrequest_login, which performs the location and
        // mock checks itself.
        btnLogin.setOnClickListener(v1 -> {
            givenUsername = String.valueOf(inputEmail.getText());
            givenPassword = inputPassword.getText().toString();
            if (givenUsername.isEmpty()) {
                MaterialToast.makeText(getActivity().getApplicationContext(),
                        "لطفا نام کاربریت رو وارد کن",
                        R.drawable.warn,
                        Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
            } else {
                if (givenPassword.isEmpty()) {
                    MaterialToast.makeText(getActivity().getApplicationContext(),
                            " رمز عبور رو رو یادت رفت وارد کنی!",
                            R.drawable.warn,
                            Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                } else {
                    sendrequest_login();
                }
            }

        });

        mLocationManager = (LocationManager)
                getActivity().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // Every location fix overwrites the static Myobjet.lat/lon, which all request builders
        // read. The three permission-denied callbacks show snackbars; only the permanent denial
        // offers a shortcut into the app's settings page.
        locationProvider = new LocationProvider.Builder(getActivity())
                .locationObserver(location -> {
                    Myobjet.lat = location.getLatitude();
                    Myobjet.lon = location.getLongitude();
                })
                .onPermissionDeniedFirstTime(() -> Snackbar.make(getActivity()
                        .findViewById(android.R.id.content),
                        "پانچ کارت به موقعیت مکانیت احتیاج داره..",
                        Snackbar.LENGTH_LONG)
                        .setAction("باشه", view -> {
                        })
                        .show())
                .onPermissionDeniedAgain(() -> Snackbar.make(getActivity()
                        .findViewById(android.R.id.content),
                        "پانچ کارت به موقعیت مکانیت احتیاج داره،..",
                        Snackbar.LENGTH_LONG)
                        .setAction("باشه", view -> {
                        })
                        .show())
                .onPermissionDeniedForever(() -> Snackbar.make(getActivity()
                        .findViewById(android.R.id.content),
                        "پانچ کارت به موقعیت مکانیت احتیاج داره..",
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction("تنظیمات", view -> {
                            locationProvider.startAppSettings("com.ZALBERIO.punchcard_release");
                        })
                        .show())
                .build();

        // Tracking starts only if GPS is on at view creation. Otherwise a dialog offers the system
        // location settings, and tracking is not started here even if the user turns GPS on
        // afterwards.
        if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            try {
                locationProvider.startTrackingLocation();
            } catch (Exception e) {
                MaterialToast.makeText(getActivity().getApplicationContext(),
                        " یه مشکلی تو دریافت لوکیشن به وجود اومده..",
                        R.drawable.warn,
                        Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
            builder.setTitle("Gps Disabled");
            builder.setMessage("موقعیت یاب دستگاه شما خاموش می باشد. لطفا از تنظیمات آن را فعال نمایید");
            builder.setPositiveButton("تنظیمات", (dialog, which) -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
            builder.setNegativeButton("بیخیال", (dialog, which) -> dialog.cancel());
            AlertDialog alert = builder.create();
            alert.show();

        }



        // The positive button opens developer settings, where mock locations are configured; the
        // negative button calls check_mock again.
        mockdlog = new AlertDialog.Builder(getActivity());
        mockdlog.setTitle("خطای mocklocation");
        mockdlog.setMessage("تنظیمات  لوکیشنت را از حالت mockup خارج کن لطفا..");
        mockdlog.setPositiveButton("تنظیمات", (dialog, which) ->
                startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)));
        mockdlog.setNegativeButton("تایید", (dialog, which) -> check_mock());

        // The Enter key or the IME Done action runs the same username-then-password validation as
        // the login button.
        inputPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_DONE)) {


                    givenUsername = String.valueOf(inputEmail.getText());
                    givenPassword = inputPassword.getText().toString();
                    if (givenUsername.isEmpty()) {
                        MaterialToast.makeText(getActivity().getApplicationContext(),
                                "لطفا نام کاربریت رو وارد کن",
                                R.drawable.warn,
                                Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                    } else {
                        if (givenPassword.isEmpty()) {
                            MaterialToast.makeText(getActivity().getApplicationContext(),
                                    " رمز عبور رو رو یادت رفت وارد کنی!",
                                    R.drawable.warn,
                                    Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                        } else {
                            sendrequest_login();
                        }
                    }


                }
                // Leaves the editor event unconsumed, so the default handling of the key or action
                // still runs.
                return false;
            }
        });

        // Restore the saved credentials
        try {
            // Username and password live in two separate preference files, each under its own key.
            // They are refilled only when both exist, so a half-saved pair leaves both fields
            // empty.
            SharedPreferences prefs = getActivity().getSharedPreferences("username", Context.MODE_PRIVATE);
            SharedPreferences prefs1 = getActivity().getSharedPreferences("password", Context.MODE_PRIVATE);

            String restoredText = prefs.getString("username", null);
            String restoredText1 = prefs1.getString("password", null);
            if (restoredText != null && restoredText1 != null) {
                inputEmail.setText(restoredText);
                inputPassword.setText(restoredText1);

            }
        } catch (Exception e) {

        }
        settextsize();

        return v;
    }

    /**
     * Stops location updates of the provider currently held in the field, which after a Google
     * sign-in is the one handle created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationProvider != null) {
            // Guarded because onDestroy can run without onCreateView having built a provider.
            locationProvider.stopTrackingLocation();
        }
    }

    /**
     * Sets one text size per screen-size bucket: xlarge 22sp, large 16sp, normal 14sp. Small and
     * undefined screens keep the sizes from the layout. For example, a tablet reporting
     * SCREENLAYOUT_SIZE_XLARGE after masking gets 22sp on all five views.
     */
    void settextsize() {
        if ((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

            enter_type.setTextSize(22);
            inputEmail.setTextSize(22);
            inputPassword.setTextSize(22);
            ramz.setTextSize(22);
            btnLogin.setTextSize(22);

        } else if ((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {

            enter_type.setTextSize(16);
            inputEmail.setTextSize(16);
            inputPassword.setTextSize(16);
            ramz.setTextSize(16);
            btnLogin.setTextSize(16);
        } else if ((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            enter_type.setTextSize(14);
            inputEmail.setTextSize(14);
            inputPassword.setTextSize(14);
            ramz.setTextSize(14);
            btnLogin.setTextSize(14);

        }
    }

    /**
     * Shows a looping loading dialog, builds the password login request, and enqueues it only if
     * GPS is on, mock locations are off and both coordinates are non-zero. Each failed check
     * cancels the dialog and shows why. On success it saves the credentials, token and DB row,
     * fills Myobjet and replaces this activity with Main2Activity.
     */
    public void sendrequest_login() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        final DisplayMetrics displaymetrics = getResources().getDisplayMetrics();


        // A transparent window background lets only the custom loading layout show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        final ImageView imageView = dialog.findViewById(R.id.logo_loading);
        final Animation an = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.splash);
        final Animation an2 = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.splash_2);

        // an and an2 each start the other when they end, so the logo alternates between the two
        // animations for as long as the dialog is visible.
        an.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setAnimation(an2);
                an2.start();
            }
        });

        an2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setAnimation(an);
                an.start();
            }
        });
        imageView.setAnimation(an);
        int width;
        int height;
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;

        // Sizes the dialog from screen pixels with integer division. For example, 1080x1920 gives
        // 5*1080/7 = 771 wide and 2*1920/5 = 768 high.
        dialog.getWindow().setLayout(5 * width / 7, 2 * height / 5);
        dialog.show();
        // Outside taps do not close the dialog, so it stays until the request handlers dismiss or
        // cancel it.
        dialog.setCanceledOnTouchOutside(false);

        // The secure ANDROID_ID is what this path sends under the MacAdress key.
        String android_id = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Base_request supplies the version, UUID, client time, network class, user agent, model,
        // emulator flag and manufacturer sent with the credentials.
        Base_request bs = new Base_request(getActivity());
        Map<String, String> params = new HashMap<>();
        params.put("Sim", "");
        params.put("Version", bs.AppVersion);
        params.put("UUID", bs.UUID);
        params.put("SerialNumber", "");
        // Echoes the tick from the previous server reply. Each login reply overwrites it before
        // anything else is processed.
        params.put("LastResponseTimeTick", Myobjet.LastResponseTimeTick + "");
        params.put("ClientDateTime", bs.ClientDateTime);
        params.put("Network", bs.getNetworkClass(getActivity()));
        params.put("UserAgent", bs.getUserAgent(getActivity()));
        params.put("CachedUserName", "");
        params.put("Model", bs.getModel());
        params.put("IsVirtual", String.valueOf(bs.isEmulator()));
        params.put("Manufacturer", bs.Manufacturer);
        params.put("Username", givenUsername);
        params.put("Password", givenPassword);
        params.put("Lat", String.valueOf(Myobjet.lat));
        // The coordinates are read from Myobjet at build time, so the request carries the latest
        // fix before this call.
        params.put("Long", String.valueOf(Myobjet.lon));
        params.put("Platform", "Android");
        params.put("MacAdress", android_id);
        params.put("PushCode", Pushe_Id);
        String URL = "https://www.server.example/api/mobile/applogin/".concat(init);
        JsonObjectRequest jsonObjReq1 = new JsonObjectRequest(Request.Method.POST,
                URL, new JSONObject(params), response -> {

            // Dismisses the loader and resets the failure count first, so every branch below
            // starts from a clean state.
            dialog.dismiss();
            try_failed_connection = 0;
            Gson gson = new Gson();
            String json = response.toString();
            login_info = gson.fromJson(json, dafater_info.class);
            Myobjet.LastResponseTimeTick = login_info.LastResponseTimeTick;
            // ForceReLogin wins over any error: the stored token is cleared and the login activity
            // is started. Otherwise HasError shows the last entry of Errors in a warning whose OK
            // button also clears the token and opens login (log true).
            if (login_info.ForceReLogin) {

                sp = getActivity().getApplicationContext().getSharedPreferences("Token", Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = sp.edit();
                ed.putString("Tokenvalue", null);
                ed.apply();
                Intent intent = new Intent(getActivity(), login.class);
                startActivity(intent);


            } else {
                if (login_info.HasError) {
                    create_warning(String.valueOf(login_info.Errors.get(login_info.Errors.size() - 1)), true).show();
                }
            }
            // Both flags must be false for success. The credentials are saved for the next launch,
            // the token goes to preferences, and the DB table is emptied before the single new row
            // is inserted.
            if (!login_info.HasError && !login_info.ForceReLogin) {

                SharedPreferences.Editor editor = getActivity().getSharedPreferences("username", Context.MODE_PRIVATE).edit();
                editor.putString("username", givenUsername);
                editor.apply();
                SharedPreferences.Editor editor2 = getActivity().getSharedPreferences("password", Context.MODE_PRIVATE).edit();
                editor2.putString("password", givenPassword);
                editor2.apply();
                SharedPreferences.Editor ed = getActivity().getApplicationContext().getSharedPreferences("Token", Context.MODE_PRIVATE).edit();
                ed.putString("Tokenvalue", login_info.Data.AuthToken);
                ed.apply();
                DB_info dbinfo = new DB_info(getActivity());
                dbinfo.deleteContacts();
                dbinfo.insertContact(login_info.Data.AuthToken, init, "", "", "", "");

                Myobjet.email = login_info.Data.AuthUsername;
                Myobjet.display_name = login_info.Data.AuthDisplayName;
                // The avatar URL joins the returned username with the reply tick as the rand
                // value, so it differs from one login to the next.
                Myobjet.img = "https://www.server.example/other/CreateAvatarUrl/?email=".concat(Myobjet.email).concat("&rand=").concat("" + login_info.LastResponseTimeTick);

                // Passes the raw reply JSON under "daftar_log" and finishes this activity, so Back
                // does not return to the login screen.
                Intent intent = new Intent(getActivity(), Main2Activity.class);
                intent.putExtra("daftar_log", json);
                intent.putExtra("invite", true);
                startActivity(intent);
                getActivity().finish();
            }


        }, error -> {
            // Counts the failure before comparing. With counts 1 and 2 a toast asks to retry; the
            // third consecutive failure shows the network-advice dialog and resets the count to 0.
            try_failed_connection = try_failed_connection + 1;

            dialog.cancel();
            if (try_failed_connection < 3) {
                MaterialToast.makeText(getActivity(),
                        " تو ارتباطمون با سرور مشکلی به وجود آمده است. دوباره تلاش کن..",
                        R.drawable.warn,
                        Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
            } else {
                create_warning("احتمالا مشکل خاصی در شبکه به وجود آمده. پیشنهاد میکنیم اینترنت گوشی یا WIFI خود را یه بار دیگه خاموش روشن نمایید و یا اپ رو یک بار ببندید و دوباره باز کنید", false).show();
                try_failed_connection = 0;
            }
        }
        ) {
            // Sends an empty Token header because no auth token exists before login.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Token", "");

                return params;
            }
        };

        // GPS is checked again at send time, because the user may have turned it off after the
        // view was created.
        if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // A positive mock check cancels the loader and shows the prepared dialog instead of
            // sending.
            if (check_mock()) {
                dialog.cancel();
                mockdlog.show();

            } else {
                // A coordinate of 0.0 means no location fix yet
                if (String.valueOf(Myobjet.lat).equals("0.0") || String.valueOf(Myobjet.lon).equals("0.0")) {
                    // A 0.0 in either coordinate means no fix has arrived yet, so the request is
                    // not sent.
                    dialog.cancel();
                    MaterialToast.makeText(getActivity().getApplicationContext(),
                            " در موقعیت یابی دچار خطا شدیم دوباره تلاش کن!",
                            R.drawable.warn,
                            Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();

                } else {
                    // This is the only place the password request is enqueued; every other branch
                    // cancels the loader instead.
                    requestQueue_login.add(jsonObjReq1);
                }
            }

        } else {
            // With GPS off the loader is cancelled and the same dialog as in onCreateView offers
            // the location settings.
            dialog.cancel();
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
            builder.setTitle("Gps Disabled");
            builder.setMessage("موقعیت یاب دستگاه شما خاموش می باشد. لطفا از تنظیمات آن را فعال نمایید");
            builder.setPositiveButton("تنظیمات", (dialog1, which) ->
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
            builder.setNegativeButton("بیخیال", (dialog12, which) ->
                    dialog12.cancel());
            AlertDialog alert = builder.create();
            alert.show();
        }


    }


    // True when the mock location setting is not "0"
    public boolean check_mock() {

        // Reads the secure "mock_location" setting by its key string through the application
        // context's content resolver.
        String isMock = Settings.Secure.getString(getActivity().getApplicationContext().getContentResolver(), "mock_location");
        return !isMock.equals("0");

    }

    /**
     * Handles only results carrying RC_SIGN_IN. It pulls the Google account from the intent and
     * hands its email and display name to handle. An ApiException is logged with its status code;
     * any other failure is logged under the Volley tag, and nothing is sent in either case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            try {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

                try {
                    GoogleSignInAccount account = task.getResult(ApiException.class);

                    handle(account.getEmail(), account.getDisplayName());


                } catch (ApiException e) {

                    Log.w("Google Sign In Error", "signInResult:failed code=" + e.getStatusCode());

                }
            } catch (Exception e) {

                Log.w(VolleyLog.TAG, "signInResult:failed code=" + e);
            }
        }
    }


    /**
     * Logs in through Google single sign-on. It shows the loader, restarts location tracking with
     * a new provider and sends the Google email (plus display name if present) to the SSO endpoint
     * with ProviderName "Google". The coordinate check runs right after the restart, so it passes
     * only if Myobjet already holds non-zero values from an earlier fix.
     */
    void handle(String email, String display_name) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        final DisplayMetrics displaymetrics = getResources().getDisplayMetrics();


        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        final ImageView imageView = dialog.findViewById(R.id.logo_loading);
        final Animation an = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.splash);
        final Animation an2 = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.splash_2);

        an.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setAnimation(an2);
                an2.start();
            }
        });

        an2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setAnimation(an);
                an.start();
            }
        });
        imageView.setAnimation(an);
        int width;
        int height;
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;

        dialog.getWindow().setLayout(5 * width / 7, 2 * height / 5);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        LocationManager locationManager = (LocationManager)
                getActivity().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // the provider started before stops before the new one starts
        locationProvider.stopTrackingLocation();
        // The new provider writes fixes to the same static Myobjet fields and has the same
        // permission callbacks as the one in onCreateView.
        locationProvider = new LocationProvider.Builder(getActivity())
                .locationObserver(location -> {
                    Myobjet.lat = location.getLatitude();
                    Myobjet.lon = location.getLongitude();
                })
                .onPermissionDeniedFirstTime(() -> Snackbar.make(getActivity()
                        .findViewById(android.R.id.content),
                        "پانچ کارت به موقعیت مکانیت احتیاج داره..",
                        Snackbar.LENGTH_LONG)
                        .setAction("باشه", view -> {
                        })
                        .show())
                .onPermissionDeniedAgain(() -> Snackbar.make(getActivity()
                        .findViewById(android.R.id.content),
                        "پانچ کارت به موقعیت مکانیت احتیاج داره،..",
                        Snackbar.LENGTH_LONG)
                        .setAction("باشه", view -> {
                        })
                        .show())
                .onPermissionDeniedForever(() -> Snackbar.make(getActivity()
                        .findViewById(android.R.id.content),
                        "پانچ کارت به موقعیت مکانیت احتیاج داره..",
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction("تنظیمات", view -> {
                            locationProvider.startAppSettings("com.ZALBERIO.punchcard_release");
                        })
                        .show())
                .build();

        // Tracking restarts only with GPS on. A start failure shows a toast, and GPS off shows the
        // settings dialog, but the request below is still built either way.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            try {
                locationProvider.startTrackingLocation();
            } catch (Exception e) {
                MaterialToast.makeText(getActivity().getApplicationContext(),
                        " در موقعیت یابی دچار خطا شدیم دوباره تلاش کن!",
                        R.drawable.warn,
                        Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
            builder.setTitle("Gps Disabled");
            builder.setMessage("موقعیت یاب دستگاه شما خاموش می باشد. لطفا از تنظیمات آن را فعال نمایید");
            builder.setPositiveButton("تنظیمات", (dialog1, which) ->
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
            builder.setNegativeButton("بیخیال", (dialog12, which) -> dialog12.cancel());
            AlertDialog alert = builder.create();
            alert.show();

        }


        // The Google email becomes givenUsername and is sent as Username; no password is included.
        givenUsername = email;
        Base_request bs = new Base_request(getActivity());
        Map<String, String> params = new HashMap<>();
        params.put("Sim", "");
        params.put("Version", bs.AppVersion);
        // UUID is sent empty here, unlike the password path.
        params.put("UUID", "");
        params.put("SerialNumber", "");
        params.put("LastResponseTimeTick", Myobjet.LastResponseTimeTick + "");
        params.put("ClientDateTime", bs.ClientDateTime);
        params.put("Network", bs.getNetworkClass(getActivity()));
        params.put("UserAgent", bs.getUserAgent(getActivity()));
        params.put("CachedUserName", "");
        params.put("Model", bs.getModel());
        params.put("IsVirtual", String.valueOf(bs.isEmulator()));
        params.put("Manufacturer", bs.Manufacturer);
        params.put("Username", givenUsername);
        params.put("Lat", String.valueOf(Myobjet.lat));
        params.put("Long", String.valueOf(Myobjet.lon));
        params.put("Platform", "Android");
        // MacAdress comes from Base_request.get_mac_adress on this path, not from ANDROID_ID.
        params.put("MacAdress", bs.get_mac_adress(getActivity()));
        params.put("PushCode", Pushe_Id);
        // DisplayName is added only when Google provides one, so the key is absent rather than
        // null.
        if (display_name != null) {
            params.put("DisplayName", display_name);
        }
        params.put("ProviderName", "Google");
        String url = "https://www.server.example/api/mobile/SsoLoginReg/".concat(init);
        JsonObjectRequest jsonObjReq1 = new JsonObjectRequest(Request.Method.POST,
                url, new JSONObject(params), response -> {

            dialog.dismiss();
            try_failed_connection = 0;
            // Any exception while parsing or handling the reply is caught and shown as the
            // server-error toast.
            try {
                Gson gson = new Gson();
                String json = response.toString();
                login_info = gson.fromJson(json, dafater_info.class);
                // ForceReLogin clears the stored token and starts the login activity. The success
                // branch below then does not run, because it requires the flag to be false.
                if (login_info.ForceReLogin) {

                    sp = getActivity().getApplicationContext().getSharedPreferences("Token", Context.MODE_PRIVATE);
                    SharedPreferences.Editor ed = sp.edit();
                    ed.putString("Tokenvalue", null);
                    ed.apply();

                    Intent intent = new Intent(getActivity().getApplicationContext(), login.class);
                    startActivity(intent);
                }
                // On success this path stores the token and DB row and fills Myobjet. It saves no
                // username or password and does not finish the current activity.
                if (!login_info.HasError && !login_info.ForceReLogin) {
                    Myobjet.email = login_info.Data.AuthUsername;
                    Myobjet.display_name = login_info.Data.AuthDisplayName;
                    Myobjet.img = "https://www.server.example/other/CreateAvatarUrl/?email=".concat(Myobjet.email).concat("&rand=").concat("" + login_info.LastResponseTimeTick);
                    sp = getActivity().getApplicationContext().getSharedPreferences("Token", Context.MODE_PRIVATE);
                    SharedPreferences.Editor ed = sp.edit();
                    ed.putString("Tokenvalue", login_info.Data.AuthToken);
                    ed.apply();
                    DB_info dbinfo = new DB_info(getActivity());
                    dbinfo.deleteContacts();
                    dbinfo.insertContact(login_info.Data.AuthToken, init, "", "", "", "");


                    // Opens Main2Activity with the raw reply but without the "invite" extra that
                    // the password and SMS paths add.
                    Intent intent = new Intent(getActivity().getApplicationContext(), Main2Activity.class);
                    intent.putExtra("daftar_log", json);
                    startActivity(intent);

                }
            } catch (Exception e) {
                MaterialToast.makeText(getActivity().getApplicationContext(),
                        "\"" +
                                "تو ارتباطمون با سرور مشکلی به وجود آمده است. دوباره تلاش کن..",
                        R.drawable.warn,
                        Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
            }


        }, error -> {
            // This handler only reads the shared failure counter, which the password and SMS
            // handlers advance: below 3 it shows a toast, otherwise the network warning dialog.
            dialog.dismiss();
            if (try_failed_connection < 3) {
                MaterialToast.makeText(getActivity(),
                        " تو ارتباطمون با سرور مشکلی به وجود آمده است. دوباره تلاش کن..",
                        R.drawable.warn,
                        Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
            } else {
                create_warning("احتمالا مشکل خاصی در شبکه به وجود آمده. پیشنهاد میکنیم اینترنت گوشی یا WIFI خود را یه بار دیگه خاموش روشن نمایید و یا اپ رو یک بار ببندید و دوباره باز کنید", false).show();
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Token", "");

                return params;
            }
        };

		// Both coordinates must differ from 0.0 before the SSO request is queued; otherwise the
		// loader is dismissed and a location-error toast is shown.
		if (!String.valueOf(Myobjet.lat).equals("0.0") && !String.valueOf(Myobjet.lon).equals("0.0")) {
            requestQueue.add(jsonObjReq1);
        } else {
            dialog.dismiss();
            MaterialToast.makeText(getActivity().getApplicationContext(),
                    "در موقعیت یابی دچار خطا شدیم دوباره تلاش کن..",
                    R.drawable.warn,
                    Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
        }


    }


    /**
     * Animates the TextView's scroll position to x = 0 and y = 150 pixels together over 1000 ms.
     * Its listener callbacks are all empty.
     */
    public void scrollToTop(final TextView view) {
        ObjectAnimator scrollAnimationX = ObjectAnimator.ofInt(view,
                "scrollX", 0);
        ObjectAnimator scrollAnimationY = ObjectAnimator.ofInt(view,
                "scrollY", 150);

        final AnimatorSet scrollAnimation = new AnimatorSet();
        scrollAnimation.setDuration(1000);
        scrollAnimation.playTogether(scrollAnimationX, scrollAnimationY);
        scrollAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

        });

        scrollAnimation.start();
    }

    /**
     * Builds, but does not show, a one-button message dialog at 6/7 of the screen width with
     * wrapped height. With log true the button dismisses it, clears the stored token with a
     * synchronous commit and opens the login activity; with log false it only dismisses.
     */
    Dialog create_warning(String text, boolean log) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_alarm);
        final DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Cancelling (for example with Back) also dismisses the dialog, so the window is released.
        dialog.setOnCancelListener(DialogInterface::dismiss);
        int width;
        int height;
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;

        dialog.getWindow().setLayout(6 * width / 7, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView ersal_edittext = dialog.findViewById(R.id.ersal_edittext);
        TextView title_dialog = dialog.findViewById(R.id.title_dialog_goz);
        title_dialog.setTypeface(face);
        ersal_edittext.setTypeface(face);
        ersal_edittext.setText(text);
        Button yes_dialog = dialog.findViewById(R.id.yes_dialogg);
        yes_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (log) {

                    dialog.dismiss();
                    // commit writes synchronously, so the cleared token is on disk before the
                    // login activity starts.
                    SharedPreferences.Editor ed = getActivity().getApplicationContext().getSharedPreferences("Token", Context.MODE_PRIVATE).edit();
                    ed.putString("Tokenvalue", null);
                    ed.commit();

                    Intent intent = new Intent(getActivity().getApplicationContext(), login.class);
                    startActivity(intent);
                } else {
                    dialog.dismiss();
                }
            }
        });

        return dialog;
    }

    /**
     * Builds, but does not show, the SMS dialog for either step. With log false the field is the
     * phone number, prefilled from the "phone" preferences; confirming validates it, saves it,
     * calls send_sms and records phone_sms. With log true the field holds the received code and
     * confirming calls send_code. Sizes: 6/7 of the width and half the height (height*25/50), for
     * example 960 px on a 1920 px screen.
     */
    Dialog create_sms_confirm(String text, boolean log) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sms);
        final DisplayMetrics displaymetrics = getResources().getDisplayMetrics();


        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnCancelListener(DialogInterface::dismiss);
        int width;
        int height;
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;

        dialog.getWindow().setLayout(6 * width / 7, height * 25 / 50);
        TextView ersal_edittext = dialog.findViewById(R.id.ersal_edittext);
        TextView title_dialog = dialog.findViewById(R.id.title_dialog_goz);
        final EditText edittext = dialog.findViewById(R.id.edittext);

        title_dialog.setTypeface(face);
        ersal_edittext.setTypeface(face);
        ersal_edittext.setText(text);

        Button yes_dialog = dialog.findViewById(R.id.yes_dialogg);
        Button no_dialog = dialog.findViewById(R.id.no_dialogg);
        if (!log) {


            // The number saved on the last valid submission is restored so the user need not
            // retype it.
            sp = getActivity().getApplicationContext().getSharedPreferences("phone", Context.MODE_PRIVATE);
            String restoredText = sp.getString("phone", "");
            edittext.setText(restoredText);
        }

        // First step asks for the phone number, second step for the received code
        yes_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!log) {
                    // An invalid number only toasts inside valid_sms; the dialog stays open for
                    // correction.
                    if (valid_sms(edittext.getText().toString())) {
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("phone", Context.MODE_PRIVATE).edit();
                        editor.putString("phone", edittext.getText().toString());
                        editor.apply();

                        // send_sms gets this dialog so it can dismiss it once the server accepts
                        // the number. phone_sms is set right after the call, long before the
                        // asynchronous reply that opens the code step.
                        send_sms(edittext.getText().toString(), dialog);
                        phone_sms = edittext.getText().toString();
                    }


                } else {

                    // send_code gets this dialog so it can dismiss it only after a successful
                    // login.
                    send_code(edittext.getText().toString(), dialog);
                }


            }
        });
        no_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // Uses the same screen-size buckets and sizes as settextsize (22, 16 and 14 sp), applied
        // to the dialog's five views.
        if ((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            ersal_edittext.setTextSize(22);
            title_dialog.setTextSize(22);
            edittext.setTextSize(22);
            yes_dialog.setTextSize(22);
            no_dialog.setTextSize(22);


        } else if ((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            ersal_edittext.setTextSize(16);
            title_dialog.setTextSize(16);
            edittext.setTextSize(16);
            yes_dialog.setTextSize(16);
            no_dialog.setTextSize(16);
        } else if ((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            ersal_edittext.setTextSize(14);
            title_dialog.setTextSize(14);
            edittext.setTextSize(14);
            yes_dialog.setTextSize(14);
            no_dialog.setTextSize(14);
        }


        return dialog;
    }

    /**
     * Requests a login code for the given number and shows the loader while waiting. This path has
     * no GPS or coordinate check. On success it stores sms_response.Data as AuthorizationToken,
     * dismisses the phone dialog and opens the code-entry dialog (log true). A reported error
     * keeps the phone dialog open and shows a plain warning (log false), so the user can fix the
     * number.
     */
    void send_sms(String mobile, Dialog dialog) {


        final Dialog dialog2 = new Dialog(getActivity());
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);


        dialog2.setContentView(R.layout.dialog_loading);
        final DisplayMetrics displaymetrics = getResources().getDisplayMetrics();


        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        final ImageView imageView = dialog2.findViewById(R.id.logo_loading);
        final Animation an = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.splash);
        final Animation an2 = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.splash_2);

        an.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setAnimation(an2);
                an2.start();
            }
        });

        an2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setAnimation(an);
                an.start();
            }
        });
        imageView.setAnimation(an);
        int width;
        int height;
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;

        dialog2.getWindow().setLayout(5 * width / 7, 2 * height / 5);
        dialog2.show();
        dialog2.setCanceledOnTouchOutside(false);

        Base_request bs = new Base_request(getActivity());

        Map<String, String> params = new HashMap<>();
        params.put("Sim", "");
        params.put("Version", bs.AppVersion);
        params.put("UUID", "");
        params.put("SerialNumber", "");
        params.put("LastResponseTimeTick", Myobjet.LastResponseTimeTick + "");
        params.put("ClientDateTime", bs.ClientDateTime);
        params.put("Network", bs.getNetworkClass(getActivity()));
        params.put("UserAgent", bs.getUserAgent(getActivity()));
        params.put("CachedUserName", "");
        params.put("Model", bs.getModel());
        params.put("IsVirtual", String.valueOf(bs.isEmulator()));
        params.put("Manufacturer", bs.Manufacturer);
        // The phone number goes under Mobile; no username or password is sent in this step.
        params.put("Mobile", mobile);
        params.put("Lat", String.valueOf(Myobjet.lat));
        params.put("Long", String.valueOf(Myobjet.lon));
        params.put("Platform", "Android");
        params.put("MacAdress", bs.get_mac_adress(getActivity()));
        params.put("PushCode", Pushe_Id);

        String URL = "https://www.server.example/api/mobile/MobLoginGetToken/".concat(init);
        JsonObjectRequest jsonObjReq1 = new JsonObjectRequest(Request.Method.POST,
                URL, new JSONObject(params), response -> {



            dialog2.dismiss();
            try_failed_connection = 0;
            Gson gson = new Gson();
            String json = response.toString();
            rs_sms sms_response = gson.fromJson(json, rs_sms.class);

            // ForceReLogin clears the stored token and starts the login activity; otherwise
            // HasError shows the last Errors entry.
            if (sms_response.ForceReLogin) {

                sp = getActivity().getApplicationContext().getSharedPreferences("Token", Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = sp.edit();
                ed.putString("Tokenvalue", null);
                ed.apply();
                Intent intent = new Intent(getActivity(), login.class);
                startActivity(intent);


            } else {
                if (sms_response.HasError) {
                    create_warning(String.valueOf(sms_response.Errors.get(sms_response.Errors.size() - 1)), false).show();
                }
            }
            // The phone dialog closes only here, once the number is accepted, and the code step
            // replaces it.
            if (!sms_response.HasError && !sms_response.ForceReLogin) {
                dialog.dismiss();
                AuthorizationToken = sms_response.Data;
                create_sms_confirm("کد دریافتی را وارد نمایید", true).show();


            }


        }, error -> {
            // Counts the failure and then shows a toast, or at the third consecutive failure the
            // network dialog with a reset count, as in sendrequest_login.
            try_failed_connection = try_failed_connection + 1;

            dialog2.cancel();
            if (try_failed_connection < 3) {
                MaterialToast.makeText(getActivity(),
                        " تو ارتباطمون با سرور مشکلی به وجود آمده است. دوباره تلاش کن..",
                        R.drawable.warn,
                        Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
            } else {
                create_warning("احتمالا مشکل خاصی در شبکه به وجود آمده. پیشنهاد میکنیم اینترنت گوشی یا WIFI خود را یه بار دیگه خاموش روشن نمایید و یا اپ رو یک بار ببندید و دوباره باز کنید", false).show();
                try_failed_connection = 0;
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Token", "");

                return params;
            }
        };
        // Shares requestQueue_login with the password and code requests.
        requestQueue_login.add(jsonObjReq1);
    }

    /**
     * Accepts only an 11-character string starting with "09", for example "09" followed by nine
     * more characters. It checks only the prefix and the length, not that the rest are digits. On
     * rejection it toasts and stores false in is_valid.
     */
    boolean valid_sms(String mobile) {
        if (mobile.startsWith("09") && mobile.length() == 11) {
            is_valid = true;
        } else {
            is_valid = false;
            MaterialToast.makeText(getActivity().getApplicationContext(),
                    " شماره تماس وارد شده معتبر نیست",
                    R.drawable.warn,
                    Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();

        }
        return is_valid;
    }

    /**
     * Sends the code the user typed, together with phone_sms and the AuthorizationToken from
     * send_sms, so it needs that step to have succeeded in this fragment instance. Success is
     * handled like the password path without saving credentials: token to preferences, DB reset
     * and insert, Myobjet filled, Main2Activity opened with "invite", and this activity finished.
     */
    void send_code(String code, Dialog dialog) {


        final Dialog dialog2 = new Dialog(getActivity());
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);


        dialog2.setContentView(R.layout.dialog_loading);
        final DisplayMetrics displaymetrics = getResources().getDisplayMetrics();


        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        final ImageView imageView = dialog2.findViewById(R.id.logo_loading);
        final Animation an = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.splash);
        final Animation an2 = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.splash_2);

        an.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setAnimation(an2);
                an2.start();
            }
        });

        an2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setAnimation(an);
                an.start();
            }
        });
        imageView.setAnimation(an);
        int width;
        int height;
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;

        dialog2.getWindow().setLayout(5 * width / 7, 2 * height / 5);
        dialog2.show();
        dialog2.setCanceledOnTouchOutside(false);

        Base_request bs = new Base_request(getActivity());

        Map<String, String> params = new HashMap<>();
        params.put("Sim", "");
        params.put("Version", bs.AppVersion);
        params.put("UUID", "");
        params.put("SerialNumber", "");
        params.put("LastResponseTimeTick", Myobjet.LastResponseTimeTick + "");
        params.put("ClientDateTime", bs.ClientDateTime);
        params.put("Network", bs.getNetworkClass(getActivity()));
        params.put("UserAgent", bs.getUserAgent(getActivity()));
        params.put("CachedUserName", "");
        params.put("Model", bs.getModel());
        params.put("IsVirtual", String.valueOf(bs.isEmulator()));
        params.put("Manufacturer", bs.Manufacturer);
        params.put("Mobile", phone_sms);
        params.put("LoginCode", code);
        // Without the token from the first step the server cannot match this code to the earlier
        // request; it stays empty if send_sms never succeeded.
        params.put("AuthorizationToken", AuthorizationToken);
        params.put("Lat", String.valueOf(Myobjet.lat));
        params.put("Long", String.valueOf(Myobjet.lon));
        params.put("Platform", "Android");
        params.put("MacAdress", bs.get_mac_adress(getActivity()));
        params.put("PushCode", Pushe_Id);
        String URL = "https://www.server.example/api/mobile/AppLoginViaMobileNoAuthorizeToken/".concat(init);
        JsonObjectRequest jsonObjReq1 = new JsonObjectRequest(Request.Method.POST,
                URL, new JSONObject(params), response -> {



            dialog2.dismiss();
            try_failed_connection = 0;
            Gson gson = new Gson();
            String json = response.toString();

            login_info = gson.fromJson(json, dafater_info.class);
            if (login_info.ForceReLogin) {

                sp = getActivity().getApplicationContext().getSharedPreferences("Token", Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = sp.edit();
                ed.putString("Tokenvalue", null);
                ed.apply();
                Intent intent = new Intent(getActivity(), login.class);
                startActivity(intent);


            } else {
                // Unlike the request step, an error here uses log true, so acknowledging the
                // warning clears the stored token and opens the login activity.
                if (login_info.HasError) {
                    create_warning(String.valueOf(login_info.Errors.get(login_info.Errors.size() - 1)), true).show();
                }
            }
            if (!login_info.HasError && !login_info.ForceReLogin) {
                // The code dialog is dismissed only on success, so after an error it remains
                // available for another code.
                dialog.dismiss();
                sp = getActivity().getApplicationContext().getSharedPreferences("Token", Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = sp.edit();
                ed.putString("Tokenvalue", login_info.Data.AuthToken);
                ed.apply();
                DB_info dbinfo = new DB_info(getActivity());
                dbinfo.deleteContacts();
                dbinfo.insertContact(login_info.Data.AuthToken, init, "", "", "", "");

                Myobjet.email = login_info.Data.AuthUsername;
                Myobjet.display_name = login_info.Data.AuthDisplayName;
                Myobjet.img = "https://www.server.example/other/CreateAvatarUrl/?email=".concat(Myobjet.email).concat("&rand=").concat("" + login_info.LastResponseTimeTick);

                Intent intent = new Intent(getActivity(), Main2Activity.class);
                intent.putExtra("daftar_log", json);
                intent.putExtra("invite", true);
                startActivity(intent);
                getActivity().finish();


            }

        }, error -> {
            // Same counting as the other handlers: toasts for the first two consecutive failures,
            // then the network dialog and a reset to 0.
            try_failed_connection = try_failed_connection + 1;

            dialog2.cancel();
            if (try_failed_connection < 3) {
                MaterialToast.makeText(getActivity(),
                        " تو ارتباطمون با سرور مشکلی به وجود آمده است. دوباره تلاش کن..",
                        R.drawable.warn,
                        Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
            } else {
                create_warning("احتمالا مشکل خاصی در شبکه به وجود آمده. پیشنهاد میکنیم اینترنت گوشی یا WIFI خود را یه بار دیگه خاموش روشن نمایید و یا اپ رو یک بار ببندید و دوباره باز کنید", false).show();
                try_failed_connection = 0;
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Token", "");

                return params;
            }
        };
        requestQueue_login.add(jsonObjReq1);
    }

}
