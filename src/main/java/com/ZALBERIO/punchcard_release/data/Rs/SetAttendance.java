/*
 * Holds one Mode record under Data beside the shared error and re-login fields. The record carries
 * log date and time, IP, workplace, report text, user ids, a logout code, a record id, a type
 * string, coordinates as text and several flags. DataInner is static, but ModeInner is an inner
 * class, so a ModeInner can exist only inside a DataInner instance. Accessors store and return
 * values as given, with no checks.
 */
package com.ZALBERIO.punchcard_release.data.Rs;

import java.util.ArrayList;

public class SetAttendance {

    public DataInner Data;
    public boolean ForceReLogin;
    public boolean HasError;
    public ArrayList<String> Errors;
    public double LastResponseTimeTick;

    public static class DataInner  {

        public ModeInner Mode;

        public class ModeInner {
            private String LogDate;
            private String LogTime;
            private String FullShamsiDate;
            private String Ip;
            private String Workplace;
            private String ReportDescription;
            private String UserRelId;
            private String EncryptedUserRelId;
            private String LogoutCode;
            private String RecordId;
            /**
             * Only this field has an initializer, so getType returns an empty string, not null,
             * until setType runs; setType(null) can still make it null.
             */
            private String Type = "";
            private String Rate;
            /**
             * Coordinates are kept as text; turning them into numbers, for example with
             * Double.parseDouble, throws NumberFormatException on non-numeric text and
             * NullPointerException on null.
             */
            private String Latitude;
            private String Longitude;
            /**
             * Public and written directly, unlike its private neighbours; false until assigned.
             */
            public boolean DailyRateDone;
            private boolean FinalState;
            private boolean IsOutOfBorder;
            private boolean HasLocationConstraint;
            private boolean IsWorkplaceMandatory;

            public String getLogDate() {
                return LogDate;
            }

            public void setLogDate(String logDate) {
                this.LogDate = logDate;
            }

            public String getLogTime() {
                return LogTime;
            }

            public String getFullShamsiDate() {
                return FullShamsiDate;
            }

            public void setFullShamsiDate(String fullShamsiDate) {
                FullShamsiDate = fullShamsiDate;
            }

            public String getIp() {
                return Ip;
            }

            public void setIp(String ip) {
                Ip = ip;
            }

            public String getReportDescription() {
                return ReportDescription;
            }

            public void setReportDescription(String reportDescription) {
                ReportDescription = reportDescription;
            }

            public String getUserRelId() {
                return UserRelId;
            }

            public void setUserRelId(String userRelId) {
                UserRelId = userRelId;
            }

            /**
             * UserRelId and EncryptedUserRelId are separate fields, and setting one leaves the
             * other unchanged.
             */
            public String getEncryptedUserRelId() {
                return EncryptedUserRelId;
            }

            public void setEncryptedUserRelId(String encryptedUserRelId) {
                EncryptedUserRelId = encryptedUserRelId;
            }

            public String getLogoutCode() {
                return LogoutCode;
            }

            public void setLogoutCode(String logoutCode) {
                LogoutCode = logoutCode;
            }

            public String getRecordId() {
                return RecordId;
            }

            public void setRecordId(String recordId) {
                RecordId = recordId;
            }

            public String getType() {
                return Type;
            }

            public void setType(String type) {
                Type = type;
            }

            public String getWorkplace() {
                return Workplace;
            }

            public void setWorkplace(String workplace) {
                Workplace = workplace;
            }

            public String getLatitude() {
                return Latitude;
            }

            public void setLatitude(String latitude) {
                Latitude = latitude;
            }

            public String getLongitude() {
                return Longitude;
            }

            public void setLongitude(String longitude) {
                Longitude = longitude;
            }

            public void setFinalState(boolean finalState) {
                FinalState = finalState;
            }

            /**
             * Writes the field IsOutOfBorder; the method name drops the Is prefix.
             */
            public void setOutOfBorder(boolean outOfBorder) {
                IsOutOfBorder = outOfBorder;
            }

            public boolean getHasLocationConstraint() {
                return HasLocationConstraint;
            }

            public void setHasLocationConstraint(boolean hasLocationConstraint) {
                HasLocationConstraint = hasLocationConstraint;
            }

            /**
             * Reads IsWorkplaceMandatory but drops the Is prefix and uses get rather than is, so
             * search by field name when tracing it.
             */
            public boolean getWorkplaceMandatory() {
                return IsWorkplaceMandatory;
            }

            public void setWorkplaceMandatory(boolean workplaceMandatory) {
                IsWorkplaceMandatory = workplaceMandatory;
            }
        }


    }
}
