/*
 * Schedules a reminder that opens baseContext about ten seconds later. onStartCommand loads the
 * stored reminder name and flag, registers a receiver for the in-app "aa" action, and calls
 * onTaskRemoved to set a one-shot AlarmManager alarm that sends "aa". It then clears the stored
 * is_in_alarm flag. When the alarm fires, the receiver starts baseContext with type 2 and the
 * reminder name.
 */
package com.ZALBERIO.punchcard_release;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;


public class Service_alarm2 extends Service {

    private SharedPreferences sp;
    private static final String TAG = "MyService";
    public static String daftar2="ssssss";
    Notification.Builder mBuilder;
    NotificationManager notificationManager;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // The alarm delivers only a broadcast, so this receiver has to be registered for the alarm
        // to turn into an activity launch.
        registerReceiver(broadCastNewMessage, new IntentFilter("aa"), Context.RECEIVER_NOT_EXPORTED);

        // The stored "alar" value is read here, but onTaskRemoved overwrites counter with 10000
        // before the alarm uses it.
        sp = getApplicationContext().getSharedPreferences("alar", Context.MODE_PRIVATE);
        counter=sp.getInt("alar", 0);
        sp = getApplicationContext().getSharedPreferences("name_reminder", Context.MODE_PRIVATE);
        name_reminder=sp.getString("name_reminder", "دفتر نمونه");

        sp = getApplicationContext().getSharedPreferences("is_in_alarm", Context.MODE_PRIVATE);
        is_in_alarm=sp.getBoolean("is_in_alarm",false);
        // The log below therefore prints 10000, whatever value the stored alar holds.
        onTaskRemoved(intent);
        Log.e("alarm", "alarm start first");
        Log.e("alarm222222", counter+"");
        // is_in_alarm is cleared in storage after it has been copied to the field, so each start
        // uses the stored value once.
        sp = getApplicationContext().getSharedPreferences("is_in_alarm",
                MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean("is_in_alarm",false);
        editor.apply();
        // When the system recreates the service it passes a null intent; here that intent reaches
        // only onTaskRemoved, which does not read it.
        return START_STICKY;
    }

    // Opens the reminder activity once the "aa" broadcast arrives
    BroadcastReceiver broadCastNewMessage = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Intent intent2 = new Intent(context, baseContext.class);
            // Read when the broadcast arrives, so it carries the name loaded by the latest
            // onStartCommand.
            intent2.putExtra("name_reminder", name_reminder);
            intent2.putExtra("type", 2);
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent2);
        }
    };

    int counter=0,counter1=0;
    boolean is_first_time=false;
    String daftar="";
    String name_reminder="دفتر نمونه";

    boolean is_in_alarm=false;
    @Override
    public void onCreate() {
        super.onCreate();


    }

    @Override
    public void onTaskRemoved(final Intent rootIntent) {

        counter=10000;
        Intent intent2 = new Intent();
        intent2.setAction("aa");
        intent2.setPackage(getPackageName());


        // Request code 0 with the same action and package gives an equal PendingIntent, so a
        // repeated set replaces the pending alarm rather than adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
                intent2, PendingIntent.FLAG_IMMUTABLE);


        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Fires the "aa" broadcast once, 'counter' milliseconds from now
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + counter,
                pendingIntent);

    }
}
