/*
 * Sends a GET with a type parameter to the teacher live-URL path, and the callback receives the
 * result.
 */
package com.melnolia.jsb.setting;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;

public class MainBo {
    /**
     * 老师获取推流地址接口
     */
    public static void getPushDataUrl(String type, CallBack<?> callBack) {
        EasyHttp.get(Interface.MAIN_TOOL_GAOPAIYI).params("type", type).execute(callBack);
    }
}
