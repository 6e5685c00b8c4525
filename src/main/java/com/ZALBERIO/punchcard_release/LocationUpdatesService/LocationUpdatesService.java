/*
 * Schedules or cancels reminder alarms from a started service, and shows a foreground notification
 * while an alarm is pending. Each start intent carries a "type": 0 stores a reminder and sets its
 * alarm at a given time, 1 stores one and sets it ten seconds ahead, and any other value stops the
 * service and cancels a saved alarm. The reminder ids are saved in shared preferences so that a
 * later stopping start can find them. getNotification reads the type field that onStartCommand
 * sets, so that field must be assigned before the notification is built. Bound clients can reach
 * the running instance through LocalBinder.
 */
package com.ZALBERIO.punchcard_release.LocationUpdatesService;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.ZALBERIO.punchcard_release.Myobjet;
import com.ZALBERIO.punchcard_release.R;
import com.ZALBERIO.punchcard_release.reminder.AlarmReceiver;
import com.ZALBERIO.punchcard_release.reminder.Reminder;
import com.ZALBERIO.punchcard_release.reminder.ReminderDatabase;

import java.util.Calendar;

public class LocationUpdatesService extends Service {

    private static final String TAG = LocationUpdatesService.class.getSimpleName();

    /**
     * Both modes use this one id, so a new start replaces the current foreground notification
     * instead of adding a second one.
     */
    private static final int NOTIFICATION_ID = 12345678;

    /**
     * Holds the mode of the latest start. getNotification reads it later to pick its title text.
     */
    int type=-1;
    /**
     * In the stop branch this chooses which saved id is cancelled: 0 picks the timed reminder, any
     * other value picks the ten-second one. A missing extra gives -1, so it falls to the second
     * case.
     */
    int type2=0;
    private final IBinder mBinder = new LocalBinder();
    private Handler mServiceHandler;
    private Calendar mCalendar;



    @Override
    public void onCreate() {
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        mServiceHandler = new Handler(handlerThread.getLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.e(TAG, "Service started");
        // The default -1 sends an intent without this extra to the stop-and-cancel branch.
        type=intent.getIntExtra("type",-1);
        type2=intent.getIntExtra("type2",-1);
        if(type==0){
            ReminderDatabase  reminderDatabase=new ReminderDatabase(getApplicationContext());
            String S=intent.getStringExtra("name");
            // The alarm time in epoch milliseconds, or -1 when the extra is absent.
            long  L=intent.getLongExtra("hour",-1);
            int ID= reminderDatabase.addReminder(new Reminder(S,"mDate","mTime","mRepeat","mRepeatNo",
                    "mRepeatType",   "mActive"));
            // Remember the reminder id so the alarm can be cancelled later.
            SharedPreferences  sp= getApplicationContext().getSharedPreferences("ID_sabt", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("ID_sabt",ID);
            editor.apply();
            mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(L);
            new AlarmReceiver().setAlarm(getApplicationContext(), mCalendar,ID);
            // The hour is not padded and minutes under 10 get a leading "0". For example, 9 h 5
            // min becomes "9:05" and 14 h 30 min becomes "14:30".
            startForeground(NOTIFICATION_ID, getNotification(mCalendar.get(Calendar.HOUR_OF_DAY) + ":"
                    + (mCalendar.get(Calendar.MINUTE) < 10 ? "0" + mCalendar.get(Calendar.MINUTE)
                    : mCalendar.get(Calendar.MINUTE))));
        }
       else
            if(type==1){
                String S="ntjjj";
                ReminderDatabase  reminderDatabase=new ReminderDatabase(getApplicationContext());
                int ID=reminderDatabase.addReminder(new Reminder(S,"mDate","mTime","mRepeat","mRepeatNo",
                        "mRepeatType",   "mActive"));
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());

                mCalendar = Calendar.getInstance();

                // Remember the reminder id so the alarm can be cancelled later.
                SharedPreferences  sp= getApplicationContext().getSharedPreferences("ID_tracking", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("ID_tracking",ID);
                editor.apply();
                mCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                mCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                mCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
                mCalendar.set(Calendar.HOUR_OF_DAY,calendar.get(Calendar.HOUR_OF_DAY));
                mCalendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
                // Calendar is lenient by default, so seconds past 59 roll over. At 10:15:55 this
                // sets 65, which normalises to 10:16:05.
                mCalendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND)+10);
                new AlarmReceiver().setAlarm(getApplicationContext(), mCalendar,ID);
                // The time string is empty here, so the tracking title shows no time.
                startForeground(NOTIFICATION_ID, getNotification(""));
            }
        else{
                // stopSelf only requests the stop, so the alarm cancel below still runs in this
                // same call.
                stopForeground(true);
                stopSelf();
                if(type2==0){
                    SharedPreferences settings = getApplicationContext().getSharedPreferences("ID_sabt", MODE_PRIVATE);
                     // Falls back to id 0 when no id was saved.
                     int   i = settings.getInt("ID_sabt", 0);
                    // The boolean passed on tells AlarmReceiver which of the two reminder kinds it
                    // is cancelling.
                    new AlarmReceiver().cancelAlarm(getApplicationContext(),i,true);

                }
                else{
                    SharedPreferences settings = getApplicationContext().getSharedPreferences("ID_tracking", MODE_PRIVATE);
                    int   i = settings.getInt("ID_tracking", 0);
                    new AlarmReceiver().cancelAlarm(getApplicationContext(),i,false);

                }

            }
        // Tells the system to not try to recreate the service after it has been killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "in onBind()");
        return mBinder;
    }


    /**
     * Returned from onBind, so in-process clients can get the service object and call its public
     * methods, such as remove().
     */
    public class LocalBinder extends Binder {
        public LocationUpdatesService getService() {
            return LocationUpdatesService.this;
        }
    }


    /**
     * Runs onDestroy's teardown directly, without asking the system to stop the service.
     */
    public void remove() {
        onDestroy();
    }



    @Override
    public void onDestroy() {
        // A null token removes every pending callback and message on the background handler.
        mServiceHandler.removeCallbacksAndMessages(null);
        stopForeground(true);
        super.onDestroy();
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Drops the foreground notification when the app's task is removed from recents. The
        // service itself is not stopped here.
        stopForeground(true);
    }
    /**
     * Returns the {@link Notification} used as part of the foreground service.
     */
    private Notification getNotification(String S) {
        long when = System.currentTimeMillis();
        Notification notification = new Notification.Builder(LocationUpdatesService.this, Myobjet.channel(LocationUpdatesService.this))
                .setSmallIcon(R.drawable.logo).setTicker("Custom Notification").setWhen(when).build();


        // Mode 0 shows the reminder title with the given time. Any other mode shows the
        // tracking-start title.
        if(type==0){

          long  when2 = System.currentTimeMillis();
            notification = new Notification.Builder(LocationUpdatesService.this, Myobjet.channel(LocationUpdatesService.this))
                    .setSmallIcon(R.drawable.logo).setTicker("Custom Notification").setWhen(when2).build();
            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.custom_layout_notification6);
            // set_int turns the time into Persian digits before it goes into the custom layout's
            // title view.
            remoteViews.setTextViewText(R.id.title, "خروج شما در زمان: "+" "+set_int(S)+"  "+  "یادآوری می شود");
             notification.contentView = remoteViews;
            notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // The pattern alternates off and on in 500 ms steps, starting with a 500 ms delay
            // before the first buzz.
            notification.vibrate = new long[] { 500L, 500L, 500L, 500L ,500L, 500L, 500L, 500L , 500L };

        }


        else {



            long  when2 = System.currentTimeMillis();
             notification = new Notification.Builder(LocationUpdatesService.this, Myobjet.channel(LocationUpdatesService.this))
                     .setSmallIcon(R.drawable.logo).setTicker("Custom Notification").setWhen(when2).build();
            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.custom_layout_notification6);
            remoteViews.setTextViewText(R.id.title,"رهگیری شما در ساعت  "+set_int(S)+"شروع میشود");
            notification.contentView = remoteViews;
            notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notification.vibrate = new long[] { 500L, 500L, 500L, 500L ,500L, 500L, 500L, 500L , 500L };

        }




        return notification;
    }
    /**
     * Replaces each ASCII digit with its Persian form and leaves every other character as is. For
     * example, "9:05" becomes "۹:۰۵". Each of the ten passes replaces all matches of one digit.
     */
    public String set_int(String nt){
        nt=nt.replace("0","۰");
        nt=nt.replace("1","۱");
        nt=nt.replace("2","۲");
        nt=nt.replace("3","۳");
        nt=nt.replace("4","۴");
        nt=nt.replace("5","۵");
        nt=nt.replace("6","۶");
        nt=nt.replace("7","۷");
        nt=nt.replace("8","۸");
        nt=nt.replace("9","۹");
        return nt;
    }

}
