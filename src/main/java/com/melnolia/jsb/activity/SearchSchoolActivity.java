/*
 * Lets the user filter a school list passed in by the previous screen and log in to the chosen
 * school. A search action fills getsearchschoollist with schools whose names contain the query,
 * and the adapter shows that same list, so a tapped position indexes into it. A tap either logs
 * out an existing session first or logs in directly. onLogin points EasyHttp at the school's
 * domain, posts the credentials and, on success, stores the domain and token in preferences. The
 * handler then reads those preferences back in initeasyhead, sets request headers and opens
 * MainActivity.
 */
package com.melnolia.jsb.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.AESECBPKCS7Padding;
import com.melnolia.jsb.Util.PUtil;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.adapter.SelectSchoolAdapter;
import com.melnolia.jsb.customview.ActivityCollector;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.entity.LoginEntity;
import com.melnolia.jsb.entity.LoginForSchoolsEntity;
import com.melnolia.jsb.eventbus.MainActivityFlashEvent;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;
import com.melnolia.jsb.setting.Interface;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.request.PostRequest;
import com.zhouyou.http.utils.HttpLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchSchoolActivity extends AppCompatActivity {
    ImageView ic_back, iv_nodata;
    EditText et_search;
    TextView ic_cancel;
    RecyclerView choose_school_list;
    LinearLayoutManager linearLayoutManager;
    SelectSchoolAdapter selectSchoolAdapter;
    private int entertype;
    private LoginForSchoolsEntity loginForSchoolsEntity;
    /**
     * Shared between the search filter, which rebuilds it, and the item click listener, which
     * reads from it by adapter position; both run as UI callbacks on the main thread.
     */
    List<LoginForSchoolsEntity.DataBean> getsearchschoollist = new ArrayList<>();

    private String password;
    private String username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchschool);
        ActivityCollector.addActivity(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        initgetintent();
        initview();
    }

    private void initgetintent() {

        Intent intent = getIntent();
        if (intent != null) {
            loginForSchoolsEntity = (LoginForSchoolsEntity) intent.getSerializableExtra("loginforschoolsentity");
            password = intent.getStringExtra("password");
            username = intent.getStringExtra("username");
            // Defaults to 0 when the extra is absent. Only the value 1 makes a successful login
            // finish every collected activity instead of just this one.
            entertype = intent.getIntExtra("entertype", 0);
        }
        Log.i("devlog", "initgetintent");
    }

    private void initview() {
        ic_back = findViewById(R.id.ic_back);
        et_search = findViewById(R.id.et_search);
        ic_cancel = findViewById(R.id.ic_cancel);
        iv_nodata = findViewById(R.id.iv_nodata);
        choose_school_list = findViewById(R.id.recyc_school_list);
        selectSchoolAdapter = new SelectSchoolAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        choose_school_list.setAdapter(selectSchoolAdapter);
        choose_school_list.setLayoutManager(linearLayoutManager);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ic_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
                // Empties the rows on screen; getsearchschoollist keeps its contents until the
                // next search rebuilds it.
                selectSchoolAdapter.setDatas(null);

            }
        });

        //login
        selectSchoolAdapter.setMyonitemclicklistener(new SelectSchoolAdapter.myOnItemClickListener() {
            @Override
            public void itemClickListener(View view, int position) {
                final LoginForSchoolsEntity.DataBean data = getsearchschoollist.get(position);
                String token = MyApplication.getInstance().getPref().getString(AppConstant.SP_TOKEN, "");
                // An existing session is assumed only when both the stored domain and the stored
                // token are non-empty; if either is missing, the code goes straight to login.
                if (!TextUtils.isEmpty(MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "")) && !TextUtils.isEmpty(token)) {
                    onExitLogin(data);
                } else {
                    onLogin(username, password, data);
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Other editor actions return false so the default handling still runs. A search
                // with an empty box is consumed without changing the list.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!et_search.getText().toString().equals("")) {
                        getsearchschoollist.clear();
                        // Requires the school entity from the intent. contains is a case-sensitive
                        // substring test, so the query "Middle" matches "No.1 Middle School" but
                        // "middle" does not.
                        for (int i = 0; i < loginForSchoolsEntity.getData().size(); i++) {
                            if (loginForSchoolsEntity.getData().get(i).getSchoolName().contains(et_search.getText())) {
                                getsearchschoollist.add(loginForSchoolsEntity.getData().get(i));
                            }
                        }
                        if (getsearchschoollist == null || getsearchschoollist.size() <= 0) {
                            // The no-data image is shown only for a non-empty query with zero
                            // matches; an empty query leaves it as it was.
                            iv_nodata.setVisibility(View.VISIBLE);
                        } else {
                            iv_nodata.setVisibility(View.GONE);
                        }
                        selectSchoolAdapter.setDatas(getsearchschoollist);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void onExitLogin(final LoginForSchoolsEntity.DataBean dataBean) {
        // The stored domain and token are cleared and committed before the logout request, so they
        // are already empty however that request ends.
        MyApplication.getInstance().getEditor().putString(AppConstant.SP_TOKEN, "");
        MyApplication.getInstance().getEditor().putString(AppConstant.SP_ALLDOMAIN, "");
        MyApplication.getInstance().getEditor().commit();
        // The logout result does not matter: both onError and onSuccess continue to onLogin with
        // the same school.
        EasyHttp.get("/api/jwt/logout")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        HttpLog.e("###############　ApiException message: " + e.getMessage());
                        onLogin(username, password, dataBean);
                    }

                    @Override
                    public void onSuccess(String s) {
                        HttpLog.i("###############　message " + s);
                        onLogin(username, password, dataBean);
                    }
                });
    }

    /**
     * synchronized only covers the setup up to execute; the login reply arrives later in a
     * callback, outside the lock.
     */
    private synchronized void onLogin(final String username, final String password, LoginForSchoolsEntity.DataBean data) {
        // fall back to the second-level domain when there is no top-level domain
        String topLevelDomain = data.getTopLevelDomain();
        if (TextUtils.isEmpty(topLevelDomain)) {
            topLevelDomain = data.getSecondLevelDomain();
        }
        String encryptedPassword;
        try {
            // If encryption throws, the plain password is sent instead.
            encryptedPassword = AESECBPKCS7Padding.Encrypt(password);
        } catch (Exception e) {
            e.printStackTrace();
            encryptedPassword = password;
        }
        final String copyDomain = topLevelDomain;

        // Set before the POST so that Interface.LOGIN resolves against the chosen school's domain.
        EasyHttp.getInstance()
                .setBaseUrl("https://" + topLevelDomain);


        // School name, logo and id are committed before the login reply arrives, so they stay
        // stored even when login fails.
        MyApplication.getInstance().getEditor().putString(AppConstant.SP_SCHOOLNAME, data.getSchoolName());

        MyApplication.getInstance().getEditor().putString(AppConstant.schoolAvatar, data.getLogo());
        MyApplication.getInstance().getEditor().putInt(AppConstant.schoolId, data.getSchoolId());
        MyApplication.getInstance().getEditor().commit();
        EasyHttp.post(Interface.LOGIN)
                .json("username", username)
                .json("password", encryptedPassword)
                .json("encrypted", true)
                .json("saveCookie", true)
                .params("projectid", "45")
                .headers("resolution", PUtil.getPhoneSize(this))
                .retryCount(1)
                .execute(new SimpleCallBack<LoginEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        // a certificate failure shows no toast
                        if (!"证书验证失败".equals(e.getMessage())) {
                            ToastMySystem.makeText(SearchSchoolActivity.this, SearchSchoolActivity.this, e.getMessage(), 1).show();
                        }
                    }

                    @Override
                    public void onSuccess(final LoginEntity loginEntity) {
                        // The domain is saved before the token. The token is saved only when the
                        // reply carries a non-empty one; otherwise whatever token was stored
                        // before remains.
                        EasyHttp.getInstance().setBaseUrl("https://" + copyDomain);
                        MyApplication.getInstance().getEditor().putString(AppConstant.SP_ALLDOMAIN, "https://" + copyDomain);
                        MyApplication.getInstance().getEditor().commit();
                        if (!TextUtils.isEmpty(loginEntity.getData().getToken())) {
                            MyApplication.getInstance().getEditor().putString(AppConstant.SP_TOKEN, loginEntity.getData().getToken());
                            Log.i("devlog", "onSuccess:登录token saved");
                            MyApplication.getInstance().getEditor().commit();
                        }
                        // Handing off through the main-thread handler after both commits lets
                        // initeasyhead read the just-saved domain and token back from preferences.
                        mhandler.sendEmptyMessageDelayed(291, 0);

                    }
                });
    }


    /**
     * Created with the no-argument Handler constructor during field initialisation, so it runs
     * messages on the thread that built the activity.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // 291: login finished, open the main screen
            if (msg.what == 291) {
                initeasyhead();
                startActivity(new Intent(SearchSchoolActivity.this, MainActivity.class));
                if (entertype == 1) {
                    // For entertype 1, every activity held by ActivityCollector is finished;
                    // otherwise only this screen closes.
                    ActivityCollector.finishAll();
                } else {
                    finish();
                }
            }
        }
    };

    /**
     * Works like onLogin but does not change the base URL or the school fields. It stores the
     * given domain string as is, and initeasyhead later uses that string as the base URL, so it
     * must already carry the scheme.
     */
    private synchronized void reLogin(String username, String password, final String domain) {
        try {
            // Reassigns the parameter; if an exception is thrown, the plain password stays and is
            // posted.
            password = AESECBPKCS7Padding.Encrypt(password);
        } catch (Exception e) {
            e.printStackTrace();
        }

        EasyHttp.post(Interface.LOGIN)
                .json("username", username)
                .json("password", password)
                .json("encrypted", true)
                .json("saveCookie", true)
                .params("projectid", "45")
                .headers("resolution", PUtil.getPhoneSize(this))
                .retryCount(1)
                .execute(new SimpleCallBack<LoginEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastMySystem.makeText(SearchSchoolActivity.this, SearchSchoolActivity.this, e.getMessage(), 1).show();
                    }

                    @Override
                    public void onSuccess(final LoginEntity loginEntity) {
                        MyApplication.getInstance().getEditor().putString(AppConstant.SP_ALLDOMAIN, domain);
                        MyApplication.getInstance().getEditor().commit();
                        if (!TextUtils.isEmpty(loginEntity.getData().getToken())) {
                            MyApplication.getInstance().getEditor().putString(AppConstant.SP_TOKEN, loginEntity.getData().getToken());
                            MyApplication.getInstance().getEditor().commit();
                        }

                        mhandler.sendEmptyMessageDelayed(291, 0);


                    }
                });
    }


    private void initeasyhead() {
        // The base URL and headers are applied only when their stored values are non-empty, so a
        // login reply without a token leaves the common headers unchanged.
        if (!MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "").equals("")) {
            EasyHttp.getInstance()
                    .setBaseUrl(MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, ""));
        }
        if (!MyApplication.getInstance().getPref().getString(AppConstant.SP_TOKEN, "").equals("")) {

            HttpHeaders httpHeaders = new HttpHeaders();
            httpHeaders.put("token", MyApplication.getInstance().getPref().getString(AppConstant.SP_TOKEN, ""));
            // Added together with the token as common headers, so every later EasyHttp request
            // carries both.
            httpHeaders.put("client-type", "3");
            EasyHttp.getInstance().addCommonHeaders(httpHeaders);
        }
        // Posted after the headers are set, so any subscriber that issues requests already sends
        // the new token.
        EventBus.getDefault().post(new MainActivityFlashEvent(""));
    }

    @Override
    protected void onDestroy() {
        // Passes this activity to the application's closeactivity before the framework's own
        // teardown in super.onDestroy.
        MyApplication.getInstance().closeactivity(this);
        super.onDestroy();
    }
}
