/*
 * An image view that passes its width constraint as its height constraint as well, so an exact
 * width gives an equal height.
 */
package com.melnolia.jsb.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {


    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed twice on purpose: the height gets the same mode and size as the
        // width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
