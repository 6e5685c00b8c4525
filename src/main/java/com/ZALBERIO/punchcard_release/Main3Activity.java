/*
 * Shows the messages of one office in a list of folding cells and keeps a Persian-calendar date
 * and a clock ticking in the header. onCreate decodes the office data from the launching intent
 * and fills offices_info, which the list adapter and go_to_site read later. The clock thread
 * starts in onResume and is interrupted in onPause. go_to_site asks the server for a web token and
 * opens the returned address in a browser. Its failures feed the try_failed_connection counter,
 * and create_warning builds the alert dialogs both paths use.
 */
package com.ZALBERIO.punchcard_release;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ZALBERIO.punchcard_release.data.CostumVolleyRequest;
import com.ZALBERIO.punchcard_release.data.Rq.Base_request;
import com.ZALBERIO.punchcard_release.data.Rs.dafater_info;
import com.ZALBERIO.punchcard_release.data.Rs.rs_url;
import com.ZALBERIO.punchcard_release.data.sampleinterface;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.marcoscg.materialtoast.MaterialToast;

import ir.alirezabdn.wp7progress.WP7ProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import saman.zamani.persiandate.PersianDate;

public class Main3Activity extends AppCompatActivity {
    /**
     * tarikh_payam and time_payam are rewritten once a second by the clock thread from
     * get_current_time.
     */
    TextView tarikh_payam_title, title_payam, time_payam_title, tarikh_payam, time_payam, email_paam;
    /**
     * face is the regular font and face1 the bold one. Both are loaded in onCreate, so anything
     * that styles text with them must run after it.
     */
    Typeface face, face1;
    /**
     * Counts consecutive go_to_site failures. Any response resets it to 0, and it also returns to
     * 0 after the third failure in a row.
     */
    int try_failed_connection = 0;
    ImageView image_logo_payam, prson_img_payam;
    ImageView log_payam;
    RequestQueue requestQueue;
    WP7ProgressBar progressBar;
    /**
     * Filled in onCreate from the JSON in the "dafater" extra. go_to_site reads its AuthToken, and
     * the adapter receives the selected office's EncUserRelId.
     */
    dafater_info offices_info;
    /**
     * Index of the selected office in offices_info.Data.Offices.
     */
    int position;
    /**
     * Starts as an empty instance and is replaced by each parsed go_to_site response. It becomes
     * null when the body does not parse.
     */
    rs_url rs_url = new rs_url();
    /**
     * The reply dialog. It is built once in onCreate and shown by the request button of any list
     * row.
     */
    Dialog dialog2;
    TextView textView, matn_pasokh;
    /**
     * Shared handle that is reopened on different preference files: "Token" when logging out and
     * "init" in go_to_site. It refers to whichever file was opened last.
     */
    private SharedPreferences sp;
    /**
     * Read from the "init" preferences and appended to the token request path in go_to_site.
     */
    String init;
    ImageView image_logo;

    /**
     * Animates scrollX to 0 and scrollY to 150 px together over one second. The vertical target is
     * a 150 px offset, not the top.
     */
    public void scrollToTop(TextView view) {
        // Create an ObjectAnimator to animate the scrollX property
        ObjectAnimator scrollXAnimator = ObjectAnimator.ofInt(view, "scrollX", 0);

        // Create an ObjectAnimator to animate the scrollY property
        ObjectAnimator scrollYAnimator = ObjectAnimator.ofInt(view, "scrollY", 150);

        // Create an AnimatorSet to group both scrollX and scrollY animations
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000); // Set the animation duration to 1000ms (1 second)
        animatorSet.playTogether(scrollXAnimator, scrollYAnimator);

        // Attach a listener that does nothing on any animation event
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });

        // Start the animation
        animatorSet.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payamha);

        tarikh_payam_title = findViewById(R.id.tarikh_payam_title);
        title_payam = findViewById(R.id.title_payam);
        time_payam_title = findViewById(R.id.time_payam_title);
        image_logo_payam = findViewById(R.id.image_logo_payam);
        tarikh_payam = findViewById(R.id.tarikh_payam);
        time_payam = findViewById(R.id.time_payam);
        prson_img_payam=findViewById(R.id.prson_img_payam);
        email_paam =findViewById(R.id.email_paam);
        textView = findViewById(R.id.textView);

        log_payam =findViewById(R.id.log_payam);
        log_payam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing null through putString removes the key, so later reads of "Tokenvalue"
                // and "dafater" fall back to their defaults as if nothing were saved.
                sp = getApplicationContext().getSharedPreferences("Token", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("Tokenvalue", null);
                editor.apply();
                SharedPreferences.Editor editor2 = getSharedPreferences("od", MODE_PRIVATE).edit();
                editor2.putString("dafater", null);
                editor2.apply();
                // Starts the login screen without finishing this activity.
                startActivity(new Intent(Main3Activity.this,login.class));
            }
        });

        face = Typeface.createFromAsset(getAssets(), "font/sans.ttf");
        face1 = Typeface.createFromAsset(getAssets(), "font/sans_bold.ttf");

        tarikh_payam_title.setTypeface(face);
        title_payam.setTypeface(face);
        time_payam_title.setTypeface(face);

        // reply dialog
        dialog2 = new Dialog(this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.dialog_goz);


        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // A transparent window background lets the rounded shape of the dialog layout show without
        // a default frame behind it.
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog2.setOnCancelListener(DialogInterface::dismiss);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // The dialog takes 6/7 of the screen width and 3/5 of its height. On a 1080 × 1920 px
        // screen that is 925 × 1152 px, because the integer division drops the fraction.
        dialog2.getWindow().setLayout(6 * width / 7, 3 * height / 5);

        EditText matn_ersal_dialog = dialog2.findViewById(R.id.ersal_edittext);
        TextView title_dialog = dialog2.findViewById(R.id.title_dialog_goz);
        // The title is set in code on the shared dialog_goz layout, so the same layout can carry
        // other titles elsewhere.
        title_dialog.setText("پاسخ");
        title_dialog.setTypeface(face);

        Button yes_dialog = dialog2.findViewById(R.id.yes_dialogg);
        yes_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons of the reply dialog only dismiss it.
                dialog2.dismiss();

            }
        });

        Button no_dialog = dialog2.findViewById(R.id.no_dialogg);
        no_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.dismiss();
            }
        });

        // integer daryaft shode az acrivity ghabli
        Intent intent = getIntent();
        // Falls back to 0 when the extra is missing, which picks the first office in
        // offices_info.Data.Offices.
        position = intent.getIntExtra("position", 0);

        String dafater = intent.getStringExtra("dafater");
        String name_office =intent.getStringExtra("name_office");
        Gson gson = new Gson();

        // Gson maps the JSON string onto dafater_info. The adapter created below indexes its
        // Offices list with position.
        offices_info = gson.fromJson(dafater, dafater_info.class);

        // ----------------------------------------------------------------------------------------
        // get our list view

        ListView theListView = findViewById(R.id.mainListView2);

        item_payam.getTestingList();


        // add custom btn handler to first list items
        View.OnClickListener requestBtnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row's request button opens the same dialog2 instance.
                dialog2.show();
            }
        };

        // create custom adapter that holds elements and their state (we need hold a id's of unfolded elements for reusable elements)
        FoldingCellListAdapter_payam adapter_payam = new FoldingCellListAdapter_payam(this, this, requestBtnClickListener, Myobjet.list_massages.Data.Messages,offices_info.Data.Offices.get(position).EncUserRelId,name_office,offices_info.Data.AuthToken);

        // set default btn clicker

        adapter_payam.setDefaultRequestBtnClickListener(new View.OnClickListener() {
            // Replaces the per-row request action with a loading dialog whose logo animates
            // without end. splash and splash_2 each start the other when they finish.
            @Override
            public void onClick(View v) {

                // this override default btn click listener (for all item)

                final Dialog dialog = new Dialog(Main3Activity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_loading);


                DisplayMetrics metrics = getResources().getDisplayMetrics();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                ImageView loading_log = dialog.findViewById(R.id.logo_loading);
                final Animation animation_logo = AnimationUtils.loadAnimation(Main3Activity.this, R.anim.splash);
                final Animation animation_logo2 = AnimationUtils.loadAnimation(Main3Activity.this, R.anim.splash_2);

                animation_logo.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Hands the logo to the second animation when the first ends. The listener
                        // on animation_logo2 does the reverse, which keeps the two alternating.
                        loading_log.setAnimation(animation_logo2);
                        animation_logo2.start();

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                animation_logo2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        loading_log.setAnimation(animation_logo);
                        animation_logo.start();

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                loading_log.setAnimation(animation_logo);
                int width = metrics.widthPixels;
                int height = metrics.heightPixels;
                // The loading dialog takes 5/7 of the width and 2/5 of the height. On a 1080 ×
                // 1920 px screen that is 771 × 768 px.
                dialog.getWindow().setLayout(5 * width / 7, 2 * height / 5);
                dialog.show();
                // Nothing in this handler dismisses the dialog. It closes on a touch outside it or
                // on back.
                dialog.setCanceledOnTouchOutside(true);

            }
        });



        // set elements to adapter
        theListView.setAdapter(adapter_payam);

        // set on click event listener to list view
        theListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Asks the VM for a garbage collection before the cell is toggled. The cast below
                // requires every row view from the adapter to be a FoldingCell, or it throws
                // ClassCastException.
                System.gc();
                // toggle clicked cell state
                ((FoldingCell) view).toggle(false);
                // register in adapter that state for selected cell is toggled
                adapter_payam.registerToggle(pos);
            }
        });

        // inja baray menu ro darayem     baray navigation_view
        final NavigationView nv = findViewById(R.id.nav_view_sabt_khoroj_renew);
        final DrawerLayout drawer = findViewById(R.id.drawer_layout_sabt_khoroj_renew);


        FrameLayout menu_con=findViewById(R.id.menu) ;
        menu_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.END);
            }
        });

        // custom menu
        RecyclerView recyclerView =findViewById(R.id.menu_frame_costum);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Six menu entries, each with an icon and a label, listed in display order for
        // MenuAdapter.
        List<ModelMenu> items2=new ArrayList<>();
        items2.add(new ModelMenu(R.drawable.home,"خانه"));
        items2.add(new ModelMenu(R.drawable.security,"اطلاعات امنیتی"));
        items2.add(new ModelMenu(R.drawable.about_us,"درباره ما"));
        items2.add(new ModelMenu(R.drawable.logout,"خروج از پنل کاربری"));
        items2.add(new ModelMenu(R.drawable.ic_vpn_key_black,"تغییر رمز عبور"));
        items2.add(new ModelMenu(R.drawable.enter,"ورود به سایت"));
        MenuAdapter menuAdapter =new MenuAdapter(items2,this);
        recyclerView.setAdapter(menuAdapter);

        ImageLoader mImageLoader = CostumVolleyRequest.getInstance(this).getImageLoader();
        // Volley's ImageLoader fetches the profile picture from Myobjet.img. The person mipmap is
        // shown both while the image loads and if the load fails.
        mImageLoader.get(Myobjet.img, ImageLoader.getImageListener(prson_img_payam, R.mipmap.person, R.mipmap.person));
        textView.setText(Myobjet.display_name);
        email_paam.setText(Myobjet.email);
        // Forces left-to-right layout for the whole window whatever the device locale. It runs
        // after every view is set up.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }

    /**
     * Each call creates a new thread and overwrites clock, so onPause can interrupt only the most
     * recent one. The first tick comes after one second, and until then the date and time views
     * keep their layout text.
     */
    public void get_current_time(){

        // Ticks once a second, formatting on the UI thread because it updates views. onResume
        // calls this and onPause interrupts the thread, which makes sleep throw and ends the loop.
        clock = new Thread() {

            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The timestamp is taken on the UI thread when the posted runnable
                                // runs, not when the background thread wakes.
                                final long miliseconds = System.currentTimeMillis();


                                // A new PersianDate on each tick holds the current Solar Hijri
                                // date, so the date text changes at midnight without extra
                                // handling.
                                PersianDate persianDate = new PersianDate();



                                // HH gives a 24-hour clock, so the AM/PM replacements in get_int
                                // never match this string.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                                int yearj, dayj, monthj;
                                final String todayj;
                                yearj = persianDate.getShYear();
                                monthj = persianDate.getShMonth();
                                dayj = persianDate.getShDay();
                                // Pads a one-digit month or day with a leading 0, so 7 becomes 07
                                // and 10 or more stays as it is. The four branches cover each
                                // combination of the two values being below 10.
                                if (monthj <= 9 && dayj <= 9)
                                    todayj = yearj + "/0" + monthj + "/0" + dayj;
                                else if (monthj <= 9)
                                    todayj = yearj + "/0" + monthj + "/" + dayj;
                                else if (dayj <= 9)
                                    todayj = yearj + "/" + monthj + "/0" + dayj;
                                else
                                    todayj = yearj + "/" + monthj + "/" + dayj;
                                // DateFormat.format accepts a Number and treats it as milliseconds
                                // since the epoch, so the long is formatted directly.
                                String dateString = simpleDateFormat.format(miliseconds);
                                // Both strings pass through get_int so they show Persian digits.
                                tarikh_payam.setText(get_int(todayj));
                                time_payam.setText(get_int(dateString));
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
     * Null until the first onResume. The activity lifecycle always calls onResume before onPause,
     * so onPause finds a thread to interrupt.
     */
    Thread clock;

    /**
     * Replaces each ASCII digit 0–9 with the Persian digit of the same value, then turns AM/pm
     * markers in either case into the Persian abbreviations. For example, "12:05:09" keeps its
     * colons and gets Persian digits. The digits are replaced first, but the markers hold no
     * digits, so the order does not change the result. A null argument throws
     * NullPointerException.
     */
    public String get_int(String date_time){
        String tar_sh=date_time.replace("0","۰");
        tar_sh=tar_sh.replace("1","\u06f1");
        tar_sh=tar_sh.replace("2","۲");
        tar_sh=tar_sh.replace("3","۳");
        tar_sh=tar_sh.replace("4","۴");
        tar_sh=tar_sh.replace("5","۵");
        tar_sh=tar_sh.replace("6","۶");
        tar_sh=tar_sh.replace("7","۷");
        tar_sh=tar_sh.replace("8","۸");
        tar_sh=tar_sh.replace("9","۹");
        tar_sh=tar_sh.replace("PM","ب.ظ");
        tar_sh=tar_sh.replace("pm","ب.ظ");
        tar_sh=tar_sh.replace("AM","ق.ظ");
        tar_sh=tar_sh.replace("am","ق.ظ");
        return tar_sh;
    }

    @Override
    public void onBackPressed() {
        // Back starts Main2Activity explicitly with no flags, then the super call finishes this
        // activity.
        Intent intent =new Intent(Main3Activity.this,Main2Activity.class);
        startActivity(intent);
        super.onBackPressed();

    }

    /**
     * Shows a loading dialog, sends a JSON description of the device and session to the
     * GenerateWebToken endpoint, and opens the returned path in a browser on success. Because it
     * reads offices_info, it must run after onCreate.
     */
    void go_to_site(){
        requestQueue = Volley.newRequestQueue(this);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);


        DisplayMetrics metrics = getResources().getDisplayMetrics();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        ImageView loading_log = dialog.findViewById(R.id.logo_loading);
        final Animation animation_logo = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.splash);
        final Animation animation_logo2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.splash_2);

        animation_logo.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                loading_log.setAnimation(animation_logo2);
                animation_logo2.start();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation_logo2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                loading_log.setAnimation(animation_logo);
                animation_logo.start();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        loading_log.setAnimation(animation_logo);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        dialog.getWindow().setLayout(5 * width / 7, 2 * height / 5);
        dialog.show();
        // Touches outside do not close it. Only the callbacks below or the back key close it.
        dialog.setCanceledOnTouchOutside(false);
        // The scalars converter lets the request body and the response travel as raw Strings,
        // which Gson then parses. The HTTP client is the shared one kept in Myobjet.
        Retrofit retrofit = new Retrofit.Builder().addConverterFactory(ScalarsConverterFactory.create()).baseUrl("https://www.timeclock-service.example/api/mobile/")
                .client(Myobjet.okHttpClient).build();
        // The ANDROID_ID value is sent under the "MacAdress" key.
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Base_request base_request = new Base_request(this);
        Map<String, String> paramsd = new HashMap<String, String>();
        // Sim, SerialNumber and CachedUserName are always sent as empty strings.
        paramsd.put("Sim", "");
        paramsd.put("Version", base_request.AppVersion);
        paramsd.put("UUID", base_request.UUID);
        paramsd.put("SerialNumber", "");
        // Sends back the tick from the previous response, which the success callback stores in
        // Myobjet.LastResponseTimeTick.
        paramsd.put("LastResponseTimeTick", "" + Myobjet.LastResponseTimeTick);
        paramsd.put("ClientDateTime", base_request.ClientDateTime);
        paramsd.put("Network", base_request.getNetworkClass(this));
        paramsd.put("UserAgent", base_request.getUserAgent(this));
        paramsd.put("CachedUserName", "");
        paramsd.put("Model", base_request.getModel());
        paramsd.put("IsVirtual", String.valueOf(base_request.isEmulator()));
        paramsd.put("Manufacturer", base_request.Manufacturer);
        paramsd.put("Lat", String.valueOf(Myobjet.lat));
        paramsd.put("Long", String.valueOf(Myobjet.lon));
        paramsd.put("Platform", "Android");
        paramsd.put("MacAdress", android_id);
        paramsd.put("Token", offices_info.Data.AuthToken);

        // Every map value is a String, so each appears as a JSON string in the body.
        JSONObject params = new JSONObject(paramsd);
        String json = params.toString();
        String s = "https://www.timeclock-service.example/api/mobile/GenerateWebToken/";
        sp = getApplicationContext().getSharedPreferences("init", MODE_PRIVATE);
        init = sp.getString("init", null);
        // The full request URL is the endpoint path followed by the stored init value, and it is
        // passed to updateUserInfo with the body and headers.
        s=s.concat(init);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        // The auth token goes both in the "Token" body field and in the "app-token" header.
        headers.put("app-token", offices_info.Data.AuthToken);
        Call<String> call = retrofit.create(sampleinterface.class).updateUserInfo(json, headers, s);
        // enqueue runs the call asynchronously. On Android, Retrofit delivers these callbacks on
        // the main thread, so they can touch dialogs and start activities directly.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                dialog.dismiss();
                // body() is null for a non-success status. Gson returns null for null or empty
                // input, which produces the null case handled below.
                String result = response.body();
                // Any response, even an error status, counts as a successful connection and resets
                // the failure counter.
                try_failed_connection = 0;
                Gson gson = new Gson();

                // rs_url.class names the response type even though a field shares that name.
                rs_url = gson.fromJson(result, rs_url.class);
                // an error status or an empty body parses to nothing: the same toast as a failure
                if (rs_url == null) {
                    MaterialToast.makeText(Main3Activity.this.getApplicationContext(), " تو ارتباطمون با سرور مشکلی به وجود آمده است. دوباره تلاش کن..",
                            R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                    return;
                }

                Myobjet.LastResponseTimeTick = rs_url.LastResponseTimeTick;
                // A forced re-login clears only the stored token and opens the login screen.
                // Unlike the logout icon, it keeps the "dafater" value.
                if (rs_url.ForceReLogin) {
                    sp = getApplicationContext().getSharedPreferences("Token", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("Tokenvalue", null);
                    editor.apply();
                    Intent intent=new Intent(Main3Activity.this,login.class);
                    startActivity(intent);
                } else {
                    if (rs_url.HasError)
                    {
                        // When HasError is set, Errors must hold at least one entry. Only the last
                        // error is shown, and confirming it logs the user out (log is true).
                        int x=rs_url.Errors.size();
                        create_warning(String.valueOf(rs_url.Errors.get(x-1)),true).show();

                    }

                }
                // The browser opens only when the response has neither an error nor a forced
                // re-login. Data is used as a path appended to the site root.
                if (!rs_url.HasError && !rs_url.ForceReLogin) {

                    String URL = "https://www.timeclock-service.example/";
                    URL=URL.concat(rs_url.Data);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(URL));
                    startActivity(i);



                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable clock) {
                // The first and second consecutive failures show a toast. The third shows a
                // warning dialog that does not log out and resets the counter, so failures four
                // and five toast again and the sixth shows the dialog.
                try_failed_connection = try_failed_connection + 1;
                if (try_failed_connection < 3) {
                    MaterialToast materialToast = MaterialToast.makeText(Main3Activity.this.getApplicationContext(), " تو ارتباطمون با سرور مشکلی به وجود آمده است. دوباره تلاش کن..",
                            R.drawable.warn, Toast.LENGTH_LONG);
                    materialToast.setBackgroundColor(Color.WHITE).show();
                } else {
                    create_warning("احتمالا مشکل خاصی در شبکه به وجود آمده. پیشنهاد میکنیم اینترنت گوشی یا WIFI خود را یه بار دیگه خاموش روشن نمایید و یا اپ رو یک بار ببندید و دوباره باز کنید", false).show();
                    try_failed_connection = 0;

                }
                // Closes the loading dialog after a failure. No cancel listener is set on it, so
                // cancel acts like dismiss.
                dialog.cancel();

            }
        });


    }

    /**
     * Builds an alert dialog showing text and returns it without showing it, so the caller must
     * call show(). When log is true, confirming clears the stored token and opens the login
     * screen.
     */
    Dialog create_warning(String text,boolean log){
        final Dialog dialog= new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_alarm);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back or a touch outside just dismisses the dialog, with no logout even when log is true.
        dialog.setOnCancelListener(DialogInterface::dismiss);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // The height wraps the content, so it follows the message length. The width is 6/7 of the
        // screen, e.g. 925 px on a 1080 px wide screen.
        dialog.getWindow().setLayout((6 * width) / 7, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView matn_ersal_dialog =  dialog.findViewById(R.id.ersal_edittext);
        TextView title_dialog =  dialog.findViewById(R.id.title_dialog_goz);
        // face is set in onCreate. Before that it is null, and setTypeface(null) leaves the
        // default font.
        title_dialog.setTypeface(face);
        matn_ersal_dialog.setTypeface(face);
        matn_ersal_dialog.setText(text);


        Button yes_dialog =  dialog.findViewById(R.id.yes_dialogg);
        yes_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // log selects the behaviour: true means confirming also logs out, false only closes
                // the dialog.
                if (log){
                    dialog.dismiss();
                    SharedPreferences.Editor editor = getSharedPreferences("Token", MODE_PRIVATE).edit();
                    editor.putString("Tokenvalue", null);
                    // commit writes synchronously, so the cleared token is stored before the login
                    // screen starts. The other logout paths use apply.
                    editor.commit();
                    Intent intent = new Intent(Main3Activity.this, login.class);
                    startActivity(intent);
                    // logout
                }
                else
                    dialog.dismiss();
            }
        });
        return dialog;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new clock thread starts on every resume, paired with the interrupt in onPause.
        get_current_time();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The interrupt ends the loop either by making sleep throw or through the isInterrupted
        // check. A tick already posted to the UI thread may still run once.
        clock.interrupt();
    }
}
