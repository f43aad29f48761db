/*
 * Shows a homework attachment in a WebView. The title bar shows the "sourceName" extra, and the
 * page loads the stored domain followed by the "fileUrl" extra, sending headers built by X5Utils.
 */
package com.melnolia.jsb.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GloableWebUtils;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;
import com.melnolia.jsb.web.X5Utils;

/**
 * 作业附件: 标题是附件名, 网页打开附件地址
 */
public class ZuoYeAttachmentActivity extends BaseEyeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zuoye_attachment);
        findViewById(R.id.lefttitle_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.lefttitle_title)).setText(getIntent().getStringExtra("sourceName"));
        WebView web = findViewById(R.id.web_attachment);
        // Settings are applied before loadUrl, so the first load already uses them.
        GloableWebUtils.initWebViewSettings(web);
        web.loadUrl(MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "")
                + getIntent().getStringExtra("fileUrl"), X5Utils.setHeaders(this));
    }
}
