/*
 * Runs the login screen: it checks the typed account and password, makes sure the agreement box is
 * ticked and the agreement dialog has been accepted once, then posts the credentials, with the
 * password encrypted, to the school-list endpoint. If that lookup returns no schools, an error
 * toast is shown. If it returns several, the data is handed to ChooseSchoolActivity. If it returns
 * exactly one, the school's details are stored, EasyHttp's base URL is pointed at its domain and
 * Login is called. A successful login saves the domain and token in preferences and posts message
 * 291 to mhandler. The handler installs the common headers, opens MainActivity and finishes this
 * screen. The username and password fields are shared between the login button and the dialog's
 * confirm button.
 */
package com.melnolia.jsb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.AESECBPKCS7Padding;
import com.melnolia.jsb.Util.AppTools;
import com.melnolia.jsb.Util.KeyBoardUtils;
import com.melnolia.jsb.Util.PUtil;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.customview.ActivityCollector;
import com.melnolia.jsb.customview.LiveHelper;
import com.melnolia.jsb.dialog.WelcomeAgreementDialog;
import com.melnolia.jsb.entity.LoginEntity;
import com.melnolia.jsb.entity.LoginForSchoolsEntity;
import com.melnolia.jsb.entity.LoginUserEntity;
import com.melnolia.jsb.eventbus.MainActivityFlashEvent;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;
import com.melnolia.jsb.setting.Interface;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.request.PostRequest;

import de.greenrobot.event.EventBus;

public class LoginActivity extends AppCompatActivity {

    TextView tv_login_regist;
    TextView tv_phone_login;
    EditText et_username;
    EditText et_password;
    CheckBox ck_login;
    ImageView iv_password_look;
    TextView tv_user_agreement;
    TextView tv_privacy_policy;
    TextView tv_forget_pw;
    /**
     * Set by the login button handler after validation; the agreement dialog's confirm button
     * sends these same values, and it can only appear after that handler has filled them.
     */
    String username;
    String password;
    /**
     * Time of the last back press that showed the exit prompt; 0 means no press is pending.
     */
    private long lasttimepoint = 0;
    /**
     * Loaded from preferences in initview and set true on dialog confirmation; once true, later
     * logins skip the dialog.
     */
    private boolean isReaduserserver;//是否阅读用户协议

    private WelcomeAgreementDialog welcomeAgreementDialog;
    private WelcomeAgreementDialog.Builder welcomeAgreementDialogbuilder;
    TextView dialog_tv_user_not;
    TextView dialog_tv_user_true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        MyApplication.getInstance().addactivity(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        ActivityCollector.addActivity(this);
        liveHelper = new LiveHelper(this);
        // Replaces the shared user info with an empty entity each time this screen is created.
        AppConstant.userInfoEntity = new LoginUserEntity();
        initview();
        // The login handler set up in initview calls welcomeAgreementDialog.show(), which works
        // because the dialog is built here before any click can arrive.
        initdialog();
    }

    private void initview() {
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        ck_login = (CheckBox) findViewById(R.id.ck_login);
        iv_password_look = (ImageView) findViewById(R.id.iv_password_look);
        tv_user_agreement = (TextView) findViewById(R.id.tv_user_agreement);
        tv_privacy_policy = (TextView) findViewById(R.id.tv_privacy_policy);
        tv_login_regist = (TextView) findViewById(R.id.tv_login_regist);
        tv_phone_login = (TextView) findViewById(R.id.tv_phone_login);
        tv_forget_pw = (TextView) findViewById(R.id.tv_forget_pw);
        tv_login_regist.setVisibility(View.GONE);
        // Prefills the account from SP_USERNAME; the empty default leaves the field blank.
        String account = MyApplication.getInstance().getPref().getString(AppConstant.SP_USERNAME, "");
        isReaduserserver = MyApplication.getInstance().getPref().getBoolean(AppConstant.USERSERVER, false);
        if (account != null && !account.equals("")) {
            et_username.setText(account);
        }
        boolean check_login_userserver = MyApplication.getInstance().getPref().getBoolean(AppConstant.CHECK_LOGIN_USERSERVER, false);
        // Restores the tick before the change listener below is attached, so restoring it does not
        // write the preference back.
        ck_login.setChecked(check_login_userserver);
        iv_password_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_password.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    iv_password_look.setImageResource(R.drawable.ic_look_nums);
                } else {
                    et_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    iv_password_look.setImageResource(R.drawable.ic_look_nums_open);
                }

            }
        });
        tv_user_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 opens the user agreement page; the privacy policy listener below passes
                // type 2 to the same activity.
                startActivity(new Intent(LoginActivity.this, H5AgreementActivity.class).putExtra("type",1));
            }
        });
        tv_privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, H5AgreementActivity.class).putExtra("type",2));
            }
        });
        tv_login_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterSearchSchoolActivity.class));
            }
        });
        tv_forget_pw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, LoginForgetPasswordActivity.class));
            }
        });
        tv_phone_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard for both fields before any toast or dialog appears.
                KeyBoardUtils.closeKeybord(et_username, LoginActivity.this);
                KeyBoardUtils.closeKeybord(et_password, LoginActivity.this);
                username = et_username.getText().toString();
                password = et_password.getText().toString();
                // Checks run in order and stop at the first failure, so only one toast shows; both
                // lengths must be 3 to 22 inclusive, e.g. a 2-character account is rejected, 22
                // passes, 23 is rejected.
                if (TextUtils.isEmpty(username)) {
                    Toast.makeText(LoginActivity.this, "请输入您的账号", Toast.LENGTH_LONG).show();
                    return;
                } else if (username.length() < 3 || username.length() > 22) {
                    Toast.makeText(LoginActivity.this, "账号格式不正确", Toast.LENGTH_LONG).show();
                    return;
                } else if (TextUtils.isEmpty(password)) {
                    Toast.makeText(LoginActivity.this, "请输入您的密码", Toast.LENGTH_LONG).show();
                    return;
                } else if (password.length() < 3 || password.length() > 22) {
                    Toast.makeText(LoginActivity.this, "密码格式不正确", Toast.LENGTH_LONG).show();
                    return;
                }
                // Unticked only shows a toast; ticked and already accepted goes straight to the
                // lookup; otherwise the dialog appears and its confirm button continues the
                // lookup.
                if (!ck_login.isChecked()) {
                    Toast.makeText(LoginActivity.this, "请先勾选并同意用户协议及隐私政策", Toast.LENGTH_LONG).show();
                } else {
                    if (isReaduserserver) {
                        getschoollist(Interface.SCHOOL_LIST, username, password);//根据用户名和密码查找用户已有的学校列表
                    } else {
                        welcomeAgreementDialog.show();
                    }
                }
            }
        });

        ck_login.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is written to preferences at once, so the tick state survives a
                // restart.
                MyApplication.getInstance().getEditor().putBoolean(AppConstant.CHECK_LOGIN_USERSERVER, isChecked);
                MyApplication.getInstance().getEditor().commit();
            }
        });
    }

    /**
     * Builds the one-time agreement dialog and wires its two buttons; the dialog ignores back
     * presses and outside touches, so the user must pick one of them.
     */
    private void initdialog() {
        welcomeAgreementDialogbuilder = new WelcomeAgreementDialog.Builder(this);

        welcomeAgreementDialog = welcomeAgreementDialogbuilder.create();
        welcomeAgreementDialog.setCanceledOnTouchOutside(false);
        welcomeAgreementDialog.setCancelable(false);
        dialog_tv_user_not = welcomeAgreementDialogbuilder.getTv_user_not();
        dialog_tv_user_true = welcomeAgreementDialogbuilder.getTv_user_true();
        dialog_tv_user_not.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining only closes the dialog; isReaduserserver stays false, so the next
                // login attempt shows it again.
                welcomeAgreementDialog.dismiss();
            }
        });
        dialog_tv_user_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                welcomeAgreementDialog.dismiss();
                // Acceptance is saved before the lookup, so it holds even if that request then
                // fails.
                MyApplication.getInstance().getEditor().putBoolean(AppConstant.USERSERVER, true);
                MyApplication.getInstance().getEditor().commit();
                isReaduserserver = true;
                getschoollist(Interface.SCHOOL_LIST, username, password);//根据用户名和密码查找用户已有的学校列表
            }
        });
    }

    /**
     * Created during construction on the main thread, so what 291 triggers runs on that thread;
     * any other what value is ignored.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 291://登录成功
                    // Installs the base URL and headers before MainActivity starts; finishing
                    // afterwards keeps Back from returning to this screen.
                    initeasyhead();
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                    break;
            }
        }

    };

    @Override
    public void onBackPressed() {
        // Needs two presses within 1000 ms to close every activity: a press at 5000 stores 5000, a
        // press at 5800 (gap 800) exits, but a press at 6500 (gap 1500) only shows the prompt
        // again and restarts the timer from 6500.
        if (lasttimepoint <= 0) {
            Toast.makeText(this, "确定要退出吗", Toast.LENGTH_SHORT).show();
            lasttimepoint = System.currentTimeMillis();
        } else {
            long currenttime = System.currentTimeMillis();
            if (currenttime - lasttimepoint <= 1000) {
                MyApplication.getInstance().closeAllactivity();
            } else {
                Toast.makeText(this, "确定要退出吗", Toast.LENGTH_SHORT).show();
                lasttimepoint = currenttime;
            }

        }
    }

    private LiveHelper liveHelper;

    /**
     * Reads back SP_ALLDOMAIN and SP_TOKEN, which Login's success handler has just written; each
     * is applied only when non-empty, then an empty-text MainActivityFlashEvent is posted on the
     * default EventBus.
     */
    private void initeasyhead() {
        if (!MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "").equals("")) {
            EasyHttp.getInstance().setBaseUrl(MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, ""));
        }
        if (!MyApplication.getInstance().getPref().getString(AppConstant.SP_TOKEN, "").equals("")) {
            HttpHeaders headers = new HttpHeaders();
            headers.put("token", MyApplication.getInstance().getPref().getString(AppConstant.SP_TOKEN, ""));
            headers.put("client-type", "3");
            EasyHttp.getInstance().addCommonHeaders(headers);
        }
        EventBus.getDefault().post(new MainActivityFlashEvent(""));
    }

    @Override
    protected void onDestroy() {
        // Drops any pending 291 so MainActivity is not started after this screen is destroyed.
        mhandler.removeCallbacksAndMessages(null);
        MyApplication.getInstance().closeactivity(this);
        super.onDestroy();
    }

    /**
     * 根据用户名和密码查找用户已有的学校列表
     */
    public void getschoollist(String url, final String username, final String password) {

        // If encryption throws, key keeps the raw password and the request is still sent with
        // encrypted set to true.
        String key = password;
        try {
            key = AESECBPKCS7Padding.Encrypt(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PostRequest request = (PostRequest) EasyHttp.post(url)
                .json("username", username)
                .json("password", key)
                .json("encrypted", true)
                .json("forTeacher", true);
        request.execute(new SimpleCallBack<LoginForSchoolsEntity>() {
            @Override
            public void onError(ApiException e) {

                // On failure nothing is stored and the user stays on this screen.
                Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
            @Override
            public void onSuccess(LoginForSchoolsEntity loginForSchoolsEntity) {
                // Account and password are saved in preferences and on the application object
                // before the school count is checked, so they are kept even when the list turns
                // out empty.
                MyApplication.getInstance().getEditor().putString(AppConstant.SP_ACCOUNT, username);
                MyApplication.getInstance().getEditor().commit();
                MyApplication.getInstance().setAccount(username);
                MyApplication.getInstance().getEditor().putString(AppConstant.SP_PASSWORD, password);
                MyApplication.getInstance().getEditor().commit();
                MyApplication.getInstance().setPassword(password);
                if (loginForSchoolsEntity.getData().size() > 1) {//跳转到选择学校
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("loginforschoolsentity", loginForSchoolsEntity);
                    bundle.putString("password", password);
                    bundle.putString("username", username);
                    bundle.putInt("entertype", 1);
                    // More than one school: the whole response and the credentials go to
                    // ChooseSchoolActivity with entertype 1, and this screen stays open.
                    AppTools.startForwardActivity(LoginActivity.this, ChooseSchoolActivity.class, bundle, false);
                } else if (loginForSchoolsEntity.getData().size() == 1) {
                    LoginForSchoolsEntity.DataBean dataBean = loginForSchoolsEntity.getData().get(0);
                    // Prefers the top-level domain and falls back to the second-level one when it
                    // is empty.
                    String domain = dataBean.getTopLevelDomain();
                    if (TextUtils.isEmpty(domain)) {
                        domain = dataBean.getSecondLevelDomain();
                    }
                    MyApplication.getInstance().getEditor().putString(AppConstant.SP_SCHOOLNAME,  dataBean.getSchoolName());
                    MyApplication.getInstance().getEditor().putString( AppConstant.schoolAvatar,  dataBean.getLogo());
                    MyApplication.getInstance().getEditor().putInt( AppConstant.schoolId,  dataBean.getSchoolId());
                    MyApplication.getInstance().getEditor().commit();
                    // EasyHttp's base URL is switched to the school's host before Login posts.
                    EasyHttp.getInstance().setBaseUrl("https://" + domain);
                    Login(username, password, domain);
                } else {
                    Toast.makeText(LoginActivity.this, "用户名、密码不正确!", Toast.LENGTH_LONG).show();
                }
            }

        });
    }

    /**
     * 登录
     */
    public void Login(final String account, final String password, final String domain) {
        String key = password;
        try {
            key = AESECBPKCS7Padding.Encrypt(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PostRequest request = (PostRequest) ((PostRequest) EasyHttp.post(Interface.LOGIN)
                .json("username", account)
                .json("password", key)
                .json("encrypted", true)
                .json("saveCookie", true)
                .params("projectid", "45")
                .headers("resolution", PUtil.getPhoneSize(this)));
        request.execute(new SimpleCallBack<LoginEntity>() {
            @Override
            public void onError(ApiException e) {

                Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();

            }

            @Override
            public void onSuccess(LoginEntity loginEntity) {
                // Sets the global base URL again and saves it with the scheme, because
                // initeasyhead later applies SP_ALLDOMAIN as a base URL.
                EasyHttp.getInstance().setBaseUrl("https://" + domain);//设置全局的
                MyApplication.getInstance().getEditor().putString(AppConstant.SP_ALLDOMAIN, "https://" + domain);
                MyApplication.getInstance().getEditor().commit();
                // An empty token leaves any previously saved token in place.
                if (!TextUtils.isEmpty(loginEntity.getData().getToken())) {
                    MyApplication.getInstance().getEditor().putString(AppConstant.SP_TOKEN, loginEntity.getData().getToken());
                    MyApplication.getInstance().getEditor().commit();
                }
                // A zero delay still queues the message, so the screen change runs after this
                // callback returns.
                mhandler.sendEmptyMessageDelayed(291, 0L);
            }

        });
    }

    /**
     * Sends the same login request as Login with one retry; unlike Login it leaves the base URL
     * alone and saves domain to SP_ALLDOMAIN exactly as passed, so the caller must include the
     * scheme for initeasyhead to use it.
     */
    private synchronized void reLogin(final String account, String password, String domain) {
        try {
            password = AESECBPKCS7Padding.Encrypt(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PostRequest request = (PostRequest) ((PostRequest) ((PostRequest) EasyHttp.post(Interface.LOGIN)
                .json("username", account)
                .json("password", password)
                .json("encrypted", true)
                .json("saveCookie", true)
                .params("projectid", "45")
                .headers("resolution", PUtil.getPhoneSize(this))).retryCount(1));
        String finalDomain = domain;
        request.execute(new SimpleCallBack<LoginEntity>() {
            @Override
            public void onError(ApiException e) {
                Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(LoginEntity loginEntity) {
                MyApplication.getInstance().getEditor().putString(AppConstant.SP_ALLDOMAIN, finalDomain);
                MyApplication.getInstance().getEditor().commit();
                if (!TextUtils.isEmpty(loginEntity.getData().getToken())) {
                    MyApplication.getInstance().getEditor().putString(AppConstant.SP_TOKEN, loginEntity.getData().getToken());
                    MyApplication.getInstance().getEditor().commit();
                }
                mhandler.sendEmptyMessageDelayed(291, 0L);
            }
        });
    }
}
