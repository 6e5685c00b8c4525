/*
 * Shows an office-list screen. onCreate parses an embedded JSON response with Gson into
 * dafater_info, passes its Offices list to a FoldingCellListAdapter, and folds or unfolds a cell
 * when its row is tapped. It also sets up a navigation drawer that opens from the menu frame and
 * fills the drawer header from static fields of Myobjet. Finally it starts a background thread
 * that, once a second, posts an update of the Persian date and time labels to the UI thread. That
 * thread is kept in clock so that onDestroy can interrupt it.
 */
package com.ZALBERIO.punchcard_release.tablet;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ZALBERIO.punchcard_release.FoldingCell;
import com.ZALBERIO.punchcard_release.FoldingCellListAdapter;
import com.ZALBERIO.punchcard_release.LocationProvider.LocationProvider;
import com.ZALBERIO.punchcard_release.Myobjet;
import com.ZALBERIO.punchcard_release.R;
import com.ZALBERIO.punchcard_release.data.CostumVolleyRequest;
import com.ZALBERIO.punchcard_release.data.Rs.RsInviteget;
import com.ZALBERIO.punchcard_release.data.Rs.dafater_info;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import saman.zamani.persiandate.PersianDate;
import saman.zamani.persiandate.PersianDateFormat;

public class daftar extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    ImageView imageView;
    private boolean hlock = true;
    TextView title_daftar , tarikh_daftar , tarikh_daftar_title , time_daftar , time_daftar_title;
    ImageView login_but , card_invite_detail;
    com.android.volley.RequestQueue requestQueue;
    Dialog dialog2;
    TextView textView , text2;
    private LocationProvider locationProvider ;
    private AlertDialog.Builder mockdlog;
    String init,ssss ;
    Typeface face , face1;
    RsInviteget rsInviteget ;
    dafater_info dafater_info;
    /**
     * Holds the parsed sample response; its Data.Offices list supplies the rows of the list
     * adapter.
     */
    dafater_info offices_info;
    boolean is_splash;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dafater);
        face = Typeface.createFromAsset(getAssets(), "font/sans.ttf");
        face1 = Typeface.createFromAsset(getAssets(), "font/sans_bold.ttf");

        title_daftar = findViewById(R.id.title_daftar);
        time_daftar_title = findViewById(R.id.time_daftar_title);
        tarikh_daftar_title = findViewById(R.id.tarikh_daftar_title);
        textView = findViewById(R.id.textView);
        text2 = findViewById(R.id.text2);
        time_daftar = findViewById(R.id.time_daftar);
        tarikh_daftar = findViewById(R.id.tarikh_daftar);
        imageView = findViewById(R.id.person_img);
        title_daftar.setTypeface(face);
        tarikh_daftar_title.setTypeface(face);
        time_daftar_title.setTypeface(face);
        login_but = findViewById(R.id.login_but);

        Gson gson = new Gson();
        // sample offices response shown in the list
        String offices_json = "{\n" +
                "    \"LastResponseTimeTick\": 637258838432905000,\n" +
                "    \"Data\": {\n" +
                "        \"AuthToken\": \"YOUR_AUTH_TOKEN\",\n" +
                "        \"AuthUsername\": \"user@mail.example\",\n" +
                "        \"AuthMaxMiliSecondToAutoLogout\": 432000000,\n" +
                "        \"AuthDisplayName\": \"Sample User\",\n" +
                "        \"Offices\": [\n" +
                "            {\n" +
                "                \"EncId\": \"FMBP97H4ijlGBAAbEiNOMgEQ@@LEQ@@L\",\n" +
                "                \"EncUserRelId\": \"tCwmy7oEwFoLq2KCkKST9QEQ@@LEQ@@L\",\n" +
                "                \"Title\": \"نمونه\",\n" +
                "                \"Image\": \"\",\n" +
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
                "            },\n" +
                "            {\n" +
                "                \"EncId\": \"JkUmT7RsBFW9n4wgE8gGkAEQ@@LEQ@@L\",\n" +
                "                \"EncUserRelId\": \"L4DLETHFwFbU9n5mYtHUnwEQ@@LEQ@@L\",\n" +
                "                \"Title\": \"دفتر\",\n" +
                "                \"Image\": \"\",\n" +
                "                \"IsAdmin\": false,\n" +
                "                \"IsOwner\": false,\n" +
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
                "        \"TotalUnreadMessage\": 0\n" +
                "    },\n" +
                "    \"HasError\": false,\n" +
                "    \"Errors\": [],\n" +
                "    \"ForceReLogin\": false\n" +
                "}";
        ListView listView = findViewById(R.id.mainListView);
        // Gson maps the JSON keys onto the fields of dafater_info, so Data.Offices becomes a list
        // with one InnerOffices for each array element, two in this sample.
        offices_info = gson.fromJson(offices_json, dafater_info.class);
        ArrayList<dafater_info.DataInner.InnerOffices> offices = offices_info.Data.Offices;

        final FoldingCellListAdapter adapter = new FoldingCellListAdapter(daftar.this, offices, daftar.this,offices_json);
        // The listener given here has an empty body, so it performs no action when it is called.
        adapter.setDefaultRequestBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        listView.setAdapter(adapter);
        // The cast assumes every row view the adapter supplies is a FoldingCell.
        listView.setOnItemClickListener((parent, view, pos, id) -> {
            // toggle clicked cell state
            ((FoldingCell) view).toggle(false);
            // register in adapter that state for selected cell is toggled
            adapter.registerToggle(pos);
        });
        // This activity is the drawer's item listener, and onNavigationItemSelected closes the
        // drawer whichever item is chosen.
        NavigationView navigationView = findViewById(R.id.nav_view_sabt_sdm_off_renew);
        navigationView.setNavigationItemSelectedListener(this);

        final DrawerLayout drawer = findViewById(R.id.drawer_layout_sabt_sdm_off_renew);
        FrameLayout nav_but = findViewById(R.id.menu);

        // The drawer opens from the START edge, which is the left side in left-to-right layouts
        // and the right side in right-to-left layouts.
        nav_but.setOnClickListener(v->{
            drawer.openDrawer(Gravity.START);
        });
        Myobjet.img="";
        // ImageLoader.getImageListener shows R.mipmap.person in the header image view both while
        // loading and if loading fails.
        CostumVolleyRequest.getInstance(this).getImageLoader().get(Myobjet.img, ImageLoader.getImageListener(imageView, R.mipmap.person, R.mipmap.person));
        textView.setText(Myobjet.display_name);
        text2.setText(Myobjet.email);

        // Starts the clock thread; onDestroy relies on clock having been assigned here.
        get_current_time();
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        menuItem.getItemId();
        // Every item is handled the same way: the drawer closes, and returning true marks the item
        // as selected.
        final DrawerLayout drawer = findViewById(R.id.drawer_layout_sabt_sdm_off_renew);
        drawer.closeDrawer(Gravity.START);
        return true;
    }


    // converts latin digits and AM/PM to their Persian forms
    public String set_int(String text) {
        // Replacements run one after another. None of the inserted characters is a Latin digit or
        // AM/PM, so nothing is replaced twice. Example: "1403/2/9" becomes "۱۴۰۳/۲/۹". AM and PM
        // change only when the locale's time format emits those exact letters.
        return text.replace("0", "۰").replace("1", "۱").replace("2", "۲")
                .replace("3", "۳").replace("4", "۴").replace("5", "۵").replace("6", "۶")
                .replace("7", "۷").replace("8", "۸").replace("9", "۹").replace("AM", "ق.ظ")
                .replace("PM", "ب.ظ");

    }
    // refreshes the shown Persian date and time every second
    public void get_current_time() {
        // An anonymous Thread subclass, so that run can check its own interrupted flag with
        // isInterrupted.
        clock = new Thread() {
            @Override

            public void run() {
                try {
                    // The sleep comes before the first update, so the date and time labels are
                    // first set about one second after the thread starts.
                    while (!isInterrupted()) {
                        // An interrupt during the sleep throws InterruptedException, which leaves
                        // the loop through the catch below; an interrupt between sleeps is caught
                        // by the isInterrupted check.
                        Thread.sleep(1000);
                        // Views may only be changed on the UI thread, so each tick posts its work
                        // there and does not touch the TextViews directly.
                        runOnUiThread(() -> {

                            long date = System.currentTimeMillis();
                            PersianDate persianDate = new PersianDate();
                            PersianDateFormat pdformater = new PersianDateFormat();
                            pdformater.format(persianDate);
                            // getTimeInstance uses the default locale's medium time style; in an
                            // English locale this gives text such as 2:05:09 PM, which set_int
                            // turns into ۲:۰۵:۰۹ ب.ظ.
                            DateFormat formatter = DateFormat.getTimeInstance();
                            String time_text = formatter.format(new Date(date));
                            String year = persianDate.getShYear() + "";
                            String month = persianDate.getShMonth() + "";
                            String day = persianDate.getShDay() + "";
                            // The parts are plain int-to-string conversions, so a single-digit
                            // month or day has no leading zero.
                            String date_text = year + "/" + month + "/" + day;
                            tarikh_daftar.setText(set_int(date_text));
                            time_daftar.setText(set_int(time_text));
                        });
                    }
                } catch (InterruptedException ignored) {

                }
            }
        };

        clock.start();
    }
    /**
     * Assigned only in get_current_time, which onCreate calls, so the field is set before
     * onDestroy uses it.
     */
    Thread clock;

    // the clock stops with the screen
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting ends the loop, so the thread stops posting updates once its current step is
        // done.
        clock.interrupt();
    }

}
