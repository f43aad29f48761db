/*
 * Group management screen that reads the group id from the launching Intent and lets the user open
 * the manager list for that group. onCreate styles the status bar, registers the activity in the
 * shared IMCacheActivityListUtil.activityList, then calls getintentdata before initview. That
 * order sets getgroupID before the click handler forwards it.
 */
package com.melnolia.jsb.im.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.IMCacheActivityListUtil;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.entity.IMGroupDescEntity;
import com.suke.widget.SwitchButton;

public class IM_GroupManageActivity extends AppCompatActivity {
    ImageView iv_back;
    LinearLayout ll_change_groupmanager;
    SwitchButton btn_banned;
    long getgroupID;
    IMGroupDescEntity imGroupDescEntity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_groupmanage);
        StatusBarUtil.setImmersiveStatusBar(this,true);
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        if(!IMCacheActivityListUtil.activityList.contains(this)){
            IMCacheActivityListUtil.addActivity(this);
        }
        getintentdata();
        initview();
    }
    private void getintentdata() {
        // A missing GroupID extra yields 0, and that 0 is forwarded unchanged to the next screen.
        getgroupID=getIntent().getLongExtra("GroupID",0);

    }
    boolean firstcheck=true;
    private void initview() {
        iv_back=findViewById(R.id.iv_back);
        ll_change_groupmanager=findViewById(R.id.ll_change_groupmanager);
        btn_banned=findViewById(R.id.btn_banned);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_change_groupmanager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the group id on under the same "GroupID" key, which
                // IM_GroupManagerPersonActivity reads back with getLongExtra.
                startActivity(new Intent(IM_GroupManageActivity.this,IM_GroupManagerPersonActivity.class).putExtra("GroupID",getgroupID));
            }
        });


    }
}
