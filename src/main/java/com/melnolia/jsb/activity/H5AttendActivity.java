/*
 * Shows the attendance course list web page in a WebView, using the stored token as a cookie and
 * the stored domain as host. onCreate finds the views, configures and loads the page, and wires
 * downloads to an external viewer and long presses to the image enlarge screen. Back presses walk
 * the page history before closing, and the WebViewClient hides the loading overlay once a page
 * finishes.
 */
package com.melnolia.jsb.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GloableWebUtils;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.Util.PUtil;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.Util.X5Util;
import com.melnolia.jsb.Util.enlarge.EnlargeImageDetailActivity;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;

public class H5AttendActivity extends BaseEyeActivity implements View.OnClickListener {

    /**
     * webview
     */
    private WebView web_modular_webview;
    private SuperWebViewClient webViewClient;
    /**
     * 加载
     */
    private FrameLayout     fl_lodding;
    private ImageView       lefttitle_back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_attend);
        //沉浸式状态栏
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        // Views must be found first; everything below uses web_modular_webview.
        initView();

        String token =  MyApplication.getInstance().getPref().getString(AppConstant.SP_TOKEN, "");
        String domain =  MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "");
        GloableWebUtils.initWebViewSettings(web_modular_webview);
        // The cookie is set before loadUrl so the first request already carries the token.
        GloableWebUtils.setCookieHeader(this, token);
        // Downloads leave the WebView; the URL goes to whatever app handles ACTION_VIEW.
        web_modular_webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    H5AttendActivity.this.startActivity(intent);
                } catch (android.content.ActivityNotFoundException e) {
                    LLog.w("download: " + e.getMessage());
                }
            }
        });

        webViewClient = new SuperWebViewClient();
        web_modular_webview.setLongClickable(true);
        web_modular_webview.setWebViewClient(webViewClient);
        String url = domain + "/aroom/#/school/teaching/attendance/courselist";
        web_modular_webview.loadUrl(url, X5Util.setHeaders(this));

        // A long press on an image passes the hit-test extra, which is its URL, to
        // EnlargeImageDetailActivity with a start position of 0,0 from the new array and a 100 by
        // 160 dp size converted by PUtil.dip2px.
        web_modular_webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult hitTestResult = web_modular_webview.getHitTestResult();
                if (hitTestResult == null || (hitTestResult.getType() != WebView.HitTestResult.IMAGE_TYPE
                        && hitTestResult.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                    return false;
                }
                Intent intent = new Intent(H5AttendActivity.this, EnlargeImageDetailActivity.class);
                intent.putExtra("imageUrl", hitTestResult.getExtra());
                int[] size = new int[2];
                intent.putExtra("locationX", size[0]);
                intent.putExtra("locationY", size[1]);
                intent.putExtra("width", PUtil.dip2px(H5AttendActivity.this, 100f));
                intent.putExtra("height", PUtil.dip2px(H5AttendActivity.this, 160f));
                startActivity(intent);
                // Zero animations turn off the screen transition.
                overridePendingTransition(0, 0);
                LLog.w("HitTestResult:  " + hitTestResult.getExtra());
                // Returning false lets the WebView's own long-press handling run as well.
                return false;
            }
        });

    }

    private void initView() {

        web_modular_webview = findViewById(R.id.web_modular_webview);
        fl_lodding = (FrameLayout) findViewById(R.id.fl_lodding);
        lefttitle_back = findViewById(R.id.lefttitle_back);

        lefttitle_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.lefttitle_back:
                // Step back through page history first; close the screen only when there is none.
                if (web_modular_webview != null && web_modular_webview.canGoBack()) {
                    web_modular_webview.goBack();
                } else {
                    finish();
                }
                break;

        }
    }

    /**
     * Keeps default navigation while logging each URL, and reveals the page once loading finishes.
     */
    private class SuperWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LLog.w("shouldOverrideUrlLoading:  " + url);
            // The default returns false, so links keep loading inside this WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LLog.w("onPageFinished:  " + url);
            web_modular_webview.setVisibility(View.VISIBLE);
            fl_lodding.setVisibility(View.GONE);
            GloableWebUtils.imgReset(web_modular_webview);
            super.onPageFinished(view, url);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Same rule as the title arrow: history first, then finish, which falls through to
                // the default key handling.
                if (web_modular_webview != null && web_modular_webview.canGoBack()) {
                    web_modular_webview.goBack();
                    return false;
                } else {
                    finish();
                }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // JavaScript is turned off before destroy, and the field is nulled so later back handling
        // sees no WebView.
        if (web_modular_webview != null) {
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
}
