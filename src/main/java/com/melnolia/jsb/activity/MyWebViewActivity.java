/*
 * Opens one URL in a WebView with JavaScript enabled. The title passed in the intent is shown, and
 * when it is null or empty the page's own title from onReceivedTitle is shown instead.
 */
package com.melnolia.jsb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.base.BaseEyeActivity;

/**
 * 打开一个网页; 没给标题时显示网页自己的标题。
 */
public class MyWebViewActivity extends BaseEyeActivity {
    private TextView tv_title;

    public static void startToActivity(Context context, String url) {
        // Passes a null title, so the page's own title is used.
        startToActivity(context, url, null);
    }

    public static void startToActivity(Context context, String url, String title) {
        context.startActivity(new Intent(context, MyWebViewActivity.class).putExtra("url", url).putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywebview);
        tv_title = findViewById(R.id.Tv_title);
        findViewById(R.id.Tv_back).setOnClickListener(v -> finish());
        // Declared final so the anonymous chrome client can read it.
        final String title = getIntent().getStringExtra("title");
        tv_title.setText(title);
        WebView webView = findViewById(R.id.web_content);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The check is against the intent title, so a supplied title is never replaced,
                // even as later pages load.
                if (TextUtils.isEmpty(title)) {
                    tv_title.setText(pageTitle);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
