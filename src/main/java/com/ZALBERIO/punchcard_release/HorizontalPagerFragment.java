/*
 * Runs a sign-up form inside a fragment: it checks the five text fields locally, then posts the
 * entered account details to a remote registration endpoint, along with device details and the
 * last known coordinates. The click listener checks non-empty fields, email pattern, password
 * match and phone format in that order, and only then calls call_reg. call_reg shows an animated
 * loading dialog and starts a location provider whose observer writes into the shared Myobjet.lat
 * and Myobjet.lon. It then builds a Volley JSON POST, which it queues only when neither coordinate
 * reads zero. Server answers go to login on success or forced re-login, or to create_warning on
 * error; the failure counter try_failed_connection decides between a toast and a warning dialog.
 */
package com.ZALBERIO.punchcard_release;

import android.app.Activity;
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
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;

import com.ZALBERIO.punchcard_release.LocationProvider.LocationProvider;
import com.ZALBERIO.punchcard_release.data.Rq.Base_request;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.marcoscg.materialtoast.MaterialToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the form widgets, fonts, request queue, location provider and retry counter as fields so
 * the listeners created in onCreateView and call_reg share them across taps.
 */
public class HorizontalPagerFragment extends Fragment {
    EditText disname_reg_frag, email_reg, phone_reg, pass_reg,pass_reg_rep;
    RequestQueue requestQueue;
    Button reg_actoin;
    Typeface face, face1;
    /**
     * Consecutive network failures; the success listener resets it and the third failure in a row
     * also resets it after showing the warning dialog.
     */
    int try_failed_connection = 0;
    String init;
    Activity activity;
    Dialog dialog2;
    private LocationProvider locationProvider;
    /**
     * Written only by valid_sms, which also returns it, so it holds the result of the latest phone
     * check.
     */
    boolean is_valid;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both typefaces load from assets on every view creation; face is later applied to the
        // warning dialog's texts.
        final View parentview = inflater.inflate(R.layout.reg_fragment, container, false);
        face = Typeface.createFromAsset(getActivity().getAssets(), "font/sans.ttf");
        face1 = Typeface.createFromAsset(getActivity().getAssets(), "font/sans_bold.ttf");

        // The init argument becomes the last path segment of the registration URL, so it must be
        // set before a registration is sent.
        init = getArguments() != null ? getArguments().getString("init") : null;

        disname_reg_frag = parentview.findViewById(R.id.disname_reg_frag);
        email_reg = parentview.findViewById(R.id.email_reg);
        phone_reg = parentview.findViewById(R.id.phone_reg);
        pass_reg = parentview.findViewById(R.id.pass_reg);
        pass_reg_rep = parentview.findViewById(R.id.pass_reg_rep);
        // Casting to login means this fragment is expected to be hosted only by that activity;
        // another host would throw ClassCastException here.
        activity=(login) getActivity();
        // One queue per view creation, bound to the host activity, is reused for every
        // registration attempt.
        requestQueue = Volley.newRequestQueue(activity);

        reg_actoin = parentview.findViewById(R.id.reg_actoin);

        reg_actoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String disname = disname_reg_frag.getText().toString();
                String email = email_reg.getText().toString();
                String phone = phone_reg.getText().toString();
                String pass = pass_reg.getText().toString();
                String pass_rep = pass_reg_rep.getText().toString();
                // An empty field anywhere stops the checks at once with a single toast, so the
                // later email, password and phone checks only see non-empty input.
                if(!disname.equals("")&&!email.equals("")&&!phone.equals("")&&!pass.equals("")&&!pass_rep.equals(""))
                {
                    // The first half of this test is always true inside this branch, so the
                    // outcome rests on the email pattern alone.
                    if(!email.equals("")&&!isEmailValid(email)){
                        MaterialToast.makeText(getActivity().getApplicationContext(),"ایمیل نامعتبر است"
                                , R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                        return;
                    }
                    else if(!pass.equals(pass_rep)){
                        MaterialToast.makeText(getActivity().getApplicationContext(),"تکرار رمز عبور را اشتباه وارد کرده اید"
                                , R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                        return;
                    }
                    else {
                        // valid_sms shows its own toast on failure, so a bad number produces two
                        // warnings: that one and the one in the else branch below.
                        if(valid_sms(phone)){
                            call_reg();
                        }
                        else{
                            MaterialToast.makeText(getActivity().getApplicationContext(),"شماره تماس نامعتبر است"
                                    , R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                            return;
                        }
                    }
                }
                else {
                    MaterialToast.makeText(getActivity().getApplicationContext(),"همه فیلد ها رو پر نمایید"
                            , R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                    return;
                }
            }
        });
        settextsize();
        return parentview;
    }

    /**
     * Picks an explicit text size per screen-size bucket; with the single-float setTextSize the
     * values are in scaled pixels. Small and undefined screens fall to default and keep the sizes
     * from the layout.
     */
    void settextsize(){
        // Masking screenLayout keeps only the size bits, so other layout flags such as long or
        // layout direction cannot spoil the comparison.
        int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;

        switch(screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                disname_reg_frag.setTextSize(22);
                email_reg.setTextSize(22);
                phone_reg.setTextSize(22);
                pass_reg.setTextSize(22);
                pass_reg_rep.setTextSize(22);
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                disname_reg_frag.setTextSize(16);
                email_reg.setTextSize(16);
                phone_reg.setTextSize(16);
                pass_reg.setTextSize(16);
                pass_reg_rep.setTextSize(16);
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                disname_reg_frag.setTextSize(14);
                email_reg.setTextSize(14);
                phone_reg.setTextSize(14);
                pass_reg.setTextSize(14);
                pass_reg_rep.setTextSize(14);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationProvider != null) {
            locationProvider.stopTrackingLocation();
        }
    }

    /**
     * Shows the loading dialog, starts location tracking, assembles the request and either queues
     * it or cancels at once when coordinates are zero. The dialog is local, and only the two
     * Volley listeners or the zero-coordinate branch close it.
     */
    void call_reg(){
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // The transparent window background lets the dialog layout's own shape show instead of the
        // default frame.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        ImageView imageView = dialog.findViewById(R.id.logo_loading);
        final Animation splashAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.splash);
        final Animation splashAnimation2 = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.splash_2);

        // the two animations hand over to each other in an endless loop
        splashAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setAnimation(splashAnimation2);
                splashAnimation2.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        splashAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setAnimation(splashAnimation);
                splashAnimation.start();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Only the first animation is attached here; the listeners above keep swapping the two
        // after each one ends.
        imageView.setAnimation(splashAnimation);


        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // The window takes five sevenths of the screen width and two fifths of its height; on a
        // 1080 by 1920 screen that is 771 by 768 pixels under integer division.
        dialog.getWindow().setLayout(5 * width / 7, 2 * height / 5);
        dialog.show();
        // Set after show, so taps outside do not close the loader; the back key can still cancel
        // it.
        dialog.setCanceledOnTouchOutside(false);

        LocationManager locationManager = (LocationManager) getActivity().getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        // the provider of an earlier tap stops before the new one starts
        if (locationProvider != null) {
            locationProvider.stopTrackingLocation();
        }
        // The observer only stores the latest fix in the shared fields. The three denial callbacks
        // show snackbars, and only the permanent denial offers a button to the app's settings
        // page.
        locationProvider = new LocationProvider.Builder(getActivity())
                .locationObserver(location -> {

                    Myobjet.lat = location.getLatitude();
                    Myobjet.lon = location.getLongitude();

                })
                .onPermissionDeniedFirstTime(() -> {
                    Snackbar.make(getActivity().findViewById(android.R.id.content),
                            "پانچ کارت به موقعیت مکانیت احتیاج داره..", BaseTransientBottomBar.LENGTH_SHORT)
                            .setAction("باشه", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                })
                .onPermissionDeniedAgain(() -> {
                    Snackbar.make(getActivity().findViewById(android.R.id.content),
                            "پانچ کارت به موقعیت مکانیت احتیاج داره،..", BaseTransientBottomBar.LENGTH_SHORT)
                            .setAction("باشه", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                })
                .onPermissionDeniedForever(() -> {
                    Snackbar.make(getActivity().findViewById(android.R.id.content),
                            "پانچ کارت به موقعیت مکانیت احتیاج داره..", BaseTransientBottomBar.LENGTH_INDEFINITE)
                            .setAction("تنظیمات", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    locationProvider.startAppSettings("com.ZALBERIO.punchcard_release");
                                }
                            }).show();
                }).build();
        // Only the GPS provider is checked; when it is off, the user gets a dialog leading to the
        // system location settings. The request below is still built in either case, and the
        // coordinate test at the end decides whether it is sent.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            try {
                // A failure to start tracking is caught and shown as a toast, and the method goes
                // on with whatever coordinates are already stored.
                locationProvider.startTrackingLocation();
            } catch (Exception E) {
                MaterialToast.makeText(getActivity().getApplicationContext(), " یه مشکلی تو دریافت لوکیشن به وجود اومده..", R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
            builder.setTitle("Gps Disabled");
            builder.setMessage("موقعیت یاب دستگاه شما خاموش می باشد. لطفا از تنظیمات آن را فعال نمایید");
            builder.setPositiveButton("تنظیمات", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

                }
            });
            builder.setNegativeButton("بیخیال", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
        // -------- MacAdress android
        String android_id = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Device and app details such as version, UUID, client time, network class, user agent,
        // model, emulator flag and manufacturer come from Base_request; Sim, SerialNumber and
        // CachedUserName are sent empty.
        Base_request base_request = new Base_request(getActivity());
        Map<String, String> params = new HashMap<>();

        params.put("Sim", "");
        params.put("Version", base_request.AppVersion);
        params.put("UUID", base_request.UUID);
        params.put("SerialNumber", "");
        params.put("LastResponseTimeTick", Myobjet.LastResponseTimeTick+"");
        params.put("ClientDateTime", base_request.ClientDateTime);
        params.put("Network", base_request.getNetworkClass(getActivity()));
        params.put("UserAgent", base_request.getUserAgent(getActivity()));
        params.put("CachedUserName", "");
        params.put("Model", base_request.getModel());
        params.put("IsVirtual", String.valueOf(base_request.isEmulator()));
        params.put("Manufacturer", base_request.Manufacturer);

        // The form fields are read again here rather than passed in, so the values sent are the
        // ones on screen when call_reg runs.
        params.put("RegisterEmail", email_reg.getText().toString());
        params.put("RegisterPassword", pass_reg.getText().toString());
        params.put("RegisterReEnterPassword", pass_reg_rep.getText().toString());
        params.put("RegisterDisplayName", disname_reg_frag.getText().toString());
        params.put("RegisterMobileNo", phone_reg.getText().toString());

        // Coordinates are sent as their String.valueOf text, which is the same form the zero test
        // below compares against.
        params.put("Lat", String.valueOf(Myobjet.lat));
        params.put("Long", String.valueOf(Myobjet.lon));
        params.put("Platform", "Android");
        params.put("MacAdress", android_id);


        String url = "https://www.attendance-app.example/api/Mobile/RegisterNewUser/".concat(init);

        // The params map is wrapped in a JSONObject, so every value, the boolean and numeric ones
        // included, goes out as a JSON string.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                url,
                new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The host activity is fetched again because the response can arrive well
                        // after onCreateView; it is used as the context for the login intents.
                        activity=(login)getActivity();
                        dialog.dismiss();
                        // A successful round trip ends the failure streak even if the server
                        // reports an error.
                        try_failed_connection = 0;

                        boolean HasError = false;
                        boolean ForceReLogin = false;
                        String Message_err = "";
                        // Each field is read in its own try, so a missing key leaves its default
                        // (false or an empty message) and the other fields are still read.
                        try {
                            HasError = response.getBoolean("HasError");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            ForceReLogin = response.getBoolean("ForceReLogin");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            // Only the first entry of the Errors array is shown to the user; an
                            // empty or missing array leaves the message empty.
                            Message_err = response.getJSONArray("Errors").get(0).toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // ForceReLogin is tested first, so it wins over HasError when both are
                        // true.
                        if (ForceReLogin){
                            Intent nextIntent = new Intent(activity, login.class);
                            startActivity(nextIntent);
                        } else if (HasError) {
                            create_warning(Message_err,false);
                        } else {
                            MaterialToast.makeText(getActivity().getApplicationContext()," ثبت نام شما با موفقیت انجام شد. برای ثبت تردد وارد حساب کاربری تان شوید"
                                    , R.drawable.tick, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                            Intent nextIntent = new Intent(activity, login.class);
                            startActivity(nextIntent);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The streak grows by one per failure: the first two give a retry toast,
                        // and the third gives the warning dialog and resets to zero, so the cycle
                        // starts again.
                        try_failed_connection = try_failed_connection + 1;
                            // Cancelling the loader here keeps it from staying on screen after a
                            // failed request.
                            dialog.cancel();
                            if (try_failed_connection < 3) {
                                MaterialToast.makeText(getActivity()," تو ارتباطمون با سرور مشکلی به وجود آمده است. دوباره تلاش کن.."
                                        , R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                            } else {
                                create_warning("احتمالا مشکل خاصی در شبکه به وجود آمده. پیشنهاد میکنیم اینترنت گوشی یا WIFI خود را یه بار دیگه خاموش روشن نمایید و یا اپ رو یک بار ببندید و دوباره باز کنید",false);
                                try_failed_connection = 0;
                            }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Token", "");
                return params;
            }
        };
        // Comparing the text form with 0.0 treats an exact zero latitude or longitude as no fix
        // yet. The request is then dropped and the user asked to retry, by which time the observer
        // may have filled in the fields.
        if (String.valueOf(Myobjet.lat).equals("0.0") || String.valueOf(Myobjet.lon).equals("0.0")) {
            dialog.cancel();
            MaterialToast.makeText(getActivity().getApplicationContext(), "تو موقعیت یابی دچار خطا شدیم دوباره تلاش کن", R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
        } else {
            requestQueue.add(jsonObjectRequest);
        }
    }

    /**
     * Shows a one-button message dialog held in dialog2. With log true, the button also clears the
     * stored token and opens login; every call in this file passes false, so here it only
     * dismisses.
     */
    void create_warning (String Message,final boolean log){
        dialog2 = new Dialog(getActivity());
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.dialog_alarm);
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // On cancel, for example with the back key, the dialog is also dismissed, so both ways of
        // leaving it end the same way.
        dialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Six sevenths of the width and twenty fiftieths (two fifths) of the height; on 1080 by
        // 1920 that gives 925 by 768 pixels.
        dialog2.getWindow().setLayout(6 * width / 7, 20 * height / 50);

        TextView text_dialog = dialog2.findViewById(R.id.ersal_edittext);
        TextView title_dialog_goz = dialog2.findViewById(R.id.title_dialog_goz);
        title_dialog_goz.setTypeface(face);
        text_dialog.setTypeface(face);
        text_dialog.setText(Message);
        Button yes_dialogg = dialog2.findViewById(R.id.yes_dialogg);

        yes_dialogg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (log) {
                    dialog2.dismiss();
                    // The token entry is overwritten with null rather than removed, and commit
                    // writes it synchronously before the login activity is started.
                    SharedPreferences sp = getActivity().getSharedPreferences("Token", Context.MODE_PRIVATE);
                    SharedPreferences.Editor speditor = sp.edit();
                    speditor.putString("Tokenvalue", null);
                    speditor.commit();
                    Intent nextIntent = new Intent(getActivity(), login.class);
                    startActivity(nextIntent);
                }
                else {
                    dialog2.dismiss();
                }
            }
        });
        dialog2.show();
    }

    /**
     * Relies on the platform EMAIL_ADDRESS pattern, which must match the whole input, so
     * surrounding spaces make it fail.
     */
    boolean isEmailValid(CharSequence email) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
    boolean valid_sms(String phone){
        // Accepts exactly eleven characters starting with 09: 09123456789 passes, while 9123456789
        // (ten characters) and +989123456789 fail. The characters after the prefix are not checked
        // to be digits.
        if (phone.startsWith("09") && phone.length() == 11) {
            is_valid=true;
        } else {
            MaterialToast.makeText(getActivity().getApplicationContext()," شماره تماس وارد شده معتبر نیست"
                    , R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
            is_valid=false;
        }
        return is_valid;
    }

}
