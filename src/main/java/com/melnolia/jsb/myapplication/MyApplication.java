/*
 * Application singleton that, at startup, loads saved login fields from shared preferences,
 * configures the EasyHttp client with common headers and a per-install id cookie, and registers
 * lifecycle callbacks that reset per-screen description state and apply eye-protection mode. It
 * also holds process-wide state for other screens: two static key-value stores, an activity list
 * for bulk finishing, RTC engine references, and one WebView reused across activities. The WebView
 * is created by InitGloableWebview, moved between layouts by attachContainer and
 * detachSuperContainer, and its client forwards URL and page-finished events to whichever callback
 * setCurrentActivity last registered. Many fields stay null or zero until their setter or init
 * method runs.
 */
package com.melnolia.jsb.myapplication;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.multidex.MultiDexApplication;

import com.melnolia.jsb.Util.AppTools;
import com.melnolia.jsb.Util.GloableWebUtils;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.activity.tool.rtcTool.AgoraEventHandler;
import com.melnolia.jsb.activity.tool.rtcTool.EngineConfig;
import com.melnolia.jsb.activity.tool.rtcTool.EventHandler;
import com.melnolia.jsb.activity.tool.rtcTool.stats.StatsManager;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.entity.ClassListByCourseIdEntity;
import com.melnolia.jsb.setting.AppConstant;
import com.melnolia.jsb.web.ZpWebChromeClient;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.tencent.smtt.sdk.TbsReaderView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.converter.SerializableDiskConverter;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.model.HttpParams;

import io.agora.rtc.RtcEngine;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.cybergarage.upnp.ControlPoint;

public class MyApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate, so getInstance returns null for any code that runs before that.
     */
    private static MyApplication application;
    /**
     * Filled by addactivity and emptied by closeactivity or closeAllactivity; entries stay
     * referenced until one of those removes them.
     */
    public static List<Activity> activityList = new LinkedList();
    /**
     * Backing store for putData and getDate; being static, entries outlive the activities that put
     * them.
     */
    static Map svgdatas = new HashMap();
    /**
     * Backing store for putDraftData and getDraftDate, kept apart from svgdatas so the two sets of
     * keys cannot collide.
     */
    static Map draftdatas = new HashMap();
    /**
     * Loaded from preferences in initlogininfo; the setters below change only these in-memory
     * copies and write nothing back to preferences.
     */
    private String token;//用户登录后获得的token
    private String schoolname;//学校名称(首页显示)
    private String account;//登录账号
    private String password;//登录密码
    private String username;//用户名(登录后显示)
    private String alldomain;//网页访问网址
    private int userId;//用户id
    private boolean isadministrator = false; //是否是超级管理员
    private SharedPreferences pref;
    /**
     * The single editor created in initlogininfo and handed out by getEditor, so edits from
     * different callers pile up in the same pending batch until someone applies or commits it.
     */
    private SharedPreferences.Editor editor;

    /**
     * These four are set from outside through the setters below; registerEventHandler and
     * removeEventHandler dereference mHandler, so setmHandler must run first.
     */
    private EngineConfig mGlobalConfig;
    private RtcEngine mRtcEngine;
    private StatsManager mStatsManager;
    private AgoraEventHandler mHandler;

    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        super.onTerminate();
        // Android does not call onTerminate on real devices, so this engine teardown only runs in
        // emulated process environments.
        RtcEngine.destroy();
    }

    public static MyApplication getInstance() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Order matters: application must be set before initeasyhttp passes getInstance() to the
        // interceptor, and initlogininfo must run before initeasyhttp because that method reads
        // token and pref.
        application = this;
        initlogininfo();

        disableAPIDialog();
        initActivityCallBack();
        initeasyhttp();
    }

    private void initlogininfo() {
        pref = getSharedPreferences(AppConstant.SP_NAME, Context.MODE_MULTI_PROCESS);
        editor = pref.edit();

        // Every string defaults to empty rather than null, so later equals and isEmpty checks on
        // these fields are safe right after startup.
        token = pref.getString(AppConstant.SP_TOKEN, "");
        alldomain = pref.getString(AppConstant.SP_ALLDOMAIN, "");
        schoolname = pref.getString(AppConstant.SP_SCHOOLNAME, "");
        account = pref.getString(AppConstant.SP_ACCOUNT, "");
        password = pref.getString(AppConstant.SP_PASSWORD, "");
        username = pref.getString(AppConstant.SP_USERNAME, "");

        //当没有access的时候，直接设置固定的域名
        if (TextUtils.isEmpty(alldomain)) {
            // Guarantees a base URL for EasyHttp even before any domain has been stored.
            alldomain = AppConstant.BASE_URL;
        }
        // Logs only whether a token exists, never its value.
        Log.i("login", "token:  " + (TextUtils.isEmpty(pref.getString(AppConstant.SP_TOKEN, "")) ? "empty" : "present"));
    }

    /**
     * 字课
     */
    public static Object putData(String key, Object value) {
        // Returns the value previously stored under the key, or null if there was none, as Map.put
        // does.
        return svgdatas.put(key, value);
    }

    /**
     * With remove true the entry is handed over once and cleared, so a second getDate(true, "k")
     * returns null; with remove false it is only read and stays available.
     */
    public static Object getDate(boolean remove, String key) {
        if (remove) {
            return svgdatas.remove(key);
        } else {
            return svgdatas.get(key);
        }
    }

    /**
     * 授课草稿
     */
    public static Object putDraftData(String key, Object value) {
        return draftdatas.put(key, value);
    }

    /**
     * Same take-or-peek rule as getDate, applied to the draft map.
     */
    public static Object getDraftDate(boolean remove, String key) {
        if (remove) {
            return draftdatas.remove(key);
        } else {
            return draftdatas.get(key);
        }
    }

    /**
     * 初始化http的init(全局配置)
     */
    private void initeasyhttp() {
        // EasyHttp must be initialised with the context before getInstance is configured below.
        EasyHttp.init(this);
        //header
        HttpHeaders headers = new HttpHeaders();
        headers.put("User-Agent", AppTools.getUserAgent(this) + " Android TH version=" + AppTools.getVersionName(this));
        headers.put("browsername", "App");
        // Token headers are added only if a token was stored at startup; these common headers are
        // built once here, so a later setToken does not change them.
        if (!token.equals("")) {
            headers.put("token", token);
            headers.put("client-type", "3");
        }
        String uid = pref.getString(AppConstant.UUID, "");
        Log.i("uuid", "easyHttpParams: " + uid);
        // First run builds the id from a UUID with its dashes removed (32 hex characters) followed
        // by the current millisecond time, about 45 characters in all, and queues it on the shared
        // editor.
        if (TextUtils.isEmpty(uid)) {
            UUID uuid = UUID.randomUUID();
            uid = uuid.toString().replace("-", "") + System.currentTimeMillis();
            getEditor().putString(AppConstant.UUID, uid);
        }
        // Sent on every request as a cookie, giving the server a stable per-install identifier.
        headers.put("Cookie", "uvcid=" + uid);
        //params
        HttpParams params = new HttpParams();
        // Each timeout is 60 000 ms and the cache limit is 52 428 800 bytes; with a retry count of
        // 0 the retry delay and increase values take no part.
        EasyHttp.getInstance()
                  .debug("Ulimt", true)
                  .setReadTimeOut(60 * 1000)
                  .setWriteTimeOut(60 * 1000)
                  .setConnectTimeout(60 * 1000)
                  .setRetryCount(0)//网络不好时不自动重试
                  .setRetryDelay(1000)//每次延时1000ms重试
                  .setRetryIncreaseDelay(500)//每次延时叠加500ms
                  .setBaseUrl(alldomain) // 默认baseurl,可以在初始化的时候修改地址
                  .setCacheDiskConverter(new SerializableDiskConverter())//默认缓存使用序列化转化
                  .setCacheMaxSize(50 * 1024 * 1024)//默认缓存的大小
                  .setCacheVersion(1)//默认缓存的版本，如果改变，缓存全部清空
                  .addCommonHeaders(headers)//添加公共请求头
                  .addInterceptor(new ChuckInterceptor(getInstance()))//传入app的上下文
                  .addCommonParams(params);//添加公共请求参数
    }

    
    /**
     * 设计护眼模式
     * description  注册基本的activity的生命周期
     */
    private void initActivityCallBack() {
        // One callback object serves every activity in the process for as long as the application
        // lives.
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Clears the shared H5 description state whenever any activity is created, so
                // values left by the previous screen do not carry into the new one.
                AppConstant.H5_Desc = "";
                AppConstant.DescMapParParam.clear();
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Preferences are re-read on every start, so a change to the eye setting takes
                // effect when the user returns to a screen; only the exact value "1" turns it on,
                // and a missing or other value turns it off.
                if (activity instanceof BaseEyeActivity) {
                    BaseEyeActivity baseEyeActivity = (BaseEyeActivity) activity;
                    String set_eye_tag = MyApplication.getInstance().getPref().getString(AppConstant.UESR_SET_EYE, "");
                    LLog.w("type :   " + set_eye_tag);
                    if (set_eye_tag != null && !TextUtils.isEmpty(set_eye_tag) && set_eye_tag.equals("1")) {
                        baseEyeActivity.openEye();
                    } else {
                        baseEyeActivity.closeEye();
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.i("xxxxxx", "onActivityResumed: " + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public void setmRtcEngine(RtcEngine mRtcEngine) {
        this.mRtcEngine = mRtcEngine;
    }

    public void setmGlobalConfig(EngineConfig mGlobalConfig) {
        this.mGlobalConfig = mGlobalConfig;
    }

    public void setmHandler(AgoraEventHandler mHandler) {
        this.mHandler = mHandler;
    }

    public void setmStatsManager(StatsManager mStatsManager) {
        this.mStatsManager = mStatsManager;
    }

    public EngineConfig engineConfig() {
        return mGlobalConfig;
    }

    public RtcEngine rtcEngine() {
        return mRtcEngine;
    }

    public StatsManager statsManager() {
        return mStatsManager;
    }

    public void registerEventHandler(EventHandler handler) {
        // Throws NullPointerException if setmHandler has not supplied a handler yet.
        mHandler.addHandler(handler);
    }

    public void removeEventHandler(EventHandler handler) {
        mHandler.removeHandler(handler);
    }

    /**
     * One WebView built on the application context and shared by screens; it is created lazily in
     * InitGloableWebview and stays null until then.
     */
    public WebView globalWebView = null;
    public GlobalWebViewClient globalClient = null;

    /**
     * Inner client that routes WebView events to the callback of the screen currently registered
     * through setCurrentActivity.
     */
    public class GlobalWebViewClient extends WebViewClient {
        private Activity activity = null;
        private String simpleName = null;
        private WebViewCallback viewCallback = null;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            LLog.w("shouldOverrideUrlLoading:  " + url);
            if (null != viewCallback) {
                // A true result from the callback means the screen handled the URL, so the WebView
                // does not load it; otherwise the default handling applies.
                if (viewCallback.shouldOverrideUrlLoading(url)) {
                    LLog.w("shouldOverrideUrlLoading:  " + url);
                    return true;
                }
            }
            LLog.w("shouldOverrideUrlLoading:  " + url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            LLog.w("onPageFinished:  " + url);
            if (null != viewCallback) {
                // The callback's boolean result is not used here; the default page-finished
                // handling always follows.
                viewCallback.onPageFinished(url);
            }
            super.onPageFinished(view, url);
        }

        /**
         * Each call replaces all three values together, so only the most recently registered
         * screen receives events.
         */
        void setCurrentActivity(Activity activity, WebViewCallback callback, String classname) {
            this.activity = activity;
            this.simpleName = classname;
            this.viewCallback = callback;
        }
    }


    public boolean webViewIsEmpty() {
        return globalWebView == null;
    }

    /**
     * Safe to call repeatedly: view and client are each created only once, while the token cookie
     * is refreshed from preferences and the client re-attached on every call.
     */
    public void InitGloableWebview() {
        if (globalWebView == null) {
            globalWebView = new WebView(this);
            GloableWebUtils.initWebViewSettings(globalWebView);
        }
        if (globalClient == null) {
            globalClient = new GlobalWebViewClient();
        }
        GloableWebUtils.setCookieHeader(this, getInstance().getPref().getString(AppConstant.SP_TOKEN, ""));
        globalWebView.setWebViewClient(globalClient);
    }

    /**
     * Removes the shared WebView from its current parent, if any; exceptions are printed and
     * swallowed, so callers never see a failure.
     */
    public void detachSuperContainer() {
        try {
            if (globalWebView == null) {
                return;
            }

            ViewParent parent = globalWebView.getParent();
            if (parent == null) {
                return;
            }
            if (parent instanceof ViewGroup) {
                ViewGroup superContaner = (ViewGroup) parent;
                superContaner.removeView(globalWebView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void attachContainer(ViewGroup layout) {
        try {
            if (globalWebView == null) {
                return;
            }
            // Detaching first is required because ViewGroup.addView throws if the child already
            // has a parent; with a null layout the view just ends up detached.
            detachSuperContainer();
            if (layout != null) {
                layout.addView(globalWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disableAPIDialog() {
        // Runs only on Android 9 (P) and later; via reflection it marks the hidden-API warning as
        // already shown on the current ActivityThread so that dialog is not displayed, and any
        // reflection failure is printed and ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void load404() {
        // Unhooks the last screen so events from the 404 page are not routed to a screen that is
        // going away.
        if (null != globalClient) {
            globalClient.activity = null;
            globalClient.simpleName = "";
            globalClient.viewCallback = null;
        }
        if (globalWebView == null) {
            return;
        }
        if (zpWebChromeClient != null) {
            // Only this field is cleared; the WebView keeps whichever chrome client was last set
            // on it.
            zpWebChromeClient = null;
        }
        final String url = getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + "/myroom/#/404";
        globalWebView.loadUrl(url);
    }

    public void setCurrentActivity(Activity activity, WebViewCallback callback, String classname) {
        // Does nothing until InitGloableWebview has created the client.
        if (globalClient != null) {
            globalClient.setCurrentActivity(activity, callback, classname);
        }

    }

    public void loadUrl(String url, HashMap<String, String> headers) {
        // Both loadUrl overloads silently do nothing until the WebView has been created.
        if (globalWebView == null) {
            return;
        }
        globalWebView.loadUrl(url, headers);

    }

    public void loadUrl(String url) {
        if (globalWebView == null) {
            return;
        }
        globalWebView.loadUrl(url);
    }

    private ZpWebChromeClient zpWebChromeClient = null;

    public void setWebChromeClient(ZpWebChromeClient client) {
        // When no WebView exists the client is ignored and the stored field is left unchanged.
        if (globalWebView != null) {
            zpWebChromeClient = client;
            globalWebView.setWebChromeClient(zpWebChromeClient);
        }
    }


    /**
     * Implemented by screens that borrow the shared WebView; returning true from
     * shouldOverrideUrlLoading blocks the default load.
     */
    public interface WebViewCallback {
        boolean shouldOverrideUrlLoading(final String url);

        boolean onPageFinished(final String url);
    }


    /**
     * activity管理
     */
    public void addactivity(Activity activity) {
        activityList.add(activity);
    }

    public void closeactivity(Activity activity) {

        // Only activities registered with addactivity are finished here; any other activity is
        // left running.
        if (activityList.contains(activity)) {
            activityList.remove(activity);
            activity.finish();
        }
    }

    public void closeAllactivity() {
        int preindex = 0;
        try {
            // Each removal shifts the rest of the list left, so i-- keeps the index in place: for
            // [A, B], A is removed and i goes back to 0, then B is removed from index 0 and the
            // list is empty. Null entries are stepped over and stay in the list.
            for (int i = preindex; i < activityList.size(); i++) {
                Activity ac = activityList.get(i);
                if (ac != null) {
                    activityList.remove(ac);
                    ac.finish();
                    i--;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * get  token
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public SharedPreferences getPref() {
        return pref;
    }

    public void setPref(SharedPreferences pref) {
        // Replacing pref does not replace the editor, which still writes to the preferences it was
        // created from.
        this.pref = pref;
    }

    public SharedPreferences.Editor getEditor() {
        return editor;
    }

    public void setEditor(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    public boolean isIsadministrator() {
        return isadministrator;
    }

    public void setIsadministrator(boolean isadministrator) {
        this.isadministrator = isadministrator;
    }


    /**
     * Public and reachable both directly and through the accessors; it stays null until set.
     */
    public ControlPoint mControlPoint;

    public ControlPoint getmControlPoint() {
        return mControlPoint;
    }

    public void setmControlPoint(ControlPoint mControlPoint) {
        this.mControlPoint = mControlPoint;
    }

    public int getMyUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getInfofragmentnum() {
        return infofragmentnum;
    }

    public void setInfofragmentnum(int infofragmentnum) {
        this.infofragmentnum = infofragmentnum;
    }

    /**
     * Message counters start at zero and live only in memory.
     */
    private int infofragmentnum = 0;//多类别消息数量

    public int getFriendaddnum() {
        return friendaddnum;
    }

    public void setFriendaddnum(int friendaddnum) {
        this.friendaddnum = friendaddnum;
    }

    public String getReeditstr() {
        return reeditstr;
    }

    public void setReeditstr(String reeditstr) {
        this.reeditstr = reeditstr;
    }

    private String reeditstr;
    private int friendaddnum = 0;
    /**
     * Starts as an empty list; setTbsviewlist replaces the whole list object rather than adding to
     * it.
     */
    protected List<TbsReaderView> tbsviewlist = new ArrayList<TbsReaderView>();

    public List<TbsReaderView> getTbsviewlist() {
        return tbsviewlist;
    }

    public void setTbsviewlist(List<TbsReaderView> tbsviewlist) {
        this.tbsviewlist = tbsviewlist;
    }


    /**
     * Stays null until setLittleclassdata is called.
     */
    private ClassListByCourseIdEntity littleclassdata;

    public ClassListByCourseIdEntity getLittleclassdata() {
        return littleclassdata;
    }

    public void setLittleclassdata(ClassListByCourseIdEntity littleclassdata) {
        this.littleclassdata = littleclassdata;
    }

    public int getSysteminfonum() {
        return systeminfonum;
    }

    public void setSysteminfonum(int systeminfonum) {
        this.systeminfonum = systeminfonum;
    }

    private int systeminfonum;//系统消息数量


    public boolean isIsotherteacher() {
        return isotherteacher;
    }

    public void setIsotherteacher(boolean isotherteacher) {

        this.isotherteacher = isotherteacher;
    }

    /**
     * Package-private, so classes in the same package can read it without the accessor.
     */
    boolean isotherteacher = false;



}
