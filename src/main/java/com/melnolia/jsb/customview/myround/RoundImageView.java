/*
 * Same-named subclass of com.melnolia.jsb.customview.RoundImageView that adds only the
 * XML-inflation constructor.
 */
package com.melnolia.jsb.customview.myround;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像
 */
public class RoundImageView extends com.melnolia.jsb.customview.RoundImageView {

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
