/*
 * Loads the URL from getExam() of the LiveInfoEntity.DataBean passed in the Intent into a WebView
 * under a titled TitleBar, using the activity_th_h5_answersheet layout. onCreate sets up the
 * client and X5Util settings and writes the stored token as a cookie before requesting the page
 * with X5Util's headers. Once a page finishes, H5payWebViewClient shows the WebView and calls
 * X5Util.imgReset. It then injects a script that sets the first search_bar element's display to
 * none. The activity joins MyApplication's list when created; onDestroy removes it and dismantles
 * the WebView before super.onDestroy.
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

public class ThH5ExamActivity extends BaseEyeActivity {
    WebView web_modular_webview;
    TitleBar tb_title_bar;
    private H5payWebViewClient payWebViewClient;
    /**
     * Null if the Intent lacks the extra; the load in onCreate is then skipped.
     */
    private LiveInfoEntity.DataBean liveInfoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_th_h5_answersheet);
        // Balanced by closeactivity in onDestroy.
        MyApplication.getInstance().addactivity(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        tb_title_bar = findViewById(R.id.tb_title_bar);
        web_modular_webview = findViewById(R.id.web_modular_webview);
        tb_title_bar.setTitle("试卷");
        Intent intent = getIntent();
        if (intent != null) {
            liveInfoEntity = (LiveInfoEntity.DataBean) intent.getSerializableExtra("liveInfoEntity");
        }
        tb_title_bar.setOnTitleBarListener(new TitleBarListener());
        payWebViewClient = new H5payWebViewClient();
        // Attached before loadUrl so the first page's onPageFinished reaches this client.
        web_modular_webview.setWebViewClient(payWebViewClient);
        X5Util.initWebViewSettings(web_modular_webview);
        // Defaults to an empty string when no token has been saved.
        String token = MyApplication.getInstance().getPref().getString(AppConstant.SP_TOKEN, "");
        X5Util.setCookieHeader(this,token);
        // Exceptions from getExam() or loadUrl are logged and swallowed.
        try {
            if (null != liveInfoEntity){
                web_modular_webview.loadUrl(liveInfoEntity.getExam(),X5Util.setHeaders(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private class TitleBarListener implements OnTitleBarListener {

        @Override
        public void onLeftClick(View v) {
            // The left title-bar button closes the screen; the other two are no-ops.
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
        if (web_modular_webview != null){
            ViewParent parent = web_modular_webview.getParent();
            if (null != parent){
                ViewGroup mViewParent = (ViewGroup) parent;
                // Detach before destroy so the WebView is no longer part of the layout.
                mViewParent.removeView(web_modular_webview);
            }
            web_modular_webview.stopLoading();
            web_modular_webview.getSettings().setJavaScriptEnabled(false);
            web_modular_webview.clearHistory();
            web_modular_webview.clearView();
            web_modular_webview.removeAllViews();
            web_modular_webview.destroy();
            // Set to null afterwards, so the field never points at a destroyed WebView.
            web_modular_webview = null;
        }
        super.onDestroy();
    }



    private class H5payWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The default false keeps link navigation inside the WebView, and each new page
            // triggers the script below again.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            web_modular_webview.setVisibility(View.VISIBLE);
            X5Util.imgReset(web_modular_webview);
            // Hide the page's search bar
            String script = "javascript:(function(){var addButton = document.getElementsByClassName('search_bar')[0];addButton.style.display = 'none';})()";
            // Loading a javascript: URL executes the script in the current page; it runs again
            // after every finished load.
            web_modular_webview.loadUrl(script);
        }
    }

}
