/*
 * When the animation it is attached to ends, switches MainActivity's logo back to animation_splash
 * and starts it. Paired with SwapToSplash2Listener, this restores the alternating logo after a
 * retry.
 */
package com.ZALBERIO.punchcard_release;

import android.view.animation.Animation;

class SwapToSplashListener implements Animation.AnimationListener{
    final MainActivity activity;
    SwapToSplashListener(MainActivity mainActivity){
        activity=mainActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.imageView.setAnimation(activity.animation_splash);
        activity.animation_splash.start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
