/*
 * Shows a vertical list of groups through IM_MyGroupListAdapter, with a back button that closes
 * the screen. onCreate registers the activity in the shared IMCacheActivityListUtil.activityList,
 * styles the status bar, wires the views in initview and then calls getclasslist. onDestroy takes
 * the activity back out of that list. A Handler hides the no-data image when it receives message
 * code 291.
 */
package com.melnolia.jsb.im.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.IMCacheActivityListUtil;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.im.adapter.IM_MyGroupListAdapter;

public class IM_GroupListActivity extends AppCompatActivity {
    ImageView iv_back;
    RecyclerView recyc_grouplist;
    IM_MyGroupListAdapter im_myGroupListAdapter;
    LinearLayoutManager classlinearLayoutManager;
    ImageView iv_nodata;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_grouplist);
        // Registers this instance only if it is not already in the shared list, so it appears
        // there at most once.
        if(!IMCacheActivityListUtil.activityList.contains(this)){
            IMCacheActivityListUtil.addActivity(this);
        }
        StatusBarUtil.setImmersiveStatusBar(this,true);
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        initview();
        getclasslist();
    }

    @Override
    protected void onDestroy() {
        // Removal runs before super.onDestroy, so the shared list stops referencing this activity
        // as it is torn down.
        IMCacheActivityListUtil.activityList.remove(this);
        super.onDestroy();
    }

    private void getclasslist() {

    }

    private void initview() {
        iv_back=findViewById(R.id.iv_back);
        recyc_grouplist=findViewById(R.id.recyc_grouplist);
        iv_nodata=findViewById(R.id.iv_nodata);
        classlinearLayoutManager=new LinearLayoutManager(this);
        classlinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        im_myGroupListAdapter=new IM_MyGroupListAdapter(this);
        recyc_grouplist.setLayoutManager(classlinearLayoutManager);
        recyc_grouplist.setAdapter(im_myGroupListAdapter);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Row taps report only the adapter position, not the row's data.
        im_myGroupListAdapter.setOnClickListener(new IM_MyGroupListAdapter.OnClickListener() {
            @Override
            public void onClickListener(int position) {

            }
        });
    }
    /**
     * Created while the activity's fields are initialised, so the no-argument Handler binds to
     * that thread's Looper and handleMessage runs there. Message codes other than 291 are ignored.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==291){

                iv_nodata.setVisibility(View.GONE);
            }
        }
    };
}
