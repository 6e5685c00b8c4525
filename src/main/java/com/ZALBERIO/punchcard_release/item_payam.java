package com.ZALBERIO.punchcard_release;

import com.ZALBERIO.punchcard_release.data.Rs.get_massages;

import java.util.ArrayList;

/**
 * The messages that the message screens list.
 */
public class item_payam {
    public static ArrayList<get_massages.DataInner.MessagesInner> getTestingList() {
        return Myobjet.list_massages.Data.Messages;
    }
}
