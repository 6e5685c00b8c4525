/*
 * Schedules one wake-up alarm per reminder id and reacts when it fires. setAlarm stores the id as
 * a string extra and as the PendingIntent request code. When the alarm fires, onReceive reads that
 * id, loads the title from ReminderDatabase and opens baseContext with it and type 2. cancelAlarm
 * rebuilds a PendingIntent with a request code read from shared preferences, cancels it, and drops
 * the entry from BootReceiver.
 */
package com.ZALBERIO.punchcard_release.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.ZALBERIO.punchcard_release.baseContext;

import java.util.Calendar;

public class AlarmReceiver extends WakefulBroadcastReceiver{
    AlarmManager mAlarmManager;

    PendingIntent mPendingIntent;
    /**
     * Default title, replaced in onReceive by the stored reminder's title.
     */
    String name_reminder = "دفتر نمونه" ;

    private SharedPreferences sp;

    @Override
    public void onReceive(Context context, Intent intent) {

        String reminder_id = intent.getStringExtra("Reminder_id");
        // A missing extra makes parseInt throw NumberFormatException.
        int id = Integer.parseInt(reminder_id);
        ReminderDatabase rb = new ReminderDatabase(context);
        name_reminder = rb.getReminder(id).getTitle();
        Intent baseTabIntent = new Intent(context, baseContext.class);
        baseTabIntent.putExtra("name_reminder", name_reminder);
        baseTabIntent.putExtra("type", 2);
        // A receiver has no activity task of its own, so the new-task flag is needed to start an
        // activity from it.
        baseTabIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(baseTabIntent);
    }

    public void setAlarm(Context context, Calendar calendar, int id) {

        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("Reminder_id", Integer.toString(id));
        // Using the reminder id as request code keeps one PendingIntent per reminder, and
        // FLAG_CANCEL_CURRENT replaces an earlier one with the same id so the new extra takes
        // effect.
        mPendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Converts the wall-clock target into a delay. For example, a target of 10:00 at 9:30
        // gives 1,800,000 ms. A past target gives a negative delay, and AlarmManager fires such an
        // alarm right away.
        long timeLeft = calendar.getTimeInMillis() - currentTime;

        mAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timeLeft, mPendingIntent);
        BootReceiver.remember(context, AlarmReceiver.class, id, calendar);

        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

    }

    // the boolean picks which stored request code ("ID_sabt" or "ID_tracking") is cancelled
    public void cancelAlarm(Context context, int rid , boolean isnoti) {

        // The two checks cover both values, so the rid argument is always replaced by the id
        // stored under "ID_sabt" or "ID_tracking", or 0 if none is stored.
        if(isnoti == true){
            sp = context.getSharedPreferences("ID_sabt", Context.MODE_PRIVATE);
            rid = sp.getInt("ID_sabt", 0);

        }
        if(isnoti == false){
            sp = context.getSharedPreferences("ID_tracking", Context.MODE_PRIVATE);
            rid = sp.getInt("ID_tracking", 0);
        }

        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        // Extras are ignored when PendingIntents are matched, so this finds the one setAlarm made
        // with the same request code and target class.
        mPendingIntent = PendingIntent.getBroadcast(context, rid, intent, PendingIntent.FLAG_IMMUTABLE);
        mAlarmManager.cancel(mPendingIntent);
        BootReceiver.forget(context, AlarmReceiver.class, rid);

        //disable Receiver
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
}
