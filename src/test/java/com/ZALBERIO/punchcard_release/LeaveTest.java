/*
 * Tests the leave wizard opened from the home screen's first row: daily and hourly requests, the
 * refusals at each step, and the month list of sent leaves. Each test starts from setUp, which
 * signs in, unfolds row 0 and opens the wizard. Dates are set through AttendanceTest.pick, and
 * sent requests are confirmed by waiting for the results dialog. The last test checks
 * PersianCalendar at month and year boundaries.
 */
package com.ZALBERIO.punchcard_release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ZALBERIO.punchcard_release.persianmaterialdatetimepicker.utils.PersianCalendar;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LeaveTest extends AppTest {
    /**
     * The Persian year of today, so that every picked date falls in the current year.
     */
    private final int year = new PersianCalendar().getPersianYear();
    private Main2Activity home;

    @Before
    public void setUp() throws Exception {
        home = App.home("ali", "1234");
        ((ListView) home.findViewById(R.id.mainListView)).performItemClick(HomeTest.row(home, 0), 0, 0);
        HomeTest.row(home, 0).findViewById(R.id.morekahsi).performClick();
        App.idleFor(Duration.ZERO);
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        // Runs what the click posted, so the next wizard step is shown before the test continues.
        App.idleFor(Duration.ZERO);
    }

    /** Picks a date on the leave wizard's date picker (month counted from 0). */
    private void date(int id, int month, int day) {
        click(id);
        // The date picker's wheels are day, month, year in that order. For example, month 10 and
        // day 5 give FromDate year/11/05, because the month is stored counted from 1.
        AttendanceTest.pick(home, "DatePickerDialog", day, month, year);
        App.idleFor(Duration.ZERO);
    }

    private void describeAndSend(String description) {
        ((EditText) home.findViewById(R.id.morekhasi_s3_layout_edittext)).setText(description);
        ((CheckBox) home.findViewById(R.id.chek_sick)).setChecked(true);
        click(R.id.morekhasi_s3_layout_next);
    }

    private Dialog results() throws InterruptedException {
        // The results dialog is told apart from other dialogs by its desc34 view.
        App.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.desc34) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void dailyLeaveIsSentThenListedForItsMonth() throws Exception {
        click(R.id.morekhasi_rooz_s1);
        click(R.id.morekhasi_rooz_s1_sr);
        date(R.id.layout_kk_morekhasi_s2_date_start, 10, 5);
        date(R.id.layout_kk_morekhasi_s2_date_end, 10, 6);
        assertEquals(year + "/11/05", Myobjet.rqmorekhasi.FromDate);
        describeAndSend("سفر خانوادگی");
        Dialog results = results();
        // A leave from day 5 to day 6 gives two results, one for each day.
        assertEquals(2, ((RecyclerView) results.findViewById(R.id.recycle_mahal)).getAdapter().getItemCount());
        results.findViewById(R.id.yes_dialogg).performClick();
        App.idleFor(Duration.ZERO);

        Spinner months = home.findViewById(R.id.AddHousing_sp_Typehome);
        months.setSelection(11);
        // Spinner selection callbacks are posted, so the clock is advanced before waiting. The
        // month list has title_invite but no desc34, which is how it is told apart from the
        // results dialog, and it holds the two days sent above.
        App.idleFor(Duration.ofMillis(100));
        App.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.title_invite) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.desc34) == null);
        Dialog list = ShadowDialog.getLatestDialog();
        assertEquals("مرخصی های بهمن", ((TextView) list.findViewById(R.id.title_invite)).getText().toString());
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.recycle_mahal)).getAdapter().getItemCount());
    }

    @Test
    public void hourlyLeaveIsSent() throws Exception {
        click(R.id.morekhasi_rooz_s1);
        click(R.id.morekhasi_saat_s1_sr);
        click(R.id.morekhasi_s2_time_start);
        // Time wheels are minutes then hours. Start 10:00 and end 12:30 are accepted. A new start
        // of 13:00 is later than the end, so it is refused, and FromTime stays 10:00.
        AttendanceTest.pick(home, "TimePickerDialog", 0, 10);
        click(R.id.morekhasi_s2_time_end);
        AttendanceTest.pick(home, "TimePickerDialog", 30, 12);
        click(R.id.morekhasi_s2_time_start);
        AttendanceTest.pick(home, "TimePickerDialog", 0, 13);
        assertEquals("ساعت پایانی کوچکتر از ساعت شروع است", ShadowToast.getTextOfLatestToast());
        date(R.id.morekhasi_s2_time_date, 11, 20);
        assertEquals("10:00", Myobjet.rqmorekhasi.FromTime);
        // The first send fails with a server error. The same description is sent again after the
        // block closes, and the results show one item.
        try (AutoCloseable failing = App.failing("SendNewLeaveRequest", 500)) {
            describeAndSend("مراجعه به بانک");
            App.idleUntil(() -> " تو ارتباطمون با سرور مشکلی به وجود اومده. دوباره تلاش کن..".equals(ShadowToast.getTextOfLatestToast()));
        }
        describeAndSend("مراجعه به بانک");
        Dialog results = results();
        assertEquals(1, ((RecyclerView) results.findViewById(R.id.recycle_mahal)).getAdapter().getItemCount());
    }

    @Test
    public void wizardRefusesBadDatesAndShortDescriptions() throws Exception {
        click(R.id.morekhasi_rooz_s1);
        click(R.id.morekhasi_rooz_s1_sr);
        // Choosing the end before the start is refused. After that, an end on day 3 before a start
        // on day 10 is refused.
        click(R.id.layout_kk_morekhasi_s2_date_end);
        assertEquals("ابتدا تاریخ شروع مرخصی را مشخض نمایید", ShadowToast.getTextOfLatestToast());
        date(R.id.layout_kk_morekhasi_s2_date_start, 9, 10);
        date(R.id.layout_kk_morekhasi_s2_date_end, 9, 3);
        assertEquals("تاریخ شروع بزرگتر از تاریخ پایان است", ShadowToast.getTextOfLatestToast());
        date(R.id.layout_kk_morekhasi_s2_date_start, 9, 5);
        // With start day 5 and no valid end, the description step is not shown yet.
        assertNull(home.findViewById(R.id.morekhasi_s3_layout_edittext));
        click(R.id.layout_kk_morekhasi_s2_date_end);
        // An end in the next year falls in another month, and start and end must share a month.
        AttendanceTest.pick(home, "DatePickerDialog", 12, 9, year + 1);
        assertEquals("تاریخ شروع و پایان مرخصی باید در یک ماه باشد", ShadowToast.getTextOfLatestToast());
        date(R.id.layout_kk_morekhasi_s2_date_end, 9, 12);
        describeAndSend("سفر");
        // A three-character description is refused. The toast asks for more than 3 characters.
        assertEquals("شرح درخواست الزامیست(بیش از 3 کارکتر)", ShadowToast.getTextOfLatestToast());
        describeAndSend("سفر کاری");
        results().findViewById(R.id.yes_dialogg).performClick();
        App.idleFor(Duration.ZERO);

        click(R.id.morekhasi_rooz_s1);
        click(R.id.morekhasi_rooz_s1_sr);
        date(R.id.layout_kk_morekhasi_s2_date_start, 9, 11);
        // Day 11 lies inside the leave from day 5 to day 12 sent just before, and the results
        // report every request refused.
        date(R.id.layout_kk_morekhasi_s2_date_end, 9, 11);
        describeAndSend("سفر کاری");
        results();
        assertEquals("تمامی درخواست های شما رد شد!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void persianCalendarAtMonthAndYearEdges() {
        PersianCalendar day = new PersianCalendar();
        // getPersianMonth counts from 0. 20 March 2025 is month 11 day 30 of 1403, and the next
        // day is 1404/0/1. In 1404 the year ends on day 29. Month 5 ends on day 31, and month 6
        // starts on 22 September.
        day.set(2025, Calendar.MARCH, 20);
        assertEquals("1403/11/30", day.getPersianYear() + "/" + day.getPersianMonth() + "/" + day.getPersianDay());
        day.set(2025, Calendar.MARCH, 21);
        assertEquals("1404/0/1", day.getPersianYear() + "/" + day.getPersianMonth() + "/" + day.getPersianDay());
        day.set(2026, Calendar.MARCH, 20);
        assertEquals("1404/11/29", day.getPersianYear() + "/" + day.getPersianMonth() + "/" + day.getPersianDay());
        day.set(2024, Calendar.SEPTEMBER, 21);
        assertEquals("1403/5/31", day.getPersianYear() + "/" + day.getPersianMonth() + "/" + day.getPersianDay());
        day.set(2024, Calendar.SEPTEMBER, 22);
        assertEquals("1403/6/1", day.getPersianYear() + "/" + day.getPersianMonth() + "/" + day.getPersianDay());
    }
}
