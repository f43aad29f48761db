/*
 * FrameLayout that places child views at pixel offsets given by the caller. It also stores values
 * that callers set: a content height, a top bar height, a child count and an open flag that starts
 * true. Children are positioned only through the margins set in addDragView, and only the two
 * heights have getters.
 */
package com.melnolia.jsb.customview.draglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 直播画面上可拖动的浮层：连麦学生的画面条、老师摄像头的回放窗
 */
public class DragView extends FrameLayout {
    private int contentHeight;
    private int topbarHeight;
    private int childCount;
    /**
     * Starts true; openHudong and closeHudong only flip this flag.
     */
    private boolean hudongOpen = true;

    public DragView(Context context) {
        super(context);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 把 view 放在 (left, top)，宽 width 高 height */
    public void addDragView(View view, int left, int top, int width, int height, boolean canDrag, boolean canScale) {
        // With FrameLayout's default gravity, the left and top margins place the child at that
        // offset from the top-left corner. Each call adds another child, and a view that still has
        // a parent cannot be added again.
        LayoutParams lp = new LayoutParams(width, height);
        lp.leftMargin = left;
        lp.topMargin = top;
        addView(view, lp);
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
    }

    public int getTopbarHeight() {
        return topbarHeight;
    }

    public void setTopbarHeight(int topbarHeight) {
        this.topbarHeight = topbarHeight;
    }

    /** 连麦的人数 */
    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public void openHudong() {
        hudongOpen = true;
    }

    public void closeHudong() {
        hudongOpen = false;
    }
}
