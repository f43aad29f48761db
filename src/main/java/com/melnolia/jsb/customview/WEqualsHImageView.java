/*
 * An ImageView that measures its height with its width's spec.
 */
package com.melnolia.jsb.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 高等于宽的图片
 */
public class WEqualsHImageView extends AppCompatImageView {
    public WEqualsHImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions. An exact width of 300 therefore gives an
        // exact 300x300 view, and other modes give height the same limit as width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
