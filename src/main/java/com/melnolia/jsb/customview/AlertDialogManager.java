/*
 * Shared prompts. The one here tells the user they lack permission to view the courseware and
 * finishes the activity once they confirm.
 */
package com.melnolia.jsb.customview;

import android.app.Activity;

/**
 * 页面共用的提示框
 */
public class AlertDialogManager {

    /**
     * 没有观看权限: 提示后关闭页面
     */
    public static void showCheckUserViewRightIOSDiaglog(final Activity activity) {
        new ConfirmAlertDialog(activity)
                .builder()
                .setTitle("提示")
                .setMsg("您没有观看该课件的权限")
                .setPositiveButton("确定", v -> activity.finish())
                .show();
    }
}
