/*
 * Holds rates tied to a log entry. Rates starts as an empty list, and each RateModel12 defaults
 * Rate to 1.
 */
package com.ZALBERIO.punchcard_release.data.Rq;

import java.util.ArrayList;

public class Rq_save_result {
    public String EncRelId;
    public String LogId;

    public ArrayList<Rq_save_result.RateModel12> Rates =new ArrayList<>();
        public static class RateModel12
    {

        public String TargetEncRel;
        public int Rate=1;

    }




}
