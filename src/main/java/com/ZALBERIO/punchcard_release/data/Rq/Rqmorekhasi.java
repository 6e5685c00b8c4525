package com.ZALBERIO.punchcard_release.data.Rq;

import saman.zamani.persiandate.PersianDate;

/**
 * This is not a Base_request. Year defaults to the current Persian year, both flags to false, and
 * name to empty.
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
    public int Year=new PersianDate().getShYear();
    public float Latitude ;
    public float Longitude ;
    public String name="";
}
