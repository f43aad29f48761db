/*
 * Shows a web page whose address comes from getAsk() of a LiveInfoEntity.DataBean passed in the
 * launching Intent, in a WebView under a TitleBar. onCreate registers the activity with
 * MyApplication and configures the WebView through X5Util. It then sets the login cookie from the
 * stored token, and only after that loads the page with extra headers. When a page finishes,
 * H5payWebViewClient makes the WebView visible, calls X5Util.imgReset and injects a script that
 * hides the page's addAsk element. onDestroy unregisters the activity and tears the WebView down;
 * onCreate, the client callbacks and onDestroy all share the WebView field.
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

public class ThH5AnswerActivity extends BaseEyeActivity {
    WebView web_modular_webview;
    TitleBar tb_title_bar;
    private H5payWebViewClient payWebViewClient;
    /**
     * Null when the Intent carries no "liveInfoEntity" extra; in that case onCreate loads nothing.
     */
    private LiveInfoEntity.DataBean liveInfoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_th_h5_answersheet);
        // Paired with closeactivity in onDestroy, so MyApplication's registration ends when the
        // screen does.
        MyApplication.getInstance().addactivity(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        web_modular_webview = findViewById(R.id.web_modular_webview);
        tb_title_bar = findViewById(R.id.tb_title_bar);
        tb_title_bar.setTitle("问答");
        Intent intent = getIntent();
        if (intent != null) {
            liveInfoEntity = (LiveInfoEntity.DataBean) intent.getSerializableExtra("liveInfoEntity");
        }
        tb_title_bar.setOnTitleBarListener(new TitleBarListener());
        payWebViewClient = new H5payWebViewClient();
        web_modular_webview.setWebViewClient(payWebViewClient);
        X5Util.initWebViewSettings(web_modular_webview);
        // An empty string is used when no token is stored. The cookie is set before loadUrl so the
        // first request already carries it.
        String token = MyApplication.getInstance().getPref().getString(AppConstant.SP_TOKEN, "");
        X5Util.setCookieHeader(this, token);
        // Any exception from the getter or from loadUrl is only logged, which leaves an empty
        // WebView instead of crashing onCreate.
        try {
            if (null != liveInfoEntity) {
                web_modular_webview.loadUrl(liveInfoEntity.getAsk(), X5Util.setHeaders(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    private class TitleBarListener implements OnTitleBarListener {

        @Override
        public void onLeftClick(View v) {
            // The left title-bar button closes the screen; title and right clicks do nothing.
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
    public void onDestroy() {
        MyApplication.getInstance().closeactivity(this);
        if (web_modular_webview != null) {
            // The WebView is detached from its parent first because WebView.destroy expects a view
            // that is no longer in the hierarchy.
            ViewParent parent = web_modular_webview.getParent();
            if (null != parent) {
                ViewGroup mViewParent = (ViewGroup) parent;
                mViewParent.removeView(web_modular_webview);
            }
            web_modular_webview.stopLoading();
            web_modular_webview.getSettings().setJavaScriptEnabled(false);
            web_modular_webview.clearHistory();
            web_modular_webview.clearView();
            web_modular_webview.removeAllViews();
            web_modular_webview.destroy();
            // Cleared so later code sees null instead of a destroyed WebView.
            web_modular_webview = null ;
        }
        super.onDestroy();
    }



    private class H5payWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The default returns false, so links open inside this WebView and each new page
            // passes through onPageFinished again.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            web_modular_webview.setVisibility(View.VISIBLE);
            X5Util.imgReset(web_modular_webview);
            // Hide the page's own "add question" button
            String script = "javascript:(function(){var addButton = document.getElementsByClassName('addAsk')[0];addButton.style.display = 'none';})()";
            // Loading a javascript: URL runs the script in the current page; it runs after every
            // finished page, not just the first.
            web_modular_webview.loadUrl(script);
        }
    }

}
