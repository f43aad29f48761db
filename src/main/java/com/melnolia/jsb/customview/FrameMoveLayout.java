/*
 * A plain FrameLayout with only the code constructor, so it can be created in code but not
 * inflated from XML.
 */
package com.melnolia.jsb.customview;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 放进 DragView 里可拖动的画面容器
 */
public class FrameMoveLayout extends FrameLayout {
    public FrameMoveLayout(Context context) {
        super(context);
    }
}
