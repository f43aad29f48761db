/*
 * Lets a signed-in user change the password: the submit button checks the three inputs in order,
 * stopping at the first problem with a toast, then sends the current and new password to the
 * modify endpoint with PUT. On success the new password is stored in preferences and the screen
 * closes. If the request fails but its message contains the success marker, the screen logs in
 * again with the stored account and the new password, saves any returned token and adds it as a
 * common header on later EasyHttp requests before closing.
 */
package com.melnolia.jsb.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.AESECBPKCS7Padding;
import com.melnolia.jsb.Util.PUtil;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.entity.LoginEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;
import com.melnolia.jsb.setting.Interface;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;

public class ModifyPasswordActivity extends BaseEyeActivity {
    ImageView lefttitle_back, lefttitle_function;
    TextView lefttitle_title,tv_phone_login;
    EditText et_register_phone,et_register_passward,et_register_confirm_passward;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifypassword);
        MyApplication.getInstance().addactivity(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        initview();
    }

    private void initview() {
        lefttitle_back =findViewById(R.id.lefttitle_back);
        lefttitle_title =findViewById(R.id.lefttitle_title);
        lefttitle_function =findViewById(R.id.lefttitle_function);

        et_register_phone=findViewById(R.id.et_register_phone);
        et_register_passward=findViewById(R.id.et_register_passward);
        et_register_confirm_passward=findViewById(R.id.et_register_confirm_passward);

        tv_phone_login=findViewById(R.id.tv_phone_login);

        lefttitle_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lefttitle_title.setText("修改密码");
        lefttitle_function.setVisibility(View.GONE);

        tv_phone_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the "phone" field holds the current password on this screen
                String oldPassword = et_register_phone.getText().toString().trim();
                if(TextUtils.isEmpty(oldPassword)){
                    ToastMySystem.makeText(ModifyPasswordActivity.this,ModifyPasswordActivity.this,"原密码不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                String newPassword = et_register_passward.getText().toString().trim();
                // The new password must be non-empty and at least six characters after trimming:
                // five characters are rejected, six pass.
                if(TextUtils.isEmpty(newPassword)){
                    ToastMySystem.makeText(ModifyPasswordActivity.this,ModifyPasswordActivity.this,"新密码不能为空",Toast.LENGTH_SHORT).show();
                    return;
                } else if(newPassword.length()<=5){
                    ToastMySystem.makeText(ModifyPasswordActivity.this,ModifyPasswordActivity.this,"新密码过于简单",Toast.LENGTH_SHORT).show();
                    return;
                }

                // The confirmation must equal the trimmed new password exactly, compared
                // case-sensitively with equals.
                String newpass2 = et_register_confirm_passward.getText().toString().trim();
                if(TextUtils.isEmpty(newpass2)){
                    ToastMySystem.makeText(ModifyPasswordActivity.this,ModifyPasswordActivity.this,"确定密码不能为空",Toast.LENGTH_SHORT).show();
                    return;
                } else if(!newpass2.equals(newPassword)){
                    ToastMySystem.makeText(ModifyPasswordActivity.this,ModifyPasswordActivity.this,"两次密码不一致",Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only trimmed values are sent, so leading or trailing spaces typed by the user
                // are never part of either password.
                modifyPassword(oldPassword,newPassword);
            }
        });
    }

    private void modifyPassword(String oldPassword, String newpass) {
        // Both passwords go in the JSON body as typed, with projectid as a query parameter; the
        // response is taken as a plain string and not inspected.
        EasyHttp.put("/api/user/modifyPwd").json("password", oldPassword).json("newPassword", newpass).params("projectid", "38").execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                // Saves the new password locally under SP_PASSWORD before closing the screen.
                MyApplication.getInstance().getEditor().putString(AppConstant.SP_PASSWORD, newpass);
                MyApplication.getInstance().getEditor().commit();
                finish();
            }

            @Override
            public void onError(ApiException e) {
                ToastMySystem.makeText(ModifyPasswordActivity.this,ModifyPasswordActivity.this,e.getMessage(),Toast.LENGTH_LONG).show();
                // the server may report a successful change through the error path
                if (e.getMessage().contains("成功")) {
                    // The account comes from preferences; if none is stored, the login is sent
                    // with an empty username.
                    String username = MyApplication.getInstance().getPref().getString(AppConstant.SP_ACCOUNT, "");
                    reLogin(username,newpass);
                }
            }
        });
    }
    /**
     * Repeats the login with the stored account and the new password, marked as encrypted, then
     * stores the resulting token.
     */
    private synchronized void reLogin(String username,String newpass) {
        Log.i("Kai", "username2: "+username);
        String encryptedPass;
        try {
            encryptedPass = AESECBPKCS7Padding.Encrypt(newpass);
        } catch (Exception e) {
            e.printStackTrace();
            encryptedPass = newpass;
        }
        // The body carries username, password and the encrypted and saveCookie flags; projectid
        // differs from the modify call, the resolution header carries the value of
        // PUtil.getPhoneSize, and one retry is allowed.
        EasyHttp.post(Interface.LOGIN)
                .json("username", username)
                .json("password", encryptedPass)
                .json("encrypted", true)
                .json("saveCookie", true)
                .params("projectid", "45")
                .headers("resolution", PUtil.getPhoneSize(ModifyPasswordActivity.this))
                .retryCount(1)
                .execute(new SimpleCallBack<LoginEntity>() {

                    @Override
                    public void onError(ApiException e) {
                        // A failed relogin only shows and logs the message; nothing is saved and
                        // the screen stays open.
                        ToastMySystem.makeText(ModifyPasswordActivity.this,ModifyPasswordActivity.this,e.getMessage(),Toast.LENGTH_LONG).show();
                        Log.i("Kai", "onError: 进入1"+e.getMessage());
                    }

                    @Override
                    public void onSuccess(LoginEntity loginEntity) {
                        Log.i("Kai", "onError: 进入2");
                        // The new password is saved first, the token only when the response
                        // carries a non-empty one, so an empty token leaves the stored token in
                        // place.
                        MyApplication.getInstance().getEditor().putString(AppConstant.SP_PASSWORD, newpass).commit();
                        if (!TextUtils.isEmpty(loginEntity.getData().getToken())) {
                            MyApplication.getInstance().getEditor().putString(AppConstant.SP_TOKEN, loginEntity.getData().getToken());
                            MyApplication.getInstance().getEditor().commit();
                        }

                        // The header is built from the token read back from preferences, not from
                        // the response, so it holds the earlier stored token when the response had
                        // none.
                        HttpHeaders httpHeaders = new HttpHeaders();
                        String token = MyApplication.getInstance().getPref().getString(AppConstant.SP_TOKEN, "");
                        httpHeaders.put("token", token);
                        EasyHttp.getInstance()
                                .addCommonHeaders(httpHeaders);
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Removes this screen from the application's activity list, pairing the addactivity call
        // in onCreate.
        MyApplication.getInstance().closeactivity(this);
        super.onDestroy();
    }
}
