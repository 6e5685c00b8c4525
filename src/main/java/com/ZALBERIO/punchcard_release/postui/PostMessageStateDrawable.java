package com.ZALBERIO.punchcard_release.postui;

import android.graphics.drawable.ColorDrawable;

/**
 * ColorDrawable that always reports itself stateful. It calls onIsPressed only when the pressed
 * flag actually flips, not on every state change.
 */
public abstract class PostMessageStateDrawable extends ColorDrawable {
    private boolean mPressed;

    PostMessageStateDrawable(int color) {
        super(color);
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        boolean pressed = isPressed(stateSet);
        if (mPressed != pressed) {
            mPressed = pressed;
            onIsPressed(pressed);
        }
        // return true to indicate that the state was in fact handled and changed
        return true;
    }

    @Override
    public boolean setState(int[] stateSet) {
        return super.setState(stateSet);
    }

    /**
     * A null or empty state set counts as not pressed.
     */
    private boolean isPressed(int[] stateSet) {
        boolean pressed = false;
        int n = stateSet != null ? stateSet.length : 0;
        for (int i = 0; i < n; ++i) {
            if (stateSet[i] == android.R.attr.state_pressed) {
                pressed = true;
                break;
            }
        }
        return pressed;
    }

    @Override
    public boolean isStateful() {
        // return true to indicate that this drawable can change its appearance depending on a
        // state
        return true;
    }

    /**
     * Subclasses react here, for example by changing color. It is called once per pressed/released
     * transition.
     */
    protected abstract void onIsPressed(boolean pressed);
}
