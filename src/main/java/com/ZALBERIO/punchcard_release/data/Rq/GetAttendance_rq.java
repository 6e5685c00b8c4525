/*
 * Request that adds an EncUserRelId to the inherited device and token fields.
 */
package com.ZALBERIO.punchcard_release.data.Rq;

import android.content.Context;

public class GetAttendance_rq extends Base_request {

    public GetAttendance_rq(Context context) {
        super(context);
    }

 public String EncUserRelId;







}
