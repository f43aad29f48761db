/*
 * Shows the stored login token as a 600 by 600 pixel QR code, under the shared title bar with its
 * right-hand button hidden. onCreate passes the activity to MyApplication.addactivity and
 * onDestroy passes it to closeactivity, so those two calls stay paired over the screen's life. The
 * token comes from the application's preferences under AppConstant.SP_TOKEN, and nothing is
 * fetched from the network.
 */
package com.melnolia.jsb;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;

/**
 * 动态码: 把当前登录的凭证显示成二维码, 教室的设备扫描后以这个老师的身份登录
 */
public class DongTaiMaActivity extends BaseEyeActivity {
    ImageView lefttitle_back, lefttitle_function, iv_dongtaima;
    TextView lefttitle_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dongtaima);
        MyApplication.getInstance().addactivity(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        lefttitle_back = findViewById(R.id.lefttitle_back);
        lefttitle_title = findViewById(R.id.lefttitle_title);
        lefttitle_function = findViewById(R.id.lefttitle_function);
        iv_dongtaima = findViewById(R.id.iv_dongtaima);
        lefttitle_title.setText("动态码");
        // The shared title bar's function button has no use on this screen, so it is removed from
        // the layout rather than just made invisible.
        lefttitle_function.setVisibility(View.GONE);
        lefttitle_back.setOnClickListener(v -> finish());
        // A missing token reads as an empty string; any exception from encoding is only printed,
        // which leaves the image view blank.
        String token = MyApplication.getInstance().getPref().getString(AppConstant.SP_TOKEN, "");
        try {
            iv_dongtaima.setImageBitmap(new BarcodeEncoder().encodeBitmap(token, BarcodeFormat.QR_CODE, 600, 600));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Deregister before super.onDestroy, the reverse of the order used in onCreate.
        MyApplication.getInstance().closeactivity(this);
        super.onDestroy();
    }
}
