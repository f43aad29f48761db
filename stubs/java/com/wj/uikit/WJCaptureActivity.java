// Stand-in for the camera vendor's UI kit QR capture screen: no camera here, so the code (the device's serial) is typed in.
// As the kit does, the scanned device is added on the server and posted on EventBus for the device screens; the code is
// also handed back as a scan result.
package com.wj.uikit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.client.android.Intents;
import com.melnolia.jsb.entity.AddDeviceEntity;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.greenrobot.eventbus.EventBus;

public class WJCaptureActivity extends BaseUikitActivity {
    private EditText mCodeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("扫描二维码");
        title.setTextSize(18);
        root.addView(title);
        mCodeEdit = new EditText(this);
        mCodeEdit.setHint("二维码内容");
        root.addView(mCodeEdit);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyHttp.post("/api/course/addDevice")
                        .json("deviceCode", mCodeEdit.getText().toString().trim())
                        .execute(new SimpleCallBack<AddDeviceEntity>() {
                            @Override
                            public void onError(ApiException e) {
                                Toast.makeText(WJCaptureActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onSuccess(AddDeviceEntity entity) {
                                EventBus.getDefault().post(entity.getData().getDevice());
                                // The same extras a barcode scan returns, so IntentIntegrator.parseActivityResult reads them.
                                Intent data = new Intent(Intents.Scan.ACTION);
                                data.putExtra(Intents.Scan.RESULT, mCodeEdit.getText().toString());
                                data.putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE");
                                setResult(RESULT_OK, data);
                                finish();
                            }
                        });
            }
        });
        root.addView(ok);
        setContentView(root);
    }
}
