/*
 * Schedules and handles reminder alarms the same way as AlarmReceiver, but reads its reminders
 * from ReminderEntranceDatabase. onReceive copies the entry's time, ids, type, coordinates and
 * margins into fields, then opens baseContext with type 2 and type_enter 0. The class also holds
 * location helpers. Once GPS or network location is on, they ask the fused location client for one
 * high-accuracy fix, and a callback stores that fix in mlocation.
 */
package com.ZALBERIO.punchcard_release.reminder;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.ZALBERIO.punchcard_release.baseContext;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Calendar;

public class AlarmReceiver2 extends WakefulBroadcastReceiver {
    AlarmManager mAlarmManager;
    FusedLocationProviderClient mFusedLocationClient;
    Location mlocation;
    LocationManager locationManager ;
    Context ctx;
    PendingIntent mPendingIntent;
    String name_reminder = "دفتر نمونه" ;
    String EncOfficeId,EncRelId,type,Lat,Long,Time , Margin_Long , Margin_Lat;
    private  SharedPreferences sp ;


    @Override
    public void onReceive(Context context, Intent intent) {

        // Kept so the location helpers can reach system services after this call.
        ctx = context;
        String reminder_id = intent.getStringExtra("Reminder_id");
        // parseInt throws NumberFormatException if the extra is missing.
        int id = Integer.parseInt(reminder_id);
        ReminderEntranceDatabase rdb = new ReminderEntranceDatabase(context);
        ReminderEntrance r = rdb.getReminder(id);
        name_reminder = r.getTitle();
        // These values live only in this receiver object's fields.
        Time  = r.getmTime() ;
        EncRelId = r.getmEncrelid() ;
        EncOfficeId = r.getmEncOfficeId() ;
        type = r.getMtype() ;
        Lat = r.getmLat() ;
        Long = r.getmLong() ;
        Margin_Lat = r.getmMargin_lat() ;
        Margin_Long = r.getmMargin_long() ;

        Intent baseTabIntent = new Intent(context, baseContext.class);
        baseTabIntent .putExtra("name_reminder", name_reminder);
        baseTabIntent .putExtra("type", 2);
        // type_enter 0 is extra data that AlarmReceiver does not send.
        baseTabIntent .putExtra("type_enter", 0);
        baseTabIntent .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(baseTabIntent );
    }

    public void setAlarm(Context context, Calendar calendar, int id) {


        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The component class is part of PendingIntent matching, so AlarmReceiver.cancelAlarm
        // cannot cancel alarms set here, even with the same id.
        Intent intent = new Intent(context, AlarmReceiver2.class);
        intent.putExtra("Reminder_id", Integer.toString(id));
        mPendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Wall-clock target minus now gives a delay that is added to elapsed realtime. For
        // example, a target 60,000 ms ahead fires 60,000 ms after the current elapsedRealtime().
        long timeLeft = calendar.getTimeInMillis() - currentTime;

        mAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timeLeft, mPendingIntent);
        BootReceiver.remember(context, AlarmReceiver2.class, id, calendar);

        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

    }


    /**
     * Each result overwrites mlocation with its newest location.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {

        @Override
        public void onLocationResult(LocationResult locationResult) {
            mlocation = locationResult.getLastLocation();



        }
    };

    @SuppressLint("MissingPermission")
    private void getLastLocation() {

        // check if location is enabled
        if (isLocationEnabled()) {

            // getting last
            // location from
            // FusedLocationClient
            // object
            mFusedLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                @Override
                public void onComplete(@NonNull Task<Location> task) {


                    // The task's result is not read; a fresh request follows whether or not a last
                    // location was found.
                    requestNewLocationData();
                }
            });

        } else {
            // With both providers off, no location is requested and mlocation keeps its old value.
            Log.e("provider", "provider_is_disabled");


        }

    }


    @SuppressLint("MissingPermission")
    private void requestNewLocationData() {

        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(
                LocationRequest.PRIORITY_HIGH_ACCURACY);
        // A zero interval with numUpdates 1 asks for a single fix as soon as one is available.
        mLocationRequest.setInterval(0);
        mLocationRequest.setFastestInterval(0);
        mLocationRequest.setNumUpdates(1);

        // setting LocationRequest
        // on FusedLocationClient

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(ctx);
        // The callback runs on the calling thread's looper, so this must be called from a thread
        // that has one, such as the main thread.
        mFusedLocationClient.requestLocationUpdates(
                mLocationRequest, mLocationCallback,
                Looper.myLooper());

    }


    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager)ctx.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider being on counts as enabled.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }



}
