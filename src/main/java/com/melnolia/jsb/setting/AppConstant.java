package com.melnolia.jsb.setting;

import com.melnolia.jsb.entity.LoginUserEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局常量: 服务器地址、SharedPreferences 的键和运行时共享的状态。
 */
public class AppConstant {
    /**
     * 服务器的主机和端口。后台替身(stubs/server)的数据文件也用它作为学校的域名。
     */
    public static final String SERVER_HOST = "localhost:18443";
    /**
     * The HTTPS origin that the relative page paths below are appended to.
     */
    public static final String BASE_URL = "https://" + SERVER_HOST;
    /**
     * 直播间的 websocket：同一主机，端口为 SERVER_HOST 的端口加一。
     */
    public static final String websocketHost = "wss://" + SERVER_HOST.substring(0, SERVER_HOST.lastIndexOf(':') + 1)
            + (Integer.parseInt(SERVER_HOST.substring(SERVER_HOST.lastIndexOf(':') + 1)) + 1) + "/";
    /**
     * 登录密码加密(AES/ECB/PKCS7Padding)的密钥, 与服务器共用。
     */
    public static final String AES_KEY = "jsbTeacher2026ky";
    /**
     * Points to the same origin as BASE_URL.
     */
    public static final String CDN = BASE_URL;
    /**
     * Relative paths, so they are joined to BASE_URL or CDN before use.
     */
    public static final String PERSONAL_AGREEMENT = "/pages/agreement.html";
    public static final String PRIVACY_POLICY = "/pages/privacy.html";

    /** 加课件 id：直播页是否播放直播画面 */
    public static final String LIVE_PLAYER = "live_player_";
    /**
     * Name of the SharedPreferences file. The SP_ keys below are looked up in it, as X5Utils does
     * with SP_TOKEN.
     */
    public static final String SP_NAME = "jsb_teacher";
    public static final String SP_TOKEN = "token";
    public static final String SP_ALLDOMAIN = "alldomain";
    public static final String SP_SCHOOLNAME = "schoolname";
    public static final String SP_SchoolLogo = "schoollogo";
    public static final String SP_ACCOUNT = "account";
    public static final String SP_PASSWORD = "password";
    public static final String SP_USERNAME = "username";
    /**
     * Plain key names with no SP_ prefix. Renaming any of them orphans values that are already
     * stored.
     */
    public static final String UUID = "uuid";
    public static final String USERSERVER = "userserver";
    public static final String CHECK_LOGIN_USERSERVER = "check_login_userserver";
    public static final String UESR_SET_EYE = "user_set_eye";
    public static final String schoolAvatar = "schoolAvatar";
    public static final String schoolId = "schoolId";
    public static final String SP_IM_LAUNCHMUCHINFO = "im_launchmuchinfo";
    /** 分享搜索的历史关键词(JSON 数组, 新的在前) */
    public static final String SPShare_search_keyword = "share_search_keyword";
    /**
     * App identifiers for the student and teacher apps.
     */
    public static final String StudentAppKey = "student";
    public static final String TeacherAppKey = "teacher";
    /**
     * 拍照制作海报和保存海报图片的目录。
     */
    public static final String MyPoster = android.os.Environment.getExternalStorageDirectory().getPath() + "/jsb/poster/";
    /**
     * 新建群聊时合成的群头像和拍照的群头像的目录。
     */
    public static final String MyIMGroupAvatar = android.os.Environment.getExternalStorageDirectory().getPath() + "/jsb/groupavatar/";
    /**
     * A camera subfolder inside the group-avatar directory. These paths are built from external
     * storage at class load and are not created here.
     */
    public static final String MyIMTakephoneGroupAvatar = android.os.Environment.getExternalStorageDirectory().getPath() + "/jsb/groupavatar/camera/";

    /**
     * Mutable static state shared across screens. It is null until something assigns it.
     */
    public static LoginUserEntity userInfoEntity;
    /**
     * Starts empty and is overwritten at run time, like the map below.
     */
    public static String H5_Desc = "";
    public static Map<String, String> DescMapParParam = new HashMap<>();
}
