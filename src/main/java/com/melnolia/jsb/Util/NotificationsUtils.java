/*
 * Asks NotificationManagerCompat whether notifications for this app are enabled.
 */
package com.melnolia.jsb.Util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * 通知权限
 */
public class NotificationsUtils {

    /** 本应用的通知是否打开 */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
