/*
 * Shows a screen explaining the permissions the app uses, together with the device's Android ID,
 * and a side drawer menu. onCreate applies fonts and fixed texts to the labels, reads the optional
 * "ig" extra, and fills the drawer's RecyclerView with six ModelMenu rows through MenuAdapter. It
 * also forces a left-to-right layout on the window. Back closes the drawer if it is open;
 * otherwise back opens Main2Activity and finishes this screen. get_mac_adress formats the wlan0
 * hardware address as colon-separated hex, but onCreate never calls it.
 */
package com.ZALBERIO.punchcard_release;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class security extends AppCompatActivity {

    /**
     * Regular face, used for the description texts.
     */
    Typeface face;
    /**
     * Bold face, used for the titles and the footer.
     */
    Typeface face1;
    String ig;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);

        // Both fonts are loaded before any label is styled, because every setTypeface call below
        // reads these fields.
        face = Typeface.createFromAsset(getAssets(), "font/sans.ttf");
        face1 = Typeface.createFromAsset(getAssets(), "font/sans_bold.ttf");

        TextView per1_title = findViewById(R.id.per1_title);
        per1_title.setTypeface(face1);
        per1_title.setText("Location Permission");

        TextView per1_discrip = findViewById(R.id.per1_discrip);
        per1_discrip.setTypeface(face);
        per1_discrip.setText("برای کنترل تردد باید به لوکیشن شما دسترسی داشته باشیم");

        TextView per2_title = findViewById(R.id.per2_title);
        per2_title.setTypeface(face1);
        per2_title.setText("Phone State Permission");

        TextView per2_discrip = findViewById(R.id.per2_discrip);
        per2_discrip.setTypeface(face);
        per2_discrip.setText("لازم است برای کنترل دقیق تر و بهتر منابع انسانی و گزارش به کارفرمابه شماره تماس و بعضی اطلاعات سخت افزاری دستگاه شما دسترسی داشته باشیم");

        TextView text_title = findViewById(R.id.text_title);
        text_title.setTypeface(face);
        text_title.setText("اپلیکیشن پانچ کارت جهت ارائه خدمات بهتر به کاربران، نیاز به دسترسی های زیر دارد که استفاده از آن ها نقض حریم خصوصی محسوب نمی شود. هیچ گونه اطلاعات اضافی"+
                " از کاربر دریافت و نگهداری نمی شود\n");

        TextView footer = findViewById(R.id.footer);
        footer.setTypeface(face1);
        footer.setText("دسترسی های پانچ کارت:");

        // The "ig" extra may be absent, in which case ig is null.
        ig = getIntent().getStringExtra("ig");

        // The Android ID comes from the secure settings and is shown unchanged in per3_discrip.
        String androidID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        TextView per3_discrip = findViewById(R.id.per3_discrip);

        // If setting the text throws, a fixed placeholder string is shown instead.
        try {
            per3_discrip.setText(androidID);
        } catch (Exception e) {
            per3_discrip.setText("0000 000 0000 0000");
        }

        // The drawer is captured by the menu click listener, and onBackPressed looks up the same
        // id again.
        DrawerLayout drawer = findViewById(R.id.drawer_layout_security);

        FrameLayout menu = findViewById(R.id.menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.END);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        RecyclerView recyclerView = findViewById(R.id.menu_frame_costum);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Rows appear in the order they are added, and each row pairs a drawable with a title. The
        // list and this activity are handed to MenuAdapter.
        ArrayList<ModelMenu> menuModels = new ArrayList<>();
        menuModels.add(new ModelMenu(R.drawable.home, "خانه"));
        menuModels.add(new ModelMenu(R.drawable.security, "اطلاعات امنیتی"));
        menuModels.add(new ModelMenu(R.drawable.about_us, "درباره ما"));
        menuModels.add(new ModelMenu(R.drawable.logout, "خروج از پنل کاربری"));
        menuModels.add(new ModelMenu(R.drawable.ic_vpn_key_black, "تغییر رمز عبور"));
        menuModels.add(new ModelMenu(R.drawable.enter, "ورود به سایت"));
        MenuAdapter adapter = new MenuAdapter(menuModels, this);
        recyclerView.setAdapter(adapter);

        View decorView = getWindow().getDecorView();
        // The whole window is forced to left-to-right. As a result, the drawer's END side, used by
        // both openDrawer and onBackPressed, is the right edge.
        decorView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);


    }
    /**
     * Walks the network interfaces and uses the first one named wlan0, matched case-insensitively.
     * It returns "" when there is no such interface, when that interface has no hardware address,
     * or when any exception occurs.
     */
    public String get_mac_adress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res = new StringBuilder();
                for (byte b : macBytes) {
                    // The mask turns the signed byte into 0 to 255 before the hex conversion, and
                    // the result is not zero-padded. For example, bytes {0x0A, 0xFF} become
                    // "a:ff:" before the trailing colon is removed.
                    res.append(Integer.toHexString(b & 0xFF) + ":");
                }

                // Removes the trailing colon. An empty address skips this step and returns "".
                if (res.length() > 0) {
                    res.deleteCharAt(res.length() - 1);
                }
                return res.toString();
            }
        } catch (Exception ex) {
        }
        return "";
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout_security);
        // The drawer is checked here on the END side, the side it opens from.
        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        } else {
            // The new Main2Activity starts first, and the default back handling then finishes this
            // screen.
            Intent intent = new Intent(this, Main2Activity.class);
            startActivity(intent);
            super.onBackPressed();
        }

    }


}
