/*
 * Data wraps a List of Model entries with ids, a boolean UserGender, name and email; Model sits
 * beside Datamodel, not inside it.
 */
package com.ZALBERIO.punchcard_release.data.Rs;

import java.util.ArrayList;

public class Rs_members {
    public Datamodel Data;
    public boolean ForceReLogin;
    public boolean HasError;
    public ArrayList<String> Errors;
    public double LastResponseTimeTick;

    public class Datamodel {

        public ArrayList<Model> List;
    }

    public class Model {
        public String EncId;
        public String EncRelId;
        public boolean UserGender;
        public String DisplayName;
        public String Email;
    }

}
