/*
 * Holds Data.Items, a list of entries, each with an id, office name and description, image plus a
 * separate HasImage flag, send date, Response text and boolean Result; Items is null until
 * assigned.
 */
package com.ZALBERIO.punchcard_release.data.Rs;

import java.util.ArrayList;

public class RsInviteget {

    public DataModel Data;
    public boolean ForceReLogin;
    public boolean HasError;
    public ArrayList<String> Errors;
    public double LastResponseTimeTick;

    public class DataModel {
        public ArrayList<itemsModel> Items;

        public class itemsModel {
            public String Id;
            public String OfficeName;
            public String OfficeDesc;
            public String Response;
            public boolean Result;
            public String SendDate;
            public String Image;
            public boolean HasImage;
        }

    }

}
