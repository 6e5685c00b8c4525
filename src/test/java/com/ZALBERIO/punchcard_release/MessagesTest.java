/*
 * Checks the messages screen reached from a home row: the list, answering a task through a dialog,
 * the threaded chat view, an expired session, and an office with no messages. The static helpers
 * are shared. messages clicks a home row's message title and returns the started screen. row reads
 * a child of the list. answer opens a row's send dialog, fills the report and confirms it.
 */
package com.ZALBERIO.punchcard_release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MessagesTest extends AppTest {


    static Main3Activity messages(Main2Activity home, int row) throws Exception {
        // Relies on HomeTest.row, so the home list must already show that row.
        HomeTest.row(home, row).findViewById(R.id.message_title).performClick();
        return App.next(home);
    }

    static View row(Main3Activity screen, int position) {
        // getChildAt counts only attached child views, so position is an index among shown rows,
        // not an adapter position.
        return ((ListView) screen.findViewById(R.id.mainListView2)).getChildAt(position);
    }

    static void answer(Main3Activity screen, int position, String report) {
        // The dialog is taken as the latest one, so no other dialog may open between the click and
        // this read.
        row(screen, position).findViewById(R.id.btn_send).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ersal_edittext)).setText(report);
        dialog.findViewById(R.id.yes_dialogg).performClick();
    }

    @Test
    public void listsMessagesAndAnswersATask() throws Exception {
        Main3Activity screen = messages(App.home("ali", "1234"), 0);
        assertEquals(2, ((ListView) screen.findViewById(R.id.mainListView2)).getAdapter().getCount());
        assertEquals("عنوان: گزارش فروش", ((TextView) row(screen, 1).findViewById(R.id.mkmk)).getText().toString());
        assertEquals("اهمیت: خطر", ((TextView) row(screen, 1).findViewById(R.id.kjkj)).getText().toString());
        ListView list = screen.findViewById(R.id.mainListView2);
        // Passing row 0 as the convertView checks that the adapter rebinds a recycled view:
        // position 1's title must replace whatever row 0 showed.
        View recycled = list.getAdapter().getView(1, row(screen, 0), list);
        assertEquals("عنوان: گزارش فروش", ((TextView) recycled.findViewById(R.id.mkmk)).getText().toString());

        // An empty report must be refused without any toast. The call that follows, with text,
        // must succeed.
        answer(screen, 1, "");
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        answer(screen, 1, "گزارش فروش ارسال شد");
        App.idleUntil(() -> "پیامت با موفقیت ارسال شد..".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, row(screen, 1).findViewById(R.id.chatMessageView).getVisibility());

        // Going back and reopening the same office loads the list again, so the sent report must
        // still show in tv_message.
        screen.onBackPressed();
        Main3Activity again = messages(App.next(screen), 0);
        assertEquals("گزارش فروش ارسال شد", ((TextView) row(again, 1).findViewById(R.id.tv_message)).getText().toString());
    }

    @Test
    public void answerWithAnExpiredSessionShowsTheServerError() throws Exception {
        Main3Activity screen = messages(App.home("ali", "1234"), 0);
        // Copies the screen's Intent and rewrites the AuthToken value inside the JSON string in
        // dafater to "expired". replaceFirst with [^"]+ changes only the first quoted token value.
        Intent stale = new Intent(screen.getIntent());
        stale.putExtra("dafater", stale.getStringExtra("dafater").replaceFirst("\"AuthToken\":\"[^\"]+\"", "\"AuthToken\":\"expired\""));
        Main3Activity expired = Robolectric.buildActivity(Main3Activity.class, stale).setup().get();
        answer(expired, 1, "گزارش");
        assertEquals("نشست شما منقضی شده است. دوباره وارد شوید", App.warning());
    }

    @Test
    public void threadShowsTheMessageAndReplacesTheReport() throws Exception {
        Main3Activity screen = messages(App.home("ali", "1234"), 0);
        answer(screen, 1, "گزارش اول");
        App.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        row(screen, 1).findViewById(R.id.tv_message2).performClick();
        App.idleFor(java.time.Duration.ZERO);
        // Takes the first fragment of type chat; get throws if none was added.
        View thread = screen.getFragmentManager().getFragments().stream().filter(f -> f instanceof chat)
                .findFirst().get().getView();
        RecyclerView posts = thread.findViewById(R.id.recyclerView);
        assertEquals(1, posts.getAdapter().getItemCount());
        ((EditText) thread.findViewById(R.id.et_message)).setText("گزارش دوم");
        thread.findViewById(R.id.btn_send).performClick();
        App.idleUntil(() -> "پیامت با موفقیت ارسال شد...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, posts.getAdapter().getItemCount());
        // The post just sent must have view type 1, set apart from the original message.
        assertEquals(1, posts.getAdapter().getItemViewType(1));

        // Sends under App.failing for AnswerTask. Resetting toasts first makes the wait match only
        // a toast raised by this send.
        try (AutoCloseable failing = App.failing("AnswerTask", 0)) {
            ShadowToast.reset();
            ((EditText) thread.findViewById(R.id.et_message)).setText("گزارش سوم");
            thread.findViewById(R.id.btn_send).performClick();
            App.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        }
        // After that send, no dialog containing logo_loading may still be showing.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertTrue(shown.findViewById(R.id.logo_loading) == null || !shown.isShowing());
        }
    }

    @Test
    public void messagesScreenKeepsOneClock() throws Exception {
        Main3Activity screen = messages(App.home("ali", "1234"), 0);
        // A second instance of the screen is set up, paused, resumed and paused again; afterwards
        // App.clocks must settle at exactly one.
        Robolectric.buildActivity(Main3Activity.class, screen.getIntent()).setup().pause().resume().pause();
        App.idleUntil(() -> App.clocks(Main3Activity.class) == 1);
    }

    @Test
    public void officeWithoutMessagesStaysHome() throws Exception {
        Main2Activity home = App.home("ali", "1234");
        // Row 1 is an office with no messages, so a toast is expected and no activity may start.
        HomeTest.row(home, 1).findViewById(R.id.message_title).performClick();
        App.idleUntil(() -> "امروز پیام جدیدی ندارید".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }
}
