/*
 * Shows three web-based analyses of one homework in a single WebView, switched by an XTabLayout.
 * onCreate reads the stored token and domain and the homework id extra, then fills the three URL
 * templates in place. initView wires the back button and the tab listener and creates the WebView
 * in code. initwebview applies shared settings, sets the cookie, loads the first analysis and
 * exposes the activity to page scripts. onDestroy stops and destroys the WebView.
 */
package com.melnolia.jsb.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.androidkun.xtablayout.XTabLayout;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GloableWebUtils;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.customview.LollipopFixedWebView;
import com.melnolia.jsb.databinding.ActivityExaminationPaperAnalysisBinding;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;
import com.melnolia.jsb.web.X5Utils;

public class ExaminationPaperAnalysisActivity extends BaseEyeActivity {
    private ActivityExaminationPaperAnalysisBinding mBinding;

    private WebView mywebview;
    private ExaminationPaperAnalysisActivity.SuperWebViewClient webViewClient;
    /**
     * Each template takes the domain for %s and the homework id for %d; with id 42 the first
     * becomes <domain>/aroom/#/simplify/performanceAnalyse?homeworkId=42&analyse=true.
     */
    public String examUrl1 = "%s/aroom/#/simplify/performanceAnalyse?homeworkId=%d&analyse=true";
    public String examUrl2 = "%s/aroom/#/simplify/paperAnalyse?homeworkId=%d&analyse=true";
    public String examUrl3 = "%s/aroom/#/simplify/reviewAnalysis?homeworkId=%d&analyse=true";

    String token;
    String domain;

    public static void start(Context context, int homeworId) {
        Intent it = new Intent(context, ExaminationPaperAnalysisActivity.class);
        it.putExtra("homeworId", homeworId);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = (ActivityExaminationPaperAnalysisBinding) DataBindingUtil.setContentView(this, R.layout.activity_examination_paper_analysis);
        //设置状态栏
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        token = MyApplication.getInstance().getPref().getString(AppConstant.SP_TOKEN, "");
        domain = MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "");
        // A missing extra gives 0, which is still put into every URL.
        int homeworId = getIntent().getIntExtra("homeworId", 0);
        // The formatted strings replace the templates, so from here on these fields hold finished
        // URLs.
        examUrl1 = String.format(examUrl1, domain, homeworId);
        examUrl2 = String.format(examUrl2, domain, homeworId);
        examUrl3 = String.format(examUrl3, domain, homeworId);
        initView();
    }

    private void initView() {
        mBinding.middletitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExaminationPaperAnalysisActivity.this.finish();
            }
        });
        // The listener is set before the WebView exists; the null check covers a selection made
        // while mywebview is still null.
        mBinding.TabWeb.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                if (mywebview != null) {
                    // Blanking first clears the previous tab's page before the next one loads.
                    mywebview.loadUrl("about:blank");
                    // Positions 0, 1 and 2 map to the three URLs; any other position leaves the
                    // blank page.
                    switch (tab.getPosition()) {
                        case 0:
                            mywebview.loadUrl(examUrl1, X5Utils.setHeaders(ExaminationPaperAnalysisActivity.this));
                            break;
                        case 1:
                            mywebview.loadUrl(examUrl2, X5Utils.setHeaders(ExaminationPaperAnalysisActivity.this));
                            break;
                        case 2:
                            mywebview.loadUrl(examUrl3, X5Utils.setHeaders(ExaminationPaperAnalysisActivity.this));
                            break;
                    }
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

/**webview在代码中创建并添加，出错时用try catch容错*/
        try {
            // If the constructor throws, mywebview stays null and tab selection does nothing. A
            // failure inside initwebview leaves the view attached but only partly set up.
            mywebview = new LollipopFixedWebView(ExaminationPaperAnalysisActivity.this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mywebview.setLayoutParams(params);
            mBinding.FlWeb.addView(mywebview);
            initwebview();
        } catch (Exception e) {
            Log.i("Kai", "webview的报错: " + e.getMessage());
        }

    }


    private void initwebview() {
        //初始化WebLoaderSettings
        GloableWebUtils.initWebViewSettings(mywebview);

        //设置Cookie
        GloableWebUtils.setCookieHeader(this, token);
        // Settings and the cookie are applied before the first loadUrl below, so the first request
        // already carries them.
        mywebview.setVisibility(View.VISIBLE);
        mywebview.setDownloadListener(new DownloadListener() {
            // Downloads are handed to an external app; when no app handles the URI, the
            // ActivityNotFoundException is caught and logged.
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
// 指定url
                Uri uri = Uri.parse(url);
// 打开新的Intent
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
// 启动Activity
                try {
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException e) {
                    Log.i("Kai", "download: " + e.getMessage());
                }
            }
        });
        //设置获取webview内容的工具类
        webViewClient = new ExaminationPaperAnalysisActivity.SuperWebViewClient();
        mywebview.setLongClickable(true);
        mywebview.setWebViewClient(webViewClient);
        // The first load matches tab position 0; X5Utils.setHeaders supplies the extra request
        // headers, as it does for every tab load.
        mywebview.loadUrl(examUrl1, X5Utils.setHeaders(this));
        // Page scripts reach this activity's @JavascriptInterface methods through the global name
        // android.
        mywebview.addJavascriptInterface(this, "android");
    }

    private class SuperWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LLog.w("shouldOverrideUrlLoading:  " + url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LLog.w("onPageFinished:  " + url);
            super.onPageFinished(view, url);
            mywebview.setVisibility(View.VISIBLE);
            GloableWebUtils.imgReset(mywebview);
        }


    }

    @Override
    protected void onDestroy() {
        if (mywebview != null) {
            mywebview.stopLoading();
            mywebview.getSettings().setJavaScriptEnabled(false);
            mywebview.clearHistory();
            mywebview.clearView();
            mywebview.removeAllViews();
            mywebview.destroy();
            mywebview = null;
        }
        super.onDestroy();
    }


}
