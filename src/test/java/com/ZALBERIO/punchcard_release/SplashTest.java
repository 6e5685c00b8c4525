/*
 * Checks the launcher MainActivity in two cases. With GPS at a fixed position, it saves an "init"
 * preference and opens the login screen once two seconds of clock time have passed. With the GPS
 * provider turned off, it shows the retry and offline buttons instead.
 */
package com.ZALBERIO.punchcard_release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SplashTest extends AppTest {


    @Test
    public void splashFetchesInitAndOpensLogin() throws Exception {
        App.gps(35.7, 51.4);
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("پانچ کارت", ((TextView) splash.findViewById(R.id.appCompatTextView)).getText().toString());
        // Two seconds of clock time let the splash's delayed step run before App.next takes the
        // login screen it started.
        App.idleFor(Duration.ofSeconds(2));
        login login = App.next(splash);
        assertNotNull(splash.getSharedPreferences("init", Context.MODE_PRIVATE).getString("init", null));
        assertNotNull(login.findViewById(R.id.maine_log));
    }

    @Test
    public void gpsOffShowsRetryAndOffline() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The provider is turned off before setup, so the splash finds GPS off while it is being
        // built.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.try_splash).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.offline_bt).getVisibility());
    }
}
