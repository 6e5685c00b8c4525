/*
 * Holds one entrance reminder as plain values: an int id plus title, office name, time, type, two
 * ids, latitude, longitude and their margins, all as strings. The constructor without an id leaves
 * mID at 0 until setID is called, while the full constructor sets it directly. Nothing here parses
 * or checks the strings, so coordinates and margins stay text.
 */
package com.ZALBERIO.punchcard_release.reminder;

public class ReminderEntrance {
    private int mID;
    private String mTitle, mOfficeName, mTime , mtype , mEncrelid,mLat,mLong, mMargin_lat , mMargin_long , mEncOfficeId;
    /**
     * The parameters come in the order type, Encrelid, EncOfficeId, Lat, Long, which differs from
     * the field order, so callers must pass arguments in this order and not by field position.
     */
    public ReminderEntrance(int id, String title , String officeName, String time , String type , String Encrelid ,String EncOfficeId , String Lat ,String Long,String margin_lat,String margin_long )
    {
        mID = id;
        mTitle = title;
        mOfficeName = officeName ;
        mTime = time ;
        mtype = type ;
        mEncrelid = Encrelid ;
        mLat = Lat ;
        mLong = Long ;
        mMargin_lat = margin_lat ;
        mMargin_long = margin_long ;
        mEncOfficeId = EncOfficeId ;

    }
    /**
     * Takes the same arguments minus the id, leaving mID at 0.
     */
    public ReminderEntrance(String title , String officeName, String time , String type , String Encrelid ,String EncOfficeId , String Lat ,String Long , String margin_lat,String margin_long )
    {
        mTitle = title;
        mOfficeName = officeName ;
        mTime = time ;
        mtype = type ;
        mEncrelid = Encrelid ;
        mLat = Lat ;
        mLong = Long ;
        mMargin_lat = margin_lat ;
        mMargin_long = margin_long ;
        mEncOfficeId = EncOfficeId ;
    }

    /**
     * Leaves every field at its default: 0 for mID and null for all strings.
     */
    public ReminderEntrance() {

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
    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }
    public String getmOfficeName() {
        return mOfficeName;
    }
    public void setmOfficeName(String mOfficeName) {
        this.mOfficeName = mOfficeName;
    }
    public String getmTime() {
        return mTime;
    }
    public void setmTime(String mTime) {
        this.mTime = mTime;
    }
    public String getMtype() {
        return mtype;
    }
    public void setMtype(String mtype) {
        this.mtype = mtype;
    }
    public String getmEncrelid() {
        return mEncrelid;
    }
    public void setmEncrelid(String mEncrelid) {
        this.mEncrelid = mEncrelid;
    }
    public String getmLat() {
        return mLat;
    }
    public void setmLat(String mLat) {
        this.mLat = mLat;
    }
    public String getmLong() {
        return mLong;
    }
    public String getmMargin_lat() {
        return mMargin_lat;
    }
    public void setmMargin_lat(String mMargin_lat) {
        this.mMargin_lat = mMargin_lat;
    }
    public String getmMargin_long() {
        return mMargin_long;
    }
    public void setmMargin_long(String mMargin_long) {
        this.mMargin_long = mMargin_long;
    }
    public String getmEncOfficeId() {
        return mEncOfficeId;
    }
    public void setmEncOfficeId(String mEncOfficeId) {
        this.mEncOfficeId = mEncOfficeId;
    }

}
