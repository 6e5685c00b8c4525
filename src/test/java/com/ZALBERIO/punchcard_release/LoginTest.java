/*
 * Drives the login and splash screens through Robolectric to check each way of signing in:
 * password, SMS code, a Google account result, registration, and a token kept from an earlier
 * login. Each test gets a screen from the App helpers and clicks views by id. It then lets the
 * main looper run with App.idleUntil or App.idleFor, and reads the next started activity, the
 * latest toast or dialog, or SharedPreferences. A successful login is checked by the token under
 * Tokenvalue in the Token preferences file and by the name shown on the next screen.
 */
package com.ZALBERIO.punchcard_release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ZALBERIO.punchcard_release.DB.DB_info;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {


    @Test
    public void passwordLoginStoresSessionAndOpensHome() throws Exception {
        Main2Activity home = App.home("ali", "1234");
        String token = home.getSharedPreferences("Token", Context.MODE_PRIVATE).getString("Tokenvalue", null);
        assertNotNull(token);
        // The token must be in two places: the Token preferences under Tokenvalue, and the DB_info
        // map under TokenValue. The two keys differ only in case, so changing either spelling
        // breaks this assertion.
        assertEquals(token, new DB_info(home).getAlldatas().get("TokenValue"));
        assertEquals("ali", home.getSharedPreferences("username", Context.MODE_PRIVATE).getString("username", null));
        // The title shows a full name rather than the typed username, so this checks that data
        // returned with the login reaches the home screen.
        assertEquals("علی رضایی", ((TextView) home.findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsServerErrorAndEmptyFieldWarns() throws Exception {
        login login = App.loginScreen();
        // The first click comes with both fields empty and must only raise the username toast.
        login.findViewById(R.id.enter_actoin).performClick();
        assertEquals("لطفا نام کاربریت رو وارد کن", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.email)).setText("ali");
        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        login.findViewById(R.id.enter_actoin).performClick();
        // With a wrong password the error text is read through App.warning, and no next activity
        // may be started.
        assertEquals("نام کاربری یا رمز عبور اشتباه است", App.warning());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void smsCodeLogin() throws Exception {
        login login = App.loginScreen();
        // System.out is swapped for a UTF-8 buffer because the SMS code is seen here only as a
        // printed line. The finally block puts the original stream back even if a click or the
        // wait throws, so later tests print normally.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            login.findViewById(R.id.sms_login).performClick();
            Dialog phone = ShadowDialog.getLatestDialog();
            ((EditText) phone.findViewById(R.id.edittext)).setText("09120000001");
            phone.findViewById(R.id.yes_dialogg).performClick();
            // Waits until a different dialog with its own edittext replaces the phone dialog.
            // Capture stays on during this wait because the code line is printed while the looper
            // runs.
            App.idleUntil(() -> ShadowDialog.getLatestDialog() != phone && ShadowDialog.getLatestDialog().findViewById(R.id.edittext) != null);
        } finally {
            System.setOut(out);
        }
        // The pattern takes the digits after "code" for this phone number. For example, a line
        // "SMS to 09120000001: code 48213" gives group(1) = 48213.
        Matcher code = Pattern.compile("SMS to 09120000001: code (\\d+)").matcher(log.toString("UTF-8"));
        assertTrue(code.find());
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        ((EditText) codeDialog.findViewById(R.id.edittext)).setText("00000");
        codeDialog.findViewById(R.id.yes_dialogg).performClick();
        assertEquals("کد وارد شده اشتباه است", App.warning());
        ((EditText) codeDialog.findViewById(R.id.edittext)).setText(code.group(1));
        codeDialog.findViewById(R.id.yes_dialogg).performClick();
        Main2Activity home = App.next(login);
        assertNotNull(home.getSharedPreferences("Token", Context.MODE_PRIVATE).getString("Tokenvalue", null));
    }

    @Test
    public void googleSignInRegistersTheAccount() throws Exception {
        login login = App.loginScreen();
        login.findViewById(R.id.social_log).performClick();
        Intent signIn = shadowOf(login).getNextStartedActivity();
        // Looks up the declared twelve-argument constructor. setAccessible lets the call work even
        // if that constructor is not public.
        Constructor<GoogleSignInAccount> account = GoogleSignInAccount.class.getDeclaredConstructor(int.class, String.class,
                String.class, String.class, String.class, android.net.Uri.class, String.class, long.class, String.class,
                java.util.List.class, String.class, String.class);
        account.setAccessible(true);
        Intent result = new Intent().putExtra("googleSignInAccount", account.newInstance(3, "g-1", null,
                "reza@gmail.example", "رضا کریمی", null, null, Long.MAX_VALUE, "g-1", new ArrayList<>(), null, null));
        // receiveResult hands the login screen a RESULT_OK reply to the sign-in Intent it started,
        // with the account in the googleSignInAccount extra.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, result);
        Main2Activity home = App.next(login);
        // The next screen must show the email from the Google account in text2.
        assertEquals("reza@gmail.example", ((TextView) home.findViewById(R.id.text2)).getText().toString());
    }

    @Test
    public void forgottenPasswordOpensTheBrowser() throws Exception {
        login login = App.loginScreen();
        login.findViewById(R.id.ramz).performClick();
        Intent browser = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.server.example/Registration/ForgetPassword", browser.getDataString());
    }

    @Test
    public void registrationChecksThenCreatesAUserWhoCanLogIn() throws Exception {
        login login = App.loginScreen();
        ((EditText) login.findViewById(R.id.disname_reg_frag)).setText("مینا احمدی");
        ((EditText) login.findViewById(R.id.email_reg)).setText("mina@punchcard.example");
        ((EditText) login.findViewById(R.id.phone_reg)).setText("09120000009");
        ((EditText) login.findViewById(R.id.pass_reg)).setText("secret");
        ((EditText) login.findViewById(R.id.pass_reg_rep)).setText("other");
        // The repeated password differs, so the register click must start no activity.
        login.findViewById(R.id.reg_actoin).performClick();
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.pass_reg_rep)).setText("secret");
        // The GPS listener count is read before the valid registration so the check below can see
        // how many listeners it adds.
        LocationManager gps = (LocationManager) login.getSystemService(Context.LOCATION_SERVICE);
        int tracking = shadowOf(gps).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size();
        login.findViewById(R.id.reg_actoin).performClick();
        // The second click must not register tracking again. For example, 0 listeners before must
        // become 1, not 2.
        login.findViewById(R.id.reg_actoin).performClick();
        assertEquals(tracking + 1, shadowOf(gps).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        // A successful registration leads back to a login screen rather than home, so the new
        // account then logs in normally.
        assertEquals(login.class.getName(), App.started(login).getComponent().getClassName());
        Main2Activity home = App.home("mina@punchcard.example", "secret");
        assertEquals("مینا احمدی", ((TextView) home.findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void loginScreenKeepsOneClockAndComesBackAfterRecreation() throws Exception {
        App.gps(35.7, 51.4);
        // setup runs create, start and resume. The extra pause and resume must still leave exactly
        // one clock, as counted by App.clocks.
        ActivityController<login> screen = Robolectric.buildActivity(login.class).setup();
        screen.pause().resume();
        App.idleUntil(() -> App.clocks(login.class) == 1);
        // The recreated instance must build its pager again with both pages.
        login again = screen.recreate().get();
        androidx.viewpager.widget.ViewPager pages = again.findViewById(R.id.container12);
        assertEquals(2, pages.getAdapter().getCount());
    }

    @Test
    public void storedTokenSignsInAtTheSplash() throws Exception {
        Main2Activity home = App.home("sara", "5678");
        String token = home.getSharedPreferences("Token", Context.MODE_PRIVATE).getString("Tokenvalue", null);
        // A fresh splash with a stored token is expected to sign in by itself. The two-second
        // clock advance comes before the next activity is read.
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        App.idleFor(Duration.ofSeconds(2));
        setattendance2 next = App.next(splash);
        assertEquals("سارا محمدی", ((TextView) next.findViewById(R.id.title_daftar)).getText().toString());
        String renewed = next.getSharedPreferences("Token", Context.MODE_PRIVATE).getString("Tokenvalue", null);
        assertNotNull(renewed);
        // The splash must store a new token rather than keep the old one.
        assertTrue(!renewed.equals(token));

        // Then carries on through a punch, waiting for lin_sabt_final to become visible, so the
        // session begun at the splash is used on later screens.
        next.findViewById(R.id.login_but).performClick();
        Main4Activity punch = AttendanceTest.punchScreen(App.next(next), 0);
        AttendanceTest.pickMood(punch, 0);
        punch.findViewById(R.id.content_request_btn_sabt).performClick();
        App.idleUntil(() -> punch.findViewById(R.id.lin_sabt_final).getVisibility() == View.VISIBLE);
    }
}
