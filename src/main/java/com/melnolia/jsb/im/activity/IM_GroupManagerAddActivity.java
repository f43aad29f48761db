/*
 * Lets the user pick up to three group managers from a list backed by IM_GroupManagerAddAdapter,
 * with the running count shown on the confirm label. Each row tap toggles that row's flag in the
 * adapter's choose list between 0 and 1, and updates chooseallnum and the label in step.
 * choosenupthree counts the flags above zero to block a fourth pick. The group id arrives as the
 * GroupID Intent extra and is read before the views are wired.
 */
package com.melnolia.jsb.im.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.IMCacheActivityListUtil;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.im.adapter.IM_GroupManagerAddAdapter;

public class IM_GroupManagerAddActivity extends AppCompatActivity {
    ImageView iv_back;
    RecyclerView recyc_manager;
    IM_GroupManagerAddAdapter im_groupManagerAddAdapter;
    LinearLayoutManager linearLayoutManager;
    TextView tv_btn_ensure;
    /**
     * Selected-row counter shown on the confirm label. It matches the adapter's flags only while
     * every change goes through the row-tap handler below.
     */
    int chooseallnum=0;
    long getgroupID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_groupmanageradd);
        StatusBarUtil.setImmersiveStatusBar(this,true);
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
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
        recyc_manager=findViewById(R.id.recyc_manager);
        tv_btn_ensure=findViewById(R.id.tv_btn_ensure);
        linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        im_groupManagerAddAdapter=new IM_GroupManagerAddAdapter(this);
        recyc_manager.setLayoutManager(linearLayoutManager);
        recyc_manager.setAdapter(im_groupManagerAddAdapter);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        im_groupManagerAddAdapter.setOnClickListener(new IM_GroupManagerAddAdapter.OnClickListener() {
            @Override
            public void onClickListener(int position) {
                // A flag of 0 means unselected and 1 means selected; any other value leaves the
                // tap ignored. Example: with two rows chosen, tapping a third passes the limit
                // check, sets its flag to 1 and the label shows 3/3. A fourth tap then finds three
                // flags set and only shows the toast.
                if(im_groupManagerAddAdapter.getChooseDatas().get(position)==0){
                    if(!choosenupthree()){
                        im_groupManagerAddAdapter.setChooseOneData(position,1);
                        chooseallnum++;
                        tv_btn_ensure.setText("确定（"+chooseallnum+"/3）");
                    }else{
                        Toast.makeText(IM_GroupManagerAddActivity.this,"管理员人数不得超过3人",Toast.LENGTH_SHORT).show();
                    }

                }else if(im_groupManagerAddAdapter.getChooseDatas().get(position)==1){
                    im_groupManagerAddAdapter.setChooseOneData(position,0);
                    chooseallnum--;
                    tv_btn_ensure.setText("确定（"+chooseallnum+"/3）");
                }
            }
        });
    }
    //最多可以选择3个
    private boolean choosenupthree(){
        // Recounts the flags above zero instead of using chooseallnum. A null or empty choose list
        // leaves num at 0, and only a count of exactly 3 returns true.
        int num=0;
        if(im_groupManagerAddAdapter.getChooseDatas()!=null&&im_groupManagerAddAdapter.getChooseDatas().size()>0){
            for(int i=0;i<im_groupManagerAddAdapter.getChooseDatas().size();i++){
                if(im_groupManagerAddAdapter.getChooseDatas().get(i)>0){
                    num++;
                }
            }
        }
        if(num==3){
            return true;
        }else{
            return false;
        }
    }
}
