/*
 * A LinearLayout forced to horizontal in its constructor, so its children sit side by side in one
 * row. It adds no drawing or layout of its own.
 */
package com.melnolia.jsb.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 叠在一起的一排头像
 */
public class PileLayout extends LinearLayout {
    public PileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
