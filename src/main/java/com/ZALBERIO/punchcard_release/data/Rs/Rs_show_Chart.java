/*
 * Data.Data lists rows with a float Value, names, email and a My flag. Self is one row outside
 * that list, and EngagementCount is not computed from it.
 */
package com.ZALBERIO.punchcard_release.data.Rs;

import java.util.ArrayList;

public class Rs_show_Chart {

    public DataInner Data;
    public boolean ForceReLogin;
    public boolean HasError;
    public ArrayList<String> Errors;
    public double LastResponseTimeTick;

    public class DataInner {
        public ArrayList<resultInner> Data;
        public resultInner Self;
        public int EngagementCount;

        public class resultInner {
            public float Value;
            public String FirstName;
            public String LastName;
            public String Email;
            public boolean My;
        }

    }

}
