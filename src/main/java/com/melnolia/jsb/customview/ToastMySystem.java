/*
 * Picks the context that owns a toast: the activity while it is not finishing, otherwise the
 * application context. The one-argument form passes the context as the activity when it is one.
 */
package com.melnolia.jsb.customview;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * 系统样式的提示; 页面已关闭时提示交给应用的 context
 */
public class ToastMySystem {

    public static Toast makeText(Context context, Activity activity, CharSequence text, int duration) {
        // A null or finishing activity gives way to the application context.
        Context owner = activity == null || activity.isFinishing() ? context.getApplicationContext() : activity;
        return Toast.makeText(owner, text, duration);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        // A context that is not an Activity becomes a null activity, so the application context is
        // used.
        return makeText(context, context instanceof Activity ? (Activity) context : null, text, duration);
    }
}
