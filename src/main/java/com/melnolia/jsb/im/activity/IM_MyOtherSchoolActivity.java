/*
 * Lists the user's schools other than the current one. The current school id is read from
 * preferences, then a GET request returns all of the user's schools. The current school is
 * filtered out, and the rest are shown or the no-data image appears. otherSchooldata is both the
 * filtered result and the list that row taps index into, and a tap opens that school's message
 * screen with its id and name.
 */
package com.melnolia.jsb.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.IMCacheActivityListUtil;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.entity.IM_MyOtherSchoolEntity;
import com.melnolia.jsb.im.adapter.IM_MyotherSchoolAdapter;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

/**********  功能模块注释
 *    module name：全部其他网校
 *********************************/
public class IM_MyOtherSchoolActivity extends AppCompatActivity {
    ImageView iv_back;
    ImageView iv_nodata;
    RecyclerView recyc_school;             //网校
    IM_MyotherSchoolAdapter im_myotherSchoolAdapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * The click handler looks up schools by adapter position in this list, so it must keep the
     * order of the data given to the adapter.
     */
    List<IM_MyOtherSchoolEntity.DataBean> otherSchooldata = new ArrayList<>();
    /**
     * Defaults to 0 when no school id is stored. In that case a school is filtered out only if its
     * id is 0.
     */
    int IntentSchoolId;       //当前网校ID（从SP读取）
    int chooseschoolid;       //选择切换的网校ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_myotherschool);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this, 0);
        if (!IMCacheActivityListUtil.activityList.contains(this)) {
            IMCacheActivityListUtil.addActivity(this);
        }
        initview();
        getOtherSchool();
    }

    private void initview() {
        iv_back = findViewById(R.id.iv_back);
        recyc_school = findViewById(R.id.recyc_school);
        iv_nodata = findViewById(R.id.iv_nodata);
        //获取SP
        IntentSchoolId = MyApplication.getInstance().getPref().getInt(AppConstant.schoolId, 0);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        im_myotherSchoolAdapter = new IM_MyotherSchoolAdapter(this);
        recyc_school.setLayoutManager(linearLayoutManager);
        recyc_school.setAdapter(im_myotherSchoolAdapter);

        im_myotherSchoolAdapter.setOnClickListener(new IM_MyotherSchoolAdapter.OnClickListener() {
            @Override
            public void onClickListener(int pos) {
                //进入所选网校的消息列表
                startActivity(new Intent(IM_MyOtherSchoolActivity.this, IM_MyOtherSchoolMessageActivity.class).putExtra("schoolId", otherSchooldata.get(pos).getSchoolId()).putExtra("schoolName", otherSchooldata.get(pos).getSchoolName()));
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取其他网校信息
     */
    private void getOtherSchool() {
        // The response is parsed directly into IM_MyOtherSchoolEntity, whose data list holds the
        // schools.
        EasyHttp.get("/api/user/im/userSchools")
                .execute(new SimpleCallBack<IM_MyOtherSchoolEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        // On error the code is logged and the no-data image is shown. The list
                        // keeps its previous state.
                        LLog.e("###############　ApiException message: " + e.getCode());
                        iv_nodata.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(IM_MyOtherSchoolEntity im_myOtherSchoolEntity) {
                        Log.i("孙", "我的xxx网校IntentSchoolId: " + IntentSchoolId);
                        // The list is cleared first so a repeated success replaces the entries
                        // instead of appending duplicates.
                        otherSchooldata.clear();
                        //过滤掉当前网校
                        if (im_myOtherSchoolEntity.getData() != null && im_myOtherSchoolEntity.getData().size() > 0) {
                            for (int i = 0; i < im_myOtherSchoolEntity.getData().size(); i++) {
                                // Example: with stored id 12 and returned ids 12, 15 and 20, only
                                // 15 and 20 are kept.
                                if (IntentSchoolId != im_myOtherSchoolEntity.getData().get(i).getSchoolId()) {
                                    otherSchooldata.add(im_myOtherSchoolEntity.getData().get(i));
                                    Log.i("孙", "我的其他网校SchoolId: " + im_myOtherSchoolEntity.getData().get(i).getSchoolId());
                                }
                            }
                        }
                        // When nothing is left after filtering, the adapter is not updated and the
                        // no-data image is shown.
                        if (otherSchooldata != null && otherSchooldata.size() > 0) {
                            getimlistdata();
                            // The adapter is given the filtered list and the no-data image is
                            // hidden.
                            im_myotherSchoolAdapter.setDatas(otherSchooldata);
                            iv_nodata.setVisibility(View.GONE);
                        } else {
                            iv_nodata.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void getimlistdata() {
    }


}
