package com.melnolia.jsb.Util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;

/**
 * 全局 WebView 的设置和登录 cookie
 */
public class GloableWebUtils {

    public static void initWebViewSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    /**
     * 把 token 写进当前学校域名的 cookie, 网页用它识别登录的用户
     */
    public static void setCookieHeader(Context context, String token) {
        String domain = MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, AppConstant.BASE_URL);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(domain, "token=" + token);
        cookieManager.flush();
    }

    /**
     * 页面里的图片按屏宽缩放
     */
    public static void imgReset(WebView webView) {
        webView.loadUrl("javascript:(function(){var imgs=document.getElementsByTagName('img');"
                + "for(var i=0;i<imgs.length;i++){imgs[i].style.maxWidth='100%';imgs[i].style.height='auto';}})()");
    }
}
