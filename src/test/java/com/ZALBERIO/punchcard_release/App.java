package com.ZALBERIO.punchcard_release;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the tests share: the stand-in server (started once per JVM; Robolectric reloads classes
 * per sandbox, so a system property guards it), the device's GPS, and moving from one screen to
 * the next as Android would.
 */
final class App {
    private App() {
    }

    static void server() throws Exception {
        if (System.getProperty("standin.started") == null) {
            System.getProperties().put("standin.server",
                    server.StandIn.start(443, "stubs/tls/standin.p12", "changeit".toCharArray(), "stubs/server/standin.json"));
            System.setProperty("standin.started", "true");
        }
    }

    /** Until closed, the server answers the operation with the HTTP status, or drops the connection (0). */
    static AutoCloseable failing(String operation, int status) {
        HttpServer server = (HttpServer) System.getProperties().get("standin.server");
        HttpContext context = server.createContext("/api/mobile/" + operation + "/", exchange -> {
            if (status == 0) throw new IOException("dropped");
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        return () -> server.removeContext(context);
    }

    /** GPS on, location permission granted, mock locations off, and the device at lat, lon. */
    static void gps(double lat, double lon) {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "0");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(location);
    }

    /** Runs the main looper (network callbacks are posted there) until cond holds, for 30 s at most. */
    static void idleUntil(Supplier<Boolean> cond) throws InterruptedException {
        // Robolectric's clock (and Thread.sleep) stand still here, so count real waits instead
        for (int wait = 0; !cond.get(); wait++) {
            if (wait == 1500) throw new AssertionError("timed out");
            new CountDownLatch(1).await(20, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The intent the activity started last, waiting for it to be started. */
    static Intent started(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The app from its start, with GPS on at the main office: the splash, then the login screen. */
    static login loginScreen() throws Exception {
        gps(35.7, 51.4);
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleFor(Duration.ofSeconds(2));
        return next(splash);
    }

    /** Signs in on the login screen with a password and returns the home screen it opens. */
    static Main2Activity home(String username, String password) throws Exception {
        login login = loginScreen();
        ((EditText) login.findViewById(R.id.email)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.enter_actoin).performClick();
        return next(login);
    }

    /** The live clock threads of a screen (its own Thread subclasses). */
    static long clocks(Class<?> screen) {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getClass().getName().startsWith(screen.getName() + "$")).count();
    }

    /** Waits for a warning (create_warning's dialog, dialog_alarm) and returns its message. */
    static String warning() throws InterruptedException {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ersal_edittext) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.no_dialogg) == null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ersal_edittext)).getText().toString();
    }

    /** Opens the screen the activity started, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = started(from);
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
