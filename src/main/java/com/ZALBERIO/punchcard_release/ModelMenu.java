/*
 * One menu row for MenuAdapter: a drawable id and a title.
 */
package com.ZALBERIO.punchcard_release;

public class ModelMenu {
    public int res;
    public String img;
    public String mId;

    public ModelMenu(int res, String title) {
        this.res = res;
        this.mtitle = title;
    }

    public String mtitle;
}
