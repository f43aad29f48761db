/*
 * Closes every page in MyApplication.activityList whose class simple name equals the given name,
 * using the application's closeactivity.
 */
package com.melnolia.jsb.customview;

import android.app.Activity;

import com.melnolia.jsb.myapplication.MyApplication;

import java.util.ArrayList;

/**
 * 按页面类名关闭已打开的页面
 */
public class ActivityManager {

    /**
     * 关闭应用记录的、类名为 simpleName 的页面
     */
    public static void destoryActivity(String simpleName) {
        // Loops over a copy, so changes to activityList while pages close cannot break the loop.
        // Null entries are skipped.
        for (Activity activity : new ArrayList<>(MyApplication.activityList)) {
            if (activity != null && activity.getClass().getSimpleName().equals(simpleName)) {
                MyApplication.getInstance().closeactivity(activity);
            }
        }
    }
}
