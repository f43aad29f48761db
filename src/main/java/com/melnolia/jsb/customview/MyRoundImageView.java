/*
 * Adds only the two constructors, so it draws exactly as AppCompatImageView does and can be
 * inflated from XML.
 */
package com.melnolia.jsb.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 聊天里显示图片消息的图片控件
 */
public class MyRoundImageView extends AppCompatImageView {

    public MyRoundImageView(Context context) {
        super(context);
    }

    public MyRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
