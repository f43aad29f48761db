/*
 * Clips its own drawing to the largest circle centered in the view, then lets the ImageView draw
 * inside that clip.
 */
package com.melnolia.jsb.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形的图片
 */
public class RoundImageView extends AppCompatImageView {
    private final Path clip = new Path();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw, so a size change is picked up.
        clip.reset();
        // The radius is half the shorter side. For example, a 200x100 view clips to a circle of
        // radius 50 centered at (100, 50).
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Must come before super.onDraw, or the image is drawn unclipped.
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
