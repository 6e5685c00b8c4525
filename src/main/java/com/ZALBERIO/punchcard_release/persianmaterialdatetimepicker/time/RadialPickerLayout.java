/*
 * Lays two NumberPickers side by side, one for the hour of day and one for the minute, set to the
 * values it was built with. The getters read the wheels' current values, so a caller gets whatever
 * the user last scrolled to.
 */
package com.ZALBERIO.punchcard_release.persianmaterialdatetimepicker.time;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * The face of the time picker: an hour wheel (0-23, shown with ق.ظ / ب.ظ outside 24-hour mode)
 * and a minute wheel.
 */
public class RadialPickerLayout extends LinearLayout {
    private final NumberPicker hours;
    private final NumberPicker minutes;

    public RadialPickerLayout(Context context, int hourOfDay, int minute, boolean is24HourMode) {
        super(context);
        setGravity(Gravity.CENTER);
        hours = new NumberPicker(context);
        hours.setMinValue(0);
        hours.setMaxValue(23);
        if (!is24HourMode) {
            String[] labels = new String[24];
            for (int h = 0; h < 24; h++) {
                // The label for hour h shows h mod 12, with 0 shown as 12, plus the before-noon or
                // after-noon suffix. So h=0 gives "12 ق.ظ" and h=13 gives "1 ب.ظ", while the
                // stored value stays 0-23.
                labels[h] = (h % 12 == 0 ? 12 : h % 12) + (h < 12 ? " ق.ظ" : " ب.ظ");
            }
            hours.setDisplayedValues(labels);
        }
        hours.setValue(hourOfDay);
        minutes = new NumberPicker(context);
        minutes.setMinValue(0);
        minutes.setMaxValue(59);
        // Pads minutes to two digits, so 5 shows as "05".
        minutes.setFormatter(value -> String.format("%02d", value));
        minutes.setValue(minute);
        // The minute wheel is added first, so it comes before the hour wheel in the row.
        addView(minutes);
        addView(hours);
    }

    public int getHours() {
        return hours.getValue();
    }

    public int getMinutes() {
        return minutes.getValue();
    }
}
