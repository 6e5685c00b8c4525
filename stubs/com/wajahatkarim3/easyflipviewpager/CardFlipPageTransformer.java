package com.wajahatkarim3.easyflipviewpager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the EasyFlipViewPager library, which no registry here serves: a page transformer
 * that turns the pages like a card flipping over, around the vertical axis (orientation 2) or the
 * horizontal one (1). Only the members the app calls.
 */
public class CardFlipPageTransformer implements ViewPager.PageTransformer {
    private boolean scalable = true;
    private int flipOrientation = 2;

    public void setScalable(boolean scalable) {
        this.scalable = scalable;
    }

    public void setFlipOrientation(int flipOrientation) {
        this.flipOrientation = flipOrientation;
    }

    @Override
    public void transformPage(View page, float position) {
        // keep every page in place: the flip, not the swipe, moves between them
        page.setTranslationX(-position * page.getWidth());
        page.setCameraDistance(20000 * page.getResources().getDisplayMetrics().density);
        page.setVisibility(Math.abs(position) < 0.5f ? View.VISIBLE : View.INVISIBLE);
        float rotation = 180f * position;
        if (flipOrientation == 1) {
            page.setRotationX(rotation);
        } else {
            page.setRotationY(rotation);
        }
        if (scalable) {
            float scale = Math.max(0.6f, 1f - Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
