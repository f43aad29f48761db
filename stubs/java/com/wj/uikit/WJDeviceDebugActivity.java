// Stand-in for the camera vendor's UI kit device debug screen (older form): shows the device it was given; the
// device itself cannot be reached here.
package com.wj.uikit;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wj.camera.view.WJDeviceConfig;
import com.wj.uikit.db.DeviceInfo;

public class WJDeviceDebugActivity extends BaseUikitActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceInfo info = (DeviceInfo) getIntent().getSerializableExtra(WJDeviceConfig.DEVICE_INFO);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("设备调试");
        root.addView(title);
        TextView serial = new TextView(this);
        serial.setText("设备序列号: " + (info == null ? "" : info.device_serial));
        root.addView(serial);
        setContentView(root);
    }
}
