/*
 * Holds a reply for the message list. Data.Messages carries the messages, and the flags and Errors
 * report how the request went. item_payam reads the list from Myobjet.list_massages.Data.Messages
 * and hands it to the message screens.
 */
package com.ZALBERIO.punchcard_release.data.Rs;

import java.util.ArrayList;

public class get_massages {
    public DataInner Data;
    public boolean ForceReLogin;
    public boolean HasError;
    /**
     * The reply's error texts; read them alongside HasError.
     */
    public ArrayList<String> Errors;
    public double LastResponseTimeTick;

    /**
     * A non-static inner class, so building one in code needs an enclosing get_massages instance.
     * MessagesInner likewise needs a DataInner.
     */
    public class DataInner {
        public ArrayList<MessagesInner> Messages;

        /**
         * Accessors for Id, Title and Description carry a _massage suffix and do not match the
         * field names.
         */
        public class MessagesInner {
            private String Id;
            private String Title;
            private String Description;
            /**
             * A Jalali date kept as the text it arrived in; nothing here parses it.
             */
            private String JalaliSendDate;
            private String OfficeName;
            /**
             * Only a getter exists; nothing in this class sets or checks its range.
             */
            private int ImportanceLevel;
            private boolean IsTask;
            private String DoneReport;

            public String getId_massage() {
                return Id;
            }

            public String getTitle_massage() {
                return Title;
            }

            public String getDescription_massage() {
                return Description;
            }

            public String getJalaliSendDate() {
                return JalaliSendDate;
            }

            public String getOfficeName() {
                return OfficeName;
            }

            public int getImportanceLevel() {
                return ImportanceLevel;
            }

            /**
             * The getter drops the Is prefix, giving isTask for the IsTask field.
             */
            public boolean isTask() {
                return IsTask;
            }

            public String getDoneReport() {
                return DoneReport;
            }
        }
    }
}
