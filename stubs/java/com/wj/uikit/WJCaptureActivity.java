// Stand-in for the camera vendor's UI kit QR capture screen: no camera here, so the code is typed in and handed back as a scan result.
package com.wj.uikit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.client.android.Intents;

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
                // The same extras a barcode scan returns, so IntentIntegrator.parseActivityResult reads them.
                Intent data = new Intent(Intents.Scan.ACTION);
                data.putExtra(Intents.Scan.RESULT, mCodeEdit.getText().toString());
                data.putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE");
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(ok);
        setContentView(root);
    }
}
