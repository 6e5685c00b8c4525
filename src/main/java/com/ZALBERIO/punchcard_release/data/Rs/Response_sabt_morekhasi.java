/*
 * Holds a batch result: FinalResult gives RollBacked, Total and FailedCount, and IDs lists entries
 * with Permission_Id, Msg and a Request. Nothing here checks that FailedCount is at most Total.
 */
package com.ZALBERIO.punchcard_release.data.Rs;

import java.util.ArrayList;

public class Response_sabt_morekhasi {

    public DataModel Data;
    public boolean ForceReLogin;
    public boolean HasError;
    public ArrayList<String> Errors;
    public double LastResponseTimeTick;

    public class DataModel {
        public FinalResultModel FinalResult;

        public class FinalResultModel {
            public boolean RollBacked;
            public int Total;
            public int FailedCount;
            /**
             * Starts as an empty list rather than null, so a fresh FinalResultModel can be
             * iterated without a null check.
             */
            public ArrayList<IDsmodel> IDs = new ArrayList<>();

            public class IDsmodel {
                /**
                 * Each IDsmodel builds its own req_model here; the initializer can do this because
                 * req_model is an inner class created inside an IDsmodel instance.
                 */
                public req_model Request = new req_model();
                public String Permission_Id;
                public String Msg;
                public class req_model {
                    public boolean IsFullDayLeave;
                    public String RequestTimeTo;
                    public String Date;
                    public String RequestTimeFrom;
                    public boolean State;
                }

            }

        }

    }

}
