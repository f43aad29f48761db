package com.melnolia.jsb.customview;

import android.content.Context;
import android.webkit.WebView;

/**
 * 网页控件 (Android 5.x 的 WebView 需要修正的 Context 在这里一律用原样的)
 */
public class LollipopFixedWebView extends WebView {
    public LollipopFixedWebView(Context context) {
        super(context);
    }
}
