/*
 * Shows a class list and a friend list in two ScrollRecyclerViews. Three intent extras set the
 * mode: BooleanChange, GroupId and entertype, where entertype 1 swaps the title. onCreate builds
 * the views, calls getclasslist once and then creates the waiting dialog. onResume calls
 * getfriendlist and reflashview every time the screen comes back, and a tap on a friend row calls
 * reflashview again. The back, search and person-count views share the activity's onClick, which
 * finishes the screen or opens the search or look-person screen.
 */
package com.melnolia.jsb.im.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.IMCacheActivityListUtil;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.customview.ScrollRecyclerView;
import com.melnolia.jsb.dialog.Dialog_waiting;
import com.melnolia.jsb.im.adapter.IM_ChoosePersonAdapter;
import com.melnolia.jsb.im.adapter.IM_ClassListAdapter;

import java.util.ArrayList;
import java.util.List;

public class IM_GroupChatAddPersonActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView iv_back,iv_im_search,iv_lookperson;
    TextView tv_title,tv_personnum,tv_btn_startchat;
    LinearLayout ll_friendtitle;


    ScrollRecyclerView recyc_class;
    ScrollRecyclerView recyc_choosefriend; //选择我朋友

    LinearLayoutManager linearLayoutManager;
    LinearLayoutManager classlinearLayoutManager;

    IM_ClassListAdapter im_classListAdapter;
    IM_ChoosePersonAdapter im_choosePersonAdapter;

    List<Boolean> friendchooselist = new ArrayList<>();
    long getGroupId;
    /**
     * 0 when the "entertype" extra is missing; only the value 1 changes the title.
     */
    int getentertype;

    private Dialog_waiting.Builder dialog_waitingbuilder;
    private Dialog_waiting dialog_waiting;

    /**
     * Taken from the "BooleanChange" extra, false when absent.
     */
    boolean booleanchange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_addpersontogroupchat);
        if (!IMCacheActivityListUtil.activityList.contains(this)) {
            IMCacheActivityListUtil.addActivity(this);
        }
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);

        getintentdata(); //获取传递的boolean
        initview();
        // getclasslist runs before dialoginit, so dialog_waiting is still null while it executes.
        // onResume comes after onCreate, so the dialog exists by then.
        getclasslist();

        dialoginit();
    }

    private void getintentdata() {
        booleanchange = getIntent().getBooleanExtra("BooleanChange",false);
        getGroupId = getIntent().getLongExtra("GroupId",0);
        getentertype = getIntent().getIntExtra("entertype",0);
    }

    private void initview() {
        iv_back = (ImageView)findViewById(R.id.iv_back);
        tv_title = (TextView)findViewById(R.id.tv_title);
        iv_im_search = (ImageView)findViewById(R.id.iv_im_search);
        ll_friendtitle = (LinearLayout)findViewById(R.id.ll_friendtitle);
        recyc_class = (ScrollRecyclerView)findViewById(R.id.recyc_class);
        recyc_choosefriend = (ScrollRecyclerView)findViewById(R.id.recyc_choosefriend);
        tv_personnum = (TextView)findViewById(R.id.tv_personnum);
        iv_lookperson = (ImageView)findViewById(R.id.iv_lookperson);
        tv_btn_startchat = (TextView)findViewById(R.id.tv_btn_startchat);

        // Any other entertype keeps the title set by the layout.
        if(getentertype == 1) {
            tv_title.setText("添加群成员");
        }

        // These views route their clicks to the onClick switch below, which picks the action by
        // view id.
        iv_back.setOnClickListener(this);
        iv_im_search.setOnClickListener(this);
        tv_personnum.setOnClickListener(this);
        tv_btn_startchat.setOnClickListener(this);

        classlinearLayoutManager = new LinearLayoutManager(IM_GroupChatAddPersonActivity.this);
        classlinearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        im_classListAdapter = new IM_ClassListAdapter(IM_GroupChatAddPersonActivity.this);
        recyc_class.setLayoutManager(classlinearLayoutManager);
        recyc_class.setAdapter(im_classListAdapter);

        linearLayoutManager = new LinearLayoutManager(IM_GroupChatAddPersonActivity.this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        im_choosePersonAdapter = new IM_ChoosePersonAdapter(IM_GroupChatAddPersonActivity.this);
        recyc_choosefriend.setLayoutManager(linearLayoutManager);
        recyc_choosefriend.setAdapter(im_choosePersonAdapter);

        // The position is ignored; every tap on a friend row just reruns reflashview.
        im_choosePersonAdapter.setOnClickListener(new IM_ChoosePersonAdapter.OnClickListener() {
            @Override
            public void onClickListener(int position) {
                reflashview();
            }
        });

        im_classListAdapter.setOnClickListener(new IM_ClassListAdapter.OnClickListener() {
            @Override
            public void onClickListener(int position) {

            }
        });


    }

    private void dialoginit() {
        dialog_waitingbuilder = new Dialog_waiting.Builder(this);
        dialog_waiting = dialog_waitingbuilder.create();
        dialog_waiting.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so getfriendlist and reflashview run on the
        // first show. They run again each time the search or look-person screen closes.
        super.onResume();
        getfriendlist();
        reflashview();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: //返回按钮
                finish();
                break;
            case R.id.iv_im_search: //搜索
                // No GroupId extra is added, so the search screen reads 0 and takes its
                // getfriendlist branch.
                startActivity(new Intent(IM_GroupChatAddPersonActivity.this,IM_GroupChatSearchPersonActivity.class));
                break;
            case R.id.tv_personnum: //查看个人
                // Started without extras and without expecting a result; coming back lands in
                // onResume.
                startActivity(new Intent(IM_GroupChatAddPersonActivity.this,IM_LookPersonListActivity.class));
                break;
            case R.id.tv_btn_startchat:
                if (!booleanchange) {
                    startActivity(new Intent(IM_GroupChatAddPersonActivity.this, IM_FinishGroupChatActivity.class));
                }
                break;
            default:

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void getclasslist() {
    }

    private void getfriendlist() {
    }

    private void reflashview() {
    }

    /**
     * Created during field initialization on the main thread, so this Handler is bound to the main
     * looper; handleMessage only reads msg.what.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };



}
