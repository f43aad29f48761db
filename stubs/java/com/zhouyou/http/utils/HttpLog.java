// Stand-in for the app's HTTP client library, written from the app's calls.
package com.zhouyou.http.utils;

import android.util.Log;

/** Log lines of the HTTP layer, written while debug is on. */
public final class HttpLog {
    private static String tag = "HttpLog";
    private static boolean debug;

    private HttpLog() {
    }

    public static void setDebug(String newTag, boolean on) {
        if (newTag != null && !newTag.isEmpty()) {
            tag = newTag;
        }
        debug = on;
    }

    public static void e(String msg) {
        if (debug) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
