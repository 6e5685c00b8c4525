/*
 * Handles push messages for location tracking and find-now requests. onMessageReceived loads the
 * stored init value and token, parses the payload, and for a find-now id acknowledges it to the
 * server and starts Service_alarm. A tracking permission id seen for the first time is saved in
 * the push table and acknowledged on a background thread, and getsetting then fetches the
 * permission window and hands it to Service_alarm3. A repeated id whose office id is the text
 * "null" is treated as a cancellation: shared-preference flags decide whether active tracking is
 * ended or a pending request is cancelled, and a notification is shown either way. The three
 * server calls build the same device-info request body, and each successful reply updates
 * Myobjet.LastResponseTimeTick.
 */
package com.ZALBERIO.punchcard_release;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.os.CountDownTimer;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.ZALBERIO.punchcard_release.DB.DBHelper;
import com.ZALBERIO.punchcard_release.DB.DB_PUSHID;
import com.ZALBERIO.punchcard_release.DB.DB_info;
import com.ZALBERIO.punchcard_release.LocationProviderwithcontext.LocationProviderwithcontext;
import com.ZALBERIO.punchcard_release.LocationUpdatesService.LocationUpdatesService;
import com.ZALBERIO.punchcard_release.data.Rq.Base_request;
import com.ZALBERIO.punchcard_release.data.Rs.RsTrack;
import com.ZALBERIO.punchcard_release.data.Rs.RsTrackPermissin;
import com.ZALBERIO.punchcard_release.data.Rs.Rstrack_Push;
import com.ZALBERIO.punchcard_release.data.sampleinterface;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.pushpole.sdk.PushPoleListenerService;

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

public class sampl_recive extends PushPoleListenerService {
    /**
     * Table of permission ids already received; checkinDatabase reads it to tell a new push from a
     * repeated one.
     */
    DB_PUSHID db_pushid;
    /**
     * Result flag of checkinDatabase, reset to false at the start of every call.
     */
    boolean gotpush = false;
    Typeface face, face1;
    String init;
    String Mac;
    /**
     * Token reloaded from DB_info on every push; the acknowledgement requests send it both in the
     * body and in the app-token header.
     */
    String authToken;
    public static boolean is_tracking = false;
    String text;
    RequestQueue requestQueue;
    String user;
    String findnowid;

    /**
     * Stored init value, loaded on every push and appended to both acknowledgement URLs, so it
     * must be loaded before either send method runs.
     */
    String initValue;
    boolean resend_me = false;
    String bts_info;
    String officeid;
    String EncID;
    String Tokenvalue;
    private SharedPreferences preferences;
    String mofficename;
    public DBHelper mydb;
    String encidf = "";
    /**
     * PushID and the fields below are copied from each payload by onMessageReceived and are
     * overwritten by every later push.
     */
    String PushID;
    String EncRelId;
    String EncOfficeId;
    String Time_to_start;
    String IP;
    WP7ProgressBar progressBar;
    Activity activity;
    int time_save;
    int from_time_milisecondes;
    int deadline_milisecondes;
    int currenttime_milisecondes;
    private TelephonyManager telemamanger;
    List<CellInfo> cellInfos;
    int defer_intrack;
    CountDownTimer countDownTimer;
    int tickCount;
    LocationProviderwithcontext locationProviderwithcontext;
    boolean first_time = false;
    Criteria criteria;
    private LocationManager mLocationManager;
    LocationManager locationManager;
    Intent intent;
    public static String de;
    public static String g;
    boolean flag;
    boolean Errorsvalid;
    ArrayList<String> Errors;
    boolean ForceReLogin;
    boolean HasError;

    int current_time_milisecondes;
    String temp;
    int server_time_milisecondes;

    String url = "";
    RsTrack rsTrack;
    public static boolean force_stop = false;
    /**
     * Parsed form of the last getsetting reply; each reply replaces it.
     */
    RsTrackPermissin rsTrackPermissin;

    double track_lat = 0, track_lng = 0;
    boolean Cancel = false;
    /**
     * Raw text of the last getsetting reply, kept alongside the parsed form.
     */
    String rawTrackingResponse;
    /**
     * milli holds the current local time of day in milliseconds, set only in getsetting's
     * not-yet-started branch.
     */
    int totimems, milli;


    /**
     * Public no-argument constructor, which the platform needs in order to create the service.
     */
    public sampl_recive() {


    }


    /**
     * Called by the push SDK for each message; only payload is read, and its keys decide between
     * the find-now path, the new-permission path and the cancel path.
     */
    @Override
    public void onMessageReceived(JSONObject payload, JSONObject extras) {

        DB_info db_info = new DB_info(this);
        Map<String, String> allData;

        // Credentials are read from DB_info on every push, so a token saved after the service was
        // created is still used.
        allData = db_info.getAlldatas();
        initValue = allData.get("init");
        authToken = allData.get("TokenValue");
        rsTrackPermissin = new RsTrackPermissin();

        db_pushid = new DB_PUSHID(this);
        mydb = new DBHelper(this);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Gson gson = new Gson();
        // Gson maps payload keys onto Rstrack_Push fields; keys missing from the payload leave the
        // matching fields at their defaults, so the null checks below pick the branch.
        Rstrack_Push rs = gson.fromJson(payload.toString(), Rstrack_Push.class);
        // Any exception thrown while handling the message ends it here with nothing logged.
        try {
            this.PushID = rs.id;
            this.EncID = rs.encrelid;
            this.officeid = rs.officeid;
            this.Cancel = rs.cancel;
            this.findnowid = rs.findnowid;
            this.user = rs.user;
            this.text = rs.text;
            try {
                this.mofficename = rs.officename;
            } catch (Exception ex) {
            }


            // A find-now push is acknowledged and passed to Service_alarm; this does not skip the
            // PushID checks below, so one payload can take both paths.
            if (findnowid != null) {
                sendgotpush_findnow(findnowid);

                Intent intents = new Intent(getApplicationContext(), Service_alarm.class);
                intents.putExtra("text", text);
                intents.putExtra("user", user);
                intents.putExtra("findnowid", findnowid);
                intents.putExtra("officename", mofficename);
                // The find-now id is sent twice, under both the findnowid and the Permission_Id
                // keys.
                intents.putExtra("Permission_Id", findnowid);
                intents.putExtra("EncID", EncID);
                startService(intents);

            }
            // A repeated id is acted on only when officeid is the text "null", which marks a
            // cancellation; a first-seen id goes to the acknowledge-and-fetch path.
            if (PushID != null) {
                if (checkinDatabase(PushID)) {
                    // TextUtils.equals compares text, so an officeid that is a real null does not
                    // match "null" and the repeated push is ignored.
                    if (TextUtils.equals(officeid, "null")) {
                        String is_tracking_data = "is_tracking";
                        boolean tracking_status, pending_status = false;
                        preferences = getApplicationContext().getSharedPreferences(is_tracking_data, MODE_PRIVATE);
                        // The tracking flag defaults to true when it was never written, so a
                        // cancel with no stored state takes the end-of-tracking branch.
                        tracking_status = preferences.getBoolean(is_tracking_data, true);
                        String is_pending_no_acc = "is_pending_no_acc";
                        preferences = getApplicationContext().getSharedPreferences(is_pending_no_acc, MODE_PRIVATE);
                        pending_status = preferences.getBoolean(is_pending_no_acc, false);

                        if (tracking_status == true) {
                            preferences = getApplicationContext().getSharedPreferences(is_tracking_data, MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            // The flag is written false before the service is stopped, so a later
                            // cancel push falls into the pending branches instead.
                            editor.putBoolean(is_tracking_data, false);
                            editor.apply();
                            db_pushid.deleteContacts();
                            stopService(new Intent(sampl_recive.this, Boocking_tracking_service.class));
                            NotificationManager notification_service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            long when = System.currentTimeMillis();
                            Notification notification = new Notification.Builder(sampl_recive.this, Myobjet.channel(sampl_recive.this))
                                    .setSmallIcon(R.drawable.logo).setTicker("Custom Notification").setWhen(when).build();
                            RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_layout_notification3);
                            contentView.setTextViewText(R.id.title, "رهگیری شما به اتمام رسید");

                            notification.contentView = contentView;
                            // Vibration durations alternate off and on, starting with a delay:
                            // nine 500 ms entries give four 500 ms pulses.
                            long[] pattern = {500, 500, 500, 500, 500, 500, 500, 500, 500};
                            notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            notification.vibrate = pattern;
                            // Id 20099 is shared with the pending-no-acc cancel below, so posting
                            // either notification replaces the other; the pending cancel uses
                            // 20097.
                            notification_service.notify(20099, notification);
                        } else {
                            preferences = getApplicationContext().getSharedPreferences("MSFromTime_me", MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            // Zeroing the stored start delay and stopping Service_alarm3 undo what
                            // getsetting set up for a request that has not ended.
                            editor.putInt("MSFromTime_me", 0);
                            editor.apply();
                            stopService(new Intent(sampl_recive.this, Service_alarm3.class));
                            preferences = getApplicationContext().getSharedPreferences("is_pending", MODE_PRIVATE);
                            boolean is_pending_status = preferences.getBoolean("is_pending", false);
                            // is_pending is checked before is_pending_no_acc, so when both are set
                            // only the first branch runs, and only that branch records
                            // is_pending_canceled.
                            if (is_pending_status) {
                                preferences = getApplicationContext().getSharedPreferences("is_pending_canceled", MODE_PRIVATE);
                                SharedPreferences.Editor editor2 = preferences.edit();
                                editor2.putBoolean("is_pending_canceled", true);
                                editor2.apply();


                                long when = System.currentTimeMillis();
                                Notification notification = new Notification.Builder(sampl_recive.this, Myobjet.channel(sampl_recive.this))
                                        .setSmallIcon(R.drawable.logo).setTicker("Custom Notification").setWhen(when).build();
                                NotificationManager notification_service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_layout_notification3);
                                contentView.setTextViewText(R.id.title, "درخواست ردیابی شما لغو شد");

                                notification.contentView = contentView;
                                long[] pattern = {500, 500, 500, 500, 500, 500, 500, 500, 500};
                                notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                notification.vibrate = pattern;
                                notification_service.notify(20097, notification);
                                Intent location_intent = new Intent(getApplicationContext(), LocationUpdatesService.class);
                                // Both cancel branches send LocationUpdatesService the same type
                                // and type2 pair.
                                location_intent.putExtra("type", -2);
                                location_intent.putExtra("type2", 1);
                                startService(location_intent);

                            } else if (pending_status == true) {
                                long when = System.currentTimeMillis();
                                Notification notification = new Notification.Builder(sampl_recive.this, Myobjet.channel(sampl_recive.this))
                                        .setSmallIcon(R.drawable.logo).setTicker("Custom Notification").setWhen(when).build();
                                NotificationManager notification_service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_layout_notification3);
                                contentView.setTextViewText(R.id.title, "درخواست ردیابی شما لغو شد");

                                notification.contentView = contentView;
                                long[] pattern = {500, 500, 500, 500, 500, 500, 500, 500, 500};
                                notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                notification.vibrate = pattern;
                                notification_service.notify(20099, notification);
                                Intent location_intent = new Intent(getApplicationContext(), LocationUpdatesService.class);
                                location_intent.putExtra("type", -2);
                                location_intent.putExtra("type2", 1);
                                startService(location_intent);
                            }

                        }


                    }
                } else {
                    // The id is recorded before the network calls, so a second delivery of the
                    // same push reaches the repeat path instead of being acknowledged again.
                    db_pushid.insertContact(PushID, EncID, "true");
                    // The receipt acknowledgement runs on its own thread while getsetting is
                    // called directly; the two requests are independent and may finish in either
                    // order.
                    Thread sendGotPush = new Thread() {
                        @Override
                        public void run() {

                            sendgotpush_service(PushID);
                        }
                    };
                    sendGotPush.start();
                    getsetting(PushID);

                }
            }

        } catch (Exception ex) {
        }


    }

    /**
     * Posts a find-now receipt made of the shared device-info body plus the token and the find-now
     * id, sent to the FindNowReceived endpoint with initValue appended, so onMessageReceived must
     * load initValue and authToken first.
     */
    public void sendgotpush_findnow(String findnowpush_id) {
        Retrofit retrofit;
        // The scalars converter makes the call exchange plain strings; the JSON body is built by
        // hand here and the reply is parsed with Gson.
        retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl("https://www.timeclock.example/api/mobile/")
                .client(Myobjet.okHttpClient)
                .build();
        final Base_request base_request = new Base_request(getApplicationContext());
        Map<String, String> jsoncontainer = new HashMap<>();
        jsoncontainer.put("Sim", "");
        jsoncontainer.put("Version", base_request.AppVersion);
        jsoncontainer.put("UUID", base_request.UUID);
        jsoncontainer.put("SerialNumber", "");
        // Sends the tick from the previous reply; each successful reply below replaces it.
        jsoncontainer.put("LastResponseTimeTick", "" + Myobjet.LastResponseTimeTick);
        jsoncontainer.put("ClientDateTime", base_request.ClientDateTime);
        jsoncontainer.put("Network", base_request.getNetworkClass(getApplicationContext()));
        jsoncontainer.put("UserAgent", base_request.getUserAgent(getApplicationContext()));
        jsoncontainer.put("CachedUserName", "");
        jsoncontainer.put("Model", base_request.getModel());
        jsoncontainer.put("IsVirtual", String.valueOf(base_request.isEmulator()));
        jsoncontainer.put("Manufacturer", base_request.Manufacturer);
        jsoncontainer.put("Token", authToken);
        jsoncontainer.put("EncFindNowId", findnowpush_id);
        String jsonstring;
        JSONObject jsonObject = new JSONObject(jsoncontainer);
        jsonstring = jsonObject.toString();
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("app-token", authToken);
        sampleinterface api = retrofit.create(sampleinterface.class);
        String url = "https://www.timeclock.example/api/mobile/FindNowReceived/" + initValue;
        // The call is queued asynchronously, so this method returns before the reply arrives.
        Call<String> call = api.updateUserInfo(jsonstring, headers, url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // errorBody is null only for successful responses; an error status is dropped
                // without logging.
                if (response.errorBody() == null) {
                    Gson gson = new Gson();
                    RsTrack rsTrack = gson.fromJson(response.body().toString(), RsTrack.class);

                    // The reply counts as an error only when both flags are set; with HasError
                    // alone the server tick is still saved and Data is checked.
                    if (rsTrack.ForceReLogin & rsTrack.HasError) {
                        Log.i("findnow_yes", "has_error");
                    } else {
                        Myobjet.LastResponseTimeTick = rsTrack.LastResponseTimeTick;
                        if (rsTrack.Data) {
                            Log.i("findnow_yes", "send_sucess");
                        } else {
                            Log.i("findnow_yes", "send_failed");
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                Log.i("findnow_yes", "networkfail");


            }
        });

    }

    /**
     * Scans every stored row and returns true if any PushId equals pushid; the loop keeps going
     * after a match, and an empty table gives false.
     */
    public boolean checkinDatabase(String pushid) {
        gotpush = false;

        ArrayList<Map<String, String>> push_helpers = db_pushid.getAlldatas();
        for (int i = 0; i < push_helpers.size(); i++) {
            Map<String, String> helpers = push_helpers.get(i);
            if (TextUtils.equals(pushid, helpers.get("PushId"))) {
                gotpush = true;

            }

        }
        return gotpush;
    }

    /**
     * Same request shape as sendgotpush_findnow, but it acknowledges a tracking permission under
     * PermissionId to the TrackingPermissionReceived endpoint and always sends a tick of 0 instead
     * of the last server tick.
     */
    public void sendgotpush_service(String pushid) {
        Retrofit retrofit;
        retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl("https://www.timeclock.example/api/mobile/")
                .client(Myobjet.okHttpClient)
                .build();

        final Base_request base_request = new Base_request(getApplicationContext());
        Map<String, String> jsoncontainer = new HashMap<>();
        jsoncontainer.put("Sim", "");
        jsoncontainer.put("Version", base_request.AppVersion);
        jsoncontainer.put("UUID", base_request.UUID);
        jsoncontainer.put("SerialNumber", "");
        jsoncontainer.put("LastResponseTimeTick", "0");
        jsoncontainer.put("ClientDateTime", base_request.ClientDateTime);
        jsoncontainer.put("Network", base_request.getNetworkClass(getApplicationContext()));
        jsoncontainer.put("UserAgent", base_request.getUserAgent(getApplicationContext()));
        jsoncontainer.put("CachedUserName", "");
        jsoncontainer.put("Model", base_request.getModel());
        jsoncontainer.put("IsVirtual", String.valueOf(base_request.isEmulator()));
        jsoncontainer.put("Manufacturer", base_request.Manufacturer);
        jsoncontainer.put("Token", authToken);
        jsoncontainer.put("PermissionId", pushid);
        String jsonstring;
        JSONObject jsonObject = new JSONObject(jsoncontainer);
        jsonstring = jsonObject.toString();
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("app-token", authToken);
        sampleinterface api = retrofit.create(sampleinterface.class);
        String url = "https://www.timeclock.example/api/mobile/TrackingPermissionReceived/" + initValue;
        Call<String> call = api.updateUserInfo(jsonstring, headers, url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // Reply handling matches sendgotpush_findnow, including the shared log tag.
                if (response.errorBody() == null) {
                    Gson gson = new Gson();
                    RsTrack rsTrack = gson.fromJson(response.body().toString(), RsTrack.class);

                    if (rsTrack.ForceReLogin & rsTrack.HasError) {
                        Log.i("findnow_yes", "has_error");
                    } else {
                        Myobjet.LastResponseTimeTick = rsTrack.LastResponseTimeTick;
                        if (rsTrack.Data) {

                            Log.i("findnow_yes", "send_sucess");
                        } else {
                            Log.i("findnow_yes", "send_failed");

                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                Log.i("findnow_yes", "networkfail");
            }
        });
    }


    /**
     * Fetches the current tracking permission and starts Service_alarm3 with its interval, ids and
     * time window. It rereads init and token from DB_info instead of using the fields.
     */
    public void getsetting(String pushid) {
        String trackpermission = "TrackingPermission/";
        Retrofit retrofit;
        retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl("https://www.timeclock.example/api/mobile/")
                .client(Myobjet.okHttpClient)
                .build();
        DB_info db_info = new DB_info(getApplicationContext());
        Map<String, String> allData;
        allData = db_info.getAlldatas();
        String init = allData.get("init");
        String TokenValue = allData.get("TokenValue");

        final Base_request base_request = new Base_request(getApplicationContext());
        Map<String, String> jsoncontainer = new HashMap<>();
        jsoncontainer.put("Sim", "");
        jsoncontainer.put("Version", base_request.AppVersion);
        jsoncontainer.put("UUID", base_request.UUID);
        jsoncontainer.put("SerialNumber", "");
        jsoncontainer.put("LastResponseTimeTick", "" + Myobjet.LastResponseTimeTick);
        jsoncontainer.put("ClientDateTime", base_request.ClientDateTime);
        jsoncontainer.put("Network", base_request.getNetworkClass(getApplicationContext()));
        jsoncontainer.put("UserAgent", base_request.getUserAgent(getApplicationContext()));
        jsoncontainer.put("CachedUserName", "");
        jsoncontainer.put("Model", base_request.getModel());
        jsoncontainer.put("IsVirtual", String.valueOf(base_request.isEmulator()));
        jsoncontainer.put("Manufacturer", base_request.Manufacturer);
        jsoncontainer.put("Token", TokenValue);
        String jsonstring;
        JSONObject jsonObject = new JSONObject(jsoncontainer);
        jsonstring = jsonObject.toString();
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("app-token", TokenValue);
        sampleinterface api = retrofit.create(sampleinterface.class);
        // The request body names no permission; pushid is used only for the Permission_Id extra.
        String url = "https://www.timeclock.example/api/mobile/" + trackpermission + init;
        Call<String> call = api.updateUserInfo(jsonstring, headers, url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.errorBody() == null) {
                    // For a String reply, toString returns the body text itself.
                    rawTrackingResponse = response.body().toString();
                    Gson gson = new Gson();
                    rsTrackPermissin = gson.fromJson(rawTrackingResponse, RsTrackPermissin.class);
                    // The tick is saved before the flags are checked, so even a ForceReLogin or
                    // HasError reply updates it; with either flag set nothing is started.
                    Myobjet.LastResponseTimeTick = rsTrackPermissin.LastResponseTimeTick;
                    if (!rsTrackPermissin.ForceReLogin && !rsTrackPermissin.HasError) {
                        // When tracking has already started, Service_alarm3 is launched at once
                        // and the stored start value is set to 1000.
                        if (rsTrackPermissin.Data.IsTrackingStarted) {
                            Intent intents = new Intent(sampl_recive.this, Service_alarm3.class);
                            intents.putExtra("type", 1);
                            // the permission this request was made for, even if another push
                            // arrived meanwhile
                            intents.putExtra("Permission_Id", pushid);
                            // Seconds become milliseconds: an interval of 30 is sent as 30000.
                            intents.putExtra("IntervalInSecond", rsTrackPermissin.Data.IntervalInSecond * 1000);
                            intents.putExtra("EncRelId", rsTrackPermissin.Data.EncRelId);
                            intents.putExtra("EncOfficeId", rsTrackPermissin.Data.EncOfficeId);

                            intents.putExtra("MSToTime", rsTrackPermissin.Data.MSToTime);

                            preferences = getApplicationContext().getSharedPreferences("MSFromTime_me", MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putInt("MSFromTime_me", 1000);
                            editor.apply();


                            startService(intents);

                        } else {

                            long when = System.currentTimeMillis();
                            SimpleDateFormat hour = new SimpleDateFormat("HH");
                            SimpleDateFormat minute = new SimpleDateFormat("mm");
                            SimpleDateFormat second = new SimpleDateFormat("ss");
                            String hour2 = hour.format(when);
                            String minute2 = minute.format(when);
                            String secound2 = second.format(when);
                            // Time of day in milliseconds: at 14:30:05 this gives 50,400,000 +
                            // 1,800,000 + 5,000 = 52,205,000.
                            int milisecoundhour = Integer.valueOf(hour2) * 60 * 60 * 1000;
                            int milisecoundminute = Integer.valueOf(minute2) * 60 * 1000;
                            int milisecoundsecound = Integer.valueOf(secound2) * 1000;
                            milli = milisecoundhour + milisecoundminute + milisecoundsecound;


                            // MSFromTime is taken on the same millisecond-of-day scale as milli:
                            // 54,000,000 at 14:30:05 gives 1,795,000, and a start that has already
                            // passed gives a negative value, which is stored unchanged.
                            int start_time = rsTrackPermissin.Data.MSFromTime - milli;

                            Intent intents = new Intent(sampl_recive.this, Service_alarm3.class);
                            intents.putExtra("type", 1);
                            intents.putExtra("Permission_Id", pushid);
                            intents.putExtra("IntervalInSecond", rsTrackPermissin.Data.IntervalInSecond * 1000);
                            intents.putExtra("EncRelId", rsTrackPermissin.Data.EncRelId);
                            intents.putExtra("EncOfficeId", rsTrackPermissin.Data.EncOfficeId);

                            intents.putExtra("MSToTime", rsTrackPermissin.Data.MSToTime);
                            intents.putExtra("MSFromTime", rsTrackPermissin.Data.MSFromTime);

                            // The now flag and MSFromTime are sent only on this branch.
                            intents.putExtra("now", false);
                            preferences = getApplicationContext().getSharedPreferences("MSFromTime_me", MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            // The delay goes under MSFromTime_me, the same key onMessageReceived
                            // resets to 0 on a cancel.
                            editor.putInt("MSFromTime_me", start_time);
                            editor.apply();

                            startService(intents);
                        }

                    }

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure is only logged, and the push id stays recorded, so a repeat of
                // the same push does not fetch again.
                Log.e("get_!done", "get_setting_data_intracking_failed");


            }
        });


    }
}
