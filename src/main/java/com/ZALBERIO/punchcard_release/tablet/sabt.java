/*
 * Displays the activity_sabt layout when created and adds no logic, listeners or state of its own.
 */
package com.ZALBERIO.punchcard_release.tablet;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ZALBERIO.punchcard_release.R;

public class sabt extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sabt);
    }
}
