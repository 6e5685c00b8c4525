/*
 * Registration request that adds a display name, mobile number, email, password and repeated
 * password to the inherited device fields.
 */
package com.ZALBERIO.punchcard_release.data.Rq;

import android.content.Context;

public class Register_rq extends Base_request {

    public String RegisterDisplayName;
    public String RegisterMobileNo;
    public String RegisterEmail;
    public String RegisterPassword;
    public String RegisterReEnterPassword;



    public Register_rq(Context context) {
        super(context);
    }












}
