/*
 * Opens the page at getCheckin() of the LiveInfoEntity.DataBean carried by the launching Intent,
 * in a WebView laid out with activity_th_h5_answersheet. Unlike the sibling screens, onCreate sets
 * no title text on the TitleBar; it only attaches the back-button listener. The WebView is
 * configured through X5Util and the stored token is turned into a cookie before the page is
 * requested with X5Util's headers. After each load, H5payWebViewClient resets images and reveals
 * the WebView. MyApplication tracks the activity between onCreate and onDestroy, and onDestroy
 * releases the WebView before the superclass runs.
 */
package com.melnolia.jsb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.Util.X5Util;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.entity.LiveInfoEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;

public class ThH5AnswersheetActivity extends BaseEyeActivity{
    WebView web_modular_webview;
    TitleBar tb_title_bar;
    private H5payWebViewClient payWebViewClient;
    /**
     * Filled from the "liveInfoEntity" serializable extra; null skips the page load.
     */
    private LiveInfoEntity.DataBean liveInfoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_th_h5_answersheet);
        // closeactivity in onDestroy removes this registration.
        MyApplication.getInstance().addactivity(this);
        web_modular_webview = findViewById(R.id.web_modular_webview);
        tb_title_bar = findViewById(R.id.tb_title_bar);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        Intent intent = getIntent();
        if (intent != null) {
            liveInfoEntity = (LiveInfoEntity.DataBean) intent.getSerializableExtra("liveInfoEntity");
        }
        tb_title_bar.setOnTitleBarListener(new TitleBarListener());
        payWebViewClient = new H5payWebViewClient();
        web_modular_webview.setWebViewClient(payWebViewClient);
        // Settings are applied after the client is attached and before any URL is loaded.
        X5Util.initWebViewSettings(web_modular_webview);
        String token = MyApplication.getInstance().getPref().getString(AppConstant.SP_TOKEN, "");
        // The token read from preferences, or an empty string, is written as a cookie ahead of the
        // request.
        X5Util.setCookieHeader(this,token);
        // Exceptions from getCheckin() or loadUrl are printed and ignored.
        try {
            if (null != liveInfoEntity){
                web_modular_webview.loadUrl(liveInfoEntity.getCheckin(),X5Util.setHeaders(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private class TitleBarListener implements OnTitleBarListener {

        @Override
        public void onLeftClick(View v) {
            // Only the left button does anything: it closes the screen.
            finish();
        }

        @Override
        public void onTitleClick(View v) {
        }

        @Override
        public void onRightClick(View v) {

        }
    }

    @Override
    protected void onDestroy() {
        MyApplication.getInstance().closeactivity(this);
        if (web_modular_webview != null) {
            ViewParent parent = web_modular_webview.getParent();
            if (null != parent) {
                ViewGroup mViewParent = (ViewGroup) parent;
                // Detaching first lets destroy run on a WebView that is outside the view tree.
                mViewParent.removeView(web_modular_webview);
            }
            web_modular_webview.stopLoading();
            web_modular_webview.getSettings().setJavaScriptEnabled(false);
            web_modular_webview.clearHistory();
            web_modular_webview.clearView();
            web_modular_webview.removeAllViews();
            web_modular_webview.destroy();
            // Nulling the field marks the WebView as released.
            web_modular_webview = null ;
        }
        // super.onDestroy runs last, after the WebView is gone.
        super.onDestroy();
    }


    private class H5payWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // super returns false, so the WebView loads the clicked URL itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            X5Util.imgReset(web_modular_webview);
            web_modular_webview.setVisibility(View.VISIBLE);
        }

    }

}
