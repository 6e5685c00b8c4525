/*
 * Request that attaches a report text to a TaskId, together with the inherited device fields.
 */
package com.ZALBERIO.punchcard_release.data.Rq;

import android.content.Context;

public class send_payam_rq extends Base_request  {

    public String TaskId;

    public String Report;
    public send_payam_rq(Context context) {
        super(context);
    }
}
