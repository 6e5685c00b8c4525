/*
 * Raises a one-off alert and then opens an activity. onStartCommand copies the request extras and
 * some stored values into fields, registers a receiver for the in-app "aa" action, and calls
 * onTaskRemoved itself to start a short timer. When the timer ends, it posts a sticky notification
 * with sound and vibration, broadcasts "aa" and ends the service. The receiver then launches
 * baseContext with type 0 and the same fields, so those fields are state shared by onStartCommand,
 * the timer and the receiver.
 */
package com.ZALBERIO.punchcard_release;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;


public class Service_alarm extends Service {

    private SharedPreferences sp;
    private static final String TAG = "MyService";
    public static String daftar2="ssssss";
    public static int alar2=5000;
    String user;
    String mofficename;
    String Permission_Id;
    String text;
    String findnowid;
    String EncID;
    Notification.Builder mBuilder;
    NotificationManager notificationManager;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // Registered before the timer starts, so it is already listening when onFinish sends "aa";
        // RECEIVER_NOT_EXPORTED lets only broadcasts from this app reach it.
        registerReceiver(broadCastNewMessage, new IntentFilter("aa"), Context.RECEIVER_NOT_EXPORTED);

        // The one sp field is pointed at three preference files in turn, and each read uses
        // whichever file was assigned just before it; init is null when nothing is stored.
        sp = getApplicationContext().getSharedPreferences("init", Context.MODE_PRIVATE);
        init = sp.getString("init", null);
        sp = getApplicationContext().getSharedPreferences("alar", Context.MODE_PRIVATE);
counter=sp.getInt("alar", 0);
        user=intent.getStringExtra("user");
        mofficename=intent.getStringExtra("officename");
        Permission_Id=intent.getStringExtra("Permission_Id");
        text=intent.getStringExtra("text");
        findnowid=intent.getStringExtra("findnowid");
        EncID=intent.getStringExtra("EncID");
        // The EncID extra read above is replaced by the stored token, which is null if no token
        // has been saved.
        sp = getApplicationContext().getSharedPreferences("Token", Context.MODE_PRIVATE);
        EncID = sp.getString("Tokenvalue", null);

        // Called directly to start the timer; the system can also call it when the task is
        // removed, which starts another timer.
        onTaskRemoved(intent);
        Log.e("alarm", "alarm start first");
        // START_REDELIVER_INTENT asks the system to recreate the service if it is killed, with
        // this intent again.
        return START_REDELIVER_INTENT;
    }

    // Opens the activity once the "aa" broadcast arrives
    BroadcastReceiver broadCastNewMessage = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // This service passes type 0; Service_alarm3 passes 1 and Service_alarm2 passes 2 to
            // the same activity.
            Intent intent2 = new Intent(context, baseContext.class);
            // Required because startActivity is called from a non-activity context.
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent2.putExtra("type", 0);
            // Values are read from the fields when the broadcast arrives, so they reflect the
            // latest onStartCommand.
            intent2.putExtra("text", text);
            intent2.putExtra("user", user);
            intent2.putExtra("Permission_Id", Permission_Id);
            intent2.putExtra("findnowid", findnowid);
            intent2.putExtra("EncID", EncID);
            intent2.putExtra("officename", mofficename);
            intent2.putExtra("init", init);
            context.startActivity(intent2);}
    };

    String init="";
    int counter=0,counter1=0;
    boolean is_first_time=false;
    String daftar="";

    @Override
    public void onCreate() {
        super.onCreate();


    }

    @Override
    public void onTaskRemoved(final Intent rootIntent) {

        // After one second show the notification, fire "aa" and stop
        new CountDownTimer(1000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                // Rebuilds the start intent from the fields, so tapping the notification image
                // starts this service again with the same request; on that start EncID is again
                // taken from preferences, not from this extra.
                Intent alarmIntent = new Intent(getApplicationContext(), Service_alarm.class);
                alarmIntent.putExtra("text",text);
                alarmIntent.putExtra("user",user);
                alarmIntent.putExtra("findnowid",findnowid);
                alarmIntent.putExtra("officename",mofficename);
                alarmIntent.putExtra("Permission_Id",Permission_Id);
                alarmIntent.putExtra("EncID",EncID);
                // FLAG_IMMUTABLE stops the system or other apps from filling in or changing this
                // intent when it is sent.
                PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
                int icon = R.drawable.logo;
                CharSequence tickerText = "Custom Notification";
                long when = System.currentTimeMillis();

                Notification notification = new Notification.Builder(Service_alarm.this, Myobjet.channel(Service_alarm.this))
                        .setSmallIcon(icon).setTicker(tickerText).setWhen(when).build();

                NotificationManager notificationManager = (NotificationManager)
                        getSystemService(NOTIFICATION_SERVICE);

            RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_layout_notification);
            contentView.setOnClickPendingIntent(R.id.image, pendingIntent);

                contentView.setTextViewText(R.id.title, "درخواست موقعیت مکانی");
            notification.contentView = contentView;

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                    // FLAG_NO_CLEAR keeps the notification when the user clears all notifications.
                    notification.flags |= Notification.FLAG_NO_CLEAR;
                    notification.defaults |= Notification.DEFAULT_LIGHTS;
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    notification.sound = defaultSoundUri;
                    // The first value is a wait before vibrating, after which on and off
                    // alternate: nine steps of 500 ms, about 4.5 seconds in all.
                    notification.vibrate = new long[] { 500, 500, 500, 500, 500, 500, 500, 500, 500 };
                    // The fixed id 10099 makes each run replace this service's previous alert
                    // instead of adding another.
                    notificationManager.notify(10099, notification);
                    Intent i = new Intent().setAction("aa").setPackage(getPackageName());
                    sendBroadcast(i);

                stopSelf();
            }
        }.start();

    }
}
