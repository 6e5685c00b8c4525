/*
 * Builds the home screen from an office list kept as JSON in preferences, then runs a one-second
 * clock. onCreate takes the JSON from the intent or from the stored copy and puts the stored token
 * into it. The same string goes to FoldingCellListAdapter for the rows. The tick runnable reposts
 * itself on a main-looper handler until onDestroy removes it. send_offlinemode runs only on the
 * intent path; it posts device data and writes the reply to a private file when the reply reports
 * no error.
 */
package com.ZALBERIO.punchcard_release;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ZALBERIO.punchcard_release.data.CostumVolleyRequest;
import com.ZALBERIO.punchcard_release.data.Rq.OfflineModeRequest;
import com.ZALBERIO.punchcard_release.data.Rs.OfflineModeResponse;
import com.ZALBERIO.punchcard_release.data.Rs.dafater_info;
import com.ZALBERIO.punchcard_release.data.sampleinterface;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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

/**
 * Home screen: the user's offices in folding rows, with the user's name, email and avatar, the
 * Persian date and a clock, and the side menu. A login hands over its reply as "daftar_log",
 * which is kept under the "od" preferences so that Back, the menu's Home and the token sign-in,
 * which pass nothing, show the same offices, with the token last stored under "Token". After a
 * login it also fetches the offline-mode data that the splash's offline button reads.
 */
public class Main2Activity extends AppCompatActivity {
    /**
     * Private file for the offline-mode reply, written whole each time and replacing any earlier
     * copy.
     */
    private static final String FILE_NAME_offlinemode = "offlinemode.txt";
    /**
     * Regular and bold faces, loaded once from assets and set on the labels.
     */
    Typeface face, face1;
    TextView tarikh_daftar, time_daftar;
    /**
     * Main-looper handler, so tick can update the views directly.
     */
    final Handler clock = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dafater);
        face = Typeface.createFromAsset(getAssets(), "font/sans.ttf");
        face1 = Typeface.createFromAsset(getAssets(), "font/sans_bold.ttf");
        ((TextView) findViewById(R.id.title_daftar)).setTypeface(face1);
        ((TextView) findViewById(R.id.time_daftar_title)).setTypeface(face);
        ((TextView) findViewById(R.id.tarikh_daftar_title)).setTypeface(face);
        tarikh_daftar = findViewById(R.id.tarikh_daftar);
        time_daftar = findViewById(R.id.time_daftar);

        // Holds the last office list JSON under dafater; logout clears it.
        SharedPreferences od = getSharedPreferences("od", MODE_PRIVATE);
        String dafater = getIntent().getStringExtra("daftar_log");
        // A fresh login: store its reply and fetch offline data with the reply's own token.
        if (dafater != null) {
            od.edit().putString("dafater", dafater).apply();
            // The reply must carry Data, because its AuthToken is read here.
            send_offlinemode(new Gson().fromJson(dafater, dafater_info.class).Data.AuthToken);
        } else {
            // With no reply in the intent, the screen is rebuilt from the stored copy, which must
            // exist because its Data is read.
            dafater_info kept = new Gson().fromJson(od.getString("dafater", null), dafater_info.class);
            // The token under Token replaces the stored one; getString falls back to the stored
            // token when Token has no Tokenvalue.
            kept.Data.AuthToken = getSharedPreferences("Token", MODE_PRIVATE).getString("Tokenvalue", kept.Data.AuthToken);
            dafater = new Gson().toJson(kept);
            // Saved back so the stored copy carries the current token.
            od.edit().putString("dafater", dafater).apply();
        }
        // Parsed from whichever string was chosen, for the office list.
        dafater_info info = new Gson().fromJson(dafater, dafater_info.class);

        ListView listView = findViewById(R.id.mainListView);
        // The adapter receives the raw JSON as well as the parsed offices.
        FoldingCellListAdapter adapter = new FoldingCellListAdapter(this, info.Data.Offices, this, dafater);
        listView.setAdapter(adapter);
        // Toggles the tapped row with animation and reports its position to the adapter.
        listView.setOnItemClickListener((parent, view, pos, id) -> {
            ((FoldingCell) view).toggle(false);
            adapter.registerToggle(pos);
        });

        TextView name = findViewById(R.id.textView);
        name.setTypeface(face);
        // Name, email and avatar address are read from static fields in Myobjet.
        name.setText(Myobjet.display_name);
        TextView email = findViewById(R.id.text2);
        email.setTypeface(face);
        email.setText(Myobjet.email);
        // Loads the avatar through the shared Volley image loader, showing the person placeholder
        // while loading and on error.
        CostumVolleyRequest.getInstance(this).getImageLoader().get(Myobjet.img,
                ImageLoader.getImageListener(findViewById(R.id.person_img), R.mipmap.person, R.mipmap.person));

        ImageView logout = findViewById(R.id.login_but);
        logout.setOnClickListener(v -> {
            // Logout clears both the token and the stored office list before going to the login
            // screen.
            getSharedPreferences("Token", MODE_PRIVATE).edit().putString("Tokenvalue", null).apply();
            od.edit().putString("dafater", null).apply();
            startActivity(new Intent(Main2Activity.this, login.class));
            finish();
        });

        DrawerLayout drawer = findViewById(R.id.drawer_layout_sabt_sdm_off_renew);
        FrameLayout menu = findViewById(R.id.menu);
        menu.setOnClickListener(v -> drawer.openDrawer(GravityCompat.START));
        RecyclerView recyclerView = findViewById(R.id.menu_frame_costum);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // MenuAdapter receives the items in this order; each one pairs an icon with its title.
        List<ModelMenu> items = new ArrayList<>();
        items.add(new ModelMenu(R.drawable.home, "خانه"));
        items.add(new ModelMenu(R.drawable.security, "اطلاعات امنیتی"));
        items.add(new ModelMenu(R.drawable.about_us, "درباره ما"));
        items.add(new ModelMenu(R.drawable.logout, "خروج از پنل کاربری"));
        items.add(new ModelMenu(R.drawable.ic_vpn_key_black, "تغییر رمز عبور"));
        items.add(new ModelMenu(R.drawable.enter, "ورود به سایت"));
        recyclerView.setAdapter(new MenuAdapter(items, this));

        // The first tick runs now and schedules the rest.
        tick.run();
    }

    /** Shows the Persian date and the time, then again a second later. */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            PersianDate persianDate = new PersianDate();
            // Shamsi year/month/day without zero padding, so a single-digit month or day shows one
            // digit, then turned into Persian digits.
            tarikh_daftar.setText(set_int(persianDate.getShYear() + "/" + persianDate.getShMonth() + "/" + persianDate.getShDay()));
            // Device local time in 24-hour form.
            time_daftar.setText(set_int(new SimpleDateFormat("HH:mm:ss").format(new Date())));
            // Reposts every second until onDestroy removes it.
            clock.postDelayed(this, 1000);
        }
    };

    /**
     * Posts OfflineMode with the device fields and keeps the reply's JSON in offlinemode.txt, for
     * the offline punch by SMS. A reply with an error leaves the file as it was.
     */
    void send_offlinemode(String token) {
        // Supplies the device fields (version, UUID, client time, make and model) and the init id
        // that ends the request path.
        OfflineModeRequest request = new OfflineModeRequest(this);
        Map<String, String> map = new HashMap<>();
        // Empty strings for the fields this request leaves unfilled.
        map.put("Sim", "");
        map.put("Version", request.AppVersion);
        map.put("UUID", request.UUID);
        map.put("SerialNumber", "");
        // Sends the tick from the previous reply; the reply below replaces it.
        map.put("LastResponseTimeTick", Myobjet.LastResponseTimeTick + "");
        map.put("ClientDateTime", request.ClientDateTime);
        map.put("Network", request.getNetworkClass(this));
        map.put("UserAgent", request.getUserAgent(this));
        map.put("CachedUserName", "");
        map.put("Model", request.getModel());
        map.put("IsVirtual", request.isEmulator() + "");
        map.put("Manufacturer", request.Manufacturer);
        map.put("InitAppId", request.init);
        map.put("Platform", request.Platform);
        map.put("Token", token);
        // The Android ID is sent under the MacAdress key.
        map.put("MacAdress", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        // The token goes both in the body and in the app-token header.
        headers.put("app-token", token);
        // With the plain-string converter, the body is sent as the JSON text built here and the
        // reply arrives as a raw string.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl("https://www.punchcard.ir/api/mobile/")
                .client(Myobjet.okHttpClient)
                .build();
        // The request is queued, and Retrofit runs its callbacks on the main thread.
        retrofit.create(sampleinterface.class)
                .updateUserInfo(new JSONObject(map).toString(), headers, "https://www.punchcard.ir/api/mobile/OfflineMode/" + request.init)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // An HTTP error reply is ignored and leaves the file and the tick
                        // unchanged.
                        if (response.errorBody() != null) {
                            return;
                        }
                        OfflineModeResponse offline = new Gson().fromJson(response.body(), OfflineModeResponse.class);
                        // The tick is updated from any parsed reply, even one that reports an
                        // error.
                        Myobjet.LastResponseTimeTick = offline.LastResponseTimeTick;
                        // Only a reply that has data and no error or forced re-login replaces the
                        // file.
                        if (!offline.HasError && !offline.ForceReLogin && offline.Data != null) {
                            try (FileOutputStream fos = openFileOutput(FILE_NAME_offlinemode, Context.MODE_PRIVATE)) {
                                // Writes the raw reply text, so whoever reads the file parses the
                                // full response format.
                                fos.write(response.body().getBytes());
                            } catch (IOException e) {
                                Log.e("offlinemode", e.toString());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // On a network failure the error is only logged and the earlier file
                        // stays.
                        Log.e("offlinemode", t.toString());
                    }
                });
    }

    /** Replaces Latin digits with Persian digits. */
    public String set_int(String s) {
        // Other characters pass through unchanged, so separators remain. Example: 12:05 becomes
        // ۱۲:۰۵.
        return s.replace("0", "۰").replace("1", "۱").replace("2", "۲").replace("3", "۳").replace("4", "۴")
                .replace("5", "۵").replace("6", "۶").replace("7", "۷").replace("8", "۸").replace("9", "۹");
    }

    @Override
    public void onBackPressed() {
        // the home screen: Back leaves the app as it does on the splash and the login screen
        Intent a = new Intent(Intent.ACTION_MAIN);
        // The HOME category opens the launcher; finish then drops this screen from the task.
        a.addCategory(Intent.CATEGORY_HOME);
        startActivity(a);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Ends the clock chain; otherwise the handler would keep updating this activity's views
        // after it is gone.
        clock.removeCallbacks(tick);
        super.onDestroy();
    }
}
