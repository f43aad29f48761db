/*
 * Reads the display width and height in pixels from the context's resources on every call, caching
 * nothing.
 */
package com.melnolia.jsb.widget;

import android.content.Context;

/**
 * 屏幕宽高
 */
public class ScreenUtils {
    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenH(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
