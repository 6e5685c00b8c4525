/*
 * Runs as a foreground service that samples GPS on a fixed period and appends each fix to a
 * private JSON file until a time of day is reached. onStartCommand reads the request from the
 * intent, marks is_tracking, registers the connectivity receiver, starts GPS updates and posts the
 * track runnable. The listener only stores the newest fix in a field, and track reads that field
 * on each tick. Both run on the main looper, so the field is never written and read at once.
 * finish_tracking clears is_tracking and stops the service, and onDestroy undoes what
 * onStartCommand registered.
 */
package com.ZALBERIO.punchcard_release;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.RemoteViews;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracks the user for an accepted tracking request: every IntervalInSecond (milliseconds, as
 * handed on) until MSToTime (milliseconds since midnight) it takes the GPS position and keeps it
 * in sendes23.txt, under the request's EncRelId preference, then has NetworkChangeReceiver send
 * the kept positions to TrackNowBatch when the device is online. While offline they stay in the
 * file, and NetworkChangeReceiver sends them when the connection comes back.
 */
public class Boocking_tracking_service extends Service {
    /**
     * Private file that keep rewrites whole each time, holding the old array plus one item.
     */
    private static final String FILE_NAME_SENDS23 = "sendes23.txt";
    /**
     * The ongoing notification and the finish notice share this id, so the notice takes the same
     * slot in the tray.
     */
    private static final int NOTIFICATION_ID = 1009993;
    /**
     * Main-looper handler, so track runs on the same thread that delivers location fixes.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One instance is both registered for connectivity broadcasts and called directly from track;
     * onDestroy unregisters this same instance.
     */
    private final NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();
    private LocationManager locationManager;
    /**
     * Newest fix, or null until GPS or the last known position gives one; track stores nothing
     * while it is null.
     */
    private Location location;
    private String EncRelId, EncOfficeId;
    /**
     * IntervalInSecond is used as milliseconds, both for the GPS request and for the repost delay;
     * MSToTime is compared with millisSinceMidnight.
     */
    private int IntervalInSecond, MSToTime;

    /**
     * Only replaces the cached fix; storing happens on the timer, so a burst of fixes within one
     * period stores only the last.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            location = fix;
        }
    };

    private final Runnable track = new Runnable() {
        @Override
        public void run() {
            // Checked first, so nothing is stored at or after the end time. Example: MSToTime
            // 64,800,000 is 18:00:00, and a tick at that second ends tracking.
            if (millisSinceMidnight() >= MSToTime) {
                finish_tracking();
                // Returning without reposting ends the chain together with the service.
                return;
            }
            // If GPS has sent nothing newer, the same fix is stored again on this tick.
            if (location != null) {
                keep(location);
                // Compares the exact offline text from NetworkUtil; any other text counts as
                // online.
                if (!"Not connected to Internet".equals(NetworkUtil.getConnectivityStatusString(Boocking_tracking_service.this))) {
                    // Calls the receiver directly with a made-up connectivity intent, so kept
                    // positions go out on each tick and not only when the connection changes.
                    networkChangeReceiver.onReceive(Boocking_tracking_service.this, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                }
            }
            // Reposts itself. The removeCallbacks calls in onStartCommand and onDestroy keep just
            // one chain alive.
            handler.postDelayed(this, IntervalInSecond);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressLint("MissingPermission")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        EncRelId = intent.getStringExtra("EncRelId");
        EncOfficeId = intent.getStringExtra("EncOfficeId");
        // Floor of 1000 ms: a missing or smaller interval, such as 0 or 500, becomes 1000, so the
        // loop never runs more than once a second.
        IntervalInSecond = Math.max(1000, intent.getIntExtra("IntervalInSecond", 0));
        // Defaults to 0, which ends tracking on the first tick.
        MSToTime = intent.getIntExtra("MSToTime", 0);
        getSharedPreferences("EncRelId", MODE_PRIVATE).edit().putString("EncRelId", EncRelId).apply();
        // Set on each start and cleared only by finish_tracking.
        getSharedPreferences("is_tracking", MODE_PRIVATE).edit().putBoolean("is_tracking", true).apply();
        // a connectivity change reaches only receivers registered at run time
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // GPS fixes at the timer's period, with no minimum distance, delivered on the main
            // looper.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, IntervalInSecond, 0, locationListener, Looper.getMainLooper());
            // Seeds the field so the first tick can store a position before any new fix arrives;
            // this may be null.
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            // Without the location permission both calls are skipped and only this log records it.
            // The service still goes to the foreground and keeps ticking.
            Log.e("tracking", e.toString());
        }
        startForeground(NOTIFICATION_ID, notification("در حال رهگیری"));
        // Drops a chain left by an earlier start, so a repeated start command runs one loop rather
        // than two.
        handler.removeCallbacks(track);
        handler.post(track);
        // The system does not recreate the service after killing it, so the loop does not resume
        // by itself.
        return START_NOT_STICKY;
    }

    /** Adds one position to the JSON array in sendes23.txt. */
    void keep(Location fix) {
        // Every value is a string, so numbers and the mock flag are stored as text, for example
        // "false".
        Map<String, String> item = new HashMap<>();
        item.put("EncOfficeId", EncOfficeId);
        item.put("EncRelId", EncRelId);
        item.put("Latitude", String.valueOf(fix.getLatitude()));
        item.put("Longtitude", String.valueOf(fix.getLongitude()));
        item.put("IsMockOn", String.valueOf(fix.isFromMockProvider()));
        // Device local time at the moment of storing, not the fix's own time.
        item.put("ClientDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        try {
            // Reads the whole file back; an empty or blank result starts a new array.
            String kept = networkChangeReceiver.load(this).trim();
            JSONArray items = kept.isEmpty() ? new JSONArray() : new JSONArray(kept);
            items.put(new JSONObject(item));
            try (FileOutputStream fos = openFileOutput(FILE_NAME_SENDS23, Context.MODE_PRIVATE)) {
                fos.write(items.toString().getBytes());
            }
        } catch (JSONException | IOException e) {
            // Malformed file content drops this position before the file is opened; either error
            // is only logged.
            Log.e("tracking", e.toString());
        }
    }

    void finish_tracking() {
        getSharedPreferences("is_tracking", MODE_PRIVATE).edit().putBoolean("is_tracking", false).apply();
        // Removes the ongoing notification first, so the finish notice posted under the same id
        // stays after the service stops.
        stopForeground(true);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification("رهگیری شما به اتمام رسید"));
        stopSelf();
    }

    /**
     * Time of day in whole seconds, expressed in milliseconds, which fits in an int. Example:
     * 13:05:20 gives (46800+300+20)*1000 = 47,120,000.
     */
    private static int millisSinceMidnight() {
        Calendar now = Calendar.getInstance();
        return (now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND)) * 1000;
    }

    /**
     * Builds on the app's channel, then replaces the content with a custom layout whose title view
     * shows the given text.
     */
    private Notification notification(String text) {
        Notification notification = new Notification.Builder(this, Myobjet.channel(this))
                .setSmallIcon(R.drawable.logo).setTicker("Custom Notification").setWhen(System.currentTimeMillis()).build();
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_layout_notification3);
        contentView.setTextViewText(R.id.title, text);
        notification.contentView = contentView;
        return notification;
    }

    @Override
    public void onDestroy() {
        // Stops further ticks before the GPS listener and the receiver they use are released.
        handler.removeCallbacks(track);
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        // Matches the registration made in onStartCommand.
        unregisterReceiver(networkChangeReceiver);
        super.onDestroy();
    }
}
