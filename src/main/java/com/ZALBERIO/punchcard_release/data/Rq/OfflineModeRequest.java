/*
 * Request that sends only the inherited device and token fields.
 */
package com.ZALBERIO.punchcard_release.data.Rq;

import android.content.Context;

public class OfflineModeRequest extends Base_request {

    public OfflineModeRequest(Context context) {
        super(context);
    }
}
