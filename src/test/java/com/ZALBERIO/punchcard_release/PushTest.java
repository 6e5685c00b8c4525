/*
 * Simulates pushes arriving at sampl_recive and follows what they start. One is a find-now request
 * answered with the location. The other is a tracking request that is accepted, run, buffered
 * while offline and stopped, or declined. setUp logs in through App.home before each test.
 * Robolectric does not run started services or activities by itself, so runStartedService and
 * prompt take the next started Intent from the application's shadow and build the component from
 * it. network fakes connectivity changes, and kept reads what NetworkChangeReceiver has stored.
 */
package com.ZALBERIO.punchcard_release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RadioButton;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class PushTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() throws Exception {
        App.home("ali", "1234");
    }

    /** Hands a push over as the push service would: its listener service started with the payload. */
    private void push(String payload) {
        Intent intent = new Intent(app, sampl_recive.class).putExtra("payload", payload);
        Robolectric.buildService(sampl_recive.class, intent).create().startCommand(0, 1);
    }

    /** Runs the service that the app started last, as Android would. */
    @SuppressWarnings("unchecked")
    private <T extends Service> T runStartedService() throws Exception {
        // A one-element array lets the lambda store the polled Intent, since a lambda can capture
        // only effectively final locals.
        Intent[] started = new Intent[1];
        App.idleUntil(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        // The class comes from the Intent's component name. The caller's type parameter must match
        // what was started, or the assignment at the call site throws ClassCastException.
        Class<T> type = (Class<T>) Class.forName(started[0].getComponent().getClassName());
        return Robolectric.buildService(type, started[0]).create().startCommand(0, 1).get();
    }

    private baseContext prompt() throws Exception {
        Intent[] shown = new Intent[1];
        App.idleUntil(() -> (shown[0] = shadowOf(app).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(baseContext.class, shown[0]).setup().get();
    }

    private String kept(Context context) {
        // Trimmed so that whitespace-only content counts as empty in the checks.
        return new NetworkChangeReceiver().load(context).trim();
    }

    private void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets a Wi-Fi network info whose state and connected flag follow connected. It then
        // broadcasts CONNECTIVITY_ACTION so registered receivers react, and idleFor ZERO lets them
        // run.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, connected));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        App.idleFor(Duration.ZERO);
    }

    @Test
    public void findNowIsAnsweredWithTheLocation() throws Exception {
        push("{\"findnowid\":\"fn-1\",\"encrelid\":\"rel-ali-office-main\",\"officename\":\"دفتر مرکزی\",\"user\":\"مدیر\",\"text\":\"کجا هستید؟\"}");
        runStartedService();
        App.idleFor(Duration.ofSeconds(1));
        // The notification with id 10099 must exist, and its channel must be registered with the
        // NotificationManager.
        assertNotNull(notifications.getNotificationChannel(shadowOf(notifications).getNotification(10099).getChannelId()));
        baseContext prompt = prompt();
        assertTrue(((TextView) prompt.findViewById(R.id.ersal_edittext)).getText().toString().contains("کجا هستید؟"));
        prompt.findViewById(R.id.yes_dialogg).performClick();
        App.idleUntil(prompt::isFinishing);
        assertEquals("موقعیت مکانی شما ارسال شد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void findNowTheServerDoesNotHoldIsRefused() throws Exception {
        // Uses fn-9 with no encrelid. Sending must end in the failure toast and leave the prompt
        // open.
        push("{\"findnowid\":\"fn-9\",\"officename\":\"دفتر مرکزی\",\"user\":\"مدیر\",\"text\":\"؟\"}");
        runStartedService();
        App.idleFor(Duration.ofSeconds(1));
        baseContext prompt = prompt();
        prompt.findViewById(R.id.yes_dialogg).performClick();
        App.idleUntil(() -> "ارسال موقعیت انجام نشد. دوباره تلاش کن..".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prompt.isFinishing());
    }

    /** A tracking push up to the prompt that asks the user to accept it. */
    private baseContext trackingRequest() throws Exception {
        push("{\"id\":\"tr-1\",\"encrelid\":\"rel-ali-office-main\",\"officeid\":\"office-main\",\"officename\":\"دفتر مرکزی\"}");
        runStartedService();
        App.idleFor(Duration.ofSeconds(2));
        assertNotNull(notifications.getNotificationChannel(shadowOf(notifications).getNotification(20099).getChannelId()));
        return prompt();
    }

    @Test
    public void acceptedTrackingSendsPositionsAndKeepsThemWhileOffline() throws Exception {
        // tracking ends an hour from now, the same day: in a zone where it is noon now
        TimeZone zone = TimeZone.getDefault();
        // Picks a fixed offset that makes local time noon: offset = 12 minus the current UTC hour.
        // For example, UTC 09:xx gives +3 and UTC 23:xx gives -11, so now plus one hour stays on
        // the same day.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - LocalTime.now(ZoneOffset.UTC).getHour())));
        try {
            trackOneHour();
        } finally {
            // Restored in finally because the default zone is JVM-wide and would leak into other
            // tests.
            TimeZone.setDefault(zone);
        }
    }

    private void trackOneHour() throws Exception {
        baseContext prompt = trackingRequest();
        prompt.findViewById(R.id.yes_dialogg).performClick();
        settingtracking setting = App.next(prompt);
        ((RadioButton) setting.findViewById(R.id.second)).setChecked(true);
        setting.findViewById(R.id.saat_but).performClick();
        App.idleFor(Duration.ZERO);
        Calendar now = Calendar.getInstance();
        // Sets the current minute and the next hour in the TimePickerDialog, so tracking ends one
        // hour ahead.
        AttendanceTest.pick(setting, "TimePickerDialog", now.get(Calendar.MINUTE), now.get(Calendar.HOUR_OF_DAY) + 1);
        setting.findViewById(R.id.yes_dialogg).performClick();
        Boocking_tracking_service tracking = runStartedService();
        // The tracking service must run in the foreground with notification id 1009993 on a
        // registered channel.
        assertEquals(1009993, shadowOf(tracking).getLastForegroundNotificationId());
        assertNotNull(notifications.getNotificationChannel(shadowOf(tracking).getLastForegroundNotification().getChannelId()));
        // While online, the stored data must drain to empty. is_tracking must be true.
        App.idleUntil(() -> kept(tracking).isEmpty());
        assertTrue(app.getSharedPreferences("is_tracking", 0).getBoolean("is_tracking", false));

        // With the network cut and 30 seconds passed, stored data must hold the office EncRelId
        // and a prompt of type 3 must open. Restoring the network must empty the store again.
        network(false);
        App.idleFor(Duration.ofSeconds(30));
        assertTrue(kept(tracking).contains("\"EncRelId\":\"rel-ali-office-main\""));
        assertEquals(3, prompt().getIntent().getIntExtra("type", -1));
        network(true);
        App.idleUntil(() -> kept(tracking).isEmpty());

        // A push for the same id with officeid "null" must store is_tracking false (the check
        // defaults to true) and stop the tracking service.
        push("{\"id\":\"tr-1\",\"officeid\":\"null\"}");
        assertFalse(app.getSharedPreferences("is_tracking", 0).getBoolean("is_tracking", true));
        assertEquals(Boocking_tracking_service.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void declinedOrRepeatedRequestsStartNothing() throws Exception {
        baseContext prompt = trackingRequest();
        // The pending flag is true while the prompt waits. Declining must finish the prompt, start
        // nothing, and store false, since the check defaults to true.
        assertTrue(app.getSharedPreferences("is_pending_no_acc", 0).getBoolean("is_pending_no_acc", false));
        prompt.findViewById(R.id.no_dialogg).performClick();
        assertTrue(prompt.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(app.getSharedPreferences("is_pending_no_acc", 0).getBoolean("is_pending_no_acc", true));

        // The same tracking id pushed again must start no service, even after two seconds.
        push("{\"id\":\"tr-1\",\"encrelid\":\"rel-ali-office-main\",\"officeid\":\"office-main\"}");
        App.idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
