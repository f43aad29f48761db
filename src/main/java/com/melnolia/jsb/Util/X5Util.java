package com.melnolia.jsb.Util;

import android.content.Context;

import com.melnolia.jsb.web.X5Utils;

import java.util.Map;

/**
 * 网页请求带上的登录头
 */
public class X5Util {

    public static Map<String, String> setHeaders(Context context) {
        return X5Utils.setHeaders(context);
    }
}
