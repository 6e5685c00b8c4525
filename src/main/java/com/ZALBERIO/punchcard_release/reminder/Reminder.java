/*
 * Keeps a reminder's seven text fields plus a numeric id that is filled in after storage.
 */
package com.ZALBERIO.punchcard_release.reminder;

/**
 * Plain holder for an exit or tracking reminder, stored by ReminderDatabase.
 */
public class Reminder {
    /**
     * Stays 0 until setID is called, as ReminderDatabase.getReminder does after a lookup.
     */
    private int mID;
    private final String mTitle, mDate, mTime, mRepeat, mRepeatNo, mRepeatType, mActive;

    public Reminder(String title, String date, String time, String repeat, String repeatNo, String repeatType, String active) {
        mTitle = title;
        mDate = date;
        mTime = time;
        mRepeat = repeat;
        mRepeatNo = repeatNo;
        mRepeatType = repeatType;
        mActive = active;
    }

    public int getID() {
        return mID;
    }

    public void setID(int mID) {
        this.mID = mID;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * The order must match ReminderDatabase.COLUMNS, since values are paired with columns by
     * position.
     */
    String[] columns() {
        return new String[]{mTitle, mDate, mTime, mRepeat, mRepeatNo, mRepeatType, mActive};
    }
}
