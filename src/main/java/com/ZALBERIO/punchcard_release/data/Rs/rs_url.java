package com.ZALBERIO.punchcard_release.data.Rs;

import java.util.ArrayList;

public class rs_url {
    /**
     * A path relative to the web site, appended to its address.
     */
    public String Data;
    public boolean ForceReLogin;
    public boolean HasError;
    public ArrayList<String> Errors;
    public double LastResponseTimeTick;
}
