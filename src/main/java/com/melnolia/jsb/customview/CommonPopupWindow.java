/*
 * Base for popups built from a layout. The constructor inflates the layout, wraps it in a
 * focusable PopupWindow with a transparent background that closes on outside taps, then calls
 * initView and initEvent. The popup opens below the anchor, moved by the given offsets.
 */
package com.melnolia.jsb.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 从布局建的弹窗：子类在 initView/initEvent 里取控件；showBashOfAnchor 显示在锚点下方(加上偏移), 不看 LayoutGravity
 */
public abstract class CommonPopupWindow {
    private final View contentView;
    private final PopupWindow window;

    public CommonPopupWindow(Context context, int layoutRes, int width, int height) {
        contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        window = new PopupWindow(contentView, width, height, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        // Both hooks run inside the base constructor, before the subclass's own field initialisers
        // and constructor body. They must use only getContentView and getPopupWindow, not fields
        // the subclass sets itself.
        initView();
        initEvent();
    }

    protected abstract void initView();

    protected abstract void initEvent();

    public View getContentView() {
        return contentView;
    }

    public PopupWindow getPopupWindow() {
        return window;
    }

    public void showBashOfAnchor(View anchor, LayoutGravity layoutGravity, int xOff, int yOff) {
        window.showAsDropDown(anchor, xOff, yOff);
    }

    public void dismiss() {
        window.dismiss();
    }

    /** 弹窗相对锚点的位置(几个方位的位组合) */
    public static class LayoutGravity {
        /**
         * Only stored and returned; showBashOfAnchor never reads it.
         */
        private final int layoutGravity;

        public LayoutGravity(int gravity) {
            layoutGravity = gravity;
        }

        public int getLayoutGravity() {
            return layoutGravity;
        }
    }
}
