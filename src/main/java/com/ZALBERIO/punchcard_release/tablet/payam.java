/*
 * Shows a list of messages in folding cells, along with a live clock, a navigation drawer, and the
 * picture, name and email held in Myobjet. onCreate uses Gson to parse two fixed JSON strings: the
 * messages go into the static Myobjet.list_massages, and the other string becomes an office
 * record. The adapter gets the message list plus the first office's EncUserRelId and the
 * AuthToken. It also gets two callbacks: one opens a prebuilt reply dialog, and the other builds
 * and shows a looping loading dialog. A background thread started at the end of onCreate refreshes
 * the Persian date and time every second through get_int, and onDestroy interrupts it.
 */
package com.ZALBERIO.punchcard_release.tablet;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ZALBERIO.punchcard_release.FoldingCell;
import com.ZALBERIO.punchcard_release.FoldingCellListAdapter_payam;
import com.ZALBERIO.punchcard_release.Myobjet;
import com.ZALBERIO.punchcard_release.R;
import com.ZALBERIO.punchcard_release.data.CostumVolleyRequest;
import com.ZALBERIO.punchcard_release.data.Rs.dafater_info;
import com.ZALBERIO.punchcard_release.data.Rs.get_massages;
import com.ZALBERIO.punchcard_release.item_payam;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import ir.alirezabdn.wp7progress.WP7ProgressBar;

import java.text.SimpleDateFormat;

import saman.zamani.persiandate.PersianDate;
import saman.zamani.persiandate.PersianDateFormat;

/**
 * Acts as its own drawer item listener, registered in onCreate; see onNavigationItemSelected.
 */
public class payam extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private SharedPreferences sp;
    TextView tarikh_payam_title, title_payam, time_payam_title;
    ImageView image_logo_payam;
    TextView tarikh_payam;
    TextView time_payam;
    ImageView prson_img_payam;
    TextView email_paam;
    TextView textView;
    ImageView log_payam;
    Typeface face;
    Typeface face1;
    WP7ProgressBar progressBar;
    String payamha;
    TextView matn_pasokh;
    int trtr;
    Dialog dialog2;
    String offices_json;
    dafater_info offices_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payamha);
        // Fixed JSON with two entries under Data.Messages. It is parsed below into the static
        // Myobjet.list_massages, so the result is shared through a static field rather than held
        // by this activity.
        payamha = "{\"LastResponseTimeTick\":637259707217067621," +
                "\"Data\":{\"Messages\":[{\"Id\":\"24f9ce40-19f3-4b31-ac8f-1e9f4c8891ab\",\"CreateDate\":\"2020-05-25T01:49:53.173\",\"JalaliSendDate\":\"1399/03/05 1:49 AM\",\"Description\":\"لقبسلرسصلقصس    لبقسثلربق<br/><br/>عتغقباف\",\"ShowDate\":\"2020-05-25T00:00:00\",\"JalaliShowdDate\":\"1399/03/05\",\"Title\":\"وظیفه\",\"OfficeName\":\"نمونه\",\"IsPrivateMsg\":true,\"ImportanceLevel\":4,\"ReceiverName\":null,\"IsTask\":true,\"IsFlag\":false,\"DoneDate\":null,\"ShamsiDoneDate\":null,\"DoneReport\":null},{\"Id\":\"431d78fb-1a3a-42e6-afd9-e356a43e3054\",\"CreateDate\":\"2020-05-25T01:50:04.673\",\"JalaliSendDate\":\"1399/03/05 1:50 AM\",\"Description\":\"غافثیغ  قافلقیغاف<br/><br/><br/>عتغقبافغ\",\"ShowDate\":\"2020-05-25T00:00:00\",\"JalaliShowdDate\":\"1399/03/05\",\"Title\":\"اغفلبثی\",\"OfficeName\":\"نمونه\",\"IsPrivateMsg\":true,\"ImportanceLevel\":3,\"ReceiverName\":null,\"IsTask\":false,\"IsFlag\":false,\"DoneDate\":null,\"ShamsiDoneDate\":null,\"DoneReport\":null}]},\"HasError\":false,\"Errors\":[],\"ForceReLogin\":false}";
        Gson gson = new Gson();


        // Fixed JSON for the office list. Only Data.AuthToken and the EncUserRelId of the first
        // entry in Data.Offices are read from it here.
        offices_json ="{\n" +
                "    \"LastResponseTimeTick\": 637259688524567400,\n" +
                "    \"Data\": {\n" +
                "        \"AuthToken\": \"AUTH_TOKEN_PLACEHOLDER\",\n" +
                "        \"AuthUsername\": \"sample.user@mail.example\",\n" +
                "        \"AuthMaxMiliSecondToAutoLogout\": 432000000,\n" +
                "        \"AuthDisplayName\": \"sample user\",\n" +
                "        \"Offices\": [\n" +
                "            {\n" +
                "                \"EncId\": \"FMBP97H4ijlGBAAbEiNOMgEQ@@LEQ@@L\",\n" +
                "                \"EncUserRelId\": \"tCwmy7oEwFoLq2KCkKST9QEQ@@LEQ@@L\",\n" +
                "                \"Title\": \"نمونه\",\n" +
                "                    \"Image\": \"\",\n" +
                "\n" +
                "                \"IsAdmin\": true,\n" +
                "                \"IsOwner\": true,\n" +
                "                \"SDM\": true,\n" +
                "                \"AllowLogs\": true,\n" +
                "                \"IsWorkplaceMandatory\": true,\n" +
                "                \"HasLocationConstraint\": false,\n" +
                "                \"IsReportMandatory\": true,\n" +
                "                \"IndustryTitle\": \"آزاد\",\n" +
                "                \"StartWorkTime\": \"08:00:00\",\n" +
                "                \"EndWorkTime\": \"17:00:00\",\n" +
                "                \"TotalDayWorkHours\": \"08:00:00\",\n" +
                "                \"TotalMonthWorkHours\": 176,\n" +
                "                \"IsAvailable\": true\n" +
                "            }\n" +
                "        ],\n" +
                "        \"TotalUnreadMessage\": 2\n" +
                "    },\n" +
                "    \"HasError\": false,\n" +
                "    \"Errors\": [],\n" +
                "    \"ForceReLogin\": false\n" +
                "}";
        // Gson maps JSON keys onto dafater_info's fields by name and skips keys with no matching
        // field. A malformed string would throw JsonSyntaxException here.
        offices_info = gson.fromJson(offices_json, dafater_info.class);




        Myobjet.list_massages = gson.fromJson(payamha, get_massages.class);
        tarikh_payam_title = findViewById(R.id.tarikh_payam_title);
        title_payam = findViewById(R.id.title_payam);
        time_payam_title = findViewById(R.id.time_payam_title);
        image_logo_payam = findViewById(R.id.image_logo_payam);
        tarikh_payam =findViewById(R.id.tarikh_payam);
        time_payam = findViewById(R.id.time_payam);
        prson_img_payam = findViewById(R.id.prson_img_payam);
        email_paam = findViewById(R.id.email_paam);
        textView = findViewById(R.id.textView);
        log_payam = findViewById(R.id.log_payam);
        // createFromAsset throws if the font file is missing, so these asset paths must match the
        // files packaged with the app.
        face = Typeface.createFromAsset(getAssets(), "font/sans.ttf");
        face1 = Typeface.createFromAsset(getAssets(), "font/sans_bold.ttf");
        tarikh_payam_title.setTypeface(face);
        title_payam.setTypeface(face);
        time_payam_title.setTypeface(face);


        // The reply dialog is built once and reused. Every tap on a row's request button shows
        // this same instance, and since nothing clears ersal_edittext, typed text stays between
        // openings.
        dialog2 = new Dialog(this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.dialog_goz);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog2.setOnCancelListener(DialogInterface::dismiss);


        int dialogWidth = displayMetrics.widthPixels;
        int dialogHeight = displayMetrics.heightPixels;
        // Sizes the window as fractions of the screen using integer arithmetic. On a 1080 x 1920
        // display the width is 1080*6/7 = 925 (truncated from 925.7) and the height is 1920*3/5 =
        // 1152.
        dialog2.getWindow().setLayout(dialogWidth * 6 / 7, dialogHeight * 3 / 5);


        EditText ersal_edittext = dialog2.findViewById(R.id.ersal_edittext);
        TextView title_dialog_goz = dialog2.findViewById(R.id.title_dialog_goz);
        title_dialog_goz.setText("پاسخ");
        title_dialog_goz.setTypeface(face);
        // Both the confirm and the cancel button just close the dialog.
        Button btn_yes = dialog2.findViewById(R.id.yes_dialogg);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog2.dismiss();


            }
        });
        Button btn_no = dialog2.findViewById(R.id.no_dialogg);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog2.dismiss();


            }
        });

        final ListView listView = findViewById(R.id.mainListView2);
        item_payam.getTestingList();
        // Passed to the adapter as the listener for row buttons; it shows the shared reply dialog
        // prepared above.
        final View.OnClickListener requestBtnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog2.show();


            }
        };
        // The adapter receives this activity twice, the message list, the first office's
        // EncUserRelId, an empty string and the auth token. Offices.get(0) needs at least one
        // office, and the fixed JSON holds exactly one.
        final FoldingCellListAdapter_payam adapter = new FoldingCellListAdapter_payam(payam.this,payam.this,requestBtnClickListener, Myobjet.list_massages.Data.Messages,offices_info.Data.Offices.get(0).EncUserRelId,"",offices_info.Data.AuthToken);
        // Each click builds a fresh loading dialog rather than reusing one. Nothing here dismisses
        // it, so it closes only on a tap outside or the back key.
        adapter.setDefaultRequestBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Dialog dialog3 = new Dialog(payam.this);
                dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog3.setContentView(R.layout.dialog_loading);
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    dialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                final ImageView imageView = dialog3.findViewById(R.id.logo_loading);
                final Animation animation_splash = AnimationUtils.loadAnimation(payam.this, R.anim.splash);
                final Animation animation_splash2 = AnimationUtils.loadAnimation(payam.this, R.anim.splash_2);
                // The two listeners pass the logo back and forth. When animation_splash ends,
                // animation_splash2 is set and started, and when that ends animation_splash starts
                // again, so the logo keeps animating while the dialog is shown.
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

                // setAnimation only attaches the first animation; it begins when the view is next
                // drawn, which happens once the dialog is shown.
                imageView.setAnimation(animation_splash);


                int dialogWidth = displayMetrics.widthPixels;
                int dialogHeight = displayMetrics.heightPixels;
                // On a 1080 x 1920 display this gives 1080*5/7 = 771 by 1920*2/5 = 768 pixels,
                // smaller than the reply dialog.
                dialog3.getWindow().setLayout(dialogWidth * 5 / 7, dialogHeight * 2 / 5);
                dialog3.show();

                // Although it is set after show, it applies to later touches, so a tap outside the
                // window cancels the loading dialog.
                dialog3.setCanceledOnTouchOutside(true);
            }
        });


        listView.setAdapter(adapter);


        // The click casts the row view directly, so every row must be a FoldingCell; any other row
        // type would throw ClassCastException.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // toggle clicked cell state
                System.gc();
                ((FoldingCell) view).toggle(false);
                // register in adapter that state for selected cell is toggled
                adapter.registerToggle(pos);

            }
        });



        NavigationView navigationView = findViewById(R.id.nav_view_sabt_khoroj_renew);
        navigationView.setNavigationItemSelectedListener(this);
        final DrawerLayout drawer = findViewById(R.id.drawer_layout_sabt_khoroj_renew);
        // Opens the drawer from the start edge: the left in left-to-right layouts and the right in
        // right-to-left ones.
        FrameLayout opennav = findViewById(R.id.menu);
        opennav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                drawer.openDrawer(GravityCompat.START);


            }
        });


        // Loads Myobjet.img into the profile picture through the shared Volley image loader.
        // R.mipmap.person shows while loading and again if the request fails.
        ImageLoader imageLoader = CostumVolleyRequest.getInstance(this).getImageLoader();
        imageLoader.get(Myobjet.img, ImageLoader.getImageListener(prson_img_payam, R.mipmap.person, R.mipmap.person));
        textView.setText(Myobjet.display_name);
        email_paam.setText(Myobjet.email);


        // Called last, so the date and time views it writes to have already been found.
        get_current_time();


    }

    /**
     * Starts a thread that, once a second, posts an update of the date and time views to the UI
     * thread. The first update appears only after the first one-second sleep.
     */
    public void get_current_time() {


        timeThread = new Thread() {


            @Override
            public void run() {
                try {


                    // The loop ends either when sleep throws InterruptedException or when the flag
                    // is seen set between ticks. Both follow from the interrupt in onDestroy, and
                    // the empty catch just lets run return.
                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        // View updates must run on the main thread, so the formatting happens
                        // inside the posted Runnable. An update posted just before onDestroy may
                        // still run afterwards.
                        runOnUiThread(new Runnable() { // UI
                            @Override
                            public void run() {
                                long date = System.currentTimeMillis();
                                final PersianDate persianDate = new PersianDate();
                                final PersianDateFormat pdformater1 = new PersianDateFormat();
                                pdformater1.format(persianDate);
                                // hh gives a 12-hour clock and a adds the AM/PM marker from the
                                // default locale. get_int's AM and PM replacements only match when
                                // that locale writes the marker in those Latin letters.
                                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss a");
                                // Year, month and day come from the Persian calendar and are
                                // joined without zero padding, so single-digit months and days
                                // appear as one digit.
                                String date_text = persianDate.getShYear() + "/" + persianDate.getShMonth() + "/" + persianDate.getShDay();
                                String time_text = sdf.format(date);
                                tarikh_payam.setText(get_int(date_text));
                                time_payam.setText(get_int(time_text));


                            }
                        });
                    }
                } catch (InterruptedException e) {
                }
            }
        };

        timeThread.start();

    }
    Thread timeThread;

    // the clock stops with the screen
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timeThread is set in onCreate through get_current_time, so it is non-null by the time
        // the activity is destroyed.
        timeThread.interrupt();
    }


    /**
     * Swaps each ASCII digit for the matching Extended Arabic-Indic (Persian) digit, then replaces
     * the Latin AM and PM markers with the Persian ones shown; other characters pass through. For
     * example, 03:07:45 PM becomes ۰۳:۰۷:۴۵ ب.ظ.
     */
    public String get_int(String text) {

        text = text.replace("0", "۰");
        text = text.replace("1", "\u06f1");
        text = text.replace("2", "۲");
        text = text.replace("3", "۳");
        text = text.replace("4", "۴");
        text = text.replace("5", "۵");
        text = text.replace("6", "۶");
        text = text.replace("7", "۷");
        text = text.replace("8", "۸");
        text = text.replace("9", "۹");
        text = text.replace("PM", "ب.ظ");
        text = text.replace("AM", "ق.ظ");

        return text;
    }

    /**
     * Returning false tells NavigationView not to mark the chosen item as selected, and no item
     * triggers any action here.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        return false;
    }
}
