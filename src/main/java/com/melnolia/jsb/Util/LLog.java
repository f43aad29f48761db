/*
 * Logs every message under the single tag jsb; the two-argument d variants put the given tag text
 * in front of the message instead of using it as the Android tag.
 */
package com.melnolia.jsb.Util;

import android.util.Log;

/**
 * 统一的日志输出
 */
public class LLog {
    private static final String TAG = "jsb";

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + msg);
    }

    public static void d(String tag, int value) {
        Log.d(TAG, tag + value);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
