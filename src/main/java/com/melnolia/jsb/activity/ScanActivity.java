/*
 * Opens the ZXing QR scanner as soon as the screen is created and handles what it returns. A
 * cancelled scan closes the screen. An http or https link opens in H5BrowserCourseActivity and
 * this screen closes. Any other text is shown in the result view. Results that do not belong to
 * the scanner are passed to the superclass.
 */
package com.melnolia.jsb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.myapplication.MyApplication;

/**
 * 扫一扫: 扫描二维码, 网址在应用内浏览器打开, 其他内容显示出来
 */
public class ScanActivity extends BaseEyeActivity {
    ImageView lefttitle_back, lefttitle_function;
    TextView lefttitle_title, tv_scan_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        MyApplication.getInstance().addactivity(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        lefttitle_back = findViewById(R.id.lefttitle_back);
        lefttitle_title = findViewById(R.id.lefttitle_title);
        lefttitle_function = findViewById(R.id.lefttitle_function);
        tv_scan_result = findViewById(R.id.tv_scan_result);
        lefttitle_title.setText("扫一扫");
        lefttitle_function.setVisibility(View.GONE);
        lefttitle_back.setOnClickListener(v -> finish());
        // The scan is limited to QR codes, and its result comes back through onActivityResult.
        new IntentIntegrator(this).setDesiredBarcodeFormats(IntentIntegrator.QR_CODE).setPrompt("将二维码放入框内").initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for request codes the integrator did not start, so
        // those go to the superclass unchanged.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        String contents = result.getContents();
        // Null contents mean the scanner closed without a code, so this otherwise empty screen is
        // closed too.
        if (contents == null) {
            finish();
        } else if (contents.startsWith("http://") || contents.startsWith("https://")) {
            startActivity(new Intent(this, H5BrowserCourseActivity.class).putExtra("url", contents));
            finish();
        } else {
            // Non-link content stays on screen. No new scan is started from here.
            tv_scan_result.setText(contents);
        }
    }

    @Override
    protected void onDestroy() {
        MyApplication.getInstance().closeactivity(this);
        super.onDestroy();
    }
}
