/*
 * Stores reminder entries in one SQLite table, managed by SQLiteOpenHelper; the table has an
 * integer primary key and otherwise only text columns. The constructor only records the database
 * name and version. onCreate builds the table the first time the database file is opened, and
 * onUpgrade rebuilds it when the version rises. addReminder writes a ReminderEntrance, getReminder
 * reads one back by id, getAllReminders lists ids and titles, getRemindersCount counts rows, and
 * deleteReminder removes the row matching a Reminder's id. Each method gets its own handle from
 * the helper, so no cursor or connection is shared between calls.
 */
package com.ZALBERIO.punchcard_release.reminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class ReminderEntranceDatabase extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
   private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "ReminderEntranceDatabase";

    // Reminder table name
    private static final String TABLE_REMINDERS = "ReminderEntranceTable";

    // Reminder Table Columns names
    private static final String KEY_ID = "id";
    /**
     * Every column except id is declared TEXT, so the coordinates and margins are stored and read
     * back as strings.
     */
    private static final String KEY_OFFICE_NAME = "OfficeName";
    private static final String KEY_TYPE="type";
    private static final String KEY_TIME = "time";
    private static final String KEY_ENCRELID = "Encuserrelid";
    private static final String KEY_ENCOFFICEID = "Encofficeid";
    private static final String KEY_LAT = "lat";
    private static final String KEY_LONG = "long";
    private static final String KEY_MARGIN_LAT = "Mlat";
    private static final String KEY_MARGIN_LONG = "Mlong";

    public ReminderEntranceDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // INTEGER PRIMARY KEY makes id an alias of SQLite's rowid, so a row inserted without an id
        // gets the next rowid, and db.insert returns that value.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_REMINDERS + "("
        +KEY_ID+" INTEGER PRIMARY KEY,"
        +KEY_OFFICE_NAME+" TEXT,"
        +KEY_TYPE + " TEXT,"
                + KEY_TIME + " TEXT,"+
                KEY_ENCRELID +" TEXT,"+
                KEY_ENCOFFICEID + " TEXT,"+
                KEY_LAT +" TEXT,"+
                KEY_LONG+" TEXT,"+
                KEY_MARGIN_LAT +" TEXT,"+
                KEY_MARGIN_LONG+" TEXT" + ")";
        db.execSQL(CREATE_CONTACTS_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drop older table if existed
        if (oldVersion >= newVersion) {
            return;
        }
        // Dropping the table discards all reminders; onCreate then recreates the empty schema with
        // the current column set.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REMINDERS);

        // Create tables again
        onCreate(db);
    }


    /**
     * The title is written into OfficeName, beside the other fields. Returns the new id, or -1
     * when insert fails. The long row id is narrowed to int.
     */
    public int addReminder(ReminderEntrance reminder){
        SQLiteDatabase db = this.getWritableDatabase();

        // No id is put here, so SQLite assigns one.
        ContentValues values = new ContentValues();
        values.put(KEY_OFFICE_NAME, reminder.getTitle());
        values.put(KEY_TYPE, reminder.getMtype());
        values.put(KEY_TIME, reminder.getmTime());
        values.put(KEY_ENCRELID, reminder.getmEncrelid());
        values.put(KEY_ENCOFFICEID, reminder.getmEncOfficeId());
        values.put(KEY_LAT, reminder.getmLat());
        values.put(KEY_LONG, reminder.getmLong());
        values.put(KEY_MARGIN_LAT, reminder.getmMargin_lat());
        values.put(KEY_MARGIN_LONG, reminder.getmMargin_long());

        // Inserting Row
        long id = db.insert(TABLE_REMINDERS, null, values);
        // After this close, the next getWritableDatabase or getReadableDatabase call opens the
        // connection again.
        db.close(); // Closing database connection

        return (int) id;
    }

    // Getting single reminder
    public ReminderEntrance getReminder(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // The projection has eleven entries, and the constructor below reads them by position 0 to
        // 10, so each argument receives the column at the same place in this array.
        Cursor cursor = db.query(TABLE_REMINDERS, new String[] {
                        KEY_ID,
                KEY_OFFICE_NAME,
                KEY_TIME,
                KEY_TIME,
                KEY_TYPE,
                KEY_ENCRELID ,
                        KEY_ENCOFFICEID ,
                        KEY_LAT ,
                        KEY_LONG ,
                        KEY_MARGIN_LAT ,
                        KEY_MARGIN_LONG }, KEY_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        // When no row has the given id, moveToFirst leaves the cursor without a current row, and
        // the getString call below then throws instead of returning null.
        if (cursor != null)
            cursor.moveToFirst();

        // getString returns the INTEGER id as decimal text, which Integer.parseInt turns back into
        // an int.
        ReminderEntrance reminderEntrance = new ReminderEntrance(Integer.parseInt(cursor.getString(0)),
                cursor.getString(1),
                cursor.getString(2),
                cursor.getString(3),
                cursor.getString(4),
                cursor.getString(5),
                cursor.getString(6),
                cursor.getString(7),
                cursor.getString(8),
                cursor.getString(9),
                cursor.getString(10));
        cursor.close();
        // return reminder
        return reminderEntrance;
    }

    // Getting All Reminders
    public List<ReminderEntrance> getAllReminders() {
        List<ReminderEntrance> reminderList = new ArrayList<ReminderEntrance>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_REMINDERS;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Only id and title are taken from each row; the other columns of the row are not
                // read into the entry.
                ReminderEntrance reminderEntrance = new ReminderEntrance();
                reminderEntrance.setID(Integer.parseInt(cursor.getString(0)));
                reminderEntrance.setTitle(cursor.getString(1));
                // Adding reminder to list
                reminderList.add(reminderEntrance);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return reminder list
        return reminderList;
    }

    // Getting reminders Count
    public int getRemindersCount() {
        // Counts rows by fetching all of them and asking the cursor for its size.
        String countQuery = "SELECT  * FROM " + TABLE_REMINDERS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }


    // Deleting single Reminder
    public void deleteReminder(Reminder reminder) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Since id is the primary key, at most one row is removed; an unknown id matches nothing
        // and leaves the table unchanged.
        db.delete(TABLE_REMINDERS, KEY_ID + " = ?",
                new String[] { String.valueOf(reminder.getID()) });
        db.close();
    }
}
