/*
 * Stores push identifiers in their own SQLite database file, in one table with three text columns
 * besides the auto-assigned id. insertContact always appends a row, getAlldatas returns every row
 * as a string map keyed by column name, numberOfRows counts rows, and deleteContacts empties the
 * table. Because inserts never replace rows, keeping a single current entry depends on callers
 * clearing the table before inserting.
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

public class DB_PUSHID extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "DB_PUSHID.db";
    public static final String CONTACTS_TABLE_NAME = "DB_PUSHID";
    public static final String CONTACTS_COLUMN_ID = "id";
    public static final String CONTACTS_COLUMN_PushId = "PushId";
    public static final String CONTACTS_COLUMN_EncId = "EncId";
    public static final String CONTACTS_COLUMN_flag = "flag";




    private HashMap hp;
    Context ctx ;
    public DB_PUSHID(Context context )
    {
        // Version 1. Raising it runs onUpgrade, which drops and recreates the table and loses its
        // rows.
        super(context, DATABASE_NAME , null, 1);
        ctx=context ;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column aliases the rowid, so each insert gets a new id without supplying one.
        db.execSQL(
                "create table DB_PUSHID " +
                        "(id integer primary key, PushId text,EncId text ,flag text )"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS DB_PUSHID");
        onCreate(db);
    }

    public boolean insertContact  (String PushId, String EncId, String flag)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(CONTACTS_COLUMN_PushId, PushId);
        contentValues.put(CONTACTS_COLUMN_EncId, EncId);
        contentValues.put(CONTACTS_COLUMN_flag, flag);

        // A failed insert returns -1 instead of throwing, and the result is ignored, so true is
        // returned either way.
        db.insert("DB_PUSHID", null, contentValues);
        Log.i("save data...","save data in db");
        return true;
    }




    public int numberOfRows(){
        // The long count from queryNumEntries is cast to int.
        int numRows = (int) DatabaseUtils.queryNumEntries(this.getReadableDatabase(), CONTACTS_TABLE_NAME);
        return numRows;
    }

    public void deleteContacts()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // With no where clause, every row is removed.
        db.delete(CONTACTS_TABLE_NAME,null,null);
    }


    public ArrayList<Map <String, String>> getAlldatas()
    {
        ArrayList<Map <String, String>> array_list = new ArrayList<Map <String, String>>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from DB_PUSHID ", null );
        // On an empty table, isAfterLast is true right after moveToFirst, so the result is an
        // empty list.
        res.moveToFirst();

        while(res.isAfterLast() == false){
            Map <String, String> lt = new HashMap<String, String>();
            // Positions 1 to 3 match the column order in onCreate. Position 0, the id, is not
            // copied.
            lt.put(CONTACTS_COLUMN_PushId, res.getString(1));
            lt.put(CONTACTS_COLUMN_EncId, res.getString(2));
            lt.put(CONTACTS_COLUMN_flag, res.getString(3));


            array_list.add(lt);
            res.moveToNext();
        }
        res.close();
        return array_list;
    }
}
