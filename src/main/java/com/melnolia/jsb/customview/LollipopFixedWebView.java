/*
 * WebView subclass whose constructors pass the context through fixed before reaching WebView.
 */
package com.melnolia.jsb.customview;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Android 5.x 上 WebView 用应用的 context 创建时会因资源配置出错, 这里换成独立的配置
 */
public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(Context context) {
        super(fixed(context));
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(fixed(context), attrs);
    }

    /**
     * On API 21 and 22 it returns a new context built from a fresh, empty Configuration. On every
     * other version the caller's context is passed through unchanged.
     */
    private static Context fixed(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= 21 && android.os.Build.VERSION.SDK_INT < 23) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }
}
