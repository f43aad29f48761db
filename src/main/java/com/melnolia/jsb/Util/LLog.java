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
}
