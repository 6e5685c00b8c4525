/*
 * Holds two message strings and a list of office commands, each with a code, a name, two flags and
 * its own Workplaces list, beside the shared error and re-login fields; every nested class is an
 * inner class needing an enclosing instance.
 */
package com.ZALBERIO.punchcard_release.data.Rs;

import java.util.ArrayList;

public class OfflineModeResponse {

    public DataInner Data;
    public boolean ForceReLogin;
    public boolean HasError;
    public ArrayList<String> Errors;
    public double LastResponseTimeTick;

    public class DataInner {
        public String MessageNumer;
        public String MessageFormat;
        public ArrayList<OfficeCommandsinner> OfficeCommands;

        public class OfficeCommandsinner {
            public String Code;
            public String Name;
            public boolean AllowOffline;
            public boolean IsWorkplaceMandatory;
            public ArrayList<WorkplacesInner> Workplaces;

            public class WorkplacesInner {
                public String Code;
                public String Name;
                public double Lat;
                /**
                 * As in GetAttendance, a field named Long makes the simple name Long inside
                 * WorkplacesInner mean this double, not java.lang.Long.
                 */
                public double Long;
                public double MarginH;
                public double MarginV;
            }

        }

    }

}
