/*
 * Carries a single boolean Data result beside the shared ForceReLogin, HasError, Errors and
 * LastResponseTimeTick fields.
 */
package com.ZALBERIO.punchcard_release.data.Rs;

import java.util.ArrayList;

public class RsAnswerinvite {
    public boolean Data;
    public boolean ForceReLogin;
    public boolean HasError;
    public ArrayList<String> Errors;
    public double LastResponseTimeTick;
}
