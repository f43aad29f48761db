/*
 * Keeps a static list of activities opened during a messaging flow so that finishActivity can
 * close them all at once and empty the list.
 */
package com.melnolia.jsb.Util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记下消息功能打开的页面, 发完后一起关掉
 */
public class IMCacheActivityListUtil {
    public static List<Activity> activityList = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public static void finishActivity() {
        for (Activity activity : activityList) {
            // Skips ones already finishing; clearing afterwards drops every reference to the
            // closed activities.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
