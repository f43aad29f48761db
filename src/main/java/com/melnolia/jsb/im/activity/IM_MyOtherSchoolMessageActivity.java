/*
 * Shows a vertically scrolling conversation list for one school, identified by the "schoolId" and
 * "schoolName" extras of the launching intent. onCreate sets the layout and a transparent
 * immersive status bar, and registers the activity once in the shared IMCacheActivityListUtil
 * list. It then reads the intent extras before building the views, because initview puts the
 * school name in the title. Finally it passes the intent's school id to getimlistdata. The
 * adapter's click callbacks are attached with empty bodies, and the back icon closes the screen.
 */
package com.melnolia.jsb.im.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.IMCacheActivityListUtil;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.im.adapter.ImOtherInfoListAdapter;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;

public class IM_MyOtherSchoolMessageActivity extends AppCompatActivity {

    //消息列表
    RecyclerView recyc_conversation;
    //空数据
    ImageView iv_nodata;

    ImOtherInfoListAdapter imOtherInfoListAdapter;
    LinearLayoutManager infolinearLayoutManager;
    //获取intent的数据
    int getschoolId;
    String getschoolName;
    int chooseschoolid;
    //存放的schoolid
    int IntentSchoolId;

    ImageView iv_back;
    TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_myotherschoolmessage);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this, 0x00000000);

        // The contains check keeps the same instance from being added twice to the static shared
        // activity list if onCreate is reached again for it.
        if (!IMCacheActivityListUtil.activityList.contains(this)) {
            IMCacheActivityListUtil.addActivity(this);
        }

        // Must run before initview, since initview copies getschoolName into the title view.
        getintentdata();

        initview();

        getimlistdata(getschoolId);
    }


    private void getimlistdata(int targetSchoolId) {


    }

    private void initview() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        recyc_conversation = (RecyclerView) findViewById(R.id.recyc_conversation);
        iv_nodata = (ImageView) findViewById(R.id.iv_nodata);

        // Read from the app preferences under AppConstant.schoolId, defaulting to 0 when the key
        // was never stored; this is kept apart from getschoolId, which comes from the intent.
        IntentSchoolId = MyApplication.getInstance().getPref().getInt(AppConstant.schoolId, 0);

        tv_title.setText(getschoolName);
        //linearLayoutManager
        infolinearLayoutManager = new LinearLayoutManager(IM_MyOtherSchoolMessageActivity.this);
        infolinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        imOtherInfoListAdapter = new ImOtherInfoListAdapter(IM_MyOtherSchoolMessageActivity.this);
        recyc_conversation.setLayoutManager(infolinearLayoutManager);
        recyc_conversation.setAdapter(imOtherInfoListAdapter);

        imOtherInfoListAdapter.setOnClickListener(new ImOtherInfoListAdapter.OnClickListener() {
            @Override
            public void onClickListener(int position) {

            }

            @Override
            public void onLongClickListener(int position) {

            }

            @Override
            public void onOtherSchoolClickListener(int position) {


            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void getintentdata() {
        // A missing "schoolId" extra yields 0, and a missing "schoolName" extra yields null.
        getschoolId = getIntent().getIntExtra("schoolId", 0);
        getschoolName = getIntent().getStringExtra("schoolName");
    }




}
