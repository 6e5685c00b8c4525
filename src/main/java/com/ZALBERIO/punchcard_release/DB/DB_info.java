/*
 * Stores a token, an init value and four exit fields in a separate SQLite database with one text
 * table. insertContact appends a row, deleteContacts empties the table, and numberOfRows counts
 * rows. getAlldatas walks every row but returns the values of only the last one, so the newest
 * insert wins unless callers clear the table first.
 */
package com.ZALBERIO.punchcard_release.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DB_info extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "DB_info.db";
    public static final String CONTACTS_TABLE_NAME = "DB_info";
    public static final String CONTACTS_COLUMN_ID = "id";
    public static final String CONTACTS_COLUMN_TokenValue = "TokenValue";
    public static final String CONTACTS_COLUMN_init = "init";
    /**
     * The constant names differ from the column names they hold. For example, this constant holds
     * "exit_time", and the map returned by getAlldatas is keyed by these column strings, not by
     * the constant names.
     */
    public static final String CONTACTS_COLUMN_last_forgot_exit_time = "exit_time";
    public static final String CONTACTS_COLUMN_last_forgot_exit_encrelid = "encrelid";
    public static final String CONTACTS_COLUMN_last_forgot_exit_Date = "exit_Date";
    public static final String CONTACTS_COLUMN_last_forgot_exit_recid = "recid";





    private HashMap hp;
    Context ctx ;
    public DB_info(Context context )
    {
        // Version 1. A higher version makes onUpgrade drop and rebuild the table, which empties
        // it.
        super(context, DATABASE_NAME , null, 1);
        ctx=context ;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column aliases the rowid and is filled automatically on insert.
        db.execSQL(
                "create table DB_info " +
                        "(id integer primary key, TokenValue text,init text ,exit_time text,encrelid text,exit_Date text,recid text )"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS DB_info");
        onCreate(db);
    }

    public boolean insertContact  (String TokenValue, String init, String exit_time, String encrelid, String exit_Date, String recid)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(CONTACTS_COLUMN_TokenValue, TokenValue);
        contentValues.put(CONTACTS_COLUMN_init, init);
        contentValues.put(CONTACTS_COLUMN_last_forgot_exit_time, exit_time);
        contentValues.put(CONTACTS_COLUMN_last_forgot_exit_encrelid, encrelid);
        contentValues.put(CONTACTS_COLUMN_last_forgot_exit_Date, exit_Date);
        contentValues.put(CONTACTS_COLUMN_last_forgot_exit_recid, recid);

        // Insert failure comes back as -1 rather than an exception, and it is not checked, so the
        // method returns true.
        db.insert("DB_info", null, contentValues);
        Log.i("save data...","save data in db");
        return true;
    }




    public int numberOfRows(){
        int numRows = (int) DatabaseUtils.queryNumEntries(this.getReadableDatabase(), CONTACTS_TABLE_NAME);
        return numRows;
    }

    public void deleteContacts()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(CONTACTS_TABLE_NAME,null,null);
    }


    // returns the values of the last row
    public Map<String, String>  getAlldatas()
    {
        ArrayList<String> array_list = new ArrayList<String>();
        // A single map is reused for every row, so each row overwrites the previous values. With
        // rows A then B, TokenValue ends as B's token. An empty table gives an empty map.
        Map<String, String> hmap = new HashMap<String, String>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from DB_info ", null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            hmap.put(CONTACTS_COLUMN_TokenValue, res.getString(1));
            hmap.put(CONTACTS_COLUMN_init, res.getString(2));
            // If reading one of columns 3 to 6 throws, the exception is swallowed. Keys written
            // before the failure hold this row's values, while later keys keep the previous row's
            // values or stay absent.
            try {
                hmap.put(CONTACTS_COLUMN_last_forgot_exit_time, res.getString(3));
                hmap.put(CONTACTS_COLUMN_last_forgot_exit_encrelid, res.getString(4));
                hmap.put(CONTACTS_COLUMN_last_forgot_exit_Date, res.getString(5));
                hmap.put(CONTACTS_COLUMN_last_forgot_exit_recid, res.getString(6));
            }catch (Exception ex){

            }
            JSONObject  jsonObject1 = new JSONObject(hmap);

            array_list.add(jsonObject1.toString());
            res.moveToNext();
        }

        // The map holds the last row read, keyed by column name. The id column is not included.
        return hmap;
    }
}
