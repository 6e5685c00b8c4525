/*
 * Creates and reads a single reminder table. addReminder writes a Reminder's column values and
 * returns the generated id. getReminder reads the row with that id back into a Reminder. Each call
 * opens the database and closes it before returning.
 */
package com.ZALBERIO.punchcard_release.reminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stores exit and tracking reminders in one SQLite table; the row id is the alarm's id.
 */
public class ReminderDatabase extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "ReminderDatabase";
    private static final String TABLE_REMINDERS = "ReminderTable";
    private static final String KEY_ID = "id";
    /**
     * The order is shared with Reminder.columns and with the cursor indexes in getReminder.
     */
    private static final String[] COLUMNS = {"title", "date", "time", "repeat", "repeat_no", "repeat_type", "active"};

    public ReminderDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Produces "CREATE TABLE ReminderTable(id INTEGER PRIMARY KEY,title TEXT,date
        // TEXT,…,active TEXT)", with every listed column as TEXT.
        db.execSQL("CREATE TABLE " + TABLE_REMINDERS + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                + String.join(" TEXT,", COLUMNS) + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops the table and every stored reminder before recreating it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REMINDERS);
        onCreate(db);
    }

    /** Returns the new row's id, or -1 when the insert fails. */
    public int addReminder(Reminder reminder) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        String[] data = reminder.columns();
        for (int i = 0; i < COLUMNS.length; i++) {
            values.put(COLUMNS[i], data[i]);
        }
        // The id is left out of values, so SQLite assigns it as the INTEGER PRIMARY KEY.
        long id = db.insert(TABLE_REMINDERS, null, values);
        db.close();
        // The row id is a long; casting to int keeps only its low 32 bits.
        return (int) id;
    }

    /** The reminder with this id, or null when none is stored. */
    public Reminder getReminder(int id) {
        SQLiteDatabase db = getReadableDatabase();
        // Selects by id with a bound argument; since id is the primary key, at most one row can
        // match.
        Cursor cursor = db.query(TABLE_REMINDERS, COLUMNS, KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null);
        Reminder reminder = null;
        // No matching row leaves reminder null.
        if (cursor.moveToFirst()) {
            reminder = new Reminder(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6));
            reminder.setID(id);
        }
        cursor.close();
        db.close();
        return reminder;
    }
}
