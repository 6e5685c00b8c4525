/*
 * Shows the sabt_sample layout as a plain screen and does nothing beyond inflating it when
 * created.
 */
package com.ZALBERIO.punchcard_release;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class sabt_sample extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sabt_sample);
    }
}
