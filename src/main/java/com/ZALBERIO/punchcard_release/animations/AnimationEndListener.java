/*
 * Animation listener base with empty start and repeat callbacks, so subclasses implement only
 * onAnimationEnd.
 */
package com.ZALBERIO.punchcard_release.animations;

import android.view.animation.Animation;

public abstract class AnimationEndListener implements Animation.AnimationListener {
    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }


}
