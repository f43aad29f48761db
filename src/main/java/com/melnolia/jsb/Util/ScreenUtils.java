/*
 * Reads the status bar height from the system dimension resource and the screen width from display
 * metrics.
 */
package com.melnolia.jsb.Util;

import android.content.Context;

/**
 * 屏幕相关的尺寸
 */
public class ScreenUtils {

    /**
     * 状态栏的高度(像素)
     */
    public static int getBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource does not exist, in which case a height of 0 is
        // reported.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
