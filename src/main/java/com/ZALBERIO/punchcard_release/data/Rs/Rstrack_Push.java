/*
 * Flat holder of strings plus an int timeout, with none of the shared error fields; cancel starts
 * false explicitly.
 */
package com.ZALBERIO.punchcard_release.data.Rs;

public class Rstrack_Push {
    public String user;
    public String text;
    public int timeout;
    public String date;
    public String id;
    public  boolean cancel=false;
    public String officeid;
    public String findnowid;
    public String officename;
    public String encrelid;
}
