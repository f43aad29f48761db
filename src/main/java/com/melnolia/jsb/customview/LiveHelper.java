package com.melnolia.jsb.customview;

import android.app.Activity;

/**
 * 页面的直播和权限辅助
 */
public class LiveHelper {
    private final Activity activity;

    public LiveHelper(Activity activity) {
        this.activity = activity;
    }
}
