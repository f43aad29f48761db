/*
 * Settings screen for a one-to-one chat. onCreate reads the partner's user name and type from the
 * intent, binds the back arrow and two switches, and then asynchronously asks the server for the
 * current user's pinned conversations. If the partner's name is among the pinned users, the pin
 * switch is turned on. Toggling the pin switch posts a new pin state for that user to the server.
 * The pinned group and user lists are replaced by each successful fetch and are read only inside
 * that callback.
 */
package com.melnolia.jsb.im.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.IMCacheActivityListUtil;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.entity.IM_TopGroupListEntity;
import com.melnolia.jsb.setting.AppConstant;
import com.suke.widget.SwitchButton;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class IM_PrivateSettingActivity extends AppCompatActivity {

    ImageView iv_back;
    SwitchButton btn_nodisturb, btn_toptalk;
    /**
     * The partner's IM user name and user type, from the "UserName" and "UserType" extras.
     */
    private String getUserName, getusertype;
    /**
     * Pinned group ids and pinned user names from the last successful fetch. Both start empty and
     * take whatever the response holds, which may be null.
     */
    List<Integer> groupToplist = new ArrayList<>();
    List<String> userToplist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_privatesetting);
        StatusBarUtil.setImmersiveStatusBar(IM_PrivateSettingActivity.this, true);
        StatusBarUtil.setStatusBarColor(IM_PrivateSettingActivity.this, Color.TRANSPARENT);
        if (!IMCacheActivityListUtil.activityList.contains(IM_PrivateSettingActivity.this)) {
            IMCacheActivityListUtil.addActivity(IM_PrivateSettingActivity.this);
        }
        // getintentdata must run first: initview calls equals on getusertype, and the fetch
        // callback compares entries against getUserName.
        getintentdata();
        initview();
        getsticklistdata();

    }

    private void getintentdata() {
        Intent intent = getIntent();
        getUserName = intent.getStringExtra("UserName");
        getusertype = intent.getStringExtra("UserType");
    }

    private void initview() {
        iv_back = findViewById(R.id.iv_back);
        btn_nodisturb = findViewById(R.id.btn_nodisturb);
        btn_toptalk = findViewById(R.id.btn_toptalk);
        String getappkey;
        // Requires the "UserType" extra; if it is absent, equals throws NullPointerException. "1"
        // picks the student key and anything else picks the teacher key.
        if (getusertype.equals("1")) {
            getappkey = AppConstant.StudentAppKey;
        } else {
            getappkey = AppConstant.TeacherAppKey;
        }
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IM_PrivateSettingActivity.this.finish();
            }
        });
        btn_nodisturb.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            }
        });
        // Switching on passes true, which sends state "3" (pin); switching off passes false, which
        // sends state "1".
        btn_toptalk.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    StickSingleConversation(getUserName, true);
                } else {
                    StickSingleConversation(getUserName, false);
                }
            }
        });

    }

    /**
     * The switch keeps its layout default until this response arrives. On error only the code is
     * logged, so the switch is left unchanged.
     */
    private void getsticklistdata() {
        EasyHttp.get("/api/user/im/userTopConversation")
                .execute(new SimpleCallBack<IM_TopGroupListEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        LLog.e("###############　ApiException message: " + e.getCode());
                    }

                    @Override
                    public void onSuccess(IM_TopGroupListEntity entity) {
                        groupToplist = entity.getData().getGroupTop();
                        userToplist = entity.getData().getUserTop();
                        // A null or empty user list leaves the switch untouched. The loop sets the
                        // switch on for each matching name and never turns it off, so a duplicate
                        // entry only sets it again.
                        if (userToplist != null && userToplist.size() > 0) {
                            for (int i = 0; i < userToplist.size(); i++) {
                                if (getUserName.equals(userToplist.get(i))) {
                                    btn_toptalk.setChecked(true);
                                }

                            }
                        }
                    }
                });
    }

    /**
     * Posts a JSON body with userName, state and a fixed type "3", and enables the request
     * timestamp. toppping true sends state "3" and false sends "1"; for example, switching the
     * toggle on calls this with true and sends "3". Both outcomes are only logged, and the switch
     * is not changed back on error.
     */
    private void StickSingleConversation(String imusername, boolean toppping) {
        String toppingforIM;
        if (toppping) {
            toppingforIM = "3";
        } else {
            toppingforIM = "1";
        }
        EasyHttp.post("/api/user/im/topConversation")
                .json("userName", imusername)
                .json("state", toppingforIM)
                .json("type", "3")
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.i("Dev", "设置置顶或取消: " + e.getMessage());

                    }

                    @Override
                    public void onSuccess(String s) {
                        Log.i("Dev", "单聊置顶或取消: ");
                    }
                });
    }
}
