package com.ZALBERIO.punchcard_release;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

/**
 * Robolectric's spinner calls its listener on every setSelection, even to the item already
 * selected; Android reports only a change. The leave screen resets its month spinner from its
 * own listener, which Robolectric's way turns into endless recursion. This keeps Android's way.
 */
@Implements(AbsSpinner.class)
public class SpinnerShadow extends ShadowAbsSpinner {
    @RealObject
    AbsSpinner realSpinner;

    @Implementation
    @Override
    protected void setSelection(int position) {
        Reflector.reflector(SpinnerReflector.class, realSpinner).setSelection(position);
    }

    @ForType(AbsSpinner.class)
    interface SpinnerReflector {
        @Direct
        void setSelection(int position);
    }
}
