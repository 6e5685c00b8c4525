/*
 * Carries an int Data, 0 when never assigned, beside the shared error and re-login fields.
 */
package com.ZALBERIO.punchcard_release.data.Rs;

import java.util.ArrayList;

public class Rs_send_members {
    public int Data;
    public boolean ForceReLogin;
    public boolean HasError;
    public ArrayList<String> Errors;
    public double LastResponseTimeTick;

}
