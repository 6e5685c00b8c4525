/*
 * Holds one attendance result as plain public fields and accessor pairs: a Data payload plus the
 * ForceReLogin, HasError, Errors and LastResponseTimeTick fields that most other holders here
 * repeat. Data nests three parts: State, with a log id, login date and time and two int codes;
 * Gate, with office details and rule flags; and WorkPlace, a list of places with coordinates and
 * margins. No method computes or validates anything. Each getter returns its field and each set
 * method stores its argument, while each mset method stores a fixed value instead. Unassigned
 * fields keep Java defaults: null for strings and lists, 0 for numbers and false for booleans.
 */
package com.ZALBERIO.punchcard_release.data.Rs;

import java.util.ArrayList;

public class GetAttendance {
    /**
     * Null until assigned, so callers must check it before reaching State, Gate or WorkPlace, or
     * they get a NullPointerException.
     */
    public DataInner Data;
    /**
     * ForceReLogin and HasError both default to false, so a holder that was never filled in reads
     * as no error and no forced login.
     */
    public boolean ForceReLogin;
    public boolean HasError;
    /**
     * Null, not an empty list, until assigned; nothing here keeps Errors in agreement with
     * HasError, so check each one separately.
     */
    public ArrayList<String> Errors;
    /**
     * A double holds every whole number exactly only up to 2^53 (9,007,199,254,740,992); larger
     * tick counts stored here lose their lowest digits.
     */
    public double LastResponseTimeTick;

    /**
     * Static, so it can be created without a GetAttendance. Its three nested classes are inner
     * (non-static) classes, so each of their instances belongs to one DataInner and is made with
     * an expression such as data.new gateInner().
     */
    public static class DataInner {
        public statInner State;
        public gateInner Gate;
        /**
         * Null until assigned; an empty list and null are different states, so test for both
         * before iterating.
         */
        public ArrayList<WorkPlaceInner> WorkPlace;
        public int StartMonth;
        public int StartYear;
        /**
         * Kept as raw text; nothing here parses it or relates it to LastResponseTimeTick.
         */
        public String TimeNow;

        /**
         * Holds office details and flags. Private fields are reached through get, is, set and mset
         * methods, while the last four fields are public and read or written directly.
         */
        public class gateInner {
            /**
             * The Shamsi date strings and the plain date strings (EndDate, MemberShipDate,
             * OfficeLeaveDate, OfficeCreateDate) are separate fields; setting one never updates
             * its counterpart.
             */
            private String ShamsiCreateDate;
            private String ShamsiMemberShipDate;
            private String ShamsiOfficeEndDate;
            private String ShamsiOfficeLeaveDate;
            private String Description;
            private boolean IsOfficeDisabled;
            /**
             * Holds a boolean, not a date; both setDeletedDate and msetDeletedDate write it.
             */
            private boolean DeletedDate;
            private String Url;
            private String OfficeName;
            private String EndDate;
            private String EncOfficeId;
            private String EncOfficeRelationId;
            private int PlanId;
            private String MemberShipDate;
            private boolean AllowSetDateManually;
            private String Image;
            private boolean HasImage;
            /**
             * DateToExpire, TotalDaysToExpire and TotalDaysLifeCycle are stored independently; no
             * method here derives one from another, so code that changes one must update the
             * others itself.
             */
            private String DateToExpire;
            private String OfficeLeaveDate;
            private String IndustryTitle;
            private int IndustryId;
            private int UserId;
            private String OfficeCreateDate;
            private int TotalDaysToExpire;
            private boolean IsDeleted;
            private int TelegramChannelId;
            private int LoginCount;
            private boolean IsAvailable;
            private boolean IsAdmin;
            private boolean IsOwner;
            private boolean AlreadyMember;
            private boolean HasLocationConstraint;
            private int TotalMembersCount;
            private boolean IsReporter;
            private int TotalDaysLifeCycle;
            private boolean IsWorkplaceMandatory;
            private boolean IsReportMandatory;
            private boolean IsLogoutCodeMandatory;
            private boolean MustAddInput;
            private boolean SendNotificationAnyLoginToOwner;
            private boolean SendNotificationAnyLogOutToOwner;
            /**
             * Public and accessed directly, unlike the private fields above; both read false when
             * never assigned.
             */
            public boolean ForceScanInputQr;
            public boolean ForceScanOutputQr;
            public String DynamicFormTemplate;
            public int DynamicFormPosition;

            /**
             * Ignores param and always stores false; call setAllowSetDateManually to store the
             * caller's value. For example, msetAllowSetDateManually(true) still leaves the field
             * false.
             */
            public void msetAllowSetDateManually(boolean param) {
                this.AllowSetDateManually = false;
            }

            public void setAllowSetDateManually(boolean param) {
                this.AllowSetDateManually = param;
            }

            /**
             * Follows the same pattern: param is ignored and AlreadyMember becomes false, whereas
             * setAlreadyMember stores the argument.
             */
            public void msetAlreadyMember(boolean param) {
                this.AlreadyMember = false;
            }

            public void setAlreadyMember(boolean param) {
                this.AlreadyMember = param;
            }

            /**
             * Ignores param and sets DeletedDate to false, while setDeletedDate below stores the
             * argument.
             */
            public void msetDeletedDate(boolean param) {
                this.DeletedDate = false;
            }

            public void setDeletedDate(boolean param) {
                this.DeletedDate = param;
            }

            public String getDescription() {
                return this.Description;
            }

            public void setDescription(String param) {
                this.Description = param;
            }

            /**
             * Stores an empty string whatever param is, so getDescription then returns empty text
             * rather than null; setDescription stores param as given, null included.
             */
            public void msetDescription(String param) {
                this.Description = "";
            }

            public String getEncOfficeId() {
                return this.EncOfficeId;
            }

            public void setEncOfficeId(String param) {
                this.EncOfficeId = param;
            }

            /**
             * Works like msetDescription: it ignores param and stores an empty string, so
             * getEncOfficeId then returns empty text, not null.
             */
            public void msetEncOfficeId(String param) {
                this.EncOfficeId = "";
            }

            public String getEncOfficeRelationId() {
                return this.EncOfficeRelationId;
            }

            public void setEncOfficeRelationId(String param) {
                this.EncOfficeRelationId = param;
            }

            public String getEndDate() {
                return this.EndDate;
            }

            public void setEndDate(String param) {
                this.EndDate = param;
            }

            /**
             * HasImage is set independently of Image, and nothing here keeps it in step with
             * whether Image is null or empty.
             */
            public void setHasImage(boolean param) {
                this.HasImage = param;
            }

            public boolean isHasLocationConstraint() {
                return this.HasLocationConstraint;
            }

            public void setHasLocationConstraint(boolean param) {
                this.HasLocationConstraint = param;
            }

            public String getImage() {
                return this.Image;
            }

            public void setImage(String param) {
                this.Image = param;
            }

            public int getIndustryId() {
                return this.IndustryId;
            }

            public void setIndustryId(int param) {
                this.IndustryId = param;
            }

            public String getIndustryTitle() {
                return this.IndustryTitle;
            }

            public void setIndustryTitle(String param) {
                this.IndustryTitle = param;
            }

            public void setIsAdmin(boolean param) {
                this.IsAdmin = param;
            }

            public void setIsAvailable(boolean param) {
                this.IsAvailable = param;
            }

            public void setIsDeleted(boolean param) {
                this.IsDeleted = param;
            }

            /**
             * The getter drops the Is prefix of IsLogoutCodeMandatory while its setter keeps it,
             * so the pair is isLogoutCodeMandatory and setIsLogoutCodeMandatory; isReportMandatory
             * and isWorkplaceMandatory follow the same split.
             */
            public boolean isLogoutCodeMandatory() {
                return this.IsLogoutCodeMandatory;
            }

            public void setIsLogoutCodeMandatory(boolean param) {
                this.IsLogoutCodeMandatory = param;
            }

            public void setIsOfficeDisabled(boolean param) {
                this.IsOfficeDisabled = param;
            }

            public void setIsOwner(boolean param) {
                this.IsOwner = param;
            }

            public void setIsReportMandatory(boolean param) {
                this.IsReportMandatory = param;
            }

            public void setIsReporter(boolean param) {
                this.IsReporter = param;
            }

            public boolean isReportMandatory() {
                return this.IsReportMandatory;
            }

            public boolean isWorkplaceMandatory() {
                return this.IsWorkplaceMandatory;
            }

            public void setIsWorkplaceMandatory(boolean param) {
                this.IsWorkplaceMandatory = param;
            }

            public int getLoginCount() {
                return this.LoginCount;
            }

            public void setLoginCount(int param) {
                this.LoginCount = param;
            }

            public String getMemberShipDate() {
                return this.MemberShipDate;
            }

            public void setMemberShipDate(String param) {
                this.MemberShipDate = param;
            }

            public void setMustAddInput(boolean param) {
                this.MustAddInput = param;
            }

            public String getOfficeCreateDate() {
                return this.OfficeCreateDate;
            }

            public void setOfficeCreateDate(String param) {
                this.OfficeCreateDate = param;
            }

            public String getOfficeLeaveDate() {
                return this.OfficeLeaveDate;
            }

            public void setOfficeLeaveDate(String param) {
                this.OfficeLeaveDate = param;
            }

            public String getOfficeName() {
                return this.OfficeName;
            }

            public void setOfficeName(String param) {
                this.OfficeName = param;
            }

            public int getPlanId() {
                return this.PlanId;
            }

            public void setPlanId(int param) {
                this.PlanId = param;
            }

            public void setSendNotificationAnyLoginToOwner(boolean param) {
                this.SendNotificationAnyLoginToOwner = param;
            }

            public void setSendNotificationAnyLogOutToOwner(boolean param) {
                this.SendNotificationAnyLogOutToOwner = param;
            }

            public String getShamsiCreateDate() {
                return this.ShamsiCreateDate;
            }

            public void setShamsiCreateDate(String param) {
                this.ShamsiCreateDate = param;
            }

            public String getShamsiMemberShipDate() {
                return this.ShamsiMemberShipDate;
            }

            public void setShamsiMemberShipDate(String param) {
                this.ShamsiMemberShipDate = param;
            }

            public String getShamsiOfficeEndDate() {
                return this.ShamsiOfficeEndDate;
            }

            public void setShamsiOfficeEndDate(String param) {
                this.ShamsiOfficeEndDate = param;
            }

            public String getShamsiOfficeLeaveDate() {
                return this.ShamsiOfficeLeaveDate;
            }

            public void setShamsiOfficeLeaveDate(String param) {
                this.ShamsiOfficeLeaveDate = param;
            }

            /**
             * Stored in a 32-bit int, so no id above 2,147,483,647 fits; casting a larger long
             * into it wraps to a negative value.
             */
            public int getTelegramChannelId() {
                return this.TelegramChannelId;
            }

            public void setTelegramChannelId(int param) {
                this.TelegramChannelId = param;
            }

            public int getTotalDaysLifeCycle() {
                return this.TotalDaysLifeCycle;
            }

            public void setTotalDaysLifeCycle(int param) {
                this.TotalDaysLifeCycle = param;
            }

            public int getTotalDaysToExpire() {
                return this.TotalDaysToExpire;
            }

            public void setTotalDaysToExpire(int param) {
                this.TotalDaysToExpire = param;
            }

            public int getTotalMembersCount() {
                return this.TotalMembersCount;
            }

            public void setTotalMembersCount(int param) {
                this.TotalMembersCount = param;
            }

            public String getUrl() {
                return this.Url;
            }

            public void setUrl(String param) {
                this.Url = param;
            }

            public int getUserId() {
                return this.UserId;
            }

            public void setUserId(int param) {
                this.UserId = param;
            }
        }

        /**
         * Holds log state as plain get/set pairs: a text log id, an int workplace id, login date
         * and time as text, and two int codes, TodayShamsi and Type, with no checks on any of
         * them.
         */
        public class statInner {

            private String LastLogId;
            private int LogInWorkplaceId;
            private String LoginDate;
            private String LoginTime;
            private int TodayShamsi;
            /**
             * Type and TodayShamsi read 0 when never assigned, and this class adds no separate
             * marker for a missing value.
             */
            private int Type;

            public String getLastLogId() {
                return this.LastLogId;
            }

            public void setLastLogId(String param) {
                this.LastLogId = param;
            }

            public int getLogInWorkplaceId() {
                return this.LogInWorkplaceId;
            }

            public void setLogInWorkplaceId(int param) {
                this.LogInWorkplaceId = param;
            }

            public String getLoginDate() {
                return this.LoginDate;
            }

            public void setLoginDate(String param) {
                this.LoginDate = param;
            }

            public String getLoginTime() {
                return this.LoginTime;
            }

            public void setLoginTime(String param) {
                this.LoginTime = param;
            }

            public int getTodayShamsi() {
                return this.TodayShamsi;
            }

            public void setTodayShamsi(int param) {
                this.TodayShamsi = param;
            }

            public int getType() {
                return this.Type;
            }

            public void setType(int param) {
                this.Type = param;
            }
        }

        /**
         * Describes one workplace: an int id, a title, a coordinate pair and two map margins, all
         * plain doubles with no range check.
         */
        public class WorkPlaceInner {

            private int Id;
            private double Lat;
            /**
             * Because this field is named Long, inside WorkPlaceInner the simple name Long in an
             * expression means this double, not java.lang.Long; write
             * java.lang.Long.parseLong(...) there.
             */
            private double Long;
            private double MarginOnMapHorizontally;
            private double MarginOnMapVertically;
            private String Title;

            /**
             * Accessor names do not follow the fields: getId_w and setId_w use Id, getlat and
             * setLat_w use Lat, getLong_w and setLong_w use Long, and getTitle_w and setTitle_w
             * use Title, so search by field name when tracing uses.
             */
            public int getId_w() {
                return this.Id;
            }

            public void setId_w(int param) {
                this.Id = param;
            }

            public double getlat() {
                return this.Lat;
            }

            public void setLat_w(double param) {
                this.Lat = param;
            }

            public double getLong_w() {
                return this.Long;
            }

            public void setLong_w(double param) {
                this.Long = param;
            }

            public double getMarginOnMapHorizontally() {
                return this.MarginOnMapHorizontally;
            }

            public void setMarginOnMapHorizontally(double param) {
                this.MarginOnMapHorizontally = param;
            }

            public double getMarginOnMapVertically() {
                return this.MarginOnMapVertically;
            }

            public void setMarginOnMapVertically(double param) {
                this.MarginOnMapVertically = param;
            }

            public String getTitle_w() {
                return this.Title;
            }

            public void setTitle_w(String param) {
                this.Title = param;
            }

        }

    }

}
