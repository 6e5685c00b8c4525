/*
 * Leave request for a relation and office between dates or times. IsSick and IsFullDay are strings
 * here, whereas Rqmorekhasi holds them as booleans.
 */
package com.ZALBERIO.punchcard_release.data.Rq;

import android.content.Context;

public class sabt_morekhasi_rq extends Base_request {

    public String EncUserRelId;
    public String EncOfficeId;
    public String FromDate;
    public String ToDate;
    public String Desc;
    public String IsSick;
    public String IsFullDay;
    public String FromTime;
    public String ToTime;


    public sabt_morekhasi_rq(Context context) {
        super(context);
    }
}
