/*
 * Throttles clicks app-wide with one shared timestamp, using elapsedRealtime so changes to the
 * wall clock do not matter.
 */
package com.melnolia.jsb.Util;

import android.os.SystemClock;

/**
 * 防止连续点击
 */
public class MyClickUtil {
    private static final long MIN_CLICK_DELAY_TIME = 500;
    /**
     * Starting at -500 lets the very first call pass even when elapsedRealtime is still under 500
     * right after boot.
     */
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    /**
     * 距上次有效点击超过 500 毫秒时返回 true, 这次点击才生效
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
