/*
 * Pads a FrameLayout and gives it a state drawable whose colour switches between a light and a
 * darker tint as the pressed state changes.
 */
package com.ZALBERIO.punchcard_release.postui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A chat bubble around a message's text; it darkens while pressed.
 */
public class PostMessageView extends FrameLayout {
    private static final int COLOR = Color.parseColor("#E3F2FD");
    private static final int COLOR_PRESSED = Color.parseColor("#BBDEFB");

    public PostMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 10 dp to pixels. At density 2.0 the padding is 20 px on every side.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setBackground(new PostMessageStateDrawable(COLOR) {
            @Override
            protected void onIsPressed(boolean pressed) {
                // Called with the new pressed state; the colour goes back to normal once the press
                // ends.
                setColor(pressed ? COLOR_PRESSED : COLOR);
            }
        });
    }
}
