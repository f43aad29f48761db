// Stand-in for the camera vendor's UI kit device picker: no device list here, so cameras are typed in (serial and
// code); the ones passed in "selectDevice" start the list. 确定 posts the list (List<DeviceInfo>) on EventBus and closes.
package com.wj.uikit;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wj.uikit.db.DeviceInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WJDeviceSelectActivity extends BaseUikitActivity {
    private final List<DeviceInfo> mDevices = new ArrayList<>();
    private LinearLayout mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mList = new LinearLayout(this);
        mList.setOrientation(LinearLayout.VERTICAL);
        root.addView(text("选择设备", null));
        root.addView(mList);
        final EditText serial = new EditText(this);
        serial.setHint("设备序列号");
        final EditText code = new EditText(this);
        code.setHint("设备验证码");
        root.addView(serial);
        root.addView(code);
        root.addView(text("添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serial.getText().length() > 0) {
                    add(serial.getText().toString().trim(), code.getText().toString().trim());
                    serial.setText("");
                    code.setText("");
                }
            }
        }));
        root.addView(text("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ArrayList<>(mDevices));
                finish();
            }
        }));
        setContentView(root);
        ArrayList<String> selected = getIntent().getStringArrayListExtra("selectDevice");
        for (int i = 0; selected != null && i < selected.size(); i++) {
            add(selected.get(i), null);
        }
    }

    private void add(String serial, String code) {
        DeviceInfo info = new DeviceInfo();
        info.device_serial = serial;
        info.device_code = code;
        mDevices.add(info);
        mList.addView(text(serial, null));
    }

    private TextView text(String s, View.OnClickListener listener) {
        TextView tv = new TextView(this);
        tv.setText(s);
        tv.setPadding(24, 24, 24, 24);
        tv.setOnClickListener(listener);
        return tv;
    }
}
