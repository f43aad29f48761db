/*
 * IM contact search screen. The user types a name and presses Enter, and the text goes to the
 * server's user search. The response fills the school result list, and a no-results panel appears
 * when nothing comes back. The friend list and school list each use their own
 * IM_SearchPersonInSchoolAdapter, and each adapter is given the query text before a search runs.
 * Tapping a result opens IM_PersonalDataActivity for that user if they are IM-registered, passing
 * the login name, whether messaging is allowed and the user type as a string. Otherwise a toast
 * says the feature is not activated. A waiting dialog covers each request until the response
 * arrives.
 */
package com.melnolia.jsb.im.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.IMCacheActivityListUtil;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.customview.ScrollRecyclerView;
import com.melnolia.jsb.dialog.Dialog_waiting;
import com.melnolia.jsb.entity.IMSearchPersonEntity;
import com.melnolia.jsb.im.adapter.IM_SearchFriendAdapter;
import com.melnolia.jsb.im.adapter.IM_SearchPersonInSchoolAdapter;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class IM_SearchPersonActivity extends AppCompatActivity {
    TextView tv_school, tv_nodata_text, tv_cancle_select;
    EditText ed_blackname;
    LinearLayout ll_friendlayout, ll_schoollayout, ll_nodata;
    /**
     * Each RecyclerView gets its own vertical LinearLayoutManager and adapter instance, because a
     * layout manager can be attached to only one RecyclerView.
     */
    ScrollRecyclerView recyc_friendlist, recyc_schoolfriendlist;
    LinearLayoutManager friendmanager, schoolfriendmanager;
    IM_SearchPersonInSchoolAdapter imFriendListAdapter, imschoolFriendListAdapter;
    /**
     * Backing list for the friend adapter. onSuccess clears it before handing it over.
     */
    List<IMSearchPersonEntity.DataBean> searchfriendlist = new ArrayList<>();
    private Dialog_waiting.Builder dialog_waitingbuilder;
    private Dialog_waiting dialog_waiting;
    /**
     * The last submitted query, shown again in the no-results message.
     */
    String searchtext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imsearchperson);
        StatusBarUtil.setImmersiveStatusBar(IM_SearchPersonActivity.this, true);
        StatusBarUtil.setStatusBarColor(IM_SearchPersonActivity.this, Color.TRANSPARENT);
        if (!IMCacheActivityListUtil.activityList.contains(IM_SearchPersonActivity.this)) {
            IMCacheActivityListUtil.addActivity(IM_SearchPersonActivity.this);
        }
        // dialoginit can run after initview because the dialog is shown only when the user submits
        // a search.
        initview();
        dialoginit();
    }

    private void initview() {
        ll_friendlayout = findViewById(R.id.ll_friendlayout);
        ll_schoollayout = findViewById(R.id.ll_schoollayout);
        tv_school = findViewById(R.id.tv_school);
        ll_nodata = findViewById(R.id.ll_nodata);
        tv_nodata_text = findViewById(R.id.tv_nodata_text);
        ed_blackname = findViewById(R.id.ed_blackname);
        tv_cancle_select = findViewById(R.id.tv_cancle_select);


        recyc_friendlist = findViewById(R.id.recyc_friendlist);
        recyc_schoolfriendlist = findViewById(R.id.recyc_schoolfriendlist);
        friendmanager = new LinearLayoutManager(this);
        friendmanager.setOrientation(RecyclerView.VERTICAL);
        schoolfriendmanager = new LinearLayoutManager(this);
        schoolfriendmanager.setOrientation(RecyclerView.VERTICAL);
        imFriendListAdapter = new IM_SearchPersonInSchoolAdapter(this);
        imschoolFriendListAdapter = new IM_SearchPersonInSchoolAdapter(this);
        recyc_friendlist.setLayoutManager(friendmanager);
        recyc_friendlist.setAdapter(imFriendListAdapter);
        recyc_schoolfriendlist.setLayoutManager(schoolfriendmanager);
        recyc_schoolfriendlist.setAdapter(imschoolFriendListAdapter);
        // Shows the stored school name in tv_school. The text is empty when the preference is
        // unset.
        String usercurrentschoolname = MyApplication.getInstance().getPref().getString(AppConstant.SP_SCHOOLNAME, "");
        tv_school.setText(usercurrentschoolname);
        tv_cancle_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ed_blackname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only key events are handled here. An editor action that arrives with a null
                // event falls through to return false, so it is not consumed.
                if (event != null) {
                    // For key code 84 or Enter, the down event is consumed without acting, so the
                    // search runs once, on the up event. Blank text is ignored but the event is
                    // still consumed.
                    if (84 == event.getKeyCode() || KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
                        if (event.getAction() != KeyEvent.ACTION_UP) {
                            return true;
                        }
                        if (v.getText() != null) {
                            if (!v.getText().toString().equals("")) {
                                searchtext = v.getText().toString();
                                // Both adapters get the query before new data arrives.
                                // ed_blackname's text is the same as v's text here, because this
                                // listener is attached to ed_blackname.
                                imFriendListAdapter.setSearchtextstr(ed_blackname.getText().toString());
                                imschoolFriendListAdapter.setSearchtextstr(ed_blackname.getText().toString());
                                // Shown before the request is sent; onSuccess dismisses it.
                                dialog_waiting.show();
                                getintentSearchdata(searchtext);
                            }
                        }
                        return true;
                    }
                }
                return false;
            }
        }
        );
        imFriendListAdapter.setOnClickListener(new IM_SearchFriendAdapter.OnClickListener() {
            @Override
            public void onClickListener(int position) {
                // Only users whose getIsImRegistered() returns 1 can be opened, and results from
                // the friend list always allow messaging.
                if (imFriendListAdapter.getDatas().get(position).getIsImRegistered() == 1) {
                    // UserType is passed as a string, so 2 becomes "2". IM_PersonalDataActivity
                    // compares it with "1" to pick an app key.
                    startActivity(new Intent(IM_SearchPersonActivity.this, IM_PersonalDataActivity.class)
                            .putExtra("imusername", imFriendListAdapter.getDatas().get(position).getLoginName())
                            .putExtra("cansendmessage", true)
                            .putExtra("UserType", imFriendListAdapter.getDatas().get(position).getUserType() + "")
                    );
                }else {
                    Toast.makeText(IM_SearchPersonActivity.this, "该用户暂未激活交流功能", Toast.LENGTH_SHORT).show();
                }
            }
        });
        imschoolFriendListAdapter.setOnClickListener(new IM_SearchFriendAdapter.OnClickListener() {
            @Override
            public void onClickListener(int position) {
                // School results allow messaging only when isSameClass() is true.
                // IM_PersonalDataActivity hides its send-message text otherwise.
                if (imschoolFriendListAdapter.getDatas().get(position).getIsImRegistered() == 1) {
                    boolean sameclass = imschoolFriendListAdapter.getDatas().get(position).isSameClass();

                    startActivity(new Intent(IM_SearchPersonActivity.this, IM_PersonalDataActivity.class)
                            .putExtra("imusername", imschoolFriendListAdapter.getDatas().get(position).getLoginName())
                            .putExtra("cansendmessage", sameclass)
                            .putExtra("UserType", imschoolFriendListAdapter.getDatas().get(position).getUserType() + "")
                    );
                }else {
                    Toast.makeText(IM_SearchPersonActivity.this, "该用户暂未激活交流功能", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    private void dialoginit() {
        dialog_waitingbuilder = new Dialog_waiting.Builder(IM_SearchPersonActivity.this);
        dialog_waiting = dialog_waitingbuilder.create();
        dialog_waiting.setCanceledOnTouchOutside(false);
    }

    /**
     * Sends searchtext as the userName query parameter. onError logs the error code, dismisses the
     * waiting dialog and shows a failure toast.
     */
    private void getintentSearchdata(String searchtext) {
        EasyHttp.get("/api/user/im/searchUser")
                .params("userName", searchtext)
                .execute(new SimpleCallBack<IMSearchPersonEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        LLog.e("###############　ApiException message: " + e.getCode());
                        dialog_waiting.dismiss();
                        Toast.makeText(IM_SearchPersonActivity.this, "搜索失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(IMSearchPersonEntity entities) {
                        List<IMSearchPersonEntity.DataBean> data = entities.getData();
                        // Clearing first drops any entries left from an earlier search.
                        searchfriendlist.clear();
                        if (searchfriendlist != null && searchfriendlist.size() > 0) {
                            ll_friendlayout.setVisibility(View.VISIBLE);
                        } else {
                            ll_friendlayout.setVisibility(View.GONE);
                        }
                        // The school section is visible only when the response data is non-null
                        // and non-empty.
                        if (entities.getData() != null && entities.getData().size() > 0) {
                            ll_schoollayout.setVisibility(View.VISIBLE);
                        } else {
                            ll_schoollayout.setVisibility(View.GONE);
                        }
                        dialog_waiting.dismiss();
                        // The no-results panel appears when both lists are null or empty. For
                        // example, a search for "abc" with no matches shows 找不到关于“abc”的联系人.
                        if ((searchfriendlist != null && searchfriendlist.size() > 0) || (data != null && data.size() > 0)) {
                            ll_nodata.setVisibility(View.GONE);
                        } else {
                            tv_nodata_text.setText("找不到关于“" + searchtext + "”的联系人");
                            ll_nodata.setVisibility(View.VISIBLE);
                        }
                        // Data is set after the visibility changes. The school adapter receives
                        // the response list itself, which may be null.
                        imFriendListAdapter.setDatas(searchfriendlist);
                        imschoolFriendListAdapter.setDatas(data);


                    }

                });


    }


}
