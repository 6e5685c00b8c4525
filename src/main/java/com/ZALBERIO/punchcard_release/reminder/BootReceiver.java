package com.ZALBERIO.punchcard_release.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.Map;

/**
 * Alarms do not survive a reboot. setAlarm records each reminder's id and time here, per
 * receiver, and after boot every reminder still ahead is armed again (the ones past are dropped).
 * The receiver is enabled while an alarm is set.
 */
public class BootReceiver extends BroadcastReceiver {

    static void remember(Context context, Class<?> receiver, int id, Calendar at) {
        armed(context, receiver).edit().putLong(String.valueOf(id), at.getTimeInMillis()).apply();
    }

    static void forget(Context context, Class<?> receiver, int id) {
        armed(context, receiver).edit().remove(String.valueOf(id)).apply();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            return;
        }
        rearm(context, AlarmReceiver.class);
        rearm(context, AlarmReceiver2.class);
    }

    private static void rearm(Context context, Class<?> receiver) {
        SharedPreferences prefs = armed(context, receiver);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            int id = Integer.parseInt(entry.getKey());
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis((Long) entry.getValue());
            if (at.getTimeInMillis() <= System.currentTimeMillis()) {
                forget(context, receiver, id);
            } else if (receiver == AlarmReceiver.class) {
                new AlarmReceiver().setAlarm(context, at, id);
            } else {
                new AlarmReceiver2().setAlarm(context, at, id);
            }
        }
    }

    private static SharedPreferences armed(Context context, Class<?> receiver) {
        return context.getSharedPreferences("armed_" + receiver.getSimpleName(), Context.MODE_PRIVATE);
    }
}
