/*
 * An Activity that only inflates the widget layout when it is created, with no state, listeners or
 * other lifecycle handling.
 */
package com.ZALBERIO.punchcard_release.Widget;

import android.app.Activity;
import android.os.Bundle;

import com.ZALBERIO.punchcard_release.R;

public class DecimalTimeClockActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widgetlayout);
    }
}
