package com.melnolia.jsb.customview;

import android.app.Activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * 页面的直播和权限辅助
 */
public class LiveHelper {
    public RxPermissions rxPermissions;

    public LiveHelper(Activity activity) {
        rxPermissions = new RxPermissions(activity);
    }
}
