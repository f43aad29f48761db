/*
 * Shows the teacher's push-stream URL for the document camera and lets the user copy it. onCreate
 * wires the title bar and copy button, then requests the URL once. On success the URL is written
 * into the text view that the copy button reads from. The activity is added to the application's
 * activity list on create and removed on destroy.
 */
package com.melnolia.jsb.activity.tool;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.MainBo;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

/**
 * 高拍仪: 显示老师的推流地址, 填到高拍仪里推流
 */
public class GaoPaiYi2Activity extends BaseEyeActivity {
    /**
     * Title bar parts: back finishes the page, the function icon is hidden, and the title text is
     * set in code.
     */
    ImageView lefttitle_back, lefttitle_function;
    /**
     * tv_push_url holds the fetched URL and is the only source the copy button reads.
     */
    TextView lefttitle_title, tv_push_url, tv_copy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gaopaiyi2);
        // Paired with closeactivity in onDestroy so the application's list does not keep this page
        // after it is gone.
        MyApplication.getInstance().addactivity(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        lefttitle_back = findViewById(R.id.lefttitle_back);
        lefttitle_title = findViewById(R.id.lefttitle_title);
        lefttitle_function = findViewById(R.id.lefttitle_function);
        tv_push_url = findViewById(R.id.tv_push_url);
        tv_copy = findViewById(R.id.tv_copy);
        lefttitle_title.setText("高拍仪");
        lefttitle_function.setVisibility(View.GONE);
        lefttitle_back.setOnClickListener(v -> finish());
        tv_copy.setOnClickListener(v -> {
            // Copying is skipped while the text view is empty, for example before the request has
            // returned or after it failed.
            if (!TextUtils.isEmpty(tv_push_url.getText())) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard label "push" is metadata only; the clip content is the displayed
                // URL.
                clipboard.setPrimaryClip(ClipData.newPlainText("push", tv_push_url.getText()));
                Toast.makeText(this, "已复制推流地址", Toast.LENGTH_SHORT).show();
            }
        });
        // Asynchronous request; the page is usable before it returns and the copy button waits on
        // its result.
        MainBo.getPushDataUrl("1", new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // On failure only a toast appears, and the URL view keeps whatever it held.
                Toast.makeText(GaoPaiYi2Activity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String url) {
                tv_push_url.setText(url);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removed from the application's list before super.onDestroy runs.
        MyApplication.getInstance().closeactivity(this);
        super.onDestroy();
    }
}
