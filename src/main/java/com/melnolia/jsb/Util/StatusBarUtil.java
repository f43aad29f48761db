/*
 * Switches an activity's status bar to a transparent mode with content drawn under it and optional
 * dark icons, or just recolors it; both act on the activity's window.
 */
package com.melnolia.jsb.Util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏
 */
public class StatusBarUtil {

    /**
     * 状态栏透明, 内容延伸到状态栏下; light 为 true 时状态栏文字用深色
     */
    public static void setImmersiveStatusBar(Activity activity, boolean light) {
        Window window = activity.getWindow();
        // Translucent status must be cleared and system-bar drawing enabled, or the window ignores
        // the color set next.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // This call replaces all earlier UI-visibility flags, so light == false also drops a
        // dark-icon flag set before.
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
