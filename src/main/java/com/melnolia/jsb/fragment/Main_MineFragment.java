/*
 * Runs the personal-center page: it shows the user's name, account, avatar and school, and offers
 * rows that open other screens, clear the cache, check for updates, switch school, toggle
 * eye-protection mode and log out. The host activity reaches mCtx in onAttach, and onCreate
 * registers for EventBus. onCreateView then runs initview, which binds views and listeners, before
 * dialoginit, which builds the two confirm dialogs. Each onResume calls getUserInfo, whose success
 * result feeds setUserInfo. SVG avatars are drawn with Sharp from markup cached in MyApplication,
 * or fetched on a background thread by getdownloadsvgstr and getFromUrl; other avatars load
 * through Glide.
 */
package com.melnolia.jsb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melnolia.jsb.DongTaiMaActivity;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.AESECBPKCS7Padding;
import com.melnolia.jsb.Util.AppTools;
import com.melnolia.jsb.Util.DataCleanManagerUtil;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.Util.ScreenUtils;
import com.melnolia.jsb.activity.AboutActivity;
import com.melnolia.jsb.activity.ChooseSchoolActivity;
import com.melnolia.jsb.activity.LoginActivity;
import com.melnolia.jsb.activity.PersonalInfoActivity;
import com.melnolia.jsb.activity.SetActivity;
import com.melnolia.jsb.activity.device.DeviceManageNetActivity;
import com.melnolia.jsb.apk.ApkUtil;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.callback.ExSimpleCallBack;
import com.melnolia.jsb.customview.ActivityManager;
import com.melnolia.jsb.customview.LiveHelper;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.customview.myround.RoundImageView;
import com.melnolia.jsb.dialog.Dialog_twobutton_notitle;
import com.melnolia.jsb.entity.LoginForSchoolsEntity;
import com.melnolia.jsb.entity.UserInfoEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;
import com.melnolia.jsb.setting.Interface;
import com.pixplicity.sharp.Sharp;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;
import com.zhouyou.http.utils.HttpLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//mine--个人中心
public class Main_MineFragment extends Fragment implements View.OnClickListener {
    /**
     * Logout confirm dialog with its title and buttons, built once in dialoginit and shown from
     * onClick; the second button dismisses it and calls onExitLogin.
     */
    private Dialog_twobutton_notitle.Builder Dialog_loginoutbuilder;//退出登录
    private Dialog_twobutton_notitle Dialog_loginout;
    private TextView Dialog_loginout_title, Dialog_loginout_btn_one, Dialog_loginout_btn_two;

    /**
     * Clear-cache confirm dialog, built the same way as the logout one; its confirm button clears
     * the cache and refreshes tv_cache.
     */
    private Dialog_twobutton_notitle.Builder Dialog_twobutton_notitlebuilder;
    private Dialog_twobutton_notitle Dialog_twobutton_notitle;
    private TextView dialog_title, btn_one, btn_two;

    /**
     * Host activity stored in onAttach; it is the context for preferences, Glide and the cache
     * size, and the eye switch casts it to BaseEyeActivity, so the host must extend that class or
     * toggling throws ClassCastException.
     */
    private Activity mCtx;
    RoundImageView rig_person;
    RelativeLayout rl_change_personaldata;
    TextView tv_name;//姓名
    TextView tv_account;//账号
    LinearLayout ll_changeschool;//切换学校
    View ll_set;//设置
    LinearLayout ll_cache;//清除缓存
    LinearLayout ll_upgrade;//检查版本更新
    LinearLayout ll_about;//关于蕉识宝


    TextView tv_exit_login;//退出登录
    TextView tv_schol_name; // 学校名称
    TextView tv_cache;  //  缓存大小
    TextView tv_upgrade; // 版本号

    //切换设备
    private LinearLayout mLl_setting_device;//切换设备
    private LiveHelper liveHelper;

    Switch switch_protected_eye;//护眼
    LinearLayout ll_dongtaima;

    /**
     * Top block whose top margin is set to the status-bar height after the first layout pass.
     */
    private LinearLayout mLLTop;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main_mine, null);
        // initview must run before anything touches the view fields, since showDeviceManage and
        // every listener use them.
        initview(view);
        dialoginit();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // onCreate on this instance harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Any DeviceUpdate posted on the default bus reveals the device row; MAIN delivery is needed
     * because the handler changes a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDeviceManage(DeviceUpdate d) {
        showDeviceManage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops delivering to this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Needs initview to have run first, otherwise mLl_setting_device is still null.
     */
    public void showDeviceManage() {
        mLl_setting_device.setVisibility(View.VISIBLE);
    }

    private void initview(View view) {
        mLLTop = view.findViewById(R.id.LL_Top);
        rl_change_personaldata = (RelativeLayout) view.findViewById(R.id.rl_change_personaldata);//修改个人信息
        rig_person = (RoundImageView) view.findViewById(R.id.rig_person);//头像
        tv_name = (TextView) view.findViewById(R.id.tv_name);//姓名
        tv_account = (TextView) view.findViewById(R.id.tv_account);//账号
        ll_changeschool = (LinearLayout) view.findViewById(R.id.ll_changeschool);//切换学校
        tv_schol_name = (TextView) view.findViewById(R.id.tv_schol_name);//学校名称
        ll_cache = (LinearLayout) view.findViewById(R.id.ll_cache);//清除缓存
        tv_cache = (TextView) view.findViewById(R.id.tv_cache);//缓存大小
        ll_upgrade = (LinearLayout) view.findViewById(R.id.ll_upgrade);//版本更新
        tv_upgrade = (TextView) view.findViewById(R.id.tv_upgrade);//版本号
        tv_exit_login = (TextView) view.findViewById(R.id.tv_exit_login);//退出登录
        switch_protected_eye = (Switch) view.findViewById(R.id.switch_protected_eye);//护眼
        ll_dongtaima = (LinearLayout) view.findViewById(R.id.ll_dongtaima);//动态码
        ll_set = view.findViewById(R.id.ll_set);
        ll_about = (LinearLayout) view.findViewById(R.id.ll_about);//关于蕉识宝
        mLl_setting_device = (LinearLayout) view.findViewById(R.id.ll_setting_device);//切换设备
        liveHelper = new LiveHelper(mCtx);

        //设置缓存大小
        try {
            // If reading the cache size throws, the text keeps whatever the layout set.
            tv_cache.setText(DataCleanManagerUtil.getTotalCacheSize(mCtx));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //顶部布局下移状态栏高度
        ViewTreeObserver vto2= mLLTop.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the margin is applied once; setLayoutParams
                // starts another layout pass that would otherwise call it again.
                mLLTop.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Copies the current params into FrameLayout params, so this relies on mLLTop
                // sitting inside a FrameLayout.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mLLTop.getLayoutParams());
                params.topMargin= ScreenUtils.getBarHeight(getActivity());
                mLLTop.setLayoutParams(params);
            }
        });
        //设置版本号
        tv_upgrade.setText("v  " + AppTools.getVersionName(mCtx));
        rl_change_personaldata.setOnClickListener(this);
        ll_changeschool.setOnClickListener(this);
        ll_cache.setOnClickListener(this);
        ll_upgrade.setOnClickListener(this);
        tv_exit_login.setOnClickListener(this);
        ll_set.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        mLl_setting_device.setOnClickListener(this);//切换设备
        // Also called here, so the device row is visible from the start, not only after a
        // DeviceUpdate event.
        showDeviceManage();
        //护眼模式初始化
        if (mCtx == null) {
            return;
        }

        // The stored value "1" means eye mode is on; an empty or any other value means off.
        String isHuyanMode = MyApplication.getInstance().getPref().getString(AppConstant.UESR_SET_EYE, "");
        if (!TextUtils.isEmpty(isHuyanMode) && isHuyanMode.equals("1")) {

            // The checked state is set before the listener is attached below, so restoring it does
            // not fire onCheckedChanged and rerun openEye or closeEye.
            switch_protected_eye.setChecked(true);
        } else {

            switch_protected_eye.setChecked(false);
        }
        // Each toggle writes "1" or an empty string and commits synchronously before asking the
        // host activity to change the eye filter.
        switch_protected_eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mCtx == null) {
                    return;
                }
                if (isChecked) {
                    MyApplication.getInstance().getEditor().putString(AppConstant.UESR_SET_EYE, "1").commit();
                    ((BaseEyeActivity) mCtx).openEye();
                } else {
                    MyApplication.getInstance().getEditor().putString(AppConstant.UESR_SET_EYE, "").commit();
                    ((BaseEyeActivity) mCtx).closeEye();
                }
            }
        });
        // The dynamic-code row has its own listener instead of a case in onClick.
        ll_dongtaima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), DongTaiMaActivity.class));
            }
        });
    }

    /**
     * Builds both confirm dialogs from the same builder type; in each, btn_one is cancel and
     * btn_two is confirm.
     */
    private void dialoginit() {
        Dialog_twobutton_notitlebuilder = new Dialog_twobutton_notitle.Builder(getActivity());
        Dialog_twobutton_notitle = Dialog_twobutton_notitlebuilder.create();
        dialog_title = Dialog_twobutton_notitlebuilder.getDialog_title();
        btn_one = Dialog_twobutton_notitlebuilder.getBtn_one();
        btn_two = Dialog_twobutton_notitlebuilder.getBtn_two();
        dialog_title.setText("确定要清除缓存?");
        btn_one.setText("取消");
        btn_two.setText("确认");
        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_twobutton_notitle.dismiss();
            }
        });
        btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache is cleared first and its size read again; dismiss sits inside the try,
                // so if reading the size throws, the dialog stays open.
                DataCleanManagerUtil.clearAllCache(getActivity());
                try {
                    tv_cache.setText(DataCleanManagerUtil.getTotalCacheSize(getActivity()));
                    Dialog_twobutton_notitle.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Dialog_loginoutbuilder = new Dialog_twobutton_notitle.Builder(getActivity());
        Dialog_loginout = Dialog_loginoutbuilder.create();
        Dialog_loginout_title = Dialog_loginoutbuilder.getDialog_title();
        Dialog_loginout_btn_one = Dialog_loginoutbuilder.getBtn_one();
        Dialog_loginout_btn_two = Dialog_loginoutbuilder.getBtn_two();
        Dialog_loginout_title.setText("确定要退出吗?");
        Dialog_loginout_btn_one.setText("取消");
        Dialog_loginout_btn_two.setText("确认");
        Dialog_loginout_btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_loginout.dismiss();
            }
        });
        Dialog_loginout_btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request starts, so it is not left open while logout
                // is pending.
                Dialog_loginout.dismiss();
                onExitLogin();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so changes made on screens such as PersonalInfoActivity show up on
        // return.
        getUserInfo();
    }

    //获取个人信息
    private void getUserInfo() {
        EasyHttp.get("/api/user/getUserInfo")
                .execute(new SimpleCallBack<UserInfoEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        // Failures are only logged, so the views keep their previous values.
                        HttpLog.e("###############　ApiException message: " + e.getMessage());
                        Log.i("张", "我的首页少的地方: " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(UserInfoEntity userInfoEntity) {
                        setUserInfo(userInfoEntity);
                    }
                });
    }

    //设置个人信息
    private void setUserInfo(UserInfoEntity userinfo) {
        // mCtx is checked because this runs in a network callback and Glide needs a context.
        if (userinfo == null || userinfo.getData() == null || mCtx == null)
            return;

        String uname; //用户名
        String username;//账号
        // The real name wins; the nickname is used only when the real name is null or empty, e.g.
        // realName "" and nickname "kk" shows "kk".
        if (!TextUtils.isEmpty(userinfo.getData().getRealName()))
            uname = userinfo.getData().getRealName();
        else
            uname = userinfo.getData().getNickname();
        tv_name.setText(uname);
        username = "账号: " + userinfo.getData().getLoginName();
        tv_account.setText(username);

        //头像地址
        String mHeadPortraitURL = MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "")
                + userinfo.getData().getHeadPortrait();
        // The avatar URL is the stored domain prefix plus the relative path from the response;
        // with an empty prefix it is just that path.
        Log.i("张", "头像: " + mHeadPortraitURL);

        // The loader is picked by substring anywhere in the URL, and "svg" is tested before "gif",
        // so a path such as "/img/a.svg" goes to Sharp even if "gif" appears elsewhere in it.
        if (mHeadPortraitURL != null && !mHeadPortraitURL.equals("") && mHeadPortraitURL.contains("svg")) {
            // SVG markup is cached in MyApplication, keyed by the full URL; getdownloadsvgstr
            // fills that cache on the first download.
            if (MyApplication.getInstance().getDate(false, mHeadPortraitURL) != null) {
                Sharp.loadString((String) MyApplication.getInstance().getDate(false, mHeadPortraitURL))
                        .into(rig_person);
            } else {
                getdownloadsvgstr(mHeadPortraitURL, rig_person);
            }
        } else {
            if (mHeadPortraitURL != null && !mHeadPortraitURL.equals("") && mHeadPortraitURL.contains("gif")) {
                GlideUtils.load(mCtx, mHeadPortraitURL).asGif().into(rig_person);
            } else {
                // Everything else loads as a bitmap, including an empty URL.
                GlideUtils.load(mCtx, mHeadPortraitURL).asBitmap().into(rig_person);
            }
        }


        // The school name comes from preferences, not from the user-info response.
        String schoolname = MyApplication.getInstance().getPref().getString(AppConstant.SP_SCHOOLNAME, "");
        tv_schol_name.setText(schoolname);
    }

    //根据账号密码获得登录的集合
    private void getUserSchoolForLogin(final String username, String password) {
        // The plaintext password is kept for ChooseSchoolActivity, while the request below sends
        // the encrypted form.
        String oldpassword = password;//未加密的密码
        try {
            password = AESECBPKCS7Padding.Encrypt(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) EasyHttp.post(Interface.SCHOOL_LIST)
                .json("username", username))
                .json("password", password))
                .json("encrypted", true)).json("forTeacher", true)).params("projectid", "45")))
                .execute(new ExSimpleCallBack<LoginForSchoolsEntity>(getActivity()) {
                    // The parent callback handles the error first, then the message is logged.
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        HttpLog.e("###############　ApiException message: " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(LoginForSchoolsEntity baseResponse) {
                        if (mCtx == null) {
                            return;
                        }

                        // A non-empty school list opens the school chooser with the response, the
                        // plaintext password and the username; a null or empty list is shown as an
                        // expired login and opens LoginActivity.
                        if (baseResponse.getData() != null && baseResponse.getData().size() > 0) {
                            try {
                                // Any open ChooseSchoolActivity is closed first so a fresh one
                                // replaces it.
                                ActivityManager.destoryActivity(ChooseSchoolActivity.class.getSimpleName());
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("loginforschoolsentity", baseResponse);
                                bundle.putString("password", oldpassword);
                                bundle.putString("username", username);
                                startActivity(new Intent(mCtx, ChooseSchoolActivity.class).putExtras(bundle));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {

                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            ToastMySystem.makeText(getActivity(), getActivity(), "登录已失效", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    //退出登录
    private void onExitLogin() {

        // Stored credentials are cleared only when the server answers with success; on error the
        // user stays logged in and only a log line is written.
        EasyHttp.get("/api/jwt/logout")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        HttpLog.e("###############　ApiException message: " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        HttpLog.i("###############　message " + s);
                        // Username, password, token and domain are blanked and committed together;
                        // SP_ACCOUNT is left alone, but the blank password still sends a later
                        // school switch straight to LoginActivity.
                        MyApplication.getInstance().getEditor().putString(AppConstant.SP_USERNAME, "");
                        MyApplication.getInstance().getEditor().putString(AppConstant.SP_PASSWORD, "");
                        MyApplication.getInstance().getEditor().putString(AppConstant.SP_TOKEN, "");
                        MyApplication.getInstance().getEditor().putString(AppConstant.SP_ALLDOMAIN, "");
                        MyApplication.getInstance().getEditor().commit();
                        // Resets the application's info fragment index to 0 before login starts
                        // again.
                        MyApplication.getInstance().setInfofragmentnum(0);
                        getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before onCreate and onCreateView, so mCtx is set by the time initview uses it.
        mCtx = activity;
    }

    @Override
    public void onClick(View v) {
        // The dynamic-code row and the eye switch have their own listeners and never reach this
        // switch.
        switch (v.getId()) {
            case R.id.tv_exit_login://退出登录
                Dialog_loginout.show();
                break;
            case R.id.ll_changeschool://切换学校
                //根据账号密码登录接口
                String username = MyApplication.getInstance().getPref().getString(AppConstant.SP_ACCOUNT, "");
                String password = MyApplication.getInstance().getPref().getString(AppConstant.SP_PASSWORD, "");
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    getUserSchoolForLogin(username, password);
                }
                break;
            case R.id.rl_change_personaldata://个人信息
                startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
                break;
            case R.id.ll_set://设置
                startActivity(new Intent(getActivity(), SetActivity.class));
                break;
            case R.id.ll_cache://清除缓存
                Dialog_twobutton_notitle.show();
                break;
            case R.id.ll_upgrade://版本更新
                // Update checking is left to ApkUtil, with the page's context.
                ApkUtil.getInstance().checkUpdate(getContext(), true);
                break;
            case R.id.ll_about://关于蕉识宝
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.ll_setting_device://切换设备
                startActivity(new Intent(getActivity(), DeviceManageNetActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Downloads SVG markup on a plain background thread, caches it, then posts drawing to the
     * view's thread via post; on failure the trace is printed and the avatar stays unchanged.
     */
    private void getdownloadsvgstr(final String svgpath, final ImageView mImageView) {
        //如果没有就自己获取
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                //这里面写访问网络的代码
                try {
                    final String svgstr = getFromUrl(svgpath);
                    // The markup is cached before drawing, so the next setUserInfo with the same
                    // URL skips the download.
                    MyApplication.getInstance().putData(svgpath, svgstr);
                    //回到主线程设置图片
                    mImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            Sharp.loadString(svgstr).into(mImageView);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(runnable).start(); // 获取网络图片
    }

    /**
     * Reads the whole response body as text with the platform default charset; HttpURLConnection
     * throws from getInputStream for error statuses, and the finally blocks close the reader and
     * then disconnect.
     */
    public String getFromUrl(String url) throws Exception {
        URL u = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        try {
            InputStream in = conn.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            try {
                StringBuilder sb = new StringBuilder();
                String temp;
                // Each line gets "\n" back, including the last, so a body "a\nb" comes back as
                // "a\nb\n".
                while ((temp = br.readLine()) != null){
                    sb.append(temp);
                    sb.append("\n");
                }
                return sb.toString();
            } finally {
                br.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Empty event type; posting an instance on the default EventBus makes the device row visible
     * through showDeviceManage(DeviceUpdate).
     */
    public static class DeviceUpdate {

    }

    private static final int REQUEST_CODE_APP_INSTALL = 100;
}
