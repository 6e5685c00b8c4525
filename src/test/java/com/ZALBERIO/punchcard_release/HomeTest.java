/*
 * Covers the home screen, Main2Activity: its office rows, their folding and buttons, and the side
 * menu. Each test signs in with App.home first. Most then act through the helpers row and menu,
 * and check the activity that was started, a toast or a dialog. Server failures are produced with
 * App.failing, which holds only until its block closes.
 */
package com.ZALBERIO.punchcard_release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ZALBERIO.punchcard_release.change_traffictime.ChangeTrafficActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {


    static View row(Main2Activity home, int position) {
        // getChildAt counts visible children, so the index equals the adapter position only while
        // the list is unscrolled.
        return ((ListView) home.findViewById(R.id.mainListView)).getChildAt(position);
    }

    static void menu(Main2Activity home, int position) {
        RecyclerView menu = home.findViewById(R.id.menu_frame_costum);
        menu.measure(0, 0);
        // Laid out in a 480 by 1200 box so the menu's view holders exist. position is an adapter
        // position in that menu.
        menu.layout(0, 0, 480, 1200);
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void homeKeepsTheLoginAndFoldsItsRows() throws Exception {
        App.home("ali", "1234");
        // Built with no intent after the sign-in, it still shows the account's email, which comes
        // from what the sign-in stored.
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ListView list = home.findViewById(R.id.mainListView);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("دفتر مرکزی", ((TextView) row(home, 0).findViewById(R.id.title)).getText().toString());
        // The FoldingCell's first child is the content that is unfolded. The second click folds
        // it, and that is only seen after the looper runs, so the test waits for it.
        View content = ((FoldingCell) row(home, 0)).getChildAt(0);
        list.performItemClick(row(home, 0), 0, 0);
        assertEquals(View.VISIBLE, content.getVisibility());
        list.performItemClick(row(home, 0), 0, 0);
        App.idleUntil(() -> content.getVisibility() == View.GONE);
        assertEquals("ali@punchcard.example", ((TextView) home.findViewById(R.id.text2)).getText().toString());
    }

    @Test
    public void sideMenuOpensScreensLogsOutAndTheWebPanel() throws Exception {
        Main2Activity home = App.home("ali", "1234");
        menu(home, 1);
        // getNextStartedActivity consumes the intent, so each menu check sees only the screen its
        // own click started.
        assertEquals(security.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        menu(home, 2);
        assertEquals(about_us.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        menu(home, 5);
        // The web panel needs a token from the server first, so the test waits for the start
        // instead of reading it at once.
        Intent site = App.started(home);
        assertTrue(site.getDataString().startsWith("https://www.attendance.example/Account/AutoLogin/"));
        menu(home, 4);
        assertTrue(App.started(home).getDataString().endsWith("?page=2"));
        // Log out asks for confirmation. Accepting returns to login and removes the stored token.
        menu(home, 3);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(login.class.getName(), App.started(home).getComponent().getClassName());
        assertEquals(null, home.getSharedPreferences("Token", Context.MODE_PRIVATE).getString("Tokenvalue", null));
    }

    @Test
    public void webPanelAndPasswordPageWithAServerErrorWarn() throws Exception {
        Main2Activity home = App.home("ali", "1234");
        try (AutoCloseable failing = App.failing("GenerateWebToken", 500)) {
            for (int page : new int[]{5, 4}) {
                // Both pages show the same error text, so the toast is cleared each round.
                // Otherwise the second wait would match the first page's toast.
                ShadowToast.reset();
                menu(home, page);
                App.idleUntil(() -> " تو ارتباطمون با سرور مشکلی به وجود آمده است. دوباره تلاش کن..".equals(ShadowToast.getTextOfLatestToast()));
            }
        }
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void webPanelWithAnExpiredSessionShowsTheServerError() throws Exception {
        App.home("ali", "1234");
        // Created without setup only to get a context, so the expired token is written before the
        // home screen that reads it is created. commit writes it before returning.
        Main2Activity first = Robolectric.buildActivity(Main2Activity.class).get();
        first.getSharedPreferences("Token", Context.MODE_PRIVATE).edit().putString("Tokenvalue", "expired").commit();
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        menu(home, 5);
        assertEquals("نشست شما منقضی شده است. دوباره وارد شوید", App.warning());
    }

    @Test
    public void officeRowSetsRemindersAndOpensTheChangeRequestPage() throws Exception {
        // This account's first office row shows the red circle.
        Main2Activity home = App.home("sara", "5678");
        assertEquals(View.VISIBLE, row(home, 0).findViewById(R.id.red_circle).getVisibility());
        row(home, 0).findViewById(R.id.imageView3).performClick();
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.first)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_dialogg).performClick();
        assertTrue(home.getSharedPreferences("Reminder_permission", Context.MODE_PRIVATE).getBoolean("Reminder_permission", false));

        row(home, 0).findViewById(R.id.imageView5).performClick();
        ChangeTrafficActivity page = App.next(home);
        WebView web = page.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url.startsWith("https://www.timeclock.example/other/webviewchangerequest?code="));
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher link = Pattern.compile("href=\"(mrp://[^\"]+)\"").matcher(html);
        assertTrue(link.find());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
        assertTrue(page.isFinishing());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(link.group(1)); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }));
    }

    @Test
    public void rowButtonsOpenAttendanceMessagesAndLeave() throws Exception {
        Main2Activity home = App.home("ali", "1234");
        row(home, 0).findViewById(R.id.content_request_btn).performClick();
        assertEquals(Main4Activity.class.getName(), App.started(home).getComponent().getClassName());
        // A fresh home screen is built so each row button is pressed on a screen that has started
        // nothing yet.
        home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        row(home, 0).findViewById(R.id.message_title).performClick();
        assertEquals(Main3Activity.class.getName(), App.started(home).getComponent().getClassName());
        home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ((ListView) home.findViewById(R.id.mainListView)).performItemClick(row(home, 0), 0, 0);
        row(home, 0).findViewById(R.id.morekahsi).performClick();
        App.idleFor(java.time.Duration.ZERO);
        assertTrue(home.findViewById(R.id.wich_way).isShown());
    }

    @Test
    public void mockLocationsRefuseAttendanceAndCloseTheLoading() throws Exception {
        Main2Activity home = App.home("ali", "1234");
        // Setting the mock-location flag to 1 makes the request show a refusal dialog. Afterwards
        // no loading dialog is left showing and no screen is started.
        Settings.Secure.putString(home.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "1");
        row(home, 0).findViewById(R.id.content_request_btn).performClick();
        assertEquals("تنظیمات  location خود را از حالت mock خارج نمایید..",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertTrue(shown.findViewById(R.id.logo_loading) == null || !shown.isShowing());
        }
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void expiredOfficeRefusesAttendance() throws Exception {
        Main2Activity home = App.home("ali", "1234");
        // Row 2 is an office whose validity has ended, so the request stops at a toast.
        row(home, 2).findViewById(R.id.content_request_btn).performClick();
        assertEquals("اعتبار دفتر مورد نظر به پایان رسیده است", ShadowToast.getTextOfLatestToast());
    }
}
