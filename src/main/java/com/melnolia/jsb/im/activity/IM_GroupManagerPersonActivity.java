/*
 * Shows a group's current managers through IM_GroupManagerRemoveAdapter and offers an entry for
 * adding more. The group id comes from the GroupID Intent extra and is read in getintentdata
 * before initview, so the add-manager click can forward it to IM_GroupManagerAddActivity. That
 * click is gated on meisgroupmanager: when the flag is false, the user only sees a toast saying
 * that the group owner or a manager can add.
 */
package com.melnolia.jsb.im.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.IMCacheActivityListUtil;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.im.adapter.IM_GroupManagerRemoveAdapter;

public class IM_GroupManagerPersonActivity extends AppCompatActivity {
    ImageView iv_back;
    TextView tv_title;
    RecyclerView recyc_manager;
    LinearLayout ll_addmanager;
    IM_GroupManagerRemoveAdapter im_groupManagerRemoveAdapter;
    LinearLayoutManager linearLayoutManager;
    long getgroupID;

    /**
     * Defaults to false, and the add-manager entry stays blocked unless this flag is true.
     */
    boolean meisgroupmanager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_groupmanagerperson);
        StatusBarUtil.setImmersiveStatusBar(this,true);
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        // The contains guard registers this instance at most once in the shared list.
        if(!IMCacheActivityListUtil.activityList.contains(this)){
            IMCacheActivityListUtil.addActivity(this);
        }
        getintentdata();
        initview();

    }

    private void getintentdata() {
        getgroupID=getIntent().getLongExtra("GroupID",0);
    }

    private void initview() {
        iv_back=findViewById(R.id.iv_back);
        tv_title=findViewById(R.id.tv_title);
        recyc_manager=findViewById(R.id.recyc_manager);
        ll_addmanager=findViewById(R.id.ll_addmanager);

        im_groupManagerRemoveAdapter=new IM_GroupManagerRemoveAdapter(this);
        linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Setting the adapter before the layout manager works here, because RecyclerView skips
        // layout until a layout manager is attached.
        recyc_manager.setAdapter(im_groupManagerRemoveAdapter);
        recyc_manager.setLayoutManager(linearLayoutManager);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_addmanager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(meisgroupmanager){
                    // Forwards the same group id under the "GroupID" key that
                    // IM_GroupManagerAddActivity reads with a default of 0.
                    startActivity(new Intent(IM_GroupManagerPersonActivity.this,IM_GroupManagerAddActivity.class).putExtra("GroupID",getgroupID));

                }else{
                    Toast.makeText(IM_GroupManagerPersonActivity.this,"仅群主或者管理员可添加",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    boolean firstenter=true;

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
