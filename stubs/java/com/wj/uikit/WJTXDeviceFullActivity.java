// Stand-in for the camera UI kit's full-screen live view of a device (shows the device serial).
package com.wj.uikit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.wj.camera.view.WJDeviceConfig;
import com.wj.uikit.db.DeviceInfo;

public class WJTXDeviceFullActivity extends Activity {
    public static void start(Context context, DeviceInfo deviceInfo) {
        Intent intent = new Intent(context, WJTXDeviceFullActivity.class);
        intent.putExtra(WJDeviceConfig.DEVICE_INFO, deviceInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceInfo info = (DeviceInfo) getIntent().getSerializableExtra(WJDeviceConfig.DEVICE_INFO);
        TextView text = new TextView(this);
        text.setText(info == null ? "" : info.device_serial);
        setContentView(text);
    }
}
