/*
 * Lets the user edit a group's announcement text and save it to the server. The caller passes the
 * current text, the group id and the announcement id as intent extras, and the edit box starts
 * with that text. On save, a non-empty text is either posted as a new announcement or put as an
 * update to the existing one, depending on whether an announcement id was supplied. Both requests
 * send the text and the group id with a timestamp. Only on success does the activity return result
 * code 99 carrying the saved text, and then it closes.
 */
package com.melnolia.jsb.im.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.IMCacheActivityListUtil;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.entity.BaseEntity;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

public class IM_GroupSettingNoticeActivity extends AppCompatActivity {
    ImageView iv_back;
    TextView tv_save;
    EditText et_notice;
    /**
     * Text passed in by the caller; it only seeds the edit box and is never sent as is.
     */
    String getGroupNotice;
    /**
     * Holds the text captured at the moment of saving, so the request body and the returned intent
     * carry the same string.
     */
    String editstr="";
    long getgroupid;
    /**
     * Stays 0 when the caller passes no "GroupNoticeId" extra, which later selects the create
     * request over the update.
     */
    int getGroupNoticeId;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_groupsettingnotice);
        StatusBarUtil.setImmersiveStatusBar(IM_GroupSettingNoticeActivity.this,true);
        StatusBarUtil.setStatusBarColor(IM_GroupSettingNoticeActivity.this, Color.TRANSPARENT);
        // Registers this screen in the shared activity list once, so repeated creation does not
        // add duplicate entries.
        if (!IMCacheActivityListUtil.activityList.contains(this)) {
            IMCacheActivityListUtil.addActivity(this);
        }
        // Extras must be read before initview, because initview copies getGroupNotice into the
        // edit box.
        getintentdata();
        initview();
    }

    private void getintentdata() {
        getGroupNotice = getIntent().getStringExtra("GroupNotice");
        getgroupid = getIntent().getLongExtra("GroupId",0);
        getGroupNoticeId = getIntent().getIntExtra("GroupNoticeId",0);
    }

    private void initview() {
        iv_back = findViewById(R.id.iv_back);
        tv_save = findViewById(R.id.tv_save);
        et_notice = findViewById(R.id.et_notice);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_notice.setText(getGroupNotice);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a length of zero is rejected, so a text of just spaces (length 1 or more)
                // is still sent.
                if (et_notice.getText()!=null&&et_notice.getText().length()>0){
                    editstr = et_notice.getText().toString();
                    // no notice id yet: create one, otherwise update the existing one
                    if (getGroupNoticeId==0){
                        addgroupnotice();
                    }else {
                        updategroupnotice();
                    }
                }else {
                    // An empty box shows a short toast and sends no request.
                    Toast.makeText(IM_GroupSettingNoticeActivity.this,"群公告不能为空",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void addgroupnotice() {
        EasyHttp.post("/api/user/ann/createAnnouncement")
                .json("content",editstr)
                .json("gid",getgroupid)
                .timeStamp(true)
                .execute(new ProgressDialogCallBack<BaseEntity>(null,false,false) {
                    @Override
                    public void onError(ApiException e) {
                        // Errors are only passed to the base callback, and the screen stays open
                        // so the user can save again.
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(BaseEntity data) {
                        // Returns code 99 with the text that was sent, not a copy read back from
                        // the server.
                        setResult(99,new Intent(IM_GroupSettingNoticeActivity.this,IM_GroupSettingActivity.class).putExtra("GroupNotice",editstr));
                        finish();
                    }
                });
    }

    private void updategroupnotice() {
        // The update uses PUT and also sends announcementId to pick which announcement to change.
        EasyHttp.put("/api/user/ann/updateAnnouncements")
                .json("content",editstr)
                .json("gid",getgroupid)
                .json("announcementId",getGroupNoticeId)
                .timeStamp(true)
                .execute(new ProgressDialogCallBack<BaseEntity>(null,false,false) {
                    @Override
                    public void onError(ApiException e) {
                        // As with create, a failed update leaves the screen open with the edited
                        // text.
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(BaseEntity data) {
                        setResult(99,new Intent(IM_GroupSettingNoticeActivity.this,IM_GroupSettingActivity.class).putExtra("GroupNotice",editstr));
                        finish();
                    }
                });
    }
}
