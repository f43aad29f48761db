package com.melnolia.jsb.Util;

import com.melnolia.jsb.myapplication.MyApplication;
import com.zhouyou.http.EasyHttp;

/**
 * 分享出去的链接: 学校域名下的页面, 带上分享人, 访客从哪个老师的分享进来可以记成线索。
 */
public class ShareLink {
    /** 资讯 */
    public static final int INFORMATION = 1;
    /** 短视频 */
    public static final int SHORT_VIDEO = 2;
    /** 表单 */
    public static final int FORM = 11;

    /**
     * @param type 1 资讯, 2 短视频, 11 表单(其余按表单)
     * @param id   资讯或表单的 id
     */
    public static String create(int type, String id) {
        String page = type == INFORMATION || type == SHORT_VIDEO
                ? String.format("/pages/info.html?aid=%s&type=%d", id, type)
                : String.format("/pages/form.html?formId=%s", id);
        return EasyHttp.getBaseUrl() + page + "&uid=" + MyApplication.getInstance().getMyUserId();
    }
}
