/*
 * Shows the friend requests sent to the current user and lets them accept one by tapping a row.
 * The list comes from a JSON "friendaddlist" Intent extra, or from a server fetch when that extra
 * yields nothing. Accepting posts the applicant's user id, marks the row as dealt with, lowers the
 * app-wide pending-request count and broadcasts two EventBus events so other screens update. A
 * waiting dialog covers the confirm request.
 */
package com.melnolia.jsb.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.IMCacheActivityListUtil;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.dialog.Dialog_waiting;
import com.melnolia.jsb.entity.IM_FriendAddEntity;
import com.melnolia.jsb.eventbus.IM_ChangeInfoNumEvent;
import com.melnolia.jsb.eventbus.IM_ReflashDealFriendEvent;
import com.melnolia.jsb.im.adapter.IM_AddPersonAdapter;
import com.melnolia.jsb.myapplication.MyApplication;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import de.greenrobot.event.EventBus;

import java.util.List;

public class IM_FriendAddListActivity extends AppCompatActivity {

    /**
     * Holds the request list from either the Intent or the latest fetch, and is replaced on each
     * successful fetch.
     */
    IM_FriendAddEntity getim_friendAddEntity;

    RecyclerView recyc_friendaddlist;
    ImageView iv_back;
    LinearLayoutManager linearLayoutManager;
    IM_AddPersonAdapter im_addPersonAdapter;

    RecyclerView recyc_resultfriendaddlist;
    LinearLayoutManager resultlinearLayoutManager;
    /**
     * A second adapter for the result list, set up just like the main one.
     */
    IM_AddPersonAdapter im_resultaddPersonAdapter;

    ImageView iv_nodata;

    private Dialog_waiting.Builder dialog_waitingbuilder;
    private Dialog_waiting dialog_waiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_friendaddlist);
        if (!IMCacheActivityListUtil.activityList.contains(this)){
            IMCacheActivityListUtil.addActivity(this);
        }
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this,0);

        getintentdata();
        initview();
        // dialoginit runs after initview, which is fine because dialog_waiting is only used from a
        // row click, and a click cannot happen until onCreate has returned.
        dialoginit();
    }


    /**
     * 获取Intent传递过来的数据
     */
    private void getintentdata() {
        Intent intent = getIntent();
        String friendaddlist = intent.getStringExtra("friendaddlist");
        Gson gson = new Gson();
        // Gson returns null for a null JSON string, so a missing extra leaves the entity null and
        // initview falls back to fetching from the server.
        getim_friendAddEntity=gson.fromJson(friendaddlist, IM_FriendAddEntity.class);
    }

    private void initview() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        recyc_friendaddlist = (RecyclerView) findViewById(R.id.recyc_friendaddlist);
        recyc_resultfriendaddlist =(RecyclerView) findViewById(R.id.recyc_resultfriendaddlist);
        iv_nodata = (ImageView) findViewById(R.id.iv_nodata);

        linearLayoutManager = new LinearLayoutManager(IM_FriendAddListActivity.this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        im_addPersonAdapter = new IM_AddPersonAdapter(IM_FriendAddListActivity.this);
        recyc_friendaddlist.setLayoutManager(linearLayoutManager);
        recyc_friendaddlist.setAdapter(im_addPersonAdapter);

        resultlinearLayoutManager = new LinearLayoutManager(IM_FriendAddListActivity.this);
        resultlinearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        im_resultaddPersonAdapter = new IM_AddPersonAdapter(IM_FriendAddListActivity.this);
        recyc_resultfriendaddlist.setLayoutManager(resultlinearLayoutManager);
        recyc_resultfriendaddlist.setAdapter(im_resultaddPersonAdapter);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (getim_friendAddEntity!=null){
            // A non-empty list fills the adapter and hides the empty placeholder. An empty or null
            // list shows the placeholder instead.
            if(getim_friendAddEntity.getData().getList()!=null&&getim_friendAddEntity.getData().getList().size()>0){
                im_addPersonAdapter.setDatas(getim_friendAddEntity.getData().getList());

                iv_nodata.setVisibility(View.GONE);
            }else {
                iv_nodata.setVisibility(View.VISIBLE);
            }
        }else {
            // Only reached when no usable data came through the Intent.
            getfriendaddlist();
        }

        im_addPersonAdapter.setOnClickListener(new IM_AddPersonAdapter.OnClickListener() {
            @Override
            public void onClickListener(int position) {
                //处理请求
                dealfriend(position);
            }
        });
    }

    private void dialoginit() {
        dialog_waitingbuilder = new Dialog_waiting.Builder(IM_FriendAddListActivity.this);
        dialog_waiting = dialog_waitingbuilder.create();
        dialog_waiting.setCanceledOnTouchOutside(false);
    }

    private void getfriendaddlist() {
        String url = "/api/user/im/myApplierList";
        EasyHttp.get(url)
                .execute(new SimpleCallBack<IM_FriendAddEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.i("dev", "好友申请列表: " + e.getMessage());
                        iv_nodata.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(IM_FriendAddEntity addentity) {
                        // Stores the fetched entity, then repeats the same display choice as
                        // initview, and also shows the placeholder for a null response.
                        getim_friendAddEntity=addentity;
                        if (getim_friendAddEntity!=null){
                            if(getim_friendAddEntity.getData().getList()!=null&&getim_friendAddEntity.getData().getList().size()>0){
                                im_addPersonAdapter.setDatas(getim_friendAddEntity.getData().getList());

                                iv_nodata.setVisibility(View.GONE);
                            }else {
                                iv_nodata.setVisibility(View.VISIBLE);
                            }
                        }else {
                            iv_nodata.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void dealfriend(int position) {
        // Shown before the request and dismissed in both callbacks, so it never outlives the call.
        dialog_waiting.show();
        String url="/api/user/im/confirmFriendApply";
        // The row's getFromUserId is sent as friendUid, so position must still index the adapter's
        // current list when the click arrives.
        EasyHttp.post(url)
                .json("friendUid", im_addPersonAdapter.getDatas().get(position).getFromUserId())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.i("dev", "同意好友申请: " + e.getMessage());
                        dialog_waiting.dismiss();
                    }

                    @Override
                    public void onSuccess(String baseEntity) {
                        dialog_waiting.dismiss();
                        Log.i("dev", "同意好友申请: " + baseEntity);
                        //要重新刷新这条列表
                        List<IM_FriendAddEntity.DataBean.ListBean> datas = im_addPersonAdapter.getDatas();
                        datas.get(position).setDealresult(1);
                        im_addPersonAdapter.setDatas(datas);
                        // Lowers the global pending-request counter by exactly one for each
                        // accepted request, with no lower bound applied here.
                        MyApplication.getInstance().setFriendaddnum(MyApplication.getInstance().getFriendaddnum()-1);
                        // Other screens subscribe to these events to refresh their counters and
                        // friend data after the accept.
                        EventBus.getDefault().post(new IM_ChangeInfoNumEvent());
                        EventBus.getDefault().post(new IM_ReflashDealFriendEvent());
                    }
                });
    }


}
