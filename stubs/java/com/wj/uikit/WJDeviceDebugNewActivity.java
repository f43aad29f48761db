// Stand-in for the camera vendor's UI kit device debug screen: shows the device it was given; the device itself cannot be reached here.
package com.wj.uikit;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wj.camera.view.WJDeviceConfig;
import com.wj.uikit.db.DeviceInfo;

public class WJDeviceDebugNewActivity extends BaseUikitActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceInfo info = (DeviceInfo) getIntent().getSerializableExtra(WJDeviceConfig.DEVICE_INFO);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        addLine(root, "设备调试").setTextSize(18);
        addLine(root, "设备序列号: " + (info == null ? "" : info.device_serial));
        addLine(root, "验证码: " + (info == null ? "" : info.device_code));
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
