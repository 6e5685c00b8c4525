/*
 * Checks reminders: an exit reminder chosen with a slider and armed through
 * LocationUpdatesService, the reminder set after a punch, re-arming on boot, and ReminderDatabase
 * lookups. Alarms are read and fired through the AlarmManager shadow. fire() turns the activity an
 * alarm starts into a real screen, expecting type 2. Cancelling must remove all alarms and disable
 * BootReceiver, while arming keeps it enabled.
 */
package com.ZALBERIO.punchcard_release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ZALBERIO.punchcard_release.LocationUpdatesService.LocationUpdatesService;
import com.ZALBERIO.punchcard_release.reminder.AlarmReceiver2;
import com.ZALBERIO.punchcard_release.reminder.BootReceiver;
import com.ZALBERIO.punchcard_release.reminder.Reminder;
import com.ZALBERIO.punchcard_release.reminder.ReminderDatabase;
import com.ramotion.fluidslider.FluidSlider;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSensor;

public class ReminderTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);


    /** Fires the next alarm and opens the reminder screen it starts. */
    private baseContext fire() throws Exception {
        // Fires the soonest scheduled alarm, then lets the looper run so its receiver can start
        // the reminder activity.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        App.idleFor(Duration.ZERO);
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(2, shown.getIntExtra("type", -1));
        return Robolectric.buildActivity(baseContext.class, shown).setup().get();
    }

    private static void touch(View view, int action, float x) {
        // The arguments are down time, event time, action, x, y and meta state. y is fixed at 10,
        // so only x moves the slider.
        view.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10, 0));
    }

    @Test
    public void exitReminderIsStoredArmedShownAndCancelled() throws Exception {
        Main4Activity punch = AttendanceTest.punchScreen(App.home("ali", "1234"), 0);
        punch.findViewById(R.id.button3_reminder).performClick();
        eminder reminder = App.next(punch);
        FluidSlider slider = reminder.findViewById(R.id.fluidSlider);
        // The slider is laid out 1000 pixels wide so that touch x values map to known positions.
        // The drag from 0 to 100 must show 1:12.
        slider.layout(0, 0, 1000, 100);
        touch(slider, MotionEvent.ACTION_DOWN, 0);
        touch(slider, MotionEvent.ACTION_MOVE, 60);
        touch(slider, MotionEvent.ACTION_UP, 100);
        assertEquals("1:12", ((TextView) reminder.findViewById(R.id.textView2)).getText().toString());
        LocationUpdatesService bound = Robolectric.buildService(LocationUpdatesService.class).create().get();
        // Registers the service's binder for its component name so a bindService call to
        // LocationUpdatesService connects under Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationUpdatesService.class), bound.onBind(null));
        reminder.findViewById(R.id.mahal_but).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        // The service is built from the start Intent the button sent, and must enter the
        // foreground with id 12345678.
        LocationUpdatesService service = Robolectric.buildService(LocationUpdatesService.class, start).create().startCommand(0, 1).get();
        assertEquals(12345678, shadowOf(service).getLastForegroundNotificationId());
        // Minutes to the alarm by integer division. 1:12 means 72 minutes, but a few milliseconds
        // already gone can truncate it to 71, hence the range 71 to 72.
        long inMinutes = (shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime - SystemClock.elapsedRealtime()) / 60000;
        assertTrue(inMinutes >= 71 && inMinutes <= 72);
        assertTrue(((TextView) fire().findViewById(R.id.ersal_edittext)).getText().toString().contains("دفتر مرکزی"));

        // A second start with id 2 is sent. Then a start with type -2 and type2 0 must cancel
        // every alarm and disable BootReceiver.
        Robolectric.buildService(LocationUpdatesService.class, start).create().startCommand(0, 2);
        Intent cancel = new Intent(app, LocationUpdatesService.class).putExtra("type", -2).putExtra("type2", 0);
        Robolectric.buildService(LocationUpdatesService.class, cancel).create().startCommand(0, 3);
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, BootReceiver.class)));
    }

    @Test
    public void nextDayReminderAfterAPunchOpensForItsOffice() throws Exception {
        Main4Activity punch = AttendanceTest.punchScreen(App.home("ali", "1234"), 0);
        AttendanceTest.pickMood(punch, 0);
        punch.findViewById(R.id.content_request_btn_sabt).performClick();
        App.idleUntil(() -> punch.findViewById(R.id.lin_sabt_final).getVisibility() == View.VISIBLE);
        // A completed punch leaves an alarm scheduled; firing it must open a reminder that names
        // the office.
        assertTrue(((TextView) fire().findViewById(R.id.ersal_edittext)).getText().toString().contains("دفتر مرکزی"));

        // The exit punch is then made through button3_sec and must also reach lin_sabt_final.
        punch.findViewById(R.id.button3_sec).performClick();
        Main4Activity exit = AttendanceTest.punchScreen(App.next(punch), 0);
        AttendanceTest.pickMood(exit, 0);
        exit.findViewById(R.id.content_request_btn_sabt).performClick();
        App.idleUntil(() -> exit.findViewById(R.id.lin_sabt_final).getVisibility() == View.VISIBLE);
    }

    @Test
    public void bootReArmsTheRemindersStillAhead() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Arms a reminder for this time tomorrow, then cancels the alarm directly so only the boot
        // path can bring it back. BootReceiver must still be enabled.
        new AlarmReceiver2().setAlarm(app, tomorrow, 7);
        ShadowAlarmManager.ScheduledAlarm armed = shadowOf(alarms).getNextScheduledAlarm();
        alarms.cancel(armed.operation);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, BootReceiver.class)));

        // An accelerometer is added so the listener registered after boot has a sensor to attach
        // to.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The receiver is also called directly with the boot Intent. The re-armed alarm must
        // trigger within 1000 ms of the cancelled one.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(armed.triggerAtTime, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime, 1000);
        App.idleFor(Duration.ZERO);
        assertTrue(shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).getListeners().get(0) instanceof ShakeEventListener);
    }

    @Test
    public void reminderDatabaseFindsStoredIdsOnly() {
        ReminderDatabase reminders = new ReminderDatabase(app);
        // addReminder returns the new id; looking up the next id must give null.
        int id = reminders.addReminder(new Reminder("دفتر مرکزی", "mDate", "mTime", "mRepeat", "mRepeatNo", "mRepeatType", "mActive"));
        assertEquals("دفتر مرکزی", reminders.getReminder(id).getTitle());
        assertNull(reminders.getReminder(id + 1));
    }
}
