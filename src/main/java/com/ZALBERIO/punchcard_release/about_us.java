/*
 * An about screen that shows fixed organisation text in two asset fonts and turns five rows into
 * outside actions. Two rows open web pages, one opens the dialer with a number filled in, one
 * starts an email app, and one opens a drawer menu. onCreate also fills that right-side drawer
 * with a RecyclerView menu built from six ModelMenu entries through MenuAdapter, then forces the
 * window to left-to-right. Pressing back closes an open drawer first; otherwise it starts
 * Main2Activity and lets the default back handling close this screen.
 */
package com.ZALBERIO.punchcard_release;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import java.util.ArrayList;
import java.util.List;

public class about_us extends AppCompatActivity {

    Typeface face,face1;
    String ig;
    LinearLayout phone_call;
    Activity activity;
    private SharedPreferences sp;

    @Override
     protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Both font files must exist under assets/font, because createFromAsset throws when an
        // asset cannot be found.
        face = Typeface.createFromAsset(getAssets(), "font/sans.ttf");
        face1 = Typeface.createFromAsset(getAssets(), "font/sans_bold.ttf");

        LinearLayout ticketAbout = findViewById(R.id.ticket_about);
        ticketAbout.setOnClickListener((View v) -> {
            // ACTION_VIEW with an https URI is handled by a browser app, and the page opens
            // outside this app.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.company.example/Ticketing/Create?from=MOBILE.APP"));
            startActivity(intent);
        });

        LinearLayout warningAbout = findViewById(R.id.warning_about);
        warningAbout.setOnClickListener((View v) -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.company.example/Home/ContactUs?from=MOBILE.APP"));
            startActivity(intent);
        });

        TextView tv_title = findViewById(R.id.text_title);
        tv_title.setTypeface(face1);
        tv_title.setText("شرکت نمونه");

        TextView tv_discription =findViewById(R.id.text_discrip);
        tv_discription.setTypeface(face);
        tv_discription.setText("ارائه دهنده خدمات انفورماتیک و فناوری اطلاعات" +
                "\n" +
                "توسعه محصولات نرم افزاری بر بستر های مختلف" +
                "\n" +
                "مشاوره و مدیریت پروژه ها نرم افزاری" +
                "\n" +
                " ");

        TextView tv_footer =findViewById(R.id.text_footer);
        tv_footer.setText("کلیه حقوق این نرم افزار متعلق به شرکت نمونه است" +
                "\n");
        tv_footer.setTypeface(face);

        phone_call = findViewById(R.id.phone_call);
        phone_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills in the number in the dialer and does not place the call,
                // so no phone-call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" +"02100000000"));
                startActivity(intent);
            }
        });


        LinearLayout emailAbout = findViewById(R.id.email_about);
        emailAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent1 =new Intent(android.content.Intent.ACTION_SENDTO);
                intent1.setData(Uri.parse("mailto:"));

                // The SENDTO selector with a bare "mailto:" limits the chooser to apps that handle
                // mailto links. The actual ACTION_SEND intent then passes the recipient through
                // EXTRA_EMAIL.
                Intent intent2= new Intent(android.content.Intent.ACTION_SEND);
                intent2.putExtra(Intent.EXTRA_EMAIL, new String[] {"info@company.example"});
                intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent2.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent2.setSelector(intent1);
                startActivity(intent2);
            }
        });


        // Returns null when the launching intent carries no "ig" extra.
        ig = getIntent().getStringExtra("ig");

        // عملکرد منو --------------------
        //---------------------------------

        // مدیریت منوی سمت راست ----------------------------
        //--------------------------------------------------
        DrawerLayout drawer = findViewById(R.id.drawer_layout_about_us);
        // Tapping the menu frame opens the drawer at the END edge. With the left-to-right
        // direction forced at the end of onCreate, END is the right side of the screen.
        FrameLayout menu = findViewById(R.id.menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.END);
            }
        });

        // list menu frame costum--------------------------------------------------------
        RecyclerView listmenu = findViewById(R.id.menu_frame_costum);
        listmenu.setLayoutManager(new LinearLayoutManager(this));

        // Rows appear in the order they are added here. Each ModelMenu pairs an icon drawable with
        // a Persian label, and MenuAdapter binds them.
        List<ModelMenu> models = new ArrayList<>();
        models.add(new ModelMenu(R.drawable.home,"خانه"));
        models.add(new ModelMenu(R.drawable.security,"اطلاعات امنیتی"));
        models.add(new ModelMenu(R.drawable.about_us,"درباره ما"));
        models.add(new ModelMenu(R.drawable.logout,"خروج از پنل کاربری"));
        models.add(new ModelMenu(R.drawable.ic_vpn_key_black,"تغییر رمز عبور"));
        models.add(new ModelMenu(R.drawable.enter,"ورود به سایت"));

        MenuAdapter adapter = new MenuAdapter(models,this);
        listmenu.setAdapter(adapter);

        // force left-to-right layout

        View decorView = this.getWindow().getDecorView();
        // Child views inherit this direction by default, so start and end resolve as in
        // left-to-right text whatever the device locale. This also fixes which edge the END drawer
        // uses.
        decorView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }

    @Override
    public void onBackPressed() {
        // The drawer is looked up again because the local variable from onCreate is not reachable
        // here.
        DrawerLayout drawer = findViewById(R.id.drawer_layout_about_us);
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        }
        else {
            // Starting Main2Activity before the default back handling means back leads to the main
            // screen, not to whatever sat below this screen in the task.
            startActivity(new Intent(this, Main2Activity.class));
            super.onBackPressed();}

    }


}
