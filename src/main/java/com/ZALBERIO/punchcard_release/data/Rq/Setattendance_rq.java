/*
 * Attendance log request carrying the relation id, date, time, QR and logout code. Flags such as
 * IsOutOfBorder and HasLocationConstraint are strings rather than booleans, and the inherited
 * device fields are sent with them.
 */
package com.ZALBERIO.punchcard_release.data.Rq;

import android.content.Context;

public class Setattendance_rq extends Base_request {

    public String EncryptedUserRelId;
    public String LogDate;
    public String LogTime;
    public String QR;
    public String LogoutCode;
    public String Type;



    public Setattendance_rq(Context context) {
        super(context);
    }

    public String Rate;
    public String Workplace;
    public String ReportDescription;
    public String IsWorkplaceMandatory;
    public String RecordId;
    public String IsOutOfBorder;
    public String BtsInfo;

    public String HasLocationConstraint;
}
