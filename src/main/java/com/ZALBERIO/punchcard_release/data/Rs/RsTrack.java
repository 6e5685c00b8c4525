/*
 * Has the same layout as RsAnswerinvite: a boolean Data plus the shared error and re-login fields.
 */
package com.ZALBERIO.punchcard_release.data.Rs;

import java.util.ArrayList;

public class RsTrack {
    public boolean Data;
    public boolean ForceReLogin;
    public boolean HasError;
    public ArrayList<String> Errors;
    public double LastResponseTimeTick;
}
