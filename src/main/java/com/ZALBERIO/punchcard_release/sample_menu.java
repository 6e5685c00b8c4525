/*
 * Activity that only shows the activity_sample_menu layout and adds no behaviour of its own.
 */
package com.ZALBERIO.punchcard_release;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class sample_menu extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_menu);
    }
}
