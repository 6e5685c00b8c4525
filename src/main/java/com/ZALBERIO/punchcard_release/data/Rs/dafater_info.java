/*
 * Holds authentication data, an auto-logout value, an unread total and an Offices list, beside the
 * shared error fields and an extra Errorsvalid flag. Each office carries flags, work times and a
 * WorkingShift list. All nested classes are inner classes needing an enclosing instance.
 */
package com.ZALBERIO.punchcard_release.data.Rs;

import java.util.ArrayList;

public class dafater_info {

    public DataInner Data;
    public boolean Errorsvalid;
    public boolean ForceReLogin;
    public boolean HasError;
    public ArrayList<String> Errors;
    public double LastResponseTimeTick;

    public class DataInner {
        public String AuthToken;
        public String AuthUsername;
        public String AuthDisplayName;
        /**
         * Kept as text; converting it with Long.parseLong throws NumberFormatException on null or
         * non-numeric text.
         */
        public String AuthMaxMiliSecondToAutoLogout;
        /**
         * A top-level total; nothing here sums the per-office TotalUnreadMessage values into it.
         */
        public int TotalUnreadMessage;
        public ArrayList<InnerOffices> Offices;
        /**
         * Sent by AppLoginViaToken (token sign-in at the splash) beside the fields above.
         */
        public String Token;
        public String UserId;
        /**
         * Declared as Object, so its runtime type depends on what assigns it, and a cast is needed
         * before use.
         */
        public Object AccessHistory;
        public String ClinetCode;
        public String UserName;
        public String LastIn;
        public String LastOut;
        public String TailLastOutInfo;

        public class InnerOffices {
            public String EncId;
            public String EncUserRelId;
            public String Title;
            public String Image;
            /**
             * These flags are Boolean wrappers, so they are null when never assigned; unboxing
             * one, as in if (office.IsAdmin), then throws NullPointerException, whereas
             * Boolean.TRUE.equals(office.IsAdmin) does not.
             */
            public Boolean SDM;
            public Boolean IsOwner;
            public Boolean IsAdmin;
            public Boolean HasLocationConstraint;
            public Boolean IsReportMandatory;
            public Boolean IsWorkplaceMandatory;
            public Boolean AllowLogs;
            public int TotalUnreadMessage;
            public String IndustryTitle;
            public int TodayDayOfWeek;
            public String StartWorkTime;
            public String EndWorkTime;
            /**
             * TotalDayWorkHours is text while TotalMonthWorkHours is an int; nothing here derives
             * one from the other.
             */
            public String TotalDayWorkHours;
            public int TotalMonthWorkHours;
            public ArrayList<WorkingShiftInner> WorkingShift;
            public int AttendanceReminterTypeViaApp;

            public String getTitle() {
                return Title;
            }

            public void setTitle(String title) {
                this.Title = title;
            }


            public String getImage() {
                return Image;
            }

            public void setImage(String image) {
                this.Image = image;
            }

            public class WorkingShiftInner {
                public int DayOfWeek;
                public boolean IsHolidayInTheWeek;
                public String StartWorkTime;
                public String EndWorkTime;
                public String WeekDayName;
            }


        }

    }
}
