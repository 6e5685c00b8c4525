package com.marcoscg.materialtoast;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stand-in for the MaterialToast library, which no registry here serves: a toast that shows an
 * icon beside its text on a coloured background. Only the members the app calls.
 */
public class MaterialToast {
    private final Toast toast;
    private final LinearLayout view;

    private MaterialToast(Context context, String text, int icon, int duration) {
        toast = Toast.makeText(context, text, duration);
        view = new LinearLayout(context);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(24, 16, 24, 16);
        ImageView image = new ImageView(context);
        image.setImageResource(icon);
        TextView message = new TextView(context);
        message.setText(text);
        message.setTextColor(Color.BLACK);
        message.setPadding(16, 0, 0, 0);
        view.addView(image);
        view.addView(message);
        toast.setView(view);
    }

    public static MaterialToast makeText(Context context, String text, int icon, int duration) {
        return new MaterialToast(context, text, icon, duration);
    }

    public MaterialToast setBackgroundColor(int color) {
        view.setBackgroundColor(color);
        return this;
    }

    public void show() {
        toast.show();
    }
}
