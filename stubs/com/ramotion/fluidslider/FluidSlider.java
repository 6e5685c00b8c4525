/*
 * Draws a bar with a text at each end and a round thumb carrying the bubble text. A touch's x,
 * divided by the view's width (at least 1), becomes the position, clamped to 0..1 and passed to
 * the position listener. The begin and end listeners run on down and on up or cancel.
 */
package com.ramotion.fluidslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the FluidSlider library, which no registry here serves: a horizontal slider whose
 * thumb is a bubble carrying a text, with texts at both ends. Dragging moves the position (0..1)
 * and reports it; touching down and lifting report the start and end of tracking. Only the
 * members the app calls.
 */
public class FluidSlider extends View {
    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubble = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float position = 0.5f;
    private String bubbleText = "";
    private String startText = "";
    private String endText = "";
    private Function0<Unit> beginTrackingListener;
    private Function0<Unit> endTrackingListener;
    private Function1<? super Float, Unit> positionListener;

    public FluidSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        bar.setColor(Color.rgb(33, 97, 140));
        bubble.setColor(Color.WHITE);
        text.setColor(Color.BLACK);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setBeginTrackingListener(Function0<Unit> listener) {
        beginTrackingListener = listener;
    }

    public void setEndTrackingListener(Function0<Unit> listener) {
        endTrackingListener = listener;
    }

    public void setPositionListener(Function1<? super Float, Unit> listener) {
        positionListener = listener;
    }

    public String getBubbleText() {
        return bubbleText;
    }

    public void setBubbleText(String bubbleText) {
        this.bubbleText = bubbleText;
        invalidate();
    }

    public void setStartText(String startText) {
        this.startText = startText;
        invalidate();
    }

    public void setEndText(String endText) {
        this.endText = endText;
        invalidate();
    }

    public void setPosition(float position) {
        this.position = Math.max(0f, Math.min(1f, position));
        if (positionListener != null) {
            positionListener.invoke(this.position);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = Math.max(1, getWidth());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (beginTrackingListener != null) beginTrackingListener.invoke();
                setPosition(event.getX() / width);
                return true;
            case MotionEvent.ACTION_MOVE:
                setPosition(event.getX() / width);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPosition(event.getX() / width);
                if (endTrackingListener != null) endTrackingListener.invoke();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (64 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * Draws a flat bar and a plain circle, without the real slider's fluid bubble animation.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        float radius = h / 3;
        canvas.drawRect(0, h / 3, w, 2 * h / 3, bar);
        float y = h / 2 - (text.descent() + text.ascent()) / 2;
        text.setColor(Color.WHITE);
        canvas.drawText(startText, radius, y, text);
        canvas.drawText(endText, w - 2 * radius, y, text);
        float x = radius + position * (w - 2 * radius);
        canvas.drawCircle(x, h / 2, radius, bubble);
        text.setColor(Color.BLACK);
        canvas.drawText(bubbleText, x, y, text);
    }
}
