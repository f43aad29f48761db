/*
 * Shows and edits one group chat's settings for the group ID passed in the launching intent.
 * onCreate reads that ID and binds views and listeners. It then starts two EasyHttp GET requests
 * whose callbacks fill the notice line and set the pin switch. Toggling the switch posts a new pin
 * state, and the avatar row runs a chain of permission request, one-photo EasyPhotos picker and
 * Luban compression. The notice and name rows open editor screens under request codes 99 and 98,
 * and onActivityResult writes the text they return back into the announcement list, the notice
 * label or changedgroupname.
 */
package com.melnolia.jsb.im.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huantansheng.easyphotos.EasyPhotos;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.IMCacheActivityListUtil;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.customview.GlideEngine;
import com.melnolia.jsb.customview.LiveHelper;
import com.melnolia.jsb.customview.RoundImageView;
import com.melnolia.jsb.dialog.Dialog_IM_GooutGroup;
import com.melnolia.jsb.dialog.Dialog_IM_InClassNoGoout;
import com.melnolia.jsb.entity.IM_GroupNoticeListEntity;
import com.melnolia.jsb.entity.IM_TopGroupListEntity;
import com.melnolia.jsb.im.adapter.IM_GroupSettingMemberAdapter;
import com.suke.widget.SwitchButton;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class IM_GroupSettingActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Group ID read from the "groupID" extra, 0 when absent. It is sent as "gid" in the notice and
     * pin requests and handed on to other screens, under "GroupId" for the add-person, person-list
     * and notice screens and "GroupID" for the manager and member screens.
     */
    long getgroupID;
    ImageView iv_back;
    RelativeLayout rl_change_groupavatar;
    RoundImageView riv_groupavatar;
    ImageView iv_changeavatar;
    LinearLayout ll_group_notice;
    TextView tv_group_notice;
    ImageView iv_enter_group_notice;
    LinearLayout ll_change_groupname;
    TextView tv_group_name;
    ImageView iv_enter_group_name;
    LinearLayout ll_groupmember;
    TextView tv_group_member;
    ImageView iv_enter_group_member;
    RecyclerView recyc_groupmember;
    LinearLayout ll_change_groupmanager;
    SwitchButton btn_nodisturb;
    SwitchButton btn_toptalk;
    TextView tv_gooutgroup;

    /**
     * Filled from the name editor's result in onActivityResult, just before message 292 is posted
     * to the handler.
     */
    String changedgroupname;
    /**
     * Pinned group IDs from the last pin-list response, replaced as a whole each time that request
     * succeeds.
     */
    List<Integer> groupToplist = new ArrayList<>();

    IM_GroupSettingMemberAdapter im_groupSettingMemberAdapter;
    LinearLayoutManager linearLayoutManager;

    /**
     * Announcements of this group, in response order; the last entry is the one shown and edited.
     * It starts as an empty list so the notice click and the 99 result branch can call size()
     * before the request returns.
     */
    List<IM_GroupNoticeListEntity> im_launchmuchinfoentitylist = new ArrayList<>();


    private LiveHelper liveHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_groupsetting);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        // Keeps this activity in the shared list at most once, even if onCreate runs again for the
        // same instance.
        if (!IMCacheActivityListUtil.activityList.contains(IM_GroupSettingActivity.this)){
            IMCacheActivityListUtil.addActivity(IM_GroupSettingActivity.this);
        }
        getintentdata();
        initview();

        // Both requests are asynchronous, and their callbacks write to tv_group_notice and
        // btn_toptalk, so initview must run before them.
        getgroupnoticelist();
        getsticklistdata();

        // Must stay in onCreate: the quit row's click calls show() on a dialog that is null until
        // this has run.
        dialoginit();
    }

    private void getintentdata() {
        // A missing extra gives 0, which is then sent to the server as gid "0".
        getgroupID = getIntent().getLongExtra("groupID",0);
    }

    private void initview() {
        iv_back = findViewById(R.id.iv_back);
        rl_change_groupavatar = findViewById(R.id.rl_change_groupavatar);
        riv_groupavatar = findViewById(R.id.riv_groupavatar);
        iv_changeavatar = findViewById(R.id.iv_changeavatar);
        ll_group_notice = findViewById(R.id.ll_group_notice);
        tv_group_notice = findViewById(R.id.tv_group_notice);
        iv_enter_group_notice = findViewById(R.id.iv_enter_group_notice);
        ll_change_groupname = findViewById(R.id.ll_change_groupname);
        tv_group_name = findViewById(R.id.tv_group_name);
        iv_enter_group_name = findViewById(R.id.iv_enter_group_name);
        ll_groupmember = findViewById(R.id.ll_groupmember);
        tv_group_member = findViewById(R.id.tv_group_member);
        iv_enter_group_member = findViewById(R.id.iv_enter_group_member);
        recyc_groupmember = findViewById(R.id.recyc_groupmember);
        ll_change_groupmanager = findViewById(R.id.ll_change_groupmanager);
        btn_nodisturb = findViewById(R.id.btn_nodisturb);
        btn_toptalk = findViewById(R.id.btn_toptalk);
        tv_gooutgroup = findViewById(R.id.tv_gooutgroup);

        // Supplies the rxPermissions instance used by requestCamera and the target folder used by
        // compressWithLs.
        liveHelper = new LiveHelper(this);

        linearLayoutManager = new LinearLayoutManager(IM_GroupSettingActivity.this);
        // Lays member avatars out in a single horizontal strip.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        im_groupSettingMemberAdapter = new IM_GroupSettingMemberAdapter(IM_GroupSettingActivity.this);
        recyc_groupmember.setLayoutManager(linearLayoutManager);
        recyc_groupmember.setAdapter(im_groupSettingMemberAdapter);

        iv_back.setOnClickListener(this);
        rl_change_groupavatar.setOnClickListener(this);
        ll_group_notice.setOnClickListener(this);
        ll_change_groupmanager.setOnClickListener(this);
        ll_change_groupname.setOnClickListener(this);
        ll_groupmember.setOnClickListener(this);
        tv_gooutgroup.setOnClickListener(this);

        btn_nodisturb.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {

            }
        });
        // Checked calls StickGroupConversation with isStick true, so state "3"; unchecked passes
        // false, so state "1". Neither request callback touches the switch, so a failed call leaves
        // it where the user put it.
        btn_toptalk.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked){
                    StickGroupConversation(getgroupID,true);
                }else {
                    StickGroupConversation(getgroupID,false);
                }
            }
        });

        // The add and remove callbacks both open another screen with the group ID; the add screen
        // also gets BooleanChange true and entertype 1.
        im_groupSettingMemberAdapter.setOnClickListener(new IM_GroupSettingMemberAdapter.OnClickListener() {

            @Override
            public void onAvatarClickListener(int position) {
            }

            @Override
            public void onAddPersonClickListener() {
               startActivity(new Intent(IM_GroupSettingActivity.this,IM_GroupChatAddPersonActivity.class)
                              .putExtra("GroupId",getgroupID)
                              .putExtra("BooleanChange",true)
                              .putExtra("entertype",1)
               );

            }

            @Override
            public void onRemovePersonClickListener() {
                startActivity(new Intent(IM_GroupSettingActivity.this,IM_LookPersonListActivity.class)
                              .putExtra("GroupId",getgroupID)
                        );
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        // Each clickable row registered in initview maps to one case here; an ID not listed does
        // nothing.
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.ll_change_groupmanager:
                startActivity(new Intent(IM_GroupSettingActivity.this, IM_GroupManageActivity.class)
                        .putExtra("GroupID", getgroupID));
                break;
            case R.id.ll_groupmember:
                startActivity(new Intent(IM_GroupSettingActivity.this, IM_GroupSettingMemberActivity.class)
                        .putExtra("GroupID", getgroupID));
                break;
            case R.id.rl_change_groupavatar:
                requestCamera();
                break;
            case R.id.ll_group_notice:
                // The notice editor gets the label's current text and the last announcement's ID,
                // or 0 for an empty list. For example, three announcements send the ID of entry
                // index 2. Its reply comes back under request code 99.
                startActivityForResult(new Intent(this, IM_GroupSettingNoticeActivity.class).putExtra("GroupId", getgroupID)
                        .putExtra("GroupNotice", tv_group_notice.getText().toString())
                        .putExtra("GroupNoticeId", im_launchmuchinfoentitylist.isEmpty() ? 0 : im_launchmuchinfoentitylist.get(im_launchmuchinfoentitylist.size() - 1).getAnnouncementId()), 99);
                break;
            case R.id.ll_change_groupname:
                // Only the current name text is passed; the editor's reply comes back under
                // request code 98.
                startActivityForResult(new Intent(this, IM_GroupSettingNameActivity.class).putExtra("GroupName", tv_group_name.getText().toString()), 98);
                break;
            case R.id.tv_gooutgroup:
                // The dialog was built and titled in dialoginit.
                dialog_im_gooutGroup_goout.show();
                break;
        }
    }

    /**
     * Each dialog below is stored together with its builder and the builder's title and button
     * views, so the listeners set in dialoginit can reach them.
     */
    private Dialog_IM_GooutGroup dialog_im_gooutGroup_goout;
    private Dialog_IM_GooutGroup.Builder dialog_im_gooutGroup_gooutbuilder;
    private TextView dialog_im_gooutGroup_gooutdialog_title;
    private TextView dialog_im_gooutGroup_gooutbtn_one;
    private TextView dialog_im_gooutGroup_gooutbtn_two;

    private Dialog_IM_InClassNoGoout dialog_im_inClassNoGoout;
    private Dialog_IM_InClassNoGoout.Builder dialog_im_inClassNoGooutbuilder;
    private TextView dialog_ensure;

    private Dialog_IM_GooutGroup dialog_im_inClassNoGoout_dissolve;
    private Dialog_IM_GooutGroup.Builder dialog_im_inClassNoGoout_dissolvebuilder;
    private TextView dialog_im_inClassNoGoout_dissolvedialog_title;
    private TextView dialog_im_inClassNoGoout_dissolvebtn_one;
    private TextView dialog_im_inClassNoGoout_dissolvebtn_two;

    /**
     * Builds all three dialogs once, up front. Each ignores touches outside itself, so only its
     * buttons close it; on both confirmation dialogs the first button just dismisses.
     */
    private void dialoginit() {
        dialog_im_inClassNoGooutbuilder = new Dialog_IM_InClassNoGoout.Builder(this);
        dialog_im_inClassNoGoout = dialog_im_inClassNoGooutbuilder.create();
        dialog_im_inClassNoGoout.setCanceledOnTouchOutside(false);
        dialog_ensure = dialog_im_inClassNoGooutbuilder.getDialog_ensure();
        dialog_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_im_inClassNoGoout.dismiss();
            }
        });

        // Quit confirmation, shown from the tv_gooutgroup click.
        dialog_im_gooutGroup_gooutbuilder = new Dialog_IM_GooutGroup.Builder(this);
        dialog_im_gooutGroup_goout = dialog_im_gooutGroup_gooutbuilder.create();
        dialog_im_gooutGroup_goout.setCanceledOnTouchOutside(false);
        dialog_im_gooutGroup_gooutbtn_one = dialog_im_gooutGroup_gooutbuilder.getBtn_one();
        dialog_im_gooutGroup_gooutbtn_two = dialog_im_gooutGroup_gooutbuilder.getBtn_two();
        dialog_im_gooutGroup_gooutdialog_title = dialog_im_gooutGroup_gooutbuilder.getDialog_title();
        dialog_im_gooutGroup_gooutdialog_title.setText("退出后仅通知群主,且不会再接收此群聊消息");
        dialog_im_gooutGroup_gooutbtn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_im_gooutGroup_goout.dismiss();
            }
        });
        dialog_im_gooutGroup_gooutbtn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        // Second instance of the same dialog class, reused with a different title text.
        dialog_im_inClassNoGoout_dissolvebuilder = new Dialog_IM_GooutGroup.Builder(this);
        dialog_im_inClassNoGoout_dissolve = dialog_im_inClassNoGoout_dissolvebuilder.create();
        dialog_im_inClassNoGoout_dissolve.setCanceledOnTouchOutside(false);
        dialog_im_inClassNoGoout_dissolvebtn_one = dialog_im_inClassNoGoout_dissolvebuilder.getBtn_one();
        dialog_im_inClassNoGoout_dissolvebtn_two = dialog_im_inClassNoGoout_dissolvebuilder.getBtn_two();
        dialog_im_inClassNoGoout_dissolvedialog_title = dialog_im_inClassNoGoout_dissolvebuilder.getDialog_title();
        dialog_im_inClassNoGoout_dissolvedialog_title.setText("解散该群后，所有群成员将失去和群友的联系，同时该群的聊天图片、文件也将被删除");
        dialog_im_inClassNoGoout_dissolvebtn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_im_inClassNoGoout_dissolve.dismiss();
            }
        });
        dialog_im_inClassNoGoout_dissolvebtn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * 获取群公告
     */
    private void getgroupnoticelist() {
        // GET with the group ID as a string parameter; the body is parsed with Gson as a JSON
        // array of announcements. Errors only log the code, so the label keeps its layout text.
        EasyHttp.get("/api/user/ann/getAnnouncements")
                .params("gid", getgroupID + "")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        LLog.e("###############　ApiException message: " + e.getCode());
                    }

                    @Override
                    public void onSuccess(String response) {
                        // A null, empty or "[]" body leaves the list and label unchanged; any
                        // other body replaces the whole list.
                        if (response != null && !response.equals("") && !response.equals("[]")) {
                            im_launchmuchinfoentitylist = new Gson().fromJson(response, new TypeToken<List<IM_GroupNoticeListEntity>>() {
                            }.getType());

                            if (im_launchmuchinfoentitylist != null && im_launchmuchinfoentitylist.size() > 0) {
                                // Shows the last announcement, e.g. content of index 1 when two
                                // arrive.
                                tv_group_notice.setText(im_launchmuchinfoentitylist.get(im_launchmuchinfoentitylist.size() - 1).getContent());
                            }
                        }

                    }
                });
    }

    /**
     * 获取当前用户的所有顶置列表
     */
    private void getsticklistdata() {
        // GET of the current user's pinned conversations; errors only log the code, leaving the
        // switch in its layout state.
        EasyHttp.get("/api/user/im/userTopConversation")
                .execute(new SimpleCallBack<IM_TopGroupListEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        LLog.e("###############　ApiException message: " + e.getCode());
                    }

                    @Override
                    public void onSuccess(IM_TopGroupListEntity response) {
                        // The pinned IDs are read from response.getData().getGroupTop(); the list
                        // is null-checked but the response and its data object are not.
                        groupToplist = response.getData().getGroupTop();
                        if (groupToplist != null && groupToplist.size() > 0) {
                            for (int i = 0; i < groupToplist.size(); i++) {//根据群组列表位置，判断当前群是否顶置了。
                                // The Integer is unboxed and widened to long before comparing, so
                                // ID 57 matches an entry 57. A match only ever checks the switch
                                // and the loop never unchecks it.
                                if (getgroupID == groupToplist.get(i)) {
                                    btn_toptalk.setChecked(true);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * @param StickGroupid 群ID
     * @param isStick      为 true 时 state 传 "3"，否则传 "1"
     *                     设置顶置群聊会话接口
     */
    private void StickGroupConversation(long StickGroupid, boolean isStick) {
        // The two string states are the only values this method sends for the pin flag.
        String nowtype;
        if (isStick) {
            nowtype = "3";
        } else {
            nowtype = "1";
        }

        // Posts gid, state and a fixed type "4" as JSON; both callbacks only log, so the switch is
        // not rolled back if the call fails.
        EasyHttp.post("/api/user/im/topConversation")
                .json("gid", StickGroupid)
                .json("state", nowtype)
                .json("type", "4")
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.i("GroupSetting", "设置置顶或取消: " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(String baseResp) {
                        Log.i("GroupSetting", "群聊置顶或取消: ");
                    }
                });
    }

    public void requestCamera() {
        // requestAlbums is reached only from the granted branch, so the picker opens only after
        // all three permissions are held.
        liveHelper.rxPermissions.request(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // All requested permissions are granted
                            LLog.w("++++++++++++++++++++++++++++++++");
                            requestAlbums();
                        } else {
                            // At least one permission is denied
                            Toast.makeText(IM_GroupSettingActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void requestAlbums() {
        // Opens the picker for a single image with the puzzle menu off. Its result comes back
        // under request code 4353, which onActivityResult matches.
        EasyPhotos.createAlbum(this, false,GlideEngine.getInstance())
                .setFileProviderAuthority("com.videoulimt.android.UploadFileProvider")
                .setCount(1)
                .setPuzzleMenu(false)
                .start(4353);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //处理选择的照片的地址
        if (Activity.RESULT_OK == resultCode && requestCode == 4353) {
            ArrayList<String> resultPaths = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
            if (resultPaths.size() != 0) {
                compressWithLs(resultPaths);
            }
        }

        // The 99 and 98 branches test only the request code, not the result code. A back press
        // from an editor gives null data, which the null checks skip.
        if (requestCode == 99) {
            if (data != null) {
                if (data.getStringExtra("GroupNotice") != null) {
                    // An existing list gets its last (shown) entry's content replaced. Otherwise one
                    // entry is added, so a later edit finds it as the last entry.
                    if (im_launchmuchinfoentitylist != null && im_launchmuchinfoentitylist.size() > 0) {
                        // The edited content replaces the last entry, so the next notice click
                        // sends the same announcement ID again.
                        im_launchmuchinfoentitylist.get(im_launchmuchinfoentitylist.size() - 1).setContent(data.getStringExtra("GroupNotice"));
                    } else {
                        IM_GroupNoticeListEntity im_groupNoticeListEntity = new IM_GroupNoticeListEntity();
                        im_groupNoticeListEntity.setContent(data.getStringExtra("GroupNotice"));
                        im_launchmuchinfoentitylist.add(im_groupNoticeListEntity);
                    }
                    tv_group_notice.setText(data.getStringExtra("GroupNotice"));
                }
            }
        } else if (requestCode == 98) {
            if (data != null) {
                if (data.getStringExtra("GroupName") != null) {
                    changedgroupname = data.getStringExtra("GroupName");
                    // Message 292 reaches the handler; the name label is not changed here.
                    handler.sendEmptyMessage(292);
                }
            }
        }
    }

    /**
     * 压缩
     *
     * @param images
     */
    public void compressWithLs(List<String> images) {
        // Luban compresses into liveHelper's photo folder and skips files under 50 KB. onSuccess
        // only logs path, size and name of the result, and onError does nothing.
        Luban.with(this)
                .load(images)
                .ignoreBy(50)
                .setTargetDir(liveHelper.getPhotoPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {// 压缩开始前调用
                    }

                    @Override
                    public void onSuccess(File file) {// 压缩成功后调用，返回压缩后的图片文件
                        LLog.w("---头像的路径: " + file.getAbsolutePath());
                        LLog.w("---大小: " + file.length());
                        LLog.w("---name: " + file.getName());

                    }

                    @Override
                    public void onError(Throwable e) {// 当压缩过程出现问题时调用
                    }
                }).launch();//开启压缩
    }

    /**
     * The handler is created when the activity is constructed on the main thread, so its messages
     * run there. 292 is sent after a name result, 293 shows members once, and 294 is a no-op.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 292) {
                // the changed group name is only stored, not shown here
            } else if (msg.what == 293) {
                // The flag lets only the first 293 message reach showmember; every later one is
                // dropped.
                if (firstshowmember) {
                    showmember();
                }
                firstshowmember = false;
            } else if (msg.what == 294) {

            }
        }
    };

    boolean firstshowmember = true;

    private void showmember() {
    }


}
