/*
 * Drives the attendance screen, Main4Activity, from sign-in to a recorded punch. Each test signs
 * in with App.home, opens an office row's screen with punchScreen, picks a mood and presses send,
 * then waits on the main looper for the final confirmation layout or reads the latest toast or
 * dialog. The helpers item, pick and wheels are shared with LeaveTest. Dialog chains are read
 * through ShadowDialog.getLatestDialog, so each step must read the dialog again after the click
 * that shows the next one.
 */
package com.ZALBERIO.punchcard_release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.TextView;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AttendanceTest extends AppTest {


    /** Opens the attendance screen of the home screen's office row and waits for its controls. */
    static Main4Activity punchScreen(Main2Activity home, int row) throws Exception {
        // The row's button makes the home screen start Main4Activity, and App.next builds that
        // activity from the recorded intent.
        HomeTest.row(home, row).findViewById(R.id.content_request_btn).performClick();
        Main4Activity punch = App.next(home);
        // The main looper's clock stands still until it is advanced, so the 3 s run delayed posts
        // queued during setup, such as the location fix FusedLocationShadow posts, before the
        // controls are touched.
        App.idleFor(Duration.ofSeconds(3));
        return punch;
    }

    /** The row of a list, laid out as the screen would. */
    static View item(RecyclerView list, int position) {
        // A RecyclerView creates no view holders until it is measured and laid out, so without
        // these two calls findViewHolderForAdapterPosition returns null and .itemView throws. Only
        // rows that fit in the 1000 by 1000 box get holders.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void pickMood(Main4Activity punch, int mood) {
        // mood is an adapter position in the horizontal emoji list. refusalsBeforeSending shows
        // that a send without a picked mood is refused.
        item(punch.findViewById(R.id.horizontalRecyclerView), mood).performClick();
    }

    static Dialog dialog() {
        // This is always the newest dialog Robolectric recorded. Confirming one dialog in these
        // flows opens the next, so callers fetch it again after every click.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void clockInThenOut() throws Exception {
        Main2Activity home = App.home("ali", "1234");
        Main4Activity punch = punchScreen(home, 0);
        pickMood(punch, 0);
        punch.findViewById(R.id.content_request_btn_sabt).performClick();
        App.idleUntil(() -> punch.findViewById(R.id.lin_sabt_final).getVisibility() == View.VISIBLE);
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // After a successful clock-in, exactly one alarm is scheduled.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        punch.findViewById(R.id.button3_sec).performClick();
        // button3_sec starts the home screen. Its row 0 is then reopened for the exit punch, where
        // the bubble shows the entry already recorded.
        Main4Activity exit = punchScreen(App.next(punch), 0);
        assertEquals(View.VISIBLE, exit.findViewById(R.id.bubble).getVisibility());
        // The marker opens a dialog whose text carries the entry time. Its confirm button closes
        // it before the exit mood is picked.
        exit.findViewById(R.id.img_marker).performClick();
        assertTrue(((TextView) dialog().findViewById(R.id.ersal_edittext)).getText().toString().contains("ساعت: "));
        dialog().findViewById(R.id.yes_dialogg).performClick();
        pickMood(exit, 2);
        exit.findViewById(R.id.content_request_btn_sabt).performClick();
        App.idleUntil(() -> exit.findViewById(R.id.lin_sabt_final).getVisibility() == View.VISIBLE);
    }

    @Test
    public void gatedOfficeWalksTheChain() throws Exception {
        Main2Activity home = App.home("ali", "1234");
        // Row 1 is the office whose send leads through a form, a workplace choice, a work report
        // and a code with a scan.
        Main4Activity punch = punchScreen(home, 1);
        pickMood(punch, 1);
        punch.findViewById(R.id.content_request_btn_sabt).performClick();
        RecyclerView form = dialog().findViewById(R.id.formsazRecyclerView);
        ((EditText) item(form, 0).findViewById(R.id.field)).setText("36.6");
        // Only lays out the form again so its second row is bound. The returned view is not used.
        item(form, 1);
        dialog().findViewById(R.id.yes_dialogg).performClick();

        Dialog workplaces = dialog();
        // Confirming with no workplace chosen gives a toast and leaves the same dialog open. That
        // is why it is kept in a variable and clicked again after the radio at position 1 is
        // chosen.
        workplaces.findViewById(R.id.yes_dialogg).performClick();
        assertEquals("انتخاب محل خدمت الزامیست", ShadowToast.getTextOfLatestToast());
        item(workplaces.findViewById(R.id.recycle_mahal), 1).findViewById(R.id.radio).performClick();
        workplaces.findViewById(R.id.yes_dialogg).performClick();
        assertEquals("پارکینگ", ((TextView) punch.findViewById(R.id.more_title_mahal)).getText().toString());

        Dialog report = dialog();
        // An empty report is refused with a toast in the same way, and is accepted once text is
        // entered.
        report.findViewById(R.id.yes_dialogg).performClick();
        assertEquals("درج گزارش کار الزامیست", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.ersal_edittext)).setText("بازدید از انبار");
        report.findViewById(R.id.yes_dialogg).performClick();

        ((EditText) dialog().findViewById(R.id.ersal_edittext)).setText("1111");
        dialog().findViewById(R.id.yes_dialogg).performClick();
        // The screen started a scanner for a result. Taking that intent and answering it with
        // receiveResult delivers SCAN_RESULT to the activity's onActivityResult.
        Intent scan = shadowOf(punch).getNextStartedActivityForResult().intent;
        shadowOf(punch).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "BRANCH-GATE-7"));
        // With code 1111 and this scan, a warning dialog appears and the punch is not recorded.
        assertEquals("کد خروج اشتباه است", App.warning());

        // The second send walks the chain again. The two confirmations accept the dialogs shown
        // before the code entry, and with 4321 the same scan completes the punch.
        punch.findViewById(R.id.content_request_btn_sabt).performClick();
        dialog().findViewById(R.id.yes_dialogg).performClick();
        dialog().findViewById(R.id.yes_dialogg).performClick();
        ((EditText) dialog().findViewById(R.id.ersal_edittext)).setText("4321");
        dialog().findViewById(R.id.yes_dialogg).performClick();
        scan = shadowOf(punch).getNextStartedActivityForResult().intent;
        shadowOf(punch).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "BRANCH-GATE-7"));
        App.idleUntil(() -> punch.findViewById(R.id.lin_sabt_final).getVisibility() == View.VISIBLE);
    }

    /** Sets the wheels of the picker dialog shown under tag, in their order on screen, and confirms. */
    static void pick(Activity activity, String tag, int... values) {
        // The picker is a platform android.app.DialogFragment, so it is looked up in the
        // activity's platform fragment manager by the tag the screen used.
        android.app.DialogFragment picker = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        android.app.AlertDialog dialog = (android.app.AlertDialog) picker.getDialog();
        java.util.List<NumberPicker> wheels = new java.util.ArrayList<>();
        // Wheels are collected depth-first in view-tree order. For example, TimePickerDialog with
        // 15 and 8 sets the first wheel to 15 and the second to 8, and the screen then shows
        // 08:15, so its first wheel is minutes. Passing more values than there are wheels throws
        // IndexOutOfBoundsException.
        wheels(dialog.getWindow().getDecorView(), wheels);
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the callbacks the positive button posted, so the screen has taken the value when
        // pick returns.
        App.idleFor(Duration.ZERO);
    }

    private static void wheels(View view, java.util.List<NumberPicker> found) {
        // NumberPicker is itself a ViewGroup. Testing it first stops the walk from descending into
        // its inner views.
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                wheels(((android.view.ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void manualTimeWhereTheOfficeAllowsIt() throws Exception {
        Main4Activity punch = punchScreen(App.home("ali", "1234"), 0);
        punch.findViewById(R.id.time_but).performClick();
        // Lets the fragment transaction from the click commit, so pick can find the dialog by its
        // tag.
        App.idleFor(Duration.ZERO);
        pick(punch, "TimePickerDialog", 15, 8);
        assertEquals("۰۸:۱۵", ((TextView) punch.findViewById(R.id.more_title)).getText().toString());
        pickMood(punch, 3);
        punch.findViewById(R.id.content_request_btn_sabt).performClick();
        App.idleUntil(() -> punch.findViewById(R.id.lin_sabt_final).getVisibility() == View.VISIBLE);
        punch.findViewById(R.id.button3_sec).performClick();
        Main4Activity exit = punchScreen(App.next(punch), 0);
        // The manual entry time reaches the exit screen's bubble with seconds added.
        assertTrue(((TextView) exit.findViewById(R.id.bub_text)).getText().toString().contains("۰۸:۱۵:۰۰"));
        pickMood(exit, 3);
        exit.findViewById(R.id.content_request_btn_sabt).performClick();
        App.idleUntil(() -> exit.findViewById(R.id.lin_sabt_final).getVisibility() == View.VISIBLE);
    }

    @Test
    public void refusalsBeforeSending() throws Exception {
        // The refusals are checked in order, each with the fault before it cleared. A mood is
        // picked after the first refusal so that the next send reaches the location checks.
        Main4Activity punch = punchScreen(App.home("ali", "1234"), 0);
        punch.findViewById(R.id.content_request_btn_sabt).performClick();
        assertEquals("یک ایموجی انتخاب نمایید", ShadowToast.getTextOfLatestToast());
        pickMood(punch, 0);

        // Myobjet.lat is a static field the screen reads as the current latitude. 35.75 is 0.05
        // degrees, roughly 5.5 km, north of the office fix that App.gps set at 35.7, so the send
        // is refused for the place.
        Myobjet.lat = 35.75;
        punch.findViewById(R.id.content_request_btn_sabt).performClick();
        assertEquals("امکان ثبت تردد در مکانی که شما هستید امکانپذیر نیست...!", ShadowToast.getTextOfLatestToast());

        // A latitude of exactly 0.0 is taken as a failed fix, which gives a different toast.
        Myobjet.lat = 0.0;
        punch.findViewById(R.id.content_request_btn_sabt).performClick();
        assertEquals(" در موقعیت یابی دچار خطا شدیم دوباره تلاش کن!", ShadowToast.getTextOfLatestToast());

        LocationManager lm = (LocationManager) punch.getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, the refusal comes as a dialog message and not as a toast.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        punch.findViewById(R.id.content_request_btn_sabt).performClick();
        assertEquals("موقعیت یاب دستگاه شما خاموش می باشد. لطفا از تنظیمات آن را فعال نمایید",
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void dailyRatingOfColleagues() throws Exception {
        Main4Activity punch = punchScreen(App.home("ali", "1234"), 0);
        String serverError = "تو ارتباطمون با سرور مشکلی به وجود اومده. دوباره تلاش کن..";
        // While the server answers LoadRatingCohorts with 500, the rating button only shows the
        // server error. Once the block closes, the same click opens the member dialog.
        try (AutoCloseable failing = App.failing("LoadRatingCohorts", 500)) {
            punch.findViewById(R.id.goz_but1).performClick();
            App.idleUntil(() -> serverError.equals(ShadowToast.getTextOfLatestToast()));
        }
        punch.findViewById(R.id.goz_but1).performClick();
        App.idleUntil(() -> dialog() != null && dialog().findViewById(R.id.ratingbar) != null);
        Dialog members = dialog();
        RecyclerView people = members.findViewById(R.id.recycle_mahal);
        item(people, 0);
        // The list is bound, its adapter is told the data changed, and it is laid out again, so
        // row 0 is bound again before a rating is set.
        people.getAdapter().notifyDataSetChanged();
        item(people, 0);
        ((RatingBar) members.findViewById(R.id.ratingbar)).setRating(4);
        try (AutoCloseable failing = App.failing("SaveDailyRating", 500)) {
            // The toast from the earlier failure has the same text, so it is cleared first.
            // Otherwise the wait below could pass on that old toast.
            ShadowToast.reset();
            members.findViewById(R.id.yes_dialogg).performClick();
            App.idleUntil(() -> serverError.equals(ShadowToast.getTextOfLatestToast()));
        }
        members.findViewById(R.id.yes_dialogg).performClick();
        App.idleUntil(() -> "نتایج با موفقیت ارسال شد".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void attendanceScreenOpensWithoutLocationPermissionAndStopsItsClock() throws Exception {
        Main2Activity home = App.home("ali", "1234");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeTest.row(home, 0).findViewById(R.id.content_request_btn).performClick();
        // Built through its controller rather than App.next, so the test can drive the lifecycle
        // down to destroy.
        ActivityController<Main4Activity> screen = Robolectric.buildActivity(Main4Activity.class, App.started(home)).setup();
        App.idleFor(Duration.ofSeconds(3));
        screen.get().findViewById(R.id.content_request_btn_sabt).performClick();
        // Without location permission the screen still opens and still makes the mood check.
        assertEquals("یک ایموجی انتخاب نمایید", ShadowToast.getTextOfLatestToast());
        screen.pause().stop().destroy();
        // Waits until no Main4Activity$ thread is alive after destroy, so the screen stops its own
        // clock without the interrupt in AppTest.
        App.idleUntil(() -> App.clocks(Main4Activity.class) == 0);
    }
}
