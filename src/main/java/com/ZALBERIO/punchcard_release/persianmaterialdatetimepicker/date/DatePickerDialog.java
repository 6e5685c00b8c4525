/*
 * Builds an AlertDialog from three NumberPickers set to the year, month and day handed to
 * newInstance. Changing the year or month resets the day wheel's maximum through daysInMonth. The
 * confirm button passes the wheels' current values to the listener, and the cancel button closes
 * the dialog without calling it. The static title helper is also used by TimePickerDialog, so both
 * pickers share the same title style and font lookup.
 */
package com.ZALBERIO.punchcard_release.persianmaterialdatetimepicker.date;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import saman.zamani.persiandate.PersianDate;

/**
 * Picks a Jalali date with three wheels (day, month by name, year) and hands back the year, the
 * month counted from 0 and the day. The day wheel follows the month's length, Esfand having 30
 * days in leap years.
 */
public class DatePickerDialog extends DialogFragment {
    /**
     * Index i is the name shown for month i, counted from 0, so the array needs exactly 12 entries
     * to match the month wheel's 0..11 range.
     */
    private static final String[] MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener callBack;
    private int year, month, day;
    private String fontName;

    /**
     * monthOfYear is counted from 0 and dayOfMonth from 1, the same as the values the listener
     * later receives.
     */
    public static DatePickerDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.callBack = callBack;
        dialog.year = year;
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
        return dialog;
    }

    /** Font of the dialog's title, loaded from assets/fonts/&lt;name&gt;.ttf. */
    public void setTypeface(String fontName) {
        this.fontName = fontName;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The year wheel spans 100 years either side of the starting year. Starting at 1400, for
        // example, gives 1300..1500.
        NumberPicker yearPicker = picker(year - 100, year + 100, year);
        NumberPicker monthPicker = picker(0, 11, month);
        monthPicker.setDisplayedValues(MONTHS);
        // The day wheel's first maximum comes from the starting month. Month 6 gives 1..30.
        NumberPicker dayPicker = picker(1, daysInMonth(year, month), day);
        // Shared by the year and month wheels. Lowering the day wheel's maximum pulls a larger
        // chosen day down to it, so moving from a 31-day month to a 30-day month turns day 31 into
        // 30.
        NumberPicker.OnValueChangeListener lengthOfMonth =
                (picker, oldVal, newVal) -> dayPicker.setMaxValue(daysInMonth(yearPicker.getValue(), monthPicker.getValue()));
        yearPicker.setOnValueChangedListener(lengthOfMonth);
        monthPicker.setOnValueChangedListener(lengthOfMonth);

        LinearLayout wheels = new LinearLayout(getActivity());
        wheels.setGravity(Gravity.CENTER);
        wheels.addView(dayPicker);
        wheels.addView(monthPicker);
        wheels.addView(yearPicker);
        // The wheels are read only when the confirm button is pressed, so scrolling them calls
        // back nothing.
        return new AlertDialog.Builder(getActivity())
                .setCustomTitle(title(getActivity(), "انتخاب تاریخ", fontName))
                .setView(wheels)
                .setPositiveButton("تایید", (dialog, which) -> callBack.onDateSet(this,
                        yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue()))
                .setNegativeButton("انصراف", null)
                .create();
    }

    /** A picker's title, in the font from assets/fonts/&lt;fontName&gt;.ttf when one is set. */
    public static TextView title(Activity activity, String text, String fontName) {
        TextView title = new TextView(activity);
        title.setText(text);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        title.setPadding(0, 24, 0, 0);
        // With no font name set, the title keeps the default typeface.
        if (fontName != null) {
            title.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/" + fontName + ".ttf"));
        }
        return title;
    }

    private NumberPicker picker(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getActivity());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        return picker;
    }

    /** month counted from 0 */
    private static int daysInMonth(int year, int month) {
        // Months 0-5 have 31 days and months 6-10 have 30. Only month 11 needs the calendar check
        // below.
        if (month < 6) return 31;
        if (month < 11) return 30;
        PersianDate calendar = new PersianDate();
        // Round-trips day 30 of month 12 through the Gregorian calendar. If it converts back still
        // in month 12, the day exists and the year is leap (30 days); otherwise it spills into the
        // next year and Esfand has 29.
        int[] gregorian = calendar.toGregorian(year, 12, 30);
        return calendar.toJalali(gregorian[0], gregorian[1], gregorian[2])[1] == 12 ? 30 : 29;
    }
}
