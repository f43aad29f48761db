/*
 * Runs the password reset screen: the phone number and SMS code come from the launching Intent,
 * and two text watchers keep two flags that gate the submit button. With both flags true, submit
 * sends a PUT to /api/user/setPwd with the code, phone number, new password and projectid. Success
 * shows a toast and finishes the screen; failure shows the error message.
 */
package com.melnolia.jsb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.myapplication.MyApplication;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PutRequest;
import com.zhouyou.http.utils.HttpLog;

public class LoginChangePasswardActivity extends AppCompatActivity {


    EditText et_register_passward;
    TextView tv_register_passward;
    EditText et_register_confirm_passward;
    TextView tv_register_confirm_passward;
    TextView tv_phone_login;
    ImageView lefttitle_back;
    TextView lefttitle_title;
    ImageView lefttitle_function;

    /**
     * Start as empty strings, but getintentdata overwrites mobilePhone and smsCode with
     * getStringExtra, which gives null when an extra is absent.
     */
    private String loginName = "";
    private String mobilePhone = "";
    private String password = "";
    private String smsCode = "";
    /**
     * Both flags start false and are set only by the text watchers; changepassword does nothing,
     * with no message, until both are true.
     */
    private boolean register_passward;
    private boolean register_confirm_passward;
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_loginchangepassward);
    MyApplication.getInstance().addactivity(this);
    StatusBarUtil.setImmersiveStatusBar(this, true);
    getintentdata();
    initview();

}

private void getintentdata() {
    Intent intent = getIntent();
    if (intent != null) {
        mobilePhone = intent.getStringExtra("mobilePhone");
        smsCode = intent.getStringExtra("smsCode");
    }
}

private void initview() {
    lefttitle_back = (ImageView) findViewById(R.id.lefttitle_back);
    lefttitle_title = (TextView) findViewById(R.id.lefttitle_title);
    lefttitle_function = (ImageView) findViewById(R.id.lefttitle_function);
    et_register_passward = (EditText) findViewById(R.id.et_register_passward);
    tv_register_passward = (TextView) findViewById(R.id.tv_register_passward);
    et_register_confirm_passward = (EditText) findViewById(R.id.et_register_confirm_passward);
    tv_register_confirm_passward = (TextView) findViewById(R.id.tv_register_confirm_passward);
    tv_phone_login = (TextView) findViewById(R.id.tv_phone_login);
    lefttitle_back.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    });
    lefttitle_title.setText("重置密码");
    lefttitle_function.setVisibility(View.GONE);
    et_register_passward.addTextChangedListener(new PasswordTextWatcher());
    et_register_confirm_passward.addTextChangedListener(new ConfirmTextWatcher());
    tv_phone_login.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            changepassword();
        }
    });
}

private void changepassword() {
    if (register_passward && register_confirm_passward) {
        // The trimmed text is sent while the watchers check the untrimmed text, so "abcdef " (7
        // characters) passes validation and is sent as "abcdef".
        password = et_register_passward.getText().toString().trim();
        register();
    }
}

private void register() {
    // The relative path resolves against EasyHttp's current base URL; projectid goes as a query
    // parameter, the rest as the JSON body.
    PutRequest putRequest = (PutRequest) EasyHttp.put("/api/user/setPwd")
            .json("code", smsCode)
            .json("detail", mobilePhone)
            .json("password", password)
            .params("projectid", "45");
    putRequest.execute(new SimpleCallBack<String>() {
        @Override
        public void onError(ApiException e) {
            HttpLog.e("###############　ApiException message: " + e.getMessage());
            ToastMySystem.makeText(LoginChangePasswardActivity.this, LoginChangePasswardActivity.this, e.getMessage() + "...", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onSuccess(String s) {
            HttpLog.i("###############　onSuccess " + s);
            ToastMySystem.makeText(LoginChangePasswardActivity.this, LoginChangePasswardActivity.this, "密码重置成功", Toast.LENGTH_LONG).show();
            // Finishing returns the user to the screen that launched this one.
            finish();
        }

    });
}

@Override
protected void onDestroy() {
    MyApplication.getInstance().closeactivity(this);
    super.onDestroy();
}

/**
 * Checks the first field on every edit: 6 to 22 characters inclusive is valid, so 5 or 23 shows
 * the hint. When valid it also re-checks the confirm field, since editing the first field can make
 * or break the match.
 */
private class PasswordTextWatcher implements TextWatcher {

    public PasswordTextWatcher() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String password = et_register_passward.getText().toString();
        if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() >= 23) {
            tv_register_passward.setVisibility(View.VISIBLE);
            // On an invalid password the confirm flag keeps its old value; submit is still blocked
            // because both flags are required.
            register_passward = false;
        } else {
            tv_register_passward.setVisibility(View.INVISIBLE);
            register_passward = true;
            String password1 = et_register_passward.getText().toString();
            String confirmpassword = et_register_confirm_passward.getText().toString();
            if (TextUtils.isEmpty(password1) || TextUtils.isEmpty(password1) || !password1.equals(confirmpassword)) {
                tv_register_confirm_passward.setVisibility(View.VISIBLE);
                register_confirm_passward = false;
            } else {
                tv_register_confirm_passward.setVisibility(View.INVISIBLE);
                register_confirm_passward = true;
            }
        }
    }

}

/**
 * Re-checks after each edit of the confirm field that both fields are identical and the first is
 * non-empty; it does not check length, so a match can set its flag while register_passward stays
 * false and submit stays blocked.
 */
private class ConfirmTextWatcher implements TextWatcher {

    public ConfirmTextWatcher() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String password = et_register_passward.getText().toString();
        String confirmpassword = et_register_confirm_passward.getText().toString();
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(password) || !password.equals(confirmpassword)) {
            tv_register_confirm_passward.setVisibility(View.VISIBLE);
            register_confirm_passward = false;
        } else {
            tv_register_confirm_passward.setVisibility(View.INVISIBLE);
            register_confirm_passward = true;
        }
    }

}
}
