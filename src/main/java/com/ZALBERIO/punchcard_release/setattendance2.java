/*
 * Reads the user name, client code, last entry, last exit and an extra line from the launching
 * Intent and shows them in one font. A welcome toast is shown on arrival. The button opens
 * Main2Activity and finishes this screen.
 */
package com.ZALBERIO.punchcard_release;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.marcoscg.materialtoast.MaterialToast;

/**
 * Reached after signing in with the stored token at the splash: shows the user and the last
 * entry and exit that the server handed MainActivity, then leads on to the offices.
 */
public class setattendance2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setattendance2);
        // Every text view and the button use this font from assets/font/sans.ttf.
        Typeface face = Typeface.createFromAsset(getAssets(), "font/sans.ttf");
        Intent in = getIntent();
        TextView title = findViewById(R.id.title_daftar);
        title.setTypeface(face);
        title.setText(in.getStringExtra("UserName"));
        TextView info = findViewById(R.id.textView);
        info.setTypeface(face);
        // The four values are joined with line breaks into one text view, each of the first three
        // after its label.
        info.setText("کد مشتری: " + in.getStringExtra("ClinetCode")
                + "\nآخرین ورود: " + in.getStringExtra("LastIn")
                + "\nآخرین خروج: " + in.getStringExtra("LastOut")
                + "\n" + in.getStringExtra("TailLastOutInfo"));
        Button next = findViewById(R.id.login_but);
        next.setTypeface(face);
        // finish() drops this screen, so backing out of Main2Activity does not return here.
        next.setOnClickListener(v -> {
            startActivity(new Intent(this, Main2Activity.class));
            finish();
        });
        // When the Intent carries no icon id, the toast uses R.drawable.tick.
        MaterialToast.makeText(this, "خوش آمدید", in.getIntExtra("com.marcoscg.materialtoast.icon", R.drawable.tick),
                Toast.LENGTH_LONG).setBackgroundColor(Color.WHITE).show();
    }
}
