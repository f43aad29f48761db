/*
 * Edits a group name: the text field starts with the "GroupName" extra, and save returns the
 * current text to the caller under the same key before closing. Back closes without a result,
 * which the caller sees as no data.
 */
package com.melnolia.jsb.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.IMCacheActivityListUtil;
import com.melnolia.jsb.Util.StatusBarUtil;

public class IM_GroupSettingNameActivity extends AppCompatActivity {

    ImageView iv_back;
    TextView tv_save;
    EditText et_name;

    /**
     * May be null when the caller omits the extra; setText then leaves the field blank.
     */
    String getGroupName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_groupsettingname);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this, 0);
        if (!IMCacheActivityListUtil.activityList.contains(IM_GroupSettingNameActivity.this)){
            IMCacheActivityListUtil.addActivity(IM_GroupSettingNameActivity.this);
        }
        getintentdata();
        initview();
    }

    private void getintentdata() {
        getGroupName = getIntent().getStringExtra("GroupName");

    }

    private void initview() {
        iv_back = findViewById(R.id.iv_back);
        tv_save = findViewById(R.id.tv_save);
        et_name = findViewById(R.id.et_name);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_name.setText(getGroupName);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts as an empty string so the caller always gets a non-null name, which its
                // null check requires; clearing the field returns "".
                String s = "";
                if (et_name.getText() != null) {
                    s = et_name.getText().toString();
                }
                // Result code 98 matches the caller's request code, though the caller tests only
                // the request code. Only the "GroupName" extra of this Intent is read there, so
                // its target class has no effect.
                setResult(98,new Intent(IM_GroupSettingNameActivity.this,IM_GroupSettingActivity.class)
                .putExtra("GroupName",s));

                finish();
            }
        });
    }
}
