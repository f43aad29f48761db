/*
 * Creates its toast through ToastMySystem, so a finishing activity falls back to the application
 * context, then moves it near the bottom center.
 */
package com.melnolia.jsb.customview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 直播页面 (竖屏) 的提示: 显示在屏幕下方
 */
public class ToastLiveBottom {

    public static Toast makeText(Context context, Activity activity, CharSequence text, int duration) {
        Toast toast = ToastMySystem.makeText(context, activity, text, duration);
        // Raised 160 pixels above the bottom edge.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 160);
        return toast;
    }
}
