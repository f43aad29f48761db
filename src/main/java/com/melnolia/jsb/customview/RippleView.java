/*
 * An AppCompatImageView that makes itself clickable in its constructor, so it takes taps and shows
 * pressed states even before a click listener is set.
 */
package com.melnolia.jsb.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形的点击按钮(悬浮菜单的加号)
 */
public class RippleView extends AppCompatImageView {
    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
