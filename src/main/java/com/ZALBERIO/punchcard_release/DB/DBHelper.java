/*
 * Keeps location records in a local SQLite table, one row per insert, and reads them back as JSON
 * objects. SQLiteOpenHelper opens the database on first use: onCreate builds the nine-column
 * table, and onUpgrade drops and rebuilds it when the version changes. insertContact appends a
 * row. getAlldatas turns every row into a JSONObject keyed by column name, and deleteContacts or
 * deleteContact remove rows. getAlldatas reads columns by position, so it depends on the column
 * order written in onCreate.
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

public class DBHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "MyDBName.db";
    /**
     * The SQL strings in this class spell the table name out literally, so renaming it means
     * changing those strings as well as this constant.
     */
    public static final String CONTACTS_TABLE_NAME = "LoacationsData";
    public static final String CONTACTS_COLUMN_ID = "id";
    public static final String CONTACTS_COLUMN_ENCOFFICEID = "EncOfficeId";
    public static final String CONTACTS_COLUMN_EncRelId = "EncRelId";
    public static final String CONTACTS_COLUMN_BtsInfo = "BtsInfo";
    public static final String CONTACTS_COLUMN_Latitude = "Latitude";
    public static final String CONTACTS_COLUMN_Longtitude = "Longtitude";
    public static final String CONTACTS_COLUMN_IsMockOn = "IsMockOn";
    public static final String CONTACTS_COLUMN_ClientDateTime = "ClientDateTime";
    public static final String CONTACTS_COLUMN_CalculatedClientDateTime = "CalculatedClientDateTime";



    private HashMap hp;
    Context ctx ;
    public DBHelper(Context context )
    {
        // The null argument selects the default cursor factory. Raising the version from 1 runs
        // onUpgrade, which throws away every stored row.
        super(context, DATABASE_NAME , null, 1);
        ctx=context ;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // An "integer primary key" column aliases SQLite's rowid, so id is assigned automatically
        // because insertContact never supplies it. Every other column is text, so coordinates and
        // the mock flag are kept as strings.
        db.execSQL(
                "create table LoacationsData " +
                        "(id integer primary key, EncOfficeId text,EncRelId text,BtsInfo text,Latitude text,Longtitude text,IsMockOn text ,ClientDateTime text, CalculatedClientDateTime text )"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS LoacationsData");
        onCreate(db);
    }

    public boolean insertContact  (String EncOfficeId, String EncRelId, String BtsInfo, String Latitude, String Longtitude, String IsMockOn , String ClientDateTime)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(CONTACTS_COLUMN_ENCOFFICEID, EncOfficeId);
        contentValues.put(CONTACTS_COLUMN_EncRelId, EncRelId);
        contentValues.put(CONTACTS_COLUMN_BtsInfo, BtsInfo);
        contentValues.put(CONTACTS_COLUMN_Latitude, Latitude);
        contentValues.put(CONTACTS_COLUMN_Longtitude, Longtitude);
        contentValues.put(CONTACTS_COLUMN_IsMockOn, IsMockOn );
        contentValues.put(CONTACTS_COLUMN_ClientDateTime, ClientDateTime );
        // the calculated time starts out as the client time
        contentValues.put(CONTACTS_COLUMN_CalculatedClientDateTime, ClientDateTime );

        // insert signals failure by returning -1 instead of throwing, and that value is not read,
        // so the method returns true in every case.
        db.insert("LoacationsData", null, contentValues);
        Log.i("save data...","" + Latitude + "," + Longtitude);
        return true;
    }

    public Cursor getData(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The caller owns the returned cursor and has to close it. Because id is the primary key,
        // the cursor holds at most one row, and that row has only the Latitude column.
        Cursor res =  db.rawQuery( "SELECT Latitude FROM LoacationsData WHERE id = '"+id+"'", null );
        return res;
    }

    public int numberOfRows(){
        // queryNumEntries returns a long, which is narrowed to int here.
        int numRows = (int) DatabaseUtils.queryNumEntries(this.getReadableDatabase(), CONTACTS_TABLE_NAME);
        return numRows;
    }

    public void deleteContacts()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row in the table.
        db.delete(CONTACTS_TABLE_NAME,null,null);
    }

    public Integer deleteContact (Integer id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows deleted, which is 0 when no row has the given id.
        return db.delete("LoacationsData",
                "id = ? ",
                new String[] { Integer.toString(id) });
    }


    public ArrayList<Object> getAlldatas()
    {
        ArrayList<Object> array_list = new ArrayList<Object>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from LoacationsData ", null );
        // On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned.
        res.moveToFirst();

        while(res.isAfterLast() == false){
            Map lt = new HashMap();
            // Indexes 1 to 8 follow the column order in onCreate. Index 0 is id, which is left out
            // of each object.
            lt.put(CONTACTS_COLUMN_ENCOFFICEID, res.getString(1));
            lt.put(CONTACTS_COLUMN_EncRelId, res.getString(2));
            lt.put(CONTACTS_COLUMN_BtsInfo, res.getString(3));
            lt.put(CONTACTS_COLUMN_Latitude, res.getString(4));
            lt.put(CONTACTS_COLUMN_Longtitude, res.getString(5));
            lt.put(CONTACTS_COLUMN_IsMockOn, res.getString(6));
            lt.put(CONTACTS_COLUMN_ClientDateTime, res.getString(7));
            lt.put(CONTACTS_COLUMN_CalculatedClientDateTime, res.getString(8));

            // The list is declared as holding Object, but every element added is a JSONObject
            // built from this row's map.
            JSONObject object = new JSONObject(lt);
            array_list.add(object);
            res.moveToNext();
        }
        res.close();
        return array_list;
    }
}
