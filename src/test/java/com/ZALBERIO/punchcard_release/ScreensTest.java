/*
 * Drives the app's screens under Robolectric and checks what each one shows and starts: the about
 * and security screens' texts, links, drawer and back handling, the tablet lists, the notification
 * test screen, the sample calendar's stored reminder and alarm, and a set of sample screens that
 * only have to open. Each test builds its activity through setup and acts by clicking views. It
 * then reads the started intents, posted notifications and scheduled alarms back through
 * Robolectric shadows. The drawer checks call settle between opening the drawer and pressing back,
 * because the slide finishes only as clock time passes and computeScroll runs.
 */
package com.ZALBERIO.punchcard_release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ZALBERIO.punchcard_release.Widget.DecimalTimeClockActivity;
import com.ZALBERIO.punchcard_release.reminder.ReminderEntranceDatabase;
import com.ZALBERIO.punchcard_release.tablet.daftar;
import com.ZALBERIO.punchcard_release.tablet.payam;
import com.ZALBERIO.punchcard_release.tablet.sabt;
import com.ZALBERIO.punchcard_release.tablet.splash;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ScreensTest extends AppTest {

    /** Lets a drawer's slide run to its end, as the frames that Robolectric does not draw would. */
    private static void settle(View drawer) {
        // Five rounds of 300 ms give the drawer 1.5 s of clock time, and each computeScroll
        // afterwards lets the drawer continue its settling to where that time has brought it.
        for (int frame = 0; frame < 5; frame++) {
            App.idleFor(Duration.ofMillis(300));
            drawer.computeScroll();
        }
    }

    @Test
    public void aboutUsLinksAndBackHome() {
        about_us about = Robolectric.buildActivity(about_us.class).setup().get();
        assertEquals("شرکت نمونه", ((TextView) about.findViewById(R.id.text_title)).getText().toString());
        about.findViewById(R.id.phone_call).performClick();
        assertEquals("tel:02100000000", shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.email_about).performClick();
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals("info@company.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        about.findViewById(R.id.ticket_about).performClick();
        assertEquals("https://www.company.example/Ticketing/Create?from=MOBILE.APP", shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.warning_about).performClick();
        assertEquals("https://www.company.example/Home/ContactUs?from=MOBILE.APP", shadowOf(about).getNextStartedActivity().getDataString());
        // The drawer's menu list holds six entries, the same count the formsaz screen checks
        // below.
        assertEquals(6, ((RecyclerView) about.findViewById(R.id.menu_frame_costum)).getAdapter().getItemCount());
        // With the drawer open, the first back press closes it instead of leaving, so no activity
        // is started; only the second press, once the drawer has slid shut, goes home to
        // Main2Activity.
        about.findViewById(R.id.menu).performClick();
        settle(about.findViewById(R.id.drawer_layout_about_us));
        about.onBackPressed();
        assertNull(shadowOf(about).getNextStartedActivity());
        settle(about.findViewById(R.id.drawer_layout_about_us));
        about.onBackPressed();
        assertEquals(Main2Activity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void securityShowsPermissionsAndBackHome() {
        security security = Robolectric.buildActivity(security.class).setup().get();
        assertEquals("Location Permission", ((TextView) security.findViewById(R.id.per1_title)).getText().toString());
        assertEquals("Phone State Permission", ((TextView) security.findViewById(R.id.per2_title)).getText().toString());
        security.findViewById(R.id.menu).performClick();
        settle(security.findViewById(R.id.drawer_layout_security));
        security.onBackPressed();
        assertNull(shadowOf(security).getNextStartedActivity());
        settle(security.findViewById(R.id.drawer_layout_security));
        security.onBackPressed();
        assertEquals(Main2Activity.class.getName(), shadowOf(security).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabletScreensShowTheirSamples() throws Exception {
        ActivityController<daftar> officesScreen = Robolectric.buildActivity(daftar.class).setup();
        daftar offices = officesScreen.get();
        ListView list = offices.findViewById(R.id.mainListView);
        assertEquals(2, list.getAdapter().getCount());
        // Clicking the row at position 1 (id 1) must leave that FoldingCell's first child visible.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(View.VISIBLE, ((FoldingCell) list.getChildAt(1)).getChildAt(0).getVisibility());
        ActivityController<payam> messagesScreen = Robolectric.buildActivity(payam.class).setup();
        assertEquals(2, ((ListView) messagesScreen.get().findViewById(R.id.mainListView2)).getAdapter().getCount());
        // Both screens are destroyed first, and the wait holds until the counts App.clocks gives
        // for the two classes add up to zero, so the next screens are built only after that.
        officesScreen.destroy();
        messagesScreen.destroy();
        App.idleUntil(() -> App.clocks(daftar.class) + App.clocks(payam.class) == 0);
        assertNotNull(Robolectric.buildActivity(splash.class).setup().get().findViewById(R.id.appCompatImageView));
        // The sabt screen is only required to set up without throwing.
        Robolectric.buildActivity(sabt.class).setup();
    }

    @Test
    public void testNotificationPostsEachNotification() {
        TestNotification screen = Robolectric.buildActivity(TestNotification.class).setup().get();
        NotificationManager notifications = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        // Four of the buttons each post one notification, under ids 100991, 100992, 1009993 and
        // 50099.
        screen.findViewById(R.id.bt_1).performClick();
        screen.findViewById(R.id.bt_2).performClick();
        screen.findViewById(R.id.bt_3).performClick();
        screen.findViewById(R.id.bt_5).performClick();
        assertNotNull(shadowOf(notifications).getNotification(100991));
        assertNotNull(shadowOf(notifications).getNotification(100992));
        assertNotNull(shadowOf(notifications).getNotification(1009993));
        assertNotNull(shadowOf(notifications).getNotification(50099));
        // A click on bt_4 must add no fifth entry: the count stays at the four ids posted above.
        screen.findViewById(R.id.bt_4).performClick();
        assertEquals(4, shadowOf(notifications).size());
        // The screen bt_6 opens carries "16:30:00" in its "Date" extra, and that same intent is
        // then used to start settingtracking, which has to set up with it.
        screen.findViewById(R.id.bt_6).performClick();
        Intent setting = shadowOf(screen).getNextStartedActivity();
        assertEquals("16:30:00", setting.getStringExtra("Date"));
        Robolectric.buildActivity(settingtracking.class, setting).setup();
    }

    @Test
    public void sampleCalendarStoresAndArmsItsReminder() {
        sample_calender screen = Robolectric.buildActivity(sample_calender.class).setup().get();
        // One click has to store exactly one reminder in ReminderEntranceDatabase and schedule
        // exactly one alarm.
        screen.findViewById(R.id.bt).performClick();
        assertEquals(1, new ReminderEntranceDatabase(screen).getRemindersCount());
        AlarmManager alarms = (AlarmManager) screen.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void sampleScreensOpen() {
        // formsaz and dialog are checked for one view each; the four screens after them only have
        // to set up without throwing.
        assertEquals(6, ((RecyclerView) Robolectric.buildActivity(formsaz.class).setup().get()
                .findViewById(R.id.menu_frame_costum)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, Robolectric.buildActivity(dialog.class).setup().get().findViewById(R.id.wich_way).getVisibility());
        Robolectric.buildActivity(sabt_sample.class).setup();
        Robolectric.buildActivity(sample_menu.class).setup();
        Robolectric.buildActivity(sample_reminder.class).setup();
        Robolectric.buildActivity(DecimalTimeClockActivity.class).setup();
    }
}
