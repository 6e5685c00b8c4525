/*
 * Login request that adds a username and a password to the inherited device fields.
 */
package com.ZALBERIO.punchcard_release.data.Rq;

import android.content.Context;

public class Login_rq extends Base_request {

    public String Username;
    public String Password;


    public Login_rq(Context context) {
        super(context);
    }
}
