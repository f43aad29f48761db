/*
 * Static pass-throughs: header building goes to X5Utils.setHeaders, and WebView setup, the cookie
 * header and image reset go to GloableWebUtils, each returning or doing exactly what the target
 * does.
 */
package com.melnolia.jsb.Util;

import android.content.Context;
import android.webkit.WebView;

import com.melnolia.jsb.web.X5Utils;

import java.util.Map;

/**
 * 网页请求带上的登录头
 */
public class X5Util {

    public static Map<String, String> setHeaders(Context context) {
        return X5Utils.setHeaders(context);
    }

    public static void initWebViewSettings(WebView webView) {
        GloableWebUtils.initWebViewSettings(webView);
    }

    public static void setCookieHeader(Context context, String token) {
        GloableWebUtils.setCookieHeader(context, token);
    }

    public static void imgReset(WebView webView) {
        GloableWebUtils.imgReset(webView);
    }
}
