/*
 * Shows one user's IM profile screen. onCreate makes the status bar translucent and transparent,
 * adds this activity once to the shared IMCacheActivityListUtil list, reads the launch extras,
 * binds the views, builds the waiting dialog and shows it. The extras must be read before the
 * views are bound, because initview uses cansendmessage to decide whether the send-message text is
 * shown. A helper downloads SVG text over HTTP on a worker thread and renders it into an ImageView
 * through Sharp.
 */
package com.melnolia.jsb.im.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.IMCacheActivityListUtil;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.dialog.Dialog_waiting;
import com.melnolia.jsb.setting.AppConstant;
import com.pixplicity.sharp.Sharp;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class IM_PersonalDataActivity extends BaseEyeActivity implements View.OnClickListener {

    ImageView iv_back, iv_avatar;
    TextView tv_schoolname, tv_name, tv_addfriend, tv_sendmessage;
    private Dialog_waiting.Builder dialog_waitingbuilder;
    private Dialog_waiting dialog_waiting;
    /**
     * Login name of the profiled user, from the "imusername" extra.
     */
    String getIMusername;
    String getUserType;
    /**
     * App key chosen from AppConstant by the user type in getintentdata.
     */
    String getappkey;
    /**
     * True when the launching screen allows messaging this user. It is false when the extra is
     * absent.
     */
    boolean cansendmessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_impersonaldata);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 4.4及以上的设置方法
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(IM_PersonalDataActivity.this, Color.TRANSPARENT);
        // The contains check keeps this instance from being added to the shared list twice.
        if (!IMCacheActivityListUtil.activityList.contains(IM_PersonalDataActivity.this)) {
            IMCacheActivityListUtil.addActivity(IM_PersonalDataActivity.this);
        }
        // Order matters: getintentdata fills cansendmessage, which initview reads, and dialoginit
        // must create the dialog before show is called.
        getintentdata();
        initview();
        dialoginit();
        dialog_waiting.show();

    }

    private void getintentdata() {
        Intent intent = getIntent();
        getIMusername = intent.getStringExtra("imusername");
        cansendmessage = intent.getBooleanExtra("cansendmessage",false);
        getUserType = intent.getStringExtra("UserType");
        Log.i("Dev", "个人页面: " + getIMusername);
        Log.i("Dev", "个人getUserType: " + getUserType);
        // The "UserType" extra is required: if it is missing, getStringExtra returns null and
        // equals throws NullPointerException. Only "1" selects the student key; any other value,
        // such as "2", selects the teacher key.
        if (getUserType.equals("1")) {
            getappkey = AppConstant.StudentAppKey;
        } else {
            getappkey = AppConstant.TeacherAppKey;
        }

    }


    private void initview() {
        iv_avatar = findViewById(R.id.iv_avatar);
        iv_back = findViewById(R.id.iv_back);
        tv_schoolname = findViewById(R.id.tv_schoolname);
        tv_name = findViewById(R.id.tv_name);
        tv_addfriend = findViewById(R.id.tv_addfriend);
        tv_sendmessage = findViewById(R.id.tv_sendmessage);
        // GONE rather than INVISIBLE, so the hidden text takes no layout space.
        if (cansendmessage) {
            tv_sendmessage.setVisibility(View.VISIBLE);
        } else {
            tv_sendmessage.setVisibility(View.GONE);
        }

        iv_back.setOnClickListener(this);
        tv_addfriend.setOnClickListener(this);
        tv_sendmessage.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        dialog_waiting.dismiss();
        super.onDestroy();
    }

    private void dialoginit() {
        dialog_waitingbuilder = new Dialog_waiting.Builder(IM_PersonalDataActivity.this);
        dialog_waiting = dialog_waitingbuilder.create();
        // Touches outside the dialog do not dismiss it.
        dialog_waiting.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled here, and it closes this screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_addfriend:
                startActivity(new Intent(this, IM_FriendVerifyActivity.class).putExtra("UserName", getIMusername));
                break;
            case R.id.tv_sendmessage:
                startActivity(new Intent(this, IM_PrivateConversationActivity.class).putExtra("UserName", getIMusername).putExtra("UserType", getUserType));
                break;
        }
    }

    /**
     * Runs the download on a new thread, because Android does not allow network I/O on the main
     * thread. Sharp parses the SVG text into mImageView. Any network or parse failure is caught
     * and logged, and the image stays as it was.
     */
    private void getdownloadsvgstr(String svgpath, ImageView mImageView) {
        Runnable networkTask = new Runnable() {
            @Override
            public void run() {
                try {
                    Sharp.loadString(getFromUrl(svgpath)).into(mImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("Dev", "我的叠加头像下载: " + e.getMessage());

                }
            }
        };
        new Thread(networkTask).start();
    }

    /**
     * Reads the whole response body as text in the platform default charset and appends "\n" after
     * each line, so a body "a\r\nb" comes back as "a\nb\n". It throws on a malformed URL, a
     * connection failure or an HTTP error status, which getInputStream reports as an IOException.
     */
    public String getFromUrl(String url) throws Exception {
        URL utl = new URL(url);
        String line = "";
        InputStream in = (InputStream) ((HttpURLConnection) utl
                .openConnection()).getInputStream();
        BufferedReader br = new BufferedReader(new InputStreamReader(in));

        StringBuilder sb = new StringBuilder();

        while ((line = br.readLine()) != null) {
            sb.append(line);
            sb.append("\n");
        }

        return sb.toString();
    }
}
