/*
 * Shows a web page inside the app, either the one in the "url" extra or the stored site domain,
 * with BASE_URL used when no domain is stored. Back steps through the page history before leaving
 * the screen. The screen stays registered with the application's activity list for its lifetime.
 */
package com.melnolia.jsb.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GloableWebUtils;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;

/**
 * 应用内浏览器: 没有装浏览器应用时打开, 默认显示学校的网站, 也可以由 "url" 指定网页
 */
public class H5BrowserCourseActivity extends BaseEyeActivity {
    ImageView middletitle_back, middletitle_search;
    TextView middletitle_title;
    WebView mywebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5agreement);
        MyApplication.getInstance().addactivity(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        middletitle_back = findViewById(R.id.middletitle_back);
        middletitle_search = findViewById(R.id.middletitle_search);
        middletitle_title = findViewById(R.id.middletitle_title);
        mywebview = findViewById(R.id.mywebview);
        middletitle_title.setText("浏览器");
        middletitle_search.setVisibility(View.GONE);
        middletitle_back.setOnClickListener(v -> finish());

        String url = getIntent().getStringExtra("url");
        // An empty extra is treated the same as a missing one.
        if (TextUtils.isEmpty(url)) {
            url = MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, AppConstant.BASE_URL);
        }
        GloableWebUtils.initWebViewSettings(mywebview);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mywebview.setWebViewClient(new WebViewClient());
        mywebview.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back returns to the previous page while there is one, and closes the screen only from
        // the first page.
        if (mywebview.canGoBack()) {
            mywebview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        MyApplication.getInstance().closeactivity(this);
        super.onDestroy();
    }
}
