/*
 * Shows either the user agreement or the privacy policy in a WebView, chosen by the integer "type"
 * extra: 1 for the agreement, 2 for the policy. The page URL is the stored domain followed by the
 * matching path constant. When no domain is stored, AppConstant.BASE_URL takes the domain's place.
 * The activity registers with the application on create and removes itself on destroy.
 */
package com.melnolia.jsb.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;

public class H5AgreementActivity extends AppCompatActivity {
    ImageView middletitle_back;
    ImageView middletitle_search;
    TextView middletitle_title;
    private static final String TAG = "H5AgreementActivity";
    int gettype;
    WebView mywebview;
    String weburl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5agreement);
        // This registration is paired with closeactivity in onDestroy.
        MyApplication.getInstance().addactivity(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        getintentdata();
        initview();
    }

    private void getintentdata() {
        // A missing extra gives 0, which matches neither branch in initview, so the title stays
        // unset and weburl stays null.
        gettype = getIntent().getIntExtra("type", 0);//1为用户协议，2为隐私政策。

    }

    private void initview() {
        middletitle_back = (ImageView) findViewById(R.id.middletitle_back);
        middletitle_search = (ImageView) findViewById(R.id.middletitle_search);
        middletitle_title = (TextView) findViewById(R.id.middletitle_title);
        mywebview = (WebView) findViewById(R.id.mywebview);
        //隐藏搜索按钮
        middletitle_search.setVisibility(View.GONE);
        middletitle_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5AgreementActivity.this.finish();

            }
        });
        if (gettype == 1) {
            middletitle_title.setText("用户协议");
            String domain = MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "");
            // TextUtils.isEmpty treats null and an empty string alike; in both cases the built-in
            // base URL is used instead of the stored domain.
            if (TextUtils.isEmpty(domain)) {
                weburl = AppConstant.BASE_URL + AppConstant.PERSONAL_AGREEMENT;
            } else {
                weburl = domain + AppConstant.PERSONAL_AGREEMENT;
            }
            Log.i("Kai", "用户协议weburl: " + weburl);
        } else if (gettype == 2) {
            middletitle_title.setText("隐私政策");

            // The same fallback as the agreement branch, with the privacy policy path appended
            // instead.
            String domain = MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "");
            if (TextUtils.isEmpty(domain)) {
                weburl = AppConstant.BASE_URL + AppConstant.PRIVACY_POLICY;
            } else {
                weburl = domain + AppConstant.PRIVACY_POLICY;
            }
            Log.i("Kai", "隐私政策weburl: " + weburl);
        }

        WebSettings webSettings = mywebview.getSettings();
        // Settings are applied before loadUrl so the first load already uses them; scripts may
        // also open windows without a user tap.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        // LOAD_DEFAULT uses a cached copy only while it is still valid, so updated text is fetched
        // from the network once the cached copy has expired.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportZoom(true);//是否可以支持缩放
        webSettings.setUseWideViewPort(true);//使用webview提供的方式解析屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//让网页自适应屏幕宽度
        webSettings.setDisplayZoomControls(true);//显示缩放控件

        mywebview.loadUrl(weburl);
        Log.i(TAG, "initview: " + weburl);
    }

    @Override
    protected void onDestroy() {
        MyApplication.getInstance().closeactivity(this);
        super.onDestroy();
    }
}
