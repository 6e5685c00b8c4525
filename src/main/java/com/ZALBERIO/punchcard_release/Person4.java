/*
 * Carries one row's date, type flag, time range, result text and state flag, as read by
 * Person4Adapter.
 */
package com.ZALBERIO.punchcard_release;

public class Person4 {
    public String mdate;
    public boolean mtype;
    public String mresult;
    public String time;
    public boolean mstate;
    public Person4(String date,boolean type,String t,String result,boolean state){
        this.mdate = date;
        this.mtype = type;
        this.time = t;
        this.mresult = result;
        this.mstate = state;
    }

}
