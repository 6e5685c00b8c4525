/*
 * When the animation it is attached to ends, switches MainActivity's logo to animation_splash2 and
 * starts it. Paired with SwapToSplashListener, it makes the logo alternate between the two
 * animations.
 */
package com.ZALBERIO.punchcard_release;

import android.view.animation.Animation;

class SwapToSplash2Listener implements Animation.AnimationListener{
    final MainActivity activity;
    SwapToSplash2Listener(MainActivity mainActivity){
        activity=mainActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.imageView.setAnimation(activity.animation_splash2);
        activity.animation_splash2.start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
