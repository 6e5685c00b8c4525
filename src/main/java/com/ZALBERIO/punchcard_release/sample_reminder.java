/*
 * Shows the activity_sample_reminder layout as a full screen and does nothing else; it keeps no
 * state and handles no input.
 */
package com.ZALBERIO.punchcard_release;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class sample_reminder extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_reminder);
    }
}
