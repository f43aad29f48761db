/*
 * Builds the header map sent with web page requests: the saved login token, a client type, a
 * browser name and the app's user agent string.
 */
package com.melnolia.jsb.web;

import android.content.Context;

import com.melnolia.jsb.Util.AppTools;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页请求带上的头: 登录的 token 和 App 的浏览器名
 */
public class X5Utils {

    public static Map<String, String> setHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        // Reads the token from the app's preferences. When no token has been saved, it sends an
        // empty string rather than leaving the header out.
        headers.put("token", MyApplication.getInstance().getPref().getString(AppConstant.SP_TOKEN, ""));
        headers.put("client-type", "3");
        headers.put("browsername", "App");
        headers.put("User-Agent", AppTools.getUserAgent(context));
        // A new map is returned on each call, so callers can add entries without affecting other
        // requests.
        return headers;
    }
}
