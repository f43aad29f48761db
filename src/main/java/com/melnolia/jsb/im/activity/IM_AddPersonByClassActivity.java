/*
 * Shows a selectable list of people with a select-all toggle, then leads to group search, a person
 * list or IM_FinishGroupChatActivity. getintentdata reads the GroupId, BooleanChange and entertype
 * extras before initview runs, because initview uses entertype to set the title. friendchooselist
 * holds one flag per row. The adapter's click callback toggles a flag, and allchoosen derives the
 * select-all icon from the list. The select-all click when every row is chosen, and handler message
 * 291, both clear the list; otherwise the select-all click sets every flag to true.
 * onResume calls getgroupinfo each time the screen returns to the foreground.
 */
package com.melnolia.jsb.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.IMCacheActivityListUtil;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.im.adapter.IM_ChoosePersonAdapter;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;

import java.util.ArrayList;
import java.util.List;

public class IM_AddPersonByClassActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView iv_back;
    TextView tv_title;
    ImageView iv_im_search;

    TextView tv_schoolname;
    TextView tv_groupname;

    LinearLayout ll_allchoose;
    ImageView iv_allchoose;
    RecyclerView recyc_choosefriend;

    TextView tv_personnum;
    ImageView iv_lookperson;
    TextView tv_btn_startchat;

    IM_ChoosePersonAdapter im_choosePersonAdapter;
    LinearLayoutManager linearLayoutManager;

    /**
     * Defaults to 0 when the GroupId extra is missing. It is passed unchanged to the group search
     * screen.
     */
    long getGroupId;
    /**
     * Indexed by adapter row position. The click callback calls set(p, ...), so the list must
     * already hold an entry at p, or an IndexOutOfBoundsException is thrown.
     */
    List<Boolean> friendchooselist = new ArrayList<>();

    /**
     * When true, the start-chat button does nothing.
     */
    boolean booleanchange;

    /**
     * A value of 1 switches the title. Any other value, including the default 0, keeps the
     * layout's title.
     */
    int getentertype;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_addpersonbyclass);
        if(!IMCacheActivityListUtil.activityList.contains(this)){
            IMCacheActivityListUtil.addActivity(this);
        }
        StatusBarUtil.setImmersiveStatusBar(IM_AddPersonByClassActivity.this,true);
        StatusBarUtil.setStatusBarColor(IM_AddPersonByClassActivity.this,0);
        // The extras must be read first, because initview checks getentertype.
        getintentdata();
        initview();
    }

    private void getintentdata(){
        getGroupId = getIntent().getLongExtra("GroupId",0);
        booleanchange = getIntent().getBooleanExtra("BooleanChange", false);
        getentertype = getIntent().getIntExtra("entertype",0);
    }

    private void initview(){
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        iv_im_search = findViewById(R.id.iv_im_search);

        tv_schoolname = findViewById(R.id.tv_schoolname);
        tv_groupname = findViewById(R.id.tv_groupname);

        ll_allchoose = findViewById(R.id.ll_allchoose);
        iv_allchoose = findViewById(R.id.iv_allchoose);
        recyc_choosefriend = findViewById(R.id.recyc_choosefriend);

        tv_personnum = findViewById(R.id.tv_personnum);
        iv_lookperson = findViewById(R.id.iv_lookperson);
        tv_btn_startchat = findViewById(R.id.tv_btn_startchat);

        if(getentertype == 1){
            tv_title.setText("添加群成员");
        }

        tv_schoolname.setText(MyApplication.getInstance().getPref().getString(AppConstant.SP_SCHOOLNAME,""));

        iv_back.setOnClickListener(this);
        iv_im_search.setOnClickListener(this);
        ll_allchoose.setOnClickListener(this);
        tv_personnum.setOnClickListener(this);
        tv_btn_startchat.setOnClickListener(this);

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        im_choosePersonAdapter = new IM_ChoosePersonAdapter(this);
        recyc_choosefriend.setLayoutManager(linearLayoutManager);
        recyc_choosefriend.setAdapter(im_choosePersonAdapter);

        im_choosePersonAdapter.setOnClickListener(new IM_ChoosePersonAdapter.OnClickListener() {
            @Override
            public void onClickListener(int p) {
                // Flips one row's flag. The select-all icon is then recomputed from the whole
                // list, so unselecting any row turns it off.
                friendchooselist.set(p,!friendchooselist.get(p));

                if(allchoosen()){
                    iv_allchoose.setImageResource(R.drawable.ic_im_circle_blue);
                }else{
                    iv_allchoose.setImageResource(R.drawable.ic_im_circle_no);
                }
                reflashview();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        getgroupinfo();
    }

    private void getgroupinfo(){

    }

    private void reflashview(){

    }


    /**
     * Reacts only to messages whose what is 291. After the clear, allchoosen sees an empty list
     * and returns true, so the blue icon is shown.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if(msg.what == 291){
                friendchooselist.clear();
                if(allchoosen()){
                    iv_allchoose.setImageResource(R.drawable.ic_im_circle_blue);
                }else{
                    iv_allchoose.setImageResource(R.drawable.ic_im_circle_no);
                }
                reflashview();
            }
        }
    };

    /**
     * Returns false as soon as any flag is false, otherwise true. A null or empty list yields
     * true: [true, false] gives false, and [] gives true.
     */
    private boolean allchoosen(){
        boolean isallchoose = true;
        if(friendchooselist != null && friendchooselist.size() > 0){
            for (int p = 0; p < friendchooselist.size(); p++) {
                if(!friendchooselist.get(p)){
                    isallchoose = false;
                }
            }
        }
        return isallchoose;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_im_search:
                startActivity(new Intent(this,IM_GroupChatSearchPersonActivity.class).putExtra("GroupId",getGroupId));
                break;
            // When all rows are chosen, the flag list is cleared and the icon becomes the empty
            // circle; otherwise every flag is set to true and the icon becomes the blue one.
            case R.id.ll_allchoose:
                if(allchoosen()){
                    friendchooselist.clear();
                    iv_allchoose.setImageResource(R.drawable.ic_im_circle_no);
                    reflashview();
                }else{
                    for (int p = 0; p < friendchooselist.size(); p++) {
                        friendchooselist.set(p, true);
                    }
                    iv_allchoose.setImageResource(R.drawable.ic_im_circle_blue);
                    reflashview();
                }
                break;
            case R.id.tv_personnum:
                startActivity(new Intent(this,IM_LookPersonListActivity.class));
                break;
            case R.id.tv_btn_startchat:
                // The chat screen opens only when the BooleanChange extra was false or absent.
                if(!booleanchange){
                    startActivity(new Intent(this,IM_FinishGroupChatActivity.class));
                }
                break;
        }
    }
}
