/*
 * Lists group members in a vertical RecyclerView backed by ImFriendListAdapter, with a back button
 * that closes the screen; it reads "GroupID" from the intent before building the views.
 */
package com.melnolia.jsb.im.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.IMCacheActivityListUtil;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.im.adapter.ImFriendListAdapter;

public class IM_GroupSettingMemberActivity extends AppCompatActivity {

    ImageView iv_back;
    RecyclerView recyc_member;

    ImFriendListAdapter imFriendListAdapter;
    LinearLayoutManager linearLayoutManager;

    /**
     * Group ID from the "GroupID" extra, 0 when the caller omits it; the adapter is not given it
     * here.
     */
    long getGroupID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_groupsettingmember);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this, 0);
        // Registers this screen in the shared activity list once, like the other group screens.
        if (!IMCacheActivityListUtil.activityList.contains(IM_GroupSettingMemberActivity.this)){
            IMCacheActivityListUtil.addActivity(IM_GroupSettingMemberActivity.this);
        }
        getintentdata();
        initview();
    }

    private void getintentdata() {
        getGroupID = getIntent().getLongExtra("GroupID",0);
    }

    private void initview() {
        iv_back = findViewById(R.id.iv_back);
        recyc_member = findViewById(R.id.recyc_member);
        imFriendListAdapter = new ImFriendListAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter is set before the layout manager; RecyclerView lays out nothing until both
        // are present.
        recyc_member.setAdapter(imFriendListAdapter);
        recyc_member.setLayoutManager(linearLayoutManager);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The row click callback receives the adapter position, and its body is empty.
        imFriendListAdapter.setOnClickListener(new ImFriendListAdapter.OnClickListener() {
            @Override
            public void onClickListener(int position) {

            }
        });
    }
}
