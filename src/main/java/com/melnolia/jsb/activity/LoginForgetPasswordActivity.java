/*
 * Runs a password-recovery screen in two stages: typing updates the cached phone number and SMS
 * code and their validity flags, the send button posts the phone number to request a code and
 * starts a 60-second countdown, and the next button logs in with phone and code. Both text
 * watchers feed the fields that the two network calls read, so the calls always use the latest
 * typed values. A successful login, or an error whose message contains a fixed phrase, opens
 * LoginChangePasswardActivity with the phone and code in a Bundle. The activity registers itself
 * with MyApplication in onCreate and closes itself there in onDestroy.
 */
package com.melnolia.jsb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.Util.StringUtils;
import com.melnolia.jsb.Util.Validator;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.myapplication.MyApplication;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.utils.HttpLog;

public class LoginForgetPasswordActivity extends AppCompatActivity {

    EditText et_register_phone;
    TextView tv_register_phone;
    EditText et_register_validate;
    TextView bt_et_register_validate;
    TextView tv_register_code;
    TextView bt_et_register_second;
    TextView tv_register_confirm_passward;
    TextView tv_phone_login;
    /**
     * Set only by PhoneTextWatcher, from Validator.isMobile on the current text; nextstep needs it
     * true.
     */
    private boolean register_phone;
    /**
     * Set true by ValidateTextWatcher when the code is numeric, and reset to false after a code is
     * sent successfully, so the code field must change again before nextstep proceeds.
     */
    private boolean register_validate;
    /**
     * Latest phone text, stored whether or not it is valid; it stays an empty string until the
     * user types.
     */
    private String mobilePhone = "";
    private String smsCode = "";
    /**
     * Non-null only while a countdown runs; onFinish and onDestroy set it back to null so a later
     * send can start a fresh timer.
     */
    private CountDownTimer countDownTimer;

    ImageView lefttitle_back,lefttitle_function;
    TextView lefttitle_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        // Paired with closeactivity in onDestroy; skipping either side leaves the application's
        // activity tracking out of step.
        MyApplication.getInstance().addactivity(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        initview();
    }

    private void initview(){
        lefttitle_back = findViewById(R.id.lefttitle_back);
        lefttitle_title = findViewById(R.id.lefttitle_title);
        lefttitle_function = findViewById(R.id.lefttitle_function);

        et_register_phone = findViewById(R.id.et_register_phone);
        tv_register_phone = findViewById(R.id.tv_register_phone);
        et_register_validate = findViewById(R.id.et_register_validate);
        bt_et_register_validate = findViewById(R.id.bt_et_register_validate);
        bt_et_register_second = findViewById(R.id.bt_et_register_second);
        tv_register_code = findViewById(R.id.tv_register_code);
        tv_register_confirm_passward = findViewById(R.id.tv_register_confirm_passward);
        tv_phone_login = findViewById(R.id.tv_phone_login);

        lefttitle_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Reuses the shared left-title header: sets the screen title and hides the function icon,
        // which this screen does not use.
        lefttitle_title.setText("忘记密码");
        lefttitle_function.setVisibility(View.GONE);


        et_register_phone.addTextChangedListener(new PhoneTextWatcher());
        et_register_validate.addTextChangedListener(new ValidateTextWatcher());

        bt_et_register_validate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendforgetPassword();
            }
        });

        tv_phone_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextstep();
            }
        });

    }

    /*
    * 发送找回密码
    * */
    private void sendforgetPassword(){
        // Sends mobilePhone as the text watcher last stored it, with a JSON body and projectid as
        // a query parameter; callbacks arrive on the caller's side of EasyHttp's SimpleCallBack.
        EasyHttp.post("/api/school/sendforgetPassword")
                .json("mobilePhone", mobilePhone)
                .json("forCourseShare", true)
                .params("projectid", "45")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        HttpLog.e("###############　ApiException message: "+e.getMessage());
                        // On failure the send button stays visible and no timer starts, so the
                        // user can retry at once.
                        ToastMySystem.makeText(LoginForgetPasswordActivity.this, LoginForgetPasswordActivity.this, "抱歉，验证码发送失败...", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess(String response) {
                        HttpLog.i("###############　onSuccess "+response);
                        // Swaps the send button for the countdown label; the swap is undone only
                        // in the timer's onFinish.
                        bt_et_register_second.setVisibility(View.VISIBLE);
                        bt_et_register_validate.setVisibility(View.GONE);
                        register_validate = false;
                        begnning_countDownTimer();
                    }
                });
    }

    /*
    * 下一步，判断是否可以登录
    * */
    private void nextstep(){
        // If either flag is false, the tap does nothing and shows no message.
        if (register_phone && register_validate) {
            EasyHttp.get("/api/user/mobileLogin")
                    .params("mobile", mobilePhone)
                    .params("smsCode", smsCode)
                    .execute(new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {
                            // An error message containing this phrase still opens the
                            // change-password screen, but unlike the success path it does not
                            // finish this one, and the toast below is shown in every error case.
                            if(e.getMessage().contains("禁止登")){
                                Bundle bd = new Bundle();
                                bd.putString("mobilePhone", mobilePhone);
                                bd.putString("smsCode", smsCode);
                                startActivity(new Intent(LoginForgetPasswordActivity.this, LoginChangePasswardActivity.class).putExtras(bd));
                            }
                            ToastMySystem.makeText(LoginForgetPasswordActivity.this, LoginForgetPasswordActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onSuccess(String response) {
                            Bundle bd = new Bundle();
                            bd.putString("mobilePhone", mobilePhone);
                            bd.putString("smsCode", smsCode);
                            startActivity(new Intent(LoginForgetPasswordActivity.this, LoginChangePasswardActivity.class).putExtras(bd));
                            // Finishing here removes the recovery screen, so Back from the
                            // change-password screen does not return to it.
                            finish();
                        }
                    });
        }
    }

    /*
    * 　开始发送验证码自动倒计时
    * */
    private void begnning_countDownTimer() {
        // The null check keeps the timer from being created twice; this holds because the send
        // button is hidden until onFinish.
        if (countDownTimer == null) {
            // Runs for 60000 ms with a tick every 1000 ms, so the label counts down about 60 times
            // before onFinish restores the send button.
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Stops a tick that arrives while the activity is finishing from touching its
                    // views.
                    if (isFinishing()) {
                        return;
                    }
                    // Skips the last tick under one second, so the label never shows a zero
                    // countdown before onFinish hides it.
                    if (millisUntilFinished >= 1000) {
                        // StringUtils.getSurplussTime turns the remaining milliseconds into the
                        // text placed in the parentheses.
                        String str = StringUtils.getSurplussTime(millisUntilFinished);
                        bt_et_register_second.setText("已发送(" + str + ")");
                    }
                }

                @Override
                public void onFinish() {
                    if (isFinishing()) {
                        return;
                    }
                    bt_et_register_second.setVisibility(View.GONE);
                    bt_et_register_validate.setVisibility(View.VISIBLE);
                    // Clearing the field lets the next successful send create a new timer.
                    countDownTimer = null;
                }
            };
            countDownTimer.start();
        }
    }


    /*
     * 手机号码输入监听
     */
    private class PhoneTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Runs on every edit, so the flag, the hint and mobilePhone always follow the current
         * text; for example, deleting one digit from a valid number clears the flag and shows the
         * hint again.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            String phone = et_register_phone.getText().toString();
            boolean bl = Validator.isMobile(phone);
            if (bl) {
                // INVISIBLE keeps the hint's layout space, so the form does not shift while the
                // user types the number.
                tv_register_phone.setVisibility(View.INVISIBLE);
                register_phone = true;
            } else {
                tv_register_phone.setVisibility(View.VISIBLE);
                register_phone = false;
            }
            mobilePhone = phone;
        }
    }

    /*
     * 验证码输入监听
     */
    private class ValidateTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String validate = et_register_validate.getText().toString();
            // Only numeric text counts; an empty field or one with any letter clears
            // register_validate.
            boolean bl = Validator.isNumeric(validate);
            if (bl) {
                tv_register_code.setVisibility(View.GONE);
                register_validate = true;
            } else {
                tv_register_code.setVisibility(View.VISIBLE);
                register_validate = false;
            }
            // Stored even when invalid; nextstep uses it only while register_validate is true.
            smsCode = validate;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops ticks from reaching views after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        MyApplication.getInstance().closeactivity(this);
        super.onDestroy();
    }
}
