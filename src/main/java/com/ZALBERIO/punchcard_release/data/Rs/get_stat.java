/*
 * Holds a reply whose Data carries only an InitAppId, next to the same error, re-login and time
 * fields as the message reply.
 */
package com.ZALBERIO.punchcard_release.data.Rs;

import java.util.ArrayList;

public class get_stat {
    public DataInner Data;
    public boolean ForceReLogin;
    public boolean HasError;
    public ArrayList<String> Errors;
    public double LastResponseTimeTick;

    public class DataInner {
        public String InitAppId;
    }
}
