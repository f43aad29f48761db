/*
 * Draws a ring progress indicator sized from the view. A light gray full ring is drawn first, then
 * a blue arc over it, then white percentage text in the middle. setProgress stores the value and
 * asks for a redraw.
 */
package com.melnolia.jsb.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条: 灰色底环上画出 progress% 的蓝色弧, 中间是百分数
 */
public class GradientRoundProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public GradientRoundProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamps to 0..100, so 130 becomes 100 and -5 becomes 0. The redraw request makes the new
        // value show.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke width is one twelfth of the width. For example, a 240 px view gets a 20 px
        // stroke and the oval spans 20..220. Because the stroke straddles the oval line, the ring
        // keeps a 10 px margin.
        float stroke = getWidth() / 12f;
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(33, 150, 243));
        // Starts at -90, the top, and sweeps clockwise. 360f keeps the math in float, so a
        // progress of 25 sweeps 90 degrees and ends at three o'clock.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
        // The one paint is shared, so style and color must be reset before the text is drawn.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(getHeight() / 5f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Shifts the baseline down by a third of the text size so the digits sit close to the
        // vertical center.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
    }
}
