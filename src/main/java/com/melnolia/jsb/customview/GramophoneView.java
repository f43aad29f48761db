/*
 * Draws a dark disc with a red center label and a gray line from the rim to the label. The view
 * rotates as a whole through an ObjectAnimator on its own rotation property. setPlaying starts,
 * resumes or pauses that animator, and leaving the window cancels it.
 */
package com.melnolia.jsb.customview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 音频播放时转动的唱片
 */
public class GramophoneView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Animates this view's rotation property from 0 to 360.
     */
    private final ObjectAnimator rotate = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);

    public GramophoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes one full turn every 8 seconds, repeating forever. The linear interpolator keeps
        // the speed even, so there is no jolt at each wrap.
        rotate.setDuration(8000);
        rotate.setRepeatCount(ValueAnimator.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
    }

    /** 播放时转, 暂停时停在当前角度 */
    public void setPlaying(boolean playing) {
        if (playing) {
            // isStarted stays true while paused, so a paused animator resumes from its current
            // angle. A never-started or cancelled one starts again from 0.
            if (rotate.isStarted()) {
                rotate.resume();
            } else {
                rotate.start();
            }
        } else {
            // Pausing an animator that hasn't started is ignored, so calling this first is
            // harmless.
            rotate.pause();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side, so the disc fits a non-square view.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(Color.rgb(40, 40, 40));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        paint.setColor(Color.rgb(200, 60, 60));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r / 3, paint);
        paint.setColor(Color.rgb(120, 120, 120));
        // The line from the rim to the label gives a visible mark that turns with the view.
        canvas.drawLine(getWidth() / 2f, getHeight() / 2f - r, getWidth() / 2f, getHeight() / 2f - r / 3, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the endless animator once the view leaves the window; afterwards
        // isStarted is false again.
        rotate.cancel();
        super.onDetachedFromWindow();
    }
}
