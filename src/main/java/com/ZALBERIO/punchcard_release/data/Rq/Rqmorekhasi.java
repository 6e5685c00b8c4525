package com.ZALBERIO.punchcard_release.data.Rq;

/**
 * This is not a Base_request. Year defaults to 1399, both flags to false, and name to empty.
 */
public class Rqmorekhasi {
    public String EncUserRelId;
    public String EncOfficeId;
    public String FromDate;
    public String ToDate;
    public String FromTime;
    public String ToTime;
    public String Desc;
    public boolean IsSick=false;
    public boolean IsFullDay=false;
    public String Month;
    public int Year=1399;
    public float Latitude ;
    public float Longitude ;
    public String name="";
}
