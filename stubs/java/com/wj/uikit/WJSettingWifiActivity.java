// Stand-in for the camera vendor's UI kit Wi-Fi setup screen: shows the device and code it was given; the device itself cannot be reached here.
package com.wj.uikit;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wj.camera.view.WJDeviceConfig;
import com.wj.uikit.db.DeviceInfo;

public class WJSettingWifiActivity extends BaseUikitActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceInfo info = (DeviceInfo) getIntent().getSerializableExtra(WJDeviceConfig.DEVICE_INFO);
        int code = getIntent().getIntExtra(WJDeviceConfig.DEVICE_CODE, 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        addLine(root, "设置WiFi").setTextSize(18);
        addLine(root, "设备序列号: " + (info == null ? "" : info.device_serial));
        addLine(root, "验证码: " + (info == null ? "" : info.device_code));
        addLine(root, "设备代码: " + code);
        addLine(root, "设备无法连接");
        setContentView(root);
    }

    private TextView addLine(LinearLayout root, String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        root.addView(tv);
        return tv;
    }
}
