package com.ZALBERIO.punchcard_release;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.ZALBERIO.punchcard_release.animations.AnimationEndListener;

/**
 * A list row that folds: its first child is the content shown when unfolded, its second the
 * title shown when folded. It starts folded. Unfolding opens the content downward from its top
 * edge and folding closes it the same way, unless the animation is skipped (recycled rows).
 */
public class FoldingCell extends FrameLayout {
    private static final int ANIMATION_DURATION = 400;
    private boolean unfolded;

    public FoldingCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(0).setVisibility(GONE);
    }

    public void toggle(boolean skipAnimation) {
        if (unfolded) {
            fold(skipAnimation);
        } else {
            unfold(skipAnimation);
        }
    }

    public void unfold(boolean skipAnimation) {
        if (unfolded) {
            return;
        }
        unfolded = true;
        View content = getChildAt(0);
        content.setVisibility(VISIBLE);
        getChildAt(1).setVisibility(GONE);
        if (!skipAnimation) {
            content.startAnimation(verticalScale(0f, 1f));
        }
    }

    public void fold(boolean skipAnimation) {
        if (!unfolded) {
            return;
        }
        unfolded = false;
        View content = getChildAt(0);
        if (skipAnimation) {
            showTitle();
            return;
        }
        Animation close = verticalScale(1f, 0f);
        close.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // a tap during the animation may have unfolded the cell again
                if (!unfolded) {
                    showTitle();
                }
            }
        });
        content.startAnimation(close);
    }

    private void showTitle() {
        getChildAt(0).setVisibility(GONE);
        getChildAt(1).setVisibility(VISIBLE);
    }

    private static Animation verticalScale(float from, float to) {
        Animation animation = new ScaleAnimation(1f, 1f, from, to, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(ANIMATION_DURATION);
        return animation;
    }
}
