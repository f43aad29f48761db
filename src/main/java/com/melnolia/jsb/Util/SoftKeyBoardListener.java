/*
 * Infers keyboard show and hide from changes in the window's visible height on each global layout
 * pass. Each setListener call creates its own height record that only its layout listener reads
 * and updates.
 */
package com.melnolia.jsb.Util;

import android.graphics.Rect;
import android.view.View;

/**
 * 监听软键盘弹出和收起: 看窗口可见高度的变化
 */
public class SoftKeyBoardListener {
    /**
     * Last accepted visible height; 0 until the first layout pass.
     */
    private int visibleHeight;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    public static void setListener(View rootView, OnSoftKeyBoardChangeListener listener) {
        SoftKeyBoardListener state = new SoftKeyBoardListener();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int height = r.height();
            // The first layout only records the height, and an unchanged height does nothing.
            if (state.visibleHeight == 0 || state.visibleHeight == height) {
                state.visibleHeight = height;
            } else if (state.visibleHeight - height > 200) {
                listener.keyBoardShow(state.visibleHeight - height);
                state.visibleHeight = height;
            } else if (height - state.visibleHeight > 200) {
                listener.keyBoardHide(height - state.visibleHeight);
                state.visibleHeight = height;
            }
        });
    }
}
