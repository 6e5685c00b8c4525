package com.ZALBERIO.punchcard_release.persianmaterialdatetimepicker.utils;

import java.util.GregorianCalendar;

import saman.zamani.persiandate.PersianDate;

/**
 * A Gregorian calendar (the current date and time when made) that also tells its date in the
 * Jalali calendar, with the month counted from 0 as Calendar counts months.
 */
public class PersianCalendar extends GregorianCalendar {

    public int getPersianYear() {
        return persian()[0];
    }

    public int getPersianMonth() {
        return persian()[1] - 1;
    }

    public int getPersianDay() {
        return persian()[2];
    }

    private int[] persian() {
        return new PersianDate().toJalali(get(YEAR), get(MONTH) + 1, get(DAY_OF_MONTH));
    }
}
