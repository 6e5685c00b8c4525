/*
 * Waits out a stored delay for a scheduled request and then alerts the user. onStartCommand reads
 * the request extras and stored values. When now is false, it also runs in the foreground with a
 * notification showing the scheduled time range and marks is_pending. A CountDownTimer over the
 * saved remainder drives the rest. When the timer ends, it resets that remainder, posts a sticky
 * alert, clears is_pending, sends the in-app "aa" broadcast and stops. The receiver then opens
 * baseContext with type 1 and the request fields.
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


import java.util.Calendar;

public class Service_alarm3 extends Service {

    private SharedPreferences sp;
    private static final String TAG = "MyService";
    public static String daftar2 = "ssssss";
    public static int alar2 = 5000;
    Notification.Builder mBuilder;
    NotificationManager notificationManager;

    /**
     * MSToTime and MSFromTime are millisecond offsets from now, taken from the start intent and
     * used for the displayed range. MSFromTime_me is the remaining wait, kept in preferences.
     */
    int MSToTime;
    int MSFromTime,MSFromTime_me;

    boolean now;
    int IntervalInSecond;



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    String Token;
    String EncOfficeId;
    String EncRelId;
    String Permission_Id;
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        registerReceiver(broadCastNewMessage, new IntentFilter("aa"), Context.RECEIVER_NOT_EXPORTED);
        sp = getApplicationContext().getSharedPreferences("init", Context.MODE_PRIVATE);
        init = sp.getString("init", null);
        // The wait comes from storage, not the intent, so a redelivered start resumes from the
        // last saved remainder; with the default 0 the timer finishes at once and the alert fires
        // immediately.
        sp = getApplicationContext().getSharedPreferences("MSFromTime_me", Context.MODE_PRIVATE);
        MSFromTime_me=sp.getInt("MSFromTime_me",0);
        MSToTime=intent.getIntExtra("MSToTime",0);
        MSFromTime=intent.getIntExtra("MSFromTime",0);
        // Defaults to true when the extra is absent, which skips the foreground notification.
        now=intent.getBooleanExtra("now",true);
        IntervalInSecond=intent.getIntExtra("IntervalInSecond",0);
        EncOfficeId=intent.getStringExtra("EncOfficeId");
        EncRelId=intent.getStringExtra("EncRelId");
        Permission_Id=intent.getStringExtra("Permission_Id");
        sp = getApplicationContext().getSharedPreferences("Token", Context.MODE_PRIVATE);
        Token = sp.getString("Tokenvalue", null);


        // Example: at 14:20 with MSToTime 600000 and MSFromTime 3600000, the text reads 14:30,
        // then the fixed word, then 15:20. Minutes below 10 get a leading zero; hours do not.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis() + MSToTime);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(System.currentTimeMillis() + MSFromTime);
        String time_text= calendar.get(Calendar.HOUR_OF_DAY) + ":" + "" + (calendar.get(Calendar.MINUTE) < 10 ? "0" : "") + calendar.get(Calendar.MINUTE)+" تا "+calendar2.get(Calendar.HOUR_OF_DAY) + ":" + "" + (calendar2.get(Calendar.MINUTE) < 10 ? "0" : "") + calendar2.get(Calendar.MINUTE);

        Log.e("alarm", "alarm start first");
        if(!now) {
// The foreground id 20098 differs from the alert id 20099, so posting the alert does not replace
// this notification.
startForeground(20098,getNotification(time_text));
            // is_pending is set only on this branch and cleared only in onFinish.
            sp = getApplicationContext().getSharedPreferences("is_pending", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("is_pending",true);
            editor.apply();
        }

        // Counts down the remaining wait, saving it each second; stops early when the request is canceled
        new CountDownTimer(MSFromTime_me, 1000) {

            public void onTick(long millisUntilFinished) {

                Log.e("start_to",   " "+millisUntilFinished);


                 // Decrements by the interval instead of using millisUntilFinished and then saves
                 // the result, so a restart resumes near where this run stopped; for example, 5000
                 // is saved as 4000 after the first tick.
                 MSFromTime_me=MSFromTime_me-1000;
                sp = getApplicationContext().getSharedPreferences("MSFromTime_me", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("MSFromTime_me",MSFromTime_me);
                editor.apply();
                sp = getApplicationContext().getSharedPreferences("is_pending_canceled", Context.MODE_PRIVATE);
                // cancel() ends the timer without calling onFinish, so no alert or broadcast
                // follows a canceled request.
                if(sp.getBoolean("is_pending_canceled",false))
                {
                    cancel();
                }



            }

            public void onFinish() {

                // Tapping the alert's image restarts this service with this intent. That intent
                // has no now extra, so that start skips the foreground step. It also reads the
                // 1000 saved below, so it alerts again after about a second.
                Intent alarmIntent = new Intent(getApplicationContext(), Service_alarm3.class);
                alarmIntent.putExtra("type",1);
                alarmIntent.putExtra("Permission_Id",Permission_Id);
                alarmIntent.putExtra("IntervalInSecond",IntervalInSecond);
                alarmIntent.putExtra("EncRelId",EncRelId);
                alarmIntent.putExtra("EncOfficeId",EncOfficeId);
                alarmIntent.putExtra("MSToTime",MSToTime);

                sp = getApplicationContext().getSharedPreferences("MSFromTime_me", MODE_PRIVATE);
                SharedPreferences.Editor editor2 = sp.edit();
                // Reset so the next start counts down 1000 ms.
                editor2.putInt("MSFromTime_me",1000);
                editor2.apply();

                PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
                int icon = R.drawable.logo;
                CharSequence tickerText = "Custom Notification";
                long when = System.currentTimeMillis();

                Notification notification = new Notification.Builder(Service_alarm3.this, Myobjet.channel(Service_alarm3.this))
                        .setSmallIcon(icon).setTicker(tickerText).setWhen(when).build();

                NotificationManager notificationManager = (NotificationManager)
                        getSystemService(NOTIFICATION_SERVICE);

                RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_layout_notification);
                contentView.setOnClickPendingIntent(R.id.image, pendingIntent);

                contentView.setTextViewText(R.id.title, "درخواست ردیابی");
                notification.contentView = contentView;

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                notification.flags |= Notification.FLAG_NO_CLEAR;
                notification.defaults |= Notification.DEFAULT_LIGHTS;
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.sound = defaultSoundUri;
                notification.vibrate = new long[]{500, 500, 500, 500, 500, 500, 500, 500, 500};
                notificationManager.notify(20099, notification);
                // apply() updates the in-memory value at once, so reads of is_pending after this
                // point return false even before the write reaches disk.
                sp = getApplicationContext().getSharedPreferences("is_pending", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("is_pending",false);
                editor.apply();
                Intent i = new Intent().setAction("aa").setPackage(getPackageName());
                sendBroadcast(i);

                stopSelf();

            }
        }.start();
        // redelivered after the process is killed, so the countdown resumes with its request
        return START_REDELIVER_INTENT;
    }




    // Opens the tracking activity once the "aa" broadcast arrives
    BroadcastReceiver broadCastNewMessage = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Intent intent2 = new Intent(context, baseContext.class);
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent2.putExtra("type", 1);
            intent2.putExtra("EncRelId", EncRelId);
            intent2.putExtra("Permission_Id", Permission_Id);
            intent2.putExtra("EncOfficeId", EncOfficeId);
            // Token is the stored value read in onStartCommand, not an intent extra.
            intent2.putExtra("Token", Token);
            intent2.putExtra("IntervalInSecond", IntervalInSecond);
            intent2.putExtra("MSToTime", MSToTime);
            intent2.putExtra("init", init);
            context.startActivity(intent2);
        }
    };

    String init = "";

    int counter = 0, counter1 = 0;
    boolean is_first_time = false;
    String daftar = "";

    @Override
    public void onCreate() {
        super.onCreate();


    }


    /**
     * Builds the foreground notification on a second layout; unlike the alert, it has no tap
     * action and no FLAG_NO_CLEAR.
     */
    private Notification getNotification(  String time_text) {

        long when = System.currentTimeMillis();
        int icon = R.drawable.logo;
        CharSequence tickerText = "Custom Notification";
        Notification notification = new Notification.Builder(this, Myobjet.channel(this))
                .setSmallIcon(icon).setTicker(tickerText).setWhen(when).build();

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_layout_notification3);
        time_text=set_int(time_text);

        contentView.setTextViewText(R.id.title, "درخواست ردیابی از ساعت  "+time_text+"ثبت شده است");
        notification.contentView = contentView;
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notification.sound = defaultSoundUri;
        notification.vibrate = new long[]{500, 500, 500, 500, 500, 500, 500, 500, 500};

        return notification;
    }

    // Replaces Latin digits with Persian digits
    public String set_int(String str_a){
        str_a=str_a.replace("0", "۰");
        str_a=str_a.replace("1", "\u06f1");
        str_a=str_a.replace("2", "۲");
        str_a=str_a.replace("3", "۳");
        str_a=str_a.replace("4", "۴");
        str_a=str_a.replace("5", "۵");
        str_a=str_a.replace("6", "۶");
        str_a=str_a.replace("7", "۷");
        str_a=str_a.replace("8", "۸");
        str_a=str_a.replace("9", "۹");

        return str_a;

    }

    /**
     * Empty, so removing the app's task starts no work here, unlike Service_alarm, where it starts
     * the alert timer.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
    }
}
