/*
 * Holds one Datamodel with a tracking flag, an int interval, office and relation ids, a date, a
 * server time and a start flag, beside the shared error fields.
 */
package com.ZALBERIO.punchcard_release.data.Rs;

import java.util.ArrayList;

public class RsTrackPermissin {
    public Datamodel Data;
    public boolean ForceReLogin;
    public boolean HasError;
    public ArrayList<String> Errors;
    public double LastResponseTimeTick;

    public class Datamodel {
        public boolean AllowTracking;
        public int IntervalInSecond;
        /**
         * MSFromTime and MSToTime are ints while FromTime and ToTime are separate strings; nothing
         * here keeps the pairs consistent.
         */
        public int MSFromTime;
        public int MSToTime;
        public String EncOfficeId;
        public String EncRelId;
        public String ToTime;
        public String FromTime;
        public String ShamsiDate;
        public String ServerTime;
        public boolean IsTrackingStarted;
    }

}
