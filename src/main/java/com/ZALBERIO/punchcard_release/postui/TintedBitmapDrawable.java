/*
 * Draws a bitmap recoloured by a tint, using a LightingColorFilter that multiplies each pixel's
 * red, green and blue by the tint's channels and adds nothing. The tint's alpha becomes the paint
 * alpha. The filter is built lazily in draw, and setTint clears it so the next draw rebuilds it.
 * For example, tint 0x80FF0000 keeps red, zeroes green and blue, and draws at alpha 128.
 */
package com.ZALBERIO.punchcard_release.postui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

public final class TintedBitmapDrawable extends BitmapDrawable {
    private int tint;
    private int alpha;

    TintedBitmapDrawable(Resources res, Bitmap bitmap, int tint) {
        super(res, bitmap);
        this.tint = tint;
        alpha = Color.alpha(tint);
    }

    public TintedBitmapDrawable(Resources resources, int resId, int tint) {
        super(resources, BitmapFactory.decodeResource(resources, resId));
        this.tint = tint;
        alpha = Color.alpha(tint);
    }

    @Override
    public void setTint(int tint) {
        this.tint = tint;
        alpha = Color.alpha(tint);
        // draw builds the filter again from the new tint
        getPaint().setColorFilter(null);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        final Paint paint = getPaint();
        // A null filter is the signal to build one, so any filter already on the paint is left in
        // place.
        if (paint.getColorFilter() == null) {
            paint.setColorFilter(new LightingColorFilter(tint, 0));
            paint.setAlpha(alpha);
        }
        super.draw(canvas);
    }
}
