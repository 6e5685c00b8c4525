/*
 * Holds only a Data list of field descriptions, with none of the shared error fields; nothing here
 * fills DropdownItemsArray from the DropdownItems text.
 */
package com.ZALBERIO.punchcard_release.data.Rs;

import java.util.ArrayList;

public class Rs_formsaz {
    public ArrayList<datasample> Data;

    public class datasample {
        public boolean IsDropdown;
        public boolean JustDigit;
        public String DropdownItems;
        public int Index;
        public String Hint;
        public String Title;
        public boolean IsRequired;
        public String Id;
        public ArrayList<String> DropdownItemsArray;
    }

}
