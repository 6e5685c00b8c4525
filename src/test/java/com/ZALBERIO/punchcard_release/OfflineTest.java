/*
 * Checks offline punching, which hands the punch to the SMS app. One test logs in, waits for
 * offlinemode.txt, fills the offline form and decodes the SMS Intent's body. The other uses the
 * offline button and the offline screen without any earlier login, and expects a warning and the
 * screen finishing.
 */
package com.ZALBERIO.punchcard_release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Base64;
import android.widget.CheckBox;
import android.widget.Spinner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class OfflineTest extends AppTest {


    @Test
    public void offlinePunchOpensTheSmsAppWithTheFilledTemplate() throws Exception {
        App.home("ali", "1234");
        // Waits for offlinemode.txt in the app's files directory before the offline button is
        // used.
        App.idleUntil(() -> new File(RuntimeEnvironment.getApplication().getFilesDir(), "offlinemode.txt").exists());
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        splash.findViewById(R.id.offline_bt).performClick();
        offlineActivity offline = App.next(splash);
        ((Spinner) offline.findViewById(R.id.type_spinner)).setSelection(1);
        ((Spinner) offline.findViewById(R.id.workplace_spinner)).setSelection(1);
        // A short clock advance lets the spinner selections settle before item 2 of the horizontal
        // list is clicked.
        App.idleFor(Duration.ofMillis(100));
        AttendanceTest.item(offline.findViewById(R.id.horizontalRecyclerView), 2).performClick();
        ((CheckBox) offline.findViewById(R.id.chek_sick)).setChecked(true);
        offline.findViewById(R.id.yes_dialogg).performClick();
        Intent sms = App.started(offline);
        assertEquals("sms:30001234", sms.getDataString());
        // The sms_body extra is Base64 text. Decoded as UTF-8, it gives the '#'-separated template
        // that must match exactly.
        String body = new String(Base64.decode(sms.getStringExtra("sms_body"), Base64.DEFAULT), StandardCharsets.UTF_8);
        assertEquals("1#rel-ali-office-main#2#35.7#51.4#3", body);
    }

    @Test
    public void offlineButtonWarnsBeforeAnyLogin() throws Exception {
        App.gps(35.7, 51.4);
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        splash.findViewById(R.id.offline_bt).performClick();
        assertEquals("برای تردد آفلاین باید از قبل وارد حساب کاابری تان شده باشید", ShadowToast.getTextOfLatestToast());
        // the screen itself, as Android would bring it back, closes with the same warning
        ShadowToast.reset();
        // Building the offline activity directly, with no login, must give the same warning and
        // finish it.
        offlineActivity restored = Robolectric.buildActivity(offlineActivity.class).setup().get();
        assertEquals("برای تردد آفلاین باید از قبل وارد حساب کاابری تان شده باشید", ShadowToast.getTextOfLatestToast());
        assertTrue(restored.isFinishing());
    }
}
