/*
 * Displays the page at getAttachment_push() from the LiveInfoEntity.DataBean in the launching
 * Intent, in a WebView under a titled TitleBar, reusing the activity_th_h5_answersheet layout.
 * onCreate wires up H5payWebViewClient and the X5Util settings and sets a cookie from the saved
 * token. It then calls loadUrl with X5Util's headers; nothing is loaded when the extra is absent.
 * After each finished page the client calls X5Util.imgReset and makes the WebView visible. The
 * activity is registered with MyApplication on create and removed on destroy, where the WebView is
 * also detached and destroyed.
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

public class ThH5AttachmentActivity extends BaseEyeActivity {
    WebView web_modular_webview;
    TitleBar tb_title_bar;
    /**
     * One client instance, created in onCreate and set on the WebView before the load.
     */
    private H5payWebViewClient payWebViewClient;    
    private LiveInfoEntity.DataBean liveInfoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_th_h5_answersheet);
        // Must be matched by closeactivity, which is the first step of onDestroy.
        MyApplication.getInstance().addactivity(this);
        web_modular_webview = findViewById(R.id.web_modular_webview);
        tb_title_bar = findViewById(R.id.tb_title_bar);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        tb_title_bar.setTitle("附件");
        Intent intent = getIntent();
        if (intent != null) {
            // The cast expects the extra to hold a LiveInfoEntity.DataBean; a missing extra gives
            // null.
            liveInfoEntity = (LiveInfoEntity.DataBean) intent.getSerializableExtra("liveInfoEntity");
        }
        tb_title_bar.setOnTitleBarListener(new TitleBarListener());
        payWebViewClient = new H5payWebViewClient();
        web_modular_webview.setWebViewClient(payWebViewClient);
        X5Util.initWebViewSettings(web_modular_webview);
        // An absent token yields an empty string, which is still passed to setCookieHeader.
        String token = MyApplication.getInstance().getPref().getString(AppConstant.SP_TOKEN, "");
        X5Util.setCookieHeader(this,token);
        // Any exception here is printed; the screen stays open with nothing loaded.
        try {
            if (null != liveInfoEntity){
                web_modular_webview.loadUrl(liveInfoEntity.getAttachment_push(),X5Util.setHeaders(this));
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
    protected void onDestroy() {
        MyApplication.getInstance().closeactivity(this);
        if (web_modular_webview != null) {
            ViewParent parent = web_modular_webview.getParent();
            if (null != parent) {
                ViewGroup mViewParent = (ViewGroup) parent;
                // The WebView is pulled out of its parent before it is destroyed.
                mViewParent.removeView(web_modular_webview);
            }
            // Loading is stopped and JavaScript turned off before history and child views are
            // cleared and destroy is called.
            web_modular_webview.stopLoading();
            web_modular_webview.getSettings().setJavaScriptEnabled(false);
            web_modular_webview.clearHistory();
            web_modular_webview.clearView();
            web_modular_webview.removeAllViews();
            web_modular_webview.destroy();
            web_modular_webview = null ;
        }
        super.onDestroy();
    }

    private class H5payWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Keeps the default behaviour, so navigation stays inside this WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs on every page finish, including pages reached through links.
            X5Util.imgReset(web_modular_webview);
            web_modular_webview.setVisibility(View.VISIBLE);
        }
    }
}
