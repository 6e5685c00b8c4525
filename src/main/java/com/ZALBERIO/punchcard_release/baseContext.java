/*
 * Shows one yes/no prompt whose texts and buttons depend on the intent's type extra, and wires
 * each button to its action. For type 0 it starts a LocationProvider whose observer fills lat and
 * lon, and the yes button posts them through send_location; onDestroy stops that provider. For
 * type 1 it marks a pending request in preferences; accepting leaves the mark set and declining
 * clears it. Any type other than 0, 1 or 2, including a missing extra, shows the internet-lost
 * warning.
 */
package com.ZALBERIO.punchcard_release;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ZALBERIO.punchcard_release.LocationProvider.LocationProvider;
import com.ZALBERIO.punchcard_release.data.Rq.Base_request;
import com.ZALBERIO.punchcard_release.data.Rs.RsTrack;
import com.ZALBERIO.punchcard_release.data.sampleinterface;
import com.google.gson.Gson;
import com.marcoscg.materialtoast.MaterialToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The prompt that alarms, pushes and the network receiver open from the background, by "type":
 * 0 the server asks where the user is (answered with the current location), 1 a tracking
 * request to accept (on to settingtracking) or decline, 2 an attendance reminder for an office,
 * 3 the internet was lost while tracking.
 */
public class baseContext extends AppCompatActivity {
    /**
     * Regular and bold faces, loaded once from assets.
     */
    Typeface face, face1;
    /**
     * Created only for type 0 and null otherwise, which onDestroy checks.
     */
    LocationProvider locationProvider;
    /**
     * Newest coordinates from the provider; 0.0 tells send_location that no fix has arrived yet.
     */
    double lat = 0.0, lon = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_context);
        face = Typeface.createFromAsset(getAssets(), "font/sans.ttf");
        face1 = Typeface.createFromAsset(getAssets(), "font/sans_bold.ttf");
        TextView title = findViewById(R.id.title_dialog_goz);
        TextView text = findViewById(R.id.ersal_edittext);
        Button yes = findViewById(R.id.yes_dialogg);
        Button no = findViewById(R.id.no_dialogg);
        title.setTypeface(face1);
        text.setTypeface(face);
        // Set first as a plain close. Type 1 replaces this action, and type 2 and the default hide
        // the button.
        no.setOnClickListener(v -> finish());
        Intent in = getIntent();
        // A missing extra reads as -1 and falls to the default branch.
        switch (in.getIntExtra("type", -1)) {
            case 0:
                title.setText("درخواست موقعیت مکانی");
                text.setText(in.getStringExtra("user") + " از " + in.getStringExtra("officename")
                        + " موقعیت مکانی شما را خواسته است:\n" + in.getStringExtra("text"));
                yes.setText("ارسال موقعیت");
                // The observer only records the newest coordinates; sending waits for the yes tap.
                locationProvider = new LocationProvider.Builder(this)
                        .locationObserver(location -> {
                            lat = location.getLatitude();
                            lon = location.getLongitude();
                        })
                        .build();
                // When the permission is missing, this call requests it and returns without
                // tracking.
                locationProvider.startTrackingLocation();
                yes.setOnClickListener(v -> send_location(in));
                break;
            case 1:
                title.setText("درخواست ردیابی");
                text.setText("دفتر شما درخواست ردیابی موقعیت مکانی تان را دارد. قبول می کنید؟");
                yes.setText("قبول");
                no.setText("رد");
                // Set as soon as the request is shown; accepting leaves it true and only declining
                // clears it.
                getSharedPreferences("is_pending_no_acc", MODE_PRIVATE).edit().putBoolean("is_pending_no_acc", true).apply();
                yes.setOnClickListener(v -> {
                    Intent setting = new Intent(this, settingtracking.class);
                    // Passes the time of day of acceptance; the other fields of the request go to
                    // settingtracking unchanged.
                    setting.putExtra("Date", new SimpleDateFormat("HH:mm:ss").format(new Date()));
                    // 0 when the push carried no interval.
                    setting.putExtra("IntervalInSecond", in.getIntExtra("IntervalInSecond", 0));
                    setting.putExtra("EncRelId", in.getStringExtra("EncRelId"));
                    setting.putExtra("EncOfficeId", in.getStringExtra("EncOfficeId"));
                    setting.putExtra("Token", in.getStringExtra("Token"));
                    setting.putExtra("Permission_Id", in.getStringExtra("Permission_Id"));
                    startActivity(setting);
                    // Closes the prompt, so Back from settingtracking does not return to it.
                    finish();
                });
                no.setOnClickListener(v -> {
                    getSharedPreferences("is_pending_no_acc", MODE_PRIVATE).edit().putBoolean("is_pending_no_acc", false).apply();
                    finish();
                });
                break;
            case 2:
                title.setText("یادآوری تردد");
                text.setText("زمان ثبت تردد شما در " + in.getStringExtra("name_reminder") + " است");
                yes.setText("باشه");
                yes.setOnClickListener(v -> finish());
                no.setVisibility(View.GONE);
                break;
            default:
                title.setText("قطع اینترنت");
                text.setText("اینترنت شما در حین ردیابی قطع شده است. موقعیت های شما نگه داشته می شود و پس از وصل شدن اینترنت ارسال می شود");
                yes.setText("باشه");
                // the receiver warns once until the warning is seen
                yes.setOnClickListener(v -> {
                    // Cleared only by this button; closing the prompt any other way leaves the
                    // flag set.
                    getSharedPreferences("warning_alive", MODE_PRIVATE).edit().putBoolean("warning_alive", false).apply();
                    finish();
                });
                no.setVisibility(View.GONE);
        }
    }

    /**
     * Answers a find-now request: FindNowReceived with the request's id and the current location.
     * Service_alarm hands over the session token under "EncID".
     */
    void send_location(Intent in) {
        // Both start at 0.0 and stay so until the observer runs; the user is told to wait and can
        // tap again.
        if (lat == 0.0 || lon == 0.0) {
            MaterialToast.makeText(this, "موقعیت مکانی شما هنوز دریافت نشده است", R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
            return;
        }
        String token = in.getStringExtra("EncID");
        // The device fields come from Base_request.
        Base_request base_request = new Base_request(this);
        Map<String, String> map = new HashMap<>();
        // Empty strings for the fields this request leaves unfilled.
        map.put("Sim", "");
        map.put("Version", base_request.AppVersion);
        map.put("UUID", base_request.UUID);
        map.put("SerialNumber", "");
        map.put("LastResponseTimeTick", "" + Myobjet.LastResponseTimeTick);
        map.put("ClientDateTime", base_request.ClientDateTime);
        map.put("Network", base_request.getNetworkClass(this));
        map.put("UserAgent", base_request.getUserAgent(this));
        map.put("CachedUserName", "");
        map.put("Model", base_request.getModel());
        map.put("IsVirtual", String.valueOf(base_request.isEmulator()));
        map.put("Manufacturer", base_request.Manufacturer);
        // The token goes both in the body and in the app-token header.
        map.put("Token", token);
        // Identifies which find-now request this answers.
        map.put("EncFindNowId", in.getStringExtra("findnowid"));
        // Coordinates are sent as decimal strings made by String.valueOf.
        map.put("Lat", String.valueOf(lat));
        map.put("Long", String.valueOf(lon));
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("app-token", token);
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl("https://www.timeclock.example/api/mobile/")
                .client(Myobjet.okHttpClient)
                .build();
        // The request path ends with the init extra from the intent.
        retrofit.create(sampleinterface.class)
                .updateUserInfo(new JSONObject(map).toString(), headers,
                        "https://www.timeclock.example/api/mobile/FindNowReceived/" + in.getStringExtra("init"))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // An HTTP error reply counts as a failed send and is not parsed.
                        RsTrack rsTrack = response.errorBody() == null ? new Gson().fromJson(response.body(), RsTrack.class) : null;
                        // Success needs no error, no forced re-login and Data true; only then is
                        // the tick updated and the prompt closed.
                        if (rsTrack != null && !rsTrack.HasError && !rsTrack.ForceReLogin && rsTrack.Data) {
                            Myobjet.LastResponseTimeTick = rsTrack.LastResponseTimeTick;
                            MaterialToast.makeText(baseContext.this, "موقعیت مکانی شما ارسال شد", R.drawable.tick, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                            finish();
                        } else {
                            // The prompt stays open so the user can tap send again.
                            MaterialToast.makeText(baseContext.this, "ارسال موقعیت انجام نشد. دوباره تلاش کن..", R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Log.e("findnow", t.toString());
                        // After a network failure the prompt stays open for another try.
                        MaterialToast.makeText(baseContext.this, " تو ارتباطمون با سرور مشکلی به وجود آمده است. دوباره تلاش کن..", R.drawable.warn, Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops GPS updates when the prompt closes; stopTrackingLocation does nothing if tracking
        // never started.
        if (locationProvider != null) {
            locationProvider.stopTrackingLocation();
        }
        super.onDestroy();
    }
}
