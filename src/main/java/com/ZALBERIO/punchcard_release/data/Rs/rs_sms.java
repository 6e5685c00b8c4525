package com.ZALBERIO.punchcard_release.data.Rs;

import java.util.ArrayList;

public class rs_sms {
    /**
     * The authorization token that the code step posts back as AuthorizationToken.
     */
    public String Data;
    public boolean ForceReLogin;
    public boolean HasError;
    public ArrayList<String> Errors;
}
