package com.ZALBERIO.punchcard_release;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app (README's start command, not part of the test run): the stand-in server comes
 * up, GPS is on at the main office, the launcher opens and each screen reached is printed with its
 * visible texts. With -Dlogin=user:password it also signs in on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        App.server();
        App.gps(35.7, 51.4);
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        print(screen);
        App.idleFor(Duration.ofSeconds(2));
        screen = App.next(screen);
        print(screen);
        String login = System.getProperty("login");
        if (login != null) {
            String[] parts = login.split(":", 2);
            ((EditText) screen.findViewById(R.id.email)).setText(parts[0]);
            ((EditText) screen.findViewById(R.id.password)).setText(parts[1]);
            screen.findViewById(R.id.enter_actoin).performClick();
            screen = App.next(screen);
            App.idleFor(Duration.ofSeconds(1));
            print(screen);
        }
    }

    static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + " ==\n" + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
