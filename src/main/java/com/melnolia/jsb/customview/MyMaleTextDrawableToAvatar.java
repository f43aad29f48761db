/*
 * Builds a round avatar drawable from a Builder. The oval's fill uses the background color
 * resource, and the text is centered on the bounds in the text color resource. Builder settings
 * are copied into the drawable when buildRound runs. Colors are resolved through the application
 * instance, so no view context is needed.
 */
package com.melnolia.jsb.customview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import androidx.core.content.ContextCompat;

import com.melnolia.jsb.myapplication.MyApplication;

/**
 * 没有头像时用名字的字做的圆形头像 (男): 背景色和字色都是颜色资源
 */
public class MyMaleTextDrawableToAvatar extends ShapeDrawable {
    /**
     * Kept apart from the shape's own paint, which fills the oval.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int width, height;

    /**
     * Copies the Builder's values, so changing the Builder afterwards does not affect drawables
     * already built.
     */
    protected MyMaleTextDrawableToAvatar(Builder builder, String text, int textColorRes) {
        super(new OvalShape());
        this.text = text;
        this.width = builder.width;
        this.height = builder.height;
        // Both arguments are color resource ids, not color values; fields never set on the Builder
        // stay 0.
        getPaint().setColor(color(builder.backColorRes));
        textPaint.setColor(color(textColorRes));
        textPaint.setTextSize(builder.fontSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private static int color(int res) {
        // Uses the application context, so themed color attributes from an activity theme do not
        // apply.
        return ContextCompat.getColor(MyApplication.getInstance(), res);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Reports the Builder's width, so views sized to the drawable follow it; an unset width
     * reports 0.
     */
    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        // The oval is filled first, so the text is drawn on top of it.
        super.draw(canvas);
        // Centers the glyphs vertically. For example, with ascent -30 and descent 8 the sum is
        // -22, so the baseline sits 11 px below the center.
        canvas.drawText(text, getBounds().exactCenterX(), getBounds().exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    public String getText() {
        return text;
    }

    public static class Builder {
        /**
         * Package-private, so the drawable's constructor reads them directly.
         */
        int fontSize, backColorRes, width, height;

        /**
         * Stores nothing and only lets a call chain begin.
         */
        public Builder beginConfig() {
            return this;
        }

        public Builder fontSize(int size) {
            fontSize = size;
            return this;
        }

        public Builder getbackcolor(int colorRes) {
            backColorRes = colorRes;
            return this;
        }

        public Builder width(int w) {
            width = w;
            return this;
        }

        public Builder height(int h) {
            height = h;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        /**
         * Text and text color are given here rather than on the Builder, so one Builder can make
         * many avatars.
         */
        public MyMaleTextDrawableToAvatar buildRound(String text, int textColorRes) {
            return new MyMaleTextDrawableToAvatar(this, text, textColorRes);
        }
    }
}
