package com.melnolia.jsb.web;

import android.content.Context;

import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页请求带上登录的 token 头
 */
public class X5Utils {
    public static Map<String, String> setHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("token", MyApplication.getInstance().getPref().getString(AppConstant.SP_TOKEN, ""));
        headers.put("client-type", "3");
        return headers;
    }
}
