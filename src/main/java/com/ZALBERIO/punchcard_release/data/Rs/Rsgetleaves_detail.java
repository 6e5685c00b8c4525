/*
 * Holds Data.Items, a list of request records with time range text, flags, a Result and Response,
 * dates, an int RequestLength, an EncId, a device flag and an IP. Nothing here derives
 * RequestLength from RequestTimeFrom and RequestTimeTo.
 */
package com.ZALBERIO.punchcard_release.data.Rs;

import java.util.ArrayList;

public class Rsgetleaves_detail {
    public DataModel Data;
    public boolean ForceReLogin;
    public boolean HasError;
    public ArrayList<String> Errors;
    public double LastResponseTimeTick;

    public class DataModel {
        public ArrayList<itemsModel> Items;

        public class itemsModel {
            public String RequestTimeTo;
            public boolean IsFullDayLeave;
            public boolean Result;
            public int Index;
            public String Response;
            public boolean IsEstehghaghi;
            public String FullShamsiDate;
            public String ResultDateShamsi;
            public int RequestLength;
            public String RequestTimeFrom;
            public String CreateDate;
            public String EncId;
            public boolean RequestDeviceIsMobile;
            public String RequestIP;
        }
    }

}
