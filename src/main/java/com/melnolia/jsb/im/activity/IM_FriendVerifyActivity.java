/*
 * Sends a friend request, with an optional message, to the user whose id is taken from the
 * "UserName" Intent extra. Tapping send reads the text box and calls the apply endpoint. On
 * success it posts an IM_ToAddDeleteConvtEvent with the full UserName, shows a toast and closes.
 * On error it shows the server's message.
 */
package com.melnolia.jsb.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.IMCacheActivityListUtil;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.entity.BaseEntity;
import com.melnolia.jsb.eventbus.IM_ToAddDeleteConvtEvent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import de.greenrobot.event.EventBus;

public class IM_FriendVerifyActivity extends AppCompatActivity {

    ImageView iv_back;
    EditText et_sendmessage;
    TextView tv_send;


    String getnickname;
    /**
     * Expected to contain an underscore, because addFriend derives the friend id from the part
     * after the first one.
     */
    String getUserName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imfriendverify);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this,0);
        if (!IMCacheActivityListUtil.activityList.contains(this)){
            IMCacheActivityListUtil.addActivity(this);
        }
        getintentdata();
        initview();
    }


    /**
     * 获取Intent传递过来的数据
     */
    private void getintentdata() {
        Intent intent = getIntent();
        getUserName = intent.getStringExtra("UserName");
        getnickname = intent.getStringExtra("nickname");
    }

    private void initview() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
        tv_send =(TextView) findViewById(R.id.tv_send);


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sendmessage="";
                // An empty or missing text is sent as "", so the request always carries a remark
                // field.
                if (et_sendmessage.getText()!=null&&!et_sendmessage.getText().toString().equals("")){
                    sendmessage=et_sendmessage.getText().toString();
                }
                //请求添加好友
                addFriend(sendmessage);
            }
        });
    }


    private void addFriend(String et_sendmessage) {
        String url = "/api/user/im/applyFriend";
        // friendUid is everything after the first underscore. For "im_123", indexOf gives 2, the
        // prefix length plus one is 3, and substring(3) yields "123". Without an underscore,
        // substring(0, -1) throws. The request also carries a timestamp.
        EasyHttp.post(url)
                .json("friendUid", getUserName.substring(getUserName.substring(0,getUserName.indexOf("_")).length()+1,getUserName.length()))
                .json("remark", et_sendmessage)
                .timeStamp(true)
                .execute(new SimpleCallBack<BaseEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.i("dev", "添加好友: " + e.getMessage());
                        // Shows the library's exception message directly, so what the user sees
                        // depends on the error the server or network produced.
                        Toast.makeText(IM_FriendVerifyActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        Log.i("dev", "添加好友getUserName: " + getUserName);
                        //要添加好像，删除当前的会话列表
                        EventBus.getDefault().post(new IM_ToAddDeleteConvtEvent(getUserName));
                        Toast.makeText(IM_FriendVerifyActivity.this, "好友申请发送成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }


}
