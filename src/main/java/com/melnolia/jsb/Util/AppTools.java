/*
 * Static helpers that read the WebView user agent and this package's version name, and start
 * another activity with optional extras and optional closing of the caller.
 */
package com.melnolia.jsb.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.WebSettings;

/**
 * 应用信息和页面跳转
 */
public class AppTools {

    public static String getUserAgent(Context context) {
        String ua;
        try {
            // If the WebView call throws, the JVM's http.agent system property is used instead,
            // and a null from it becomes an empty string.
            ua = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            ua = System.getProperty("http.agent");
        }
        return ua == null ? "" : ua;
    }

    public static String getVersionName(Context context) {
        try {
            // An empty string is returned only when the package manager reports
            // NameNotFoundException.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void startForwardActivity(Activity activity, Class<?> cls) {
        // Both shorter overloads delegate to the four-argument form with no extras.
        startForwardActivity(activity, cls, null, false);
    }

    public static void startForwardActivity(Activity activity, Class<?> cls, boolean isFinish) {
        startForwardActivity(activity, cls, null, isFinish);
    }

    /**
     * 跳转页面并带上参数, isFinish 为 true 时关闭当前页面
     */
    public static void startForwardActivity(Activity activity, Class<?> cls, Bundle bundle, boolean isFinish) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        // finish runs after startActivity, so the new screen is already requested before the
        // caller leaves the back stack.
        if (isFinish) {
            activity.finish();
        }
    }
}
