/*
 * Shows one shared item in a WebView with JavaScript enabled. The page comes from the "type"
 * extra, and the "id" extra is added as a query parameter under EasyHttp's base URL. The title bar
 * shows the "title" extra.
 */
package com.melnolia.jsb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import com.melnolia.jsb.R;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.databinding.ActivityShareInformationBinding;
import com.melnolia.jsb.entity.ShareDataHomePageEntity;
import com.zhouyou.http.EasyHttp;

/**
 * 一条分享内容的页面: type 为 information(资讯、短视频)、form(表单)或 clues(线索填的表单), id 为其编号。
 */
public class ShareInformationActivity extends BaseEyeActivity {
    ActivityShareInformationBinding binding;

    public static void startToActivity(Context context, String id, String type, String title) {
        context.startActivity(new Intent(context, ShareInformationActivity.class)
                .putExtra("id", id).putExtra("type", type).putExtra("title", title));
    }

    /** 分享列表里的一条资讯或短视频 */
    public static void startToActivity(Context context, String type, ShareDataHomePageEntity.DataBean.ListBean item) {
        // The list item's numeric id is turned into a string so both entry points use the same
        // extras.
        startToActivity(context, String.valueOf(item.getCommonHomepageInfoId()), type, item.getTitle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_share_information);
        binding.TvBack.setOnClickListener(v -> finish());
        binding.TvTitle.setText(getIntent().getStringExtra("title"));
        String id = getIntent().getStringExtra("id");
        String type = getIntent().getStringExtra("type");
        binding.WebContent.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // another app.
        binding.WebContent.setWebViewClient(new WebViewClient());
        // "information" loads info.html?aid=id, and "clues" loads form.html?clueId=id. Any other
        // type, including "form" or null, loads form.html?formId=id. For example, type "clues"
        // with id "42" gives <base>/pages/form.html?clueId=42.
        binding.WebContent.loadUrl("information".equals(type)
                ? String.format("%s/pages/info.html?aid=%s", EasyHttp.getBaseUrl(), id)
                : String.format("%s/pages/form.html?%s=%s", EasyHttp.getBaseUrl(), "clues".equals(type) ? "clueId" : "formId", id));
    }
}
