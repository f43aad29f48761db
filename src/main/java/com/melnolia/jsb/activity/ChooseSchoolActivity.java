/*
 * Shows the list of schools passed in the starting Intent. When one is tapped, it logs the user in
 * to that school's own domain using the username and password passed along with the list. If a
 * token and a domain are already stored, the old session is logged out first, and both outcomes of
 * that logout continue to the same login. A successful login stores the domain and token in the
 * app preferences and posts message 291 to mhandler. The handler rebuilds the shared EasyHttp base
 * URL and headers from those preferences, then opens MainActivity.
 */
package com.melnolia.jsb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.AESECBPKCS7Padding;
import com.melnolia.jsb.Util.PUtil;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.adapter.SelectSchoolAdapter;
import com.melnolia.jsb.callback.ExSimpleCallBack;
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

public class ChooseSchoolActivity extends AppCompatActivity {

  /**
   * Holds the school list from the Intent. initview reads its data without a null check, so the
   * extra must be present.
   */
  private LoginForSchoolsEntity loginForSchoolsEntity;
  ImageView middletitle_back;
  ImageView middletitle_search;
  TextView middletitle_title;
  RecyclerView choose_school_list;
  SelectSchoolAdapter selectSchoolAdapter;
  LinearLayoutManager linearLayoutManager;
  private String password;
  private String username;
  /**
   * Decides how this screen closes after login: 1 finishes every collected activity, and any other
   * value, including the default 0, finishes only this one.
   */
  private int entertype;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_chooseschool);
    MyApplication.getInstance().addactivity(this);
    StatusBarUtil.setImmersiveStatusBar(this,true);
    ActivityCollector.addActivity(this);
    // The Intent extras must be read before initview, which builds the list from them.
    initgetintent();
    initview();
  }

  private void initgetintent() {
    Intent intent = getIntent();
    if (intent != null){
      loginForSchoolsEntity = (LoginForSchoolsEntity) intent.getSerializableExtra("loginforschoolsentity");
      password = intent.getStringExtra("password");
      username = intent.getStringExtra("username");
      entertype = intent.getIntExtra("entertype", 0);
    }
    Log.i("DevLog", "initgetintent");
  }

  private void initview() {
    middletitle_back = findViewById(R.id.middletitle_back);
    middletitle_search = findViewById(R.id.middletitle_search);
    middletitle_title = findViewById(R.id.middletitle_title);
    choose_school_list = findViewById(R.id.choose_school_list);

    middletitle_title.setText("选择网校");
    middletitle_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
          finish();
      }
    });
    middletitle_search.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

      }
    });

    selectSchoolAdapter = new SelectSchoolAdapter(this);
    linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
    choose_school_list.setAdapter(selectSchoolAdapter);
    choose_school_list.setLayoutManager(linearLayoutManager);
    // Throws if the Intent carried no school list, because loginForSchoolsEntity is then null.
    selectSchoolAdapter.setDatas(loginForSchoolsEntity.getData());
    selectSchoolAdapter.setMyonitemclicklistener(new SelectSchoolAdapter.myOnItemClickListener() {
      @Override
      public void itemClickListener(View view, int pos) {
        // pos indexes the entity's own list, which is the same list handed to the adapter above,
        // so the two stay in the same order.
        LoginForSchoolsEntity.DataBean databean = loginForSchoolsEntity.getData().get(pos);
        String trim = MyApplication.getInstance().getPref().getString(AppConstant.SP_TOKEN, "");
        String allDomain = MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "");
        // The logo is saved before either login path runs, so it stays stored even if the login
        // then fails.
        MyApplication.getInstance().getEditor().putString(AppConstant.SP_SchoolLogo, databean.getLogo() );
        MyApplication.getInstance().getEditor().commit();
        // A stored domain together with a stored token means a session exists, and it is logged
        // out before the new login. If either value is empty, the login goes ahead directly.
        if (!TextUtils.isEmpty(allDomain) && !TextUtils.isEmpty(trim)){
          onExitLogin(databean);
        }else {
            onLogin(username,password,databean);
        }

      }
    });
    // Passes the school list, the credentials and entertype on to SearchSchoolActivity as the same
    // extras this screen received.
    middletitle_search.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("loginforschoolsentity",loginForSchoolsEntity);
        bundle.putString("password",password);
        bundle.putString("username",username);
        bundle.putInt("entertype",entertype);
        startActivity(new Intent(ChooseSchoolActivity.this, SearchSchoolActivity.class).putExtras(bundle));
      }
    });
  }

  /**
   * Clears the stored token and domain before the logout call, so initeasyhead later sees only
   * what the new login writes. onLogin runs whether the logout succeeds or fails.
   */
  private void onExitLogin(LoginForSchoolsEntity.DataBean databean) {
    MyApplication.getInstance().getEditor().putString(AppConstant.SP_TOKEN,"");
    MyApplication.getInstance().getEditor().putString(AppConstant.SP_ALLDOMAIN,"");
    MyApplication.getInstance().getEditor().commit();
    EasyHttp.get("/api/jwt/logout").execute(new ExSimpleCallBack<String>(ChooseSchoolActivity.this) {
      @Override
      public void onError(ApiException e) {
        super.onError(e);
        HttpLog.e("###############　ApiException message: " + e.getMessage());
        onLogin(username,password,databean);
      }

      @Override
      public void onSuccess(String s) {
        HttpLog.i("###############　message " + s);
        onLogin(username,password,databean);

      }
    });

  }


  /**
   * Logs in to the selected school over HTTPS.
   */
  private synchronized void onLogin(String username, String password, LoginForSchoolsEntity.DataBean databean) {
    String toplevelDomain = databean.getTopLevelDomain();
    if (TextUtils.isEmpty(toplevelDomain)){
      toplevelDomain = databean.getSecondLevelDomain();
    }
    String encryptedPassword;
    // If encryption throws, the plain password is sent in its place.
    try {
      encryptedPassword = AESECBPKCS7Padding.Encrypt(password);
    } catch (Exception e) {
      e.printStackTrace();
      encryptedPassword = password;
    }
    final String copyDomain = toplevelDomain;
    // The base URL is switched before the request so that Interface.LOGIN resolves against the
    // chosen school. It stays switched even if the login fails.
    EasyHttp.getInstance().setBaseUrl("https://"+copyDomain);
    // The school's name, avatar and id are committed before any response arrives, so they change
    // even when the login fails.
    MyApplication.getInstance().getEditor().putString(AppConstant.SP_SCHOOLNAME,databean.getSchoolName());
    MyApplication.getInstance().getEditor().putString(AppConstant.schoolAvatar,databean.getLogo());
    MyApplication.getInstance().getEditor().putInt(AppConstant.schoolId,databean.getSchoolId());
    MyApplication.getInstance().getEditor().commit();

    EasyHttp.post(Interface.LOGIN)
            .json("username",username)
            .json("password",encryptedPassword)
            .json("encrypted",true)
            .json("saveCookie",true)
            .params("projectid","45")
            .headers("resolution",PUtil.getPhoneSize(this))
            .retryCount(1)
            .execute(new SimpleCallBack<LoginEntity>() {
              @Override
              public void onError(ApiException e) {
                // Every error is shown as a toast except one whose message is exactly the
                // certificate-verification-failure text.
                if (!"证书验证失败".equals(e.getMessage())){
                  ToastMySystem.makeText(ChooseSchoolActivity.this, ChooseSchoolActivity.this,e.getMessage(),Toast.LENGTH_LONG).show();
                }


              }

              @Override
              public void onSuccess(LoginEntity loginEntity) {
                // The domain is stored with its https prefix, which is the form initeasyhead
                // passes back into setBaseUrl.
                EasyHttp.getInstance().setBaseUrl("https://"+copyDomain);
                MyApplication.getInstance().getEditor().putString(AppConstant.SP_ALLDOMAIN,"https://"+copyDomain);
                MyApplication.getInstance().getEditor().commit();
                // An empty token leaves the previously stored token in place. On the logout path,
                // onExitLogin has already cleared that token.
                if (!TextUtils.isEmpty(loginEntity.getData().getToken())) {
                  MyApplication.getInstance().getEditor().putString(AppConstant.SP_TOKEN, loginEntity.getData().getToken());
                  Log.i("DevLog", "onSuccess:登录token");
                  MyApplication.getInstance().getEditor().commit();

                }
                // A delay of 0 still queues the message, so the navigation runs after this
                // callback has returned.
                mhandler.sendEmptyMessageDelayed(291,0);
              }

            });
  }

  /**
   * Repeats the login against the given base URL and stores it on success.
   */
  private synchronized void reLogin(String username, String password, final String finalToplevelDomain) {
    // If encryption fails, the original password is kept and sent.
    try {
      password = AESECBPKCS7Padding.Encrypt(password);
    } catch (Exception e) {
      e.printStackTrace();
    }
    EasyHttp.post(Interface.LOGIN)
            .json("username",username)
            .json("password",password)
            .json("encrypted",true)
            .json("saveCookie",true)
            .params("projectid","45")
            .headers("resolution",PUtil.getPhoneSize(this))
            .retryCount(1)
            .execute(new SimpleCallBack<LoginEntity>() {
              @Override
              public void onError(ApiException e) {
                ToastMySystem.makeText(ChooseSchoolActivity.this,ChooseSchoolActivity.this,e.getMessage(),Toast.LENGTH_LONG).show();
              }

              @Override
              public void onSuccess(LoginEntity loginEntity) {
                MyApplication.getInstance().getEditor().putString(AppConstant.SP_ALLDOMAIN,finalToplevelDomain);
                MyApplication.getInstance().getEditor().commit();
                if (!TextUtils.isEmpty(loginEntity.getData().getToken())) {
                  MyApplication.getInstance().getEditor().putString(AppConstant.SP_TOKEN, loginEntity.getData().getToken());
                  MyApplication.getInstance().getEditor().commit();

                }
                mhandler.sendEmptyMessageDelayed(291,0);
              }

            });

  }

  // Message 291: login finished, open the main screen
  private Handler mhandler = new Handler(){
    // Handles only message 291. The base URL and headers are rebuilt before MainActivity starts,
    // so its first requests carry the new domain and token.
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 291){
        initeasyhead();
        startActivity(new Intent(ChooseSchoolActivity.this,MainActivity.class));
        if (entertype == 1){
          ActivityCollector.finishAll();
        }else {
          finish();
        }
      }
    }
  };

  private void initeasyhead() {

    // Each stored value is applied only when it is non-empty. A missing token therefore adds no
    // headers and leaves any earlier common headers in place.
    if (!MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN,"").equals("")){
      EasyHttp.getInstance().setBaseUrl(MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN,""));
    }
    if (!MyApplication.getInstance().getPref().getString(AppConstant.SP_TOKEN,"").equals("")){
      HttpHeaders headers = new HttpHeaders();
      headers.put("token",MyApplication.getInstance().getPref().getString(AppConstant.SP_TOKEN,""));
      headers.put("client-type","3");
      // The client-type value of 3 is sent alongside the token on every later request made through
      // the shared EasyHttp instance.
      EasyHttp.getInstance().addCommonHeaders(headers);
    }
    // Posts a MainActivityFlashEvent with an empty string payload to the default EventBus once the
    // headers are in place.
    EventBus.getDefault().post(new MainActivityFlashEvent(""));

  }

  @Override
  protected void onDestroy() {
    // Removes this activity from the list it joined in onCreate through addactivity.
    MyApplication.getInstance().closeactivity(this);
    super.onDestroy();
  }
}
