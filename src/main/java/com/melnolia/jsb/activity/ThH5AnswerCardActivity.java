/*
 * Loads the URL returned by getAnswersheet() of the LiveInfoEntity.DataBean from the launching
 * Intent into a WebView below a TitleBar, using its own answer-card layout. The order in onCreate
 * matters: the client and X5Util settings are applied and the token cookie is written before
 * loadUrl sends the request with X5Util's headers. H5payWebViewClient leaves navigation to the
 * WebView. After each page finishes, it runs X5Util.imgReset and shows the WebView. onDestroy
 * undoes onCreate: it removes the activity from MyApplication's list, then detaches, stops and
 * destroys the WebView before calling super.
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

public class ThH5AnswerCardActivity extends BaseEyeActivity {
    WebView web_modular_webview;
    TitleBar tb_title_bar;
    private H5payWebViewClient payWebViewClient;
    private LiveInfoEntity.DataBean liveInfoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_th_h5_answer_card);
        // Registered here and removed in onDestroy; the two calls must stay paired.
        MyApplication.getInstance().addactivity(this);
        web_modular_webview = findViewById(R.id.web_modular_webview);
        tb_title_bar = findViewById(R.id.tb_title_bar);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        tb_title_bar.setTitle("答题卡");
        Intent intent = getIntent();
        if (intent != null) {
            // Stays null when the extra is missing, which skips the load further down.
            liveInfoEntity = (LiveInfoEntity.DataBean) intent.getSerializableExtra("liveInfoEntity");
        }
        tb_title_bar.setOnTitleBarListener(new TitleBarListener());
        payWebViewClient = new H5payWebViewClient();
        // Set before loadUrl so the first page load already reports to this client.
        web_modular_webview.setWebViewClient(payWebViewClient);
        X5Util.initWebViewSettings(web_modular_webview);
        // Falls back to an empty string if no token was saved.
        String token = MyApplication.getInstance().getPref().getString(AppConstant.SP_TOKEN, "");
        X5Util.setCookieHeader(this, token);
        // A failure while loading is printed and swallowed; the activity still opens with a blank
        // WebView.
        try {
            if (null != liveInfoEntity) {
                web_modular_webview.loadUrl(liveInfoEntity.getAnswersheet(), X5Util.setHeaders(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private class TitleBarListener implements OnTitleBarListener {

        @Override
        public void onLeftClick(View v) {
            // The left title-bar button finishes the activity.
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
            ViewParent parent = web_modular_webview.getParent();
            if (null != parent) {
                ViewGroup mViewParent = (ViewGroup) parent;
                // The WebView is taken out of the layout before destroy, which WebView.destroy
                // requires.
                mViewParent.removeView(web_modular_webview);
            }
            web_modular_webview.stopLoading();
            web_modular_webview.getSettings().setJavaScriptEnabled(false);
            web_modular_webview.clearHistory();
            web_modular_webview.clearView();
            web_modular_webview.removeAllViews();
            web_modular_webview.destroy();
            web_modular_webview = null;
        }
        super.onDestroy();
    }

    private class H5payWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning the default result (false) lets the WebView follow links itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Called after each finished page. When nothing was loaded in onCreate it never runs,
            // so the visibility call below is not reached.
            X5Util.imgReset(web_modular_webview);
            web_modular_webview.setVisibility(View.VISIBLE);
        }
    }
}
