/*
 * Describes one form field: title, hint and value, dropdown items as a string and as a list, a
 * selected position, and digits-only and required flags.
 */
package com.ZALBERIO.punchcard_release.data.Rq;

import java.util.ArrayList;

public class Rq_formsaz {


    public String Id;
    public String Title;
    public String Hint;
    public String Value;
    public boolean IsDropdown;
    public boolean JustDigit;
    public boolean IsRequired;

    public  ArrayList<String> DropdownItemsArray;
    public int Index;
    public String DropdownItems;
    public int posdrop;
}
