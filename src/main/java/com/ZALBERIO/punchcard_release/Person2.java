/*
 * One request row for Person2Adapter: a date, a type flag choosing the calendar or clock layout, a
 * period text, an accepted flag, an answer date or the pending text, and Isesteh.
 */
package com.ZALBERIO.punchcard_release;

public class Person2 {
    public String mdate;
    public boolean mtype;
    public String mfromto;
    public boolean mresult;
    public String date_answ;
    public boolean Isesteh;
    public Person2(String date, boolean type, String fromto, boolean result, String date_ans, boolean Esteh) {
        mdate = date;
        mtype = type;
        mfromto = fromto;
        mresult = result;
        date_answ = date_ans;
        Isesteh = Esteh;
    }
}
