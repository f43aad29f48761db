/*
 * Opens the URL from getSurvey_push() of the LiveInfoEntity.DataBean sent with the Intent, in a
 * WebView beneath a titled TitleBar, reusing the activity_th_h5_answersheet layout. In onCreate
 * the client and X5Util settings go on first and the saved token is set as a cookie. Only then is
 * the page requested with the headers from X5Util.setHeaders. Each time a page finishes,
 * H5payWebViewClient shows the WebView, calls X5Util.imgReset and runs a script that sets the
 * first search_bar element to display none. MyApplication holds the activity from onCreate until
 * onDestroy, which also removes, stops and destroys the WebView.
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

public class ThH5SurveyActivity extends BaseEyeActivity {
    WebView web_modular_webview;
    TitleBar tb_title_bar;
    private H5payWebViewClient payWebViewClient;
    /**
     * Taken from the "liveInfoEntity" extra; without it no page is loaded.
     */
    private LiveInfoEntity.DataBean liveInfoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_th_h5_answersheet);
        // The matching closeactivity call is the first step of onDestroy.
        MyApplication.getInstance().addactivity(this);
        web_modular_webview = findViewById(R.id.web_modular_webview);
        tb_title_bar = findViewById(R.id.tb_title_bar);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        tb_title_bar.setTitle("问卷");
        Intent intent = getIntent();
        if (intent != null) {
            liveInfoEntity = (LiveInfoEntity.DataBean) intent.getSerializableExtra("liveInfoEntity");
        }
        tb_title_bar.setOnTitleBarListener(new TitleBarListener());
        payWebViewClient = new H5payWebViewClient();
        web_modular_webview.setWebViewClient(payWebViewClient);
        // Settings are applied before the token cookie and the load, so the first request uses
        // them.
        X5Util.initWebViewSettings(web_modular_webview);
        String token = MyApplication.getInstance().getPref().getString(AppConstant.SP_TOKEN, "");
        // The token may be an empty string when none is stored.
        X5Util.setCookieHeader(this, token);
        // Failures while loading are printed only; onCreate completes either way.
        try {
            if (null != liveInfoEntity) {
                web_modular_webview.loadUrl(liveInfoEntity.getSurvey_push(), X5Util.setHeaders(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private class TitleBarListener implements OnTitleBarListener {

        @Override
        public void onLeftClick(View v) {
            // Finishes the activity when the left button is tapped.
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
                // Removed from the view tree first so destroy acts on a detached WebView.
                mViewParent.removeView(web_modular_webview);
            }
            web_modular_webview.stopLoading();
            web_modular_webview.getSettings().setJavaScriptEnabled(false);
            web_modular_webview.clearHistory();
            web_modular_webview.clearView();
            web_modular_webview.removeAllViews();
            web_modular_webview.destroy();
            // Cleared after destroy so the activity no longer holds the released WebView.
            web_modular_webview = null;
        }
        super.onDestroy();
    }


    private class H5payWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false through super lets the WebView open links itself, and each one is
            // followed by this client's onPageFinished.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            web_modular_webview.setVisibility(View.VISIBLE);
            X5Util.imgReset(web_modular_webview);
            // Hide the page's search bar
            String script = "javascript:(function(){var addButton = document.getElementsByClassName('search_bar')[0];addButton.style.display = 'none';})()";
            // A javascript: URL runs the script inside the page already loaded instead of
            // navigating away.
            web_modular_webview.loadUrl(script);
        }
    }
}
