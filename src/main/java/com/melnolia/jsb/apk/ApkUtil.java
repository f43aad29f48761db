/*
 * A singleton whose checkUpdate makes no network request. When showToast is true it shows a short
 * toast with the installed version name; otherwise it does nothing.
 */
package com.melnolia.jsb.apk;

import android.content.Context;
import android.widget.Toast;

import com.melnolia.jsb.Util.AppTools;

/**
 * 版本更新检查。服务器没有发布新版本的接口, 所以只告知当前版本。
 */
public class ApkUtil {
    private static final ApkUtil INSTANCE = new ApkUtil();

    public static ApkUtil getInstance() {
        return INSTANCE;
    }

    /**
     * showToast 为 true 时提示当前版本
     */
    public void checkUpdate(Context context, boolean showToast) {
        if (showToast) {
            Toast.makeText(context, "当前已是最新版本 v" + AppTools.getVersionName(context), Toast.LENGTH_SHORT).show();
        }
    }
}
