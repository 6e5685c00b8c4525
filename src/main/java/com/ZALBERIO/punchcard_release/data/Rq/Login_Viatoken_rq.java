/*
 * Token request whose own Token field hides the inherited Token read from preferences.
 */
package com.ZALBERIO.punchcard_release.data.Rq;

import android.content.Context;

public class Login_Viatoken_rq extends Base_request {

    public String Token;

    public Login_Viatoken_rq(Context context) {
        super(context);
    }


}
