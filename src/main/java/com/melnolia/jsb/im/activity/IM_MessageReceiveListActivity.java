/*
 * A message receipt screen with an unread tab and a read tab above a single vertical member list.
 * Tapping a tab changes only the tab styling: the selected label gets textColor333 and a visible
 * underline, and the other gets textColor999 with its underline removed. The list adapter and its
 * row-click callback are created in initview, after which getdata is called to load the receipt
 * list.
 */
package com.melnolia.jsb.im.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.IMCacheActivityListUtil;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.im.adapter.ImFriendListAdapter;

/**********  功能模块注释
 *    module name： 消息回执列表
 *********************************/

public class IM_MessageReceiveListActivity extends AppCompatActivity {


    ImageView iv_back;           //返回
    /**
     * These two layouts are the tap targets for the unread and read tabs.
     */
    RelativeLayout rllayout_unread, rllayout_read;
    /**
     * Each underline view marks the selected tab and is shown for only one tab at a time.
     */
    TextView tv_unread, tv_read, underline_unread, underline_read;
    RecyclerView recyc_personlist;
    /**
     * Image meant for the empty state of the list.
     */
    ImageView iv_nodata;

    LinearLayoutManager linearLayoutManager;
    ImFriendListAdapter imFriendListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_messagereceivelist);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this, 0);
        // The guard stops the same instance being added twice to the shared activity list.
        if (!IMCacheActivityListUtil.activityList.contains(this)){
            IMCacheActivityListUtil.addActivity(this);
        }
        // initview runs before getdata so the adapter exists when data is loaded.
        initview();
        getdata();
    }

    private void initview() {
        iv_back = findViewById(R.id.iv_back);
        rllayout_unread = findViewById(R.id.rllayout_unread);
        tv_unread = findViewById(R.id.tv_unread);
        underline_unread = findViewById(R.id.underline_unread);
        rllayout_read = findViewById(R.id.rllayout_read);
        tv_read = findViewById(R.id.tv_read);
        underline_read = findViewById(R.id.underline_read);
        recyc_personlist = findViewById(R.id.recyc_personlist);
        iv_nodata = findViewById(R.id.iv_nodata);
        imFriendListAdapter = new ImFriendListAdapter(this);
        //设置垂直
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // The adapter and the vertical layout manager are attached to the same RecyclerView.
        recyc_personlist.setAdapter(imFriendListAdapter);
        recyc_personlist.setLayoutManager(linearLayoutManager);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rllayout_unread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_unread.setTextColor(getResources().getColor(R.color.textColor333));
                // GONE on the other tab's underline removes it from layout entirely, not just from
                // sight, so only the selected tab shows a marker.
                underline_unread.setVisibility(View.VISIBLE);
                tv_read.setTextColor(getResources().getColor(R.color.textColor999));
                underline_read.setVisibility(View.GONE);
            }
        });

        rllayout_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_unread.setTextColor(getResources().getColor(R.color.textColor999));
                underline_unread.setVisibility(View.GONE);
                tv_read.setTextColor(getResources().getColor(R.color.textColor333));
                underline_read.setVisibility(View.VISIBLE);
            }
        });


        // The row-tap callback receives the adapter position of the tapped member.
        imFriendListAdapter.setOnClickListener(new ImFriendListAdapter.OnClickListener() {
            @Override
            public void onClickListener(int pos) {

            }
        });
    }

    /**
     * 获取消息回执列表
     */
    private void getdata() {

    }
}
