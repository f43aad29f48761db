/*
 * Builds a toast with a custom TextView: white text on a translucent black background, rotated 90
 * degrees and centered on screen. It falls back to the application context when the activity is
 * null or finishing.
 */
package com.melnolia.jsb.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 直播页面横屏时的提示: 文字转 90 度, 显示在屏幕中间
 */
public class ToastlandScreen {

    public static Toast makeText(Context context, Activity activity, CharSequence text, int duration) {
        // Same context choice as ToastMySystem, needed here because the view is created with this
        // context.
        Context owner = activity == null || activity.isFinishing() ? context.getApplicationContext() : activity;
        TextView view = new TextView(owner);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        // Alpha 180 of 255 leaves the background partly see-through.
        view.setBackgroundColor(Color.argb(180, 0, 0, 0));
        view.setPadding(30, 20, 30, 20);
        // Turns the view 90 degrees clockwise about its center.
        view.setRotation(90);
        // A custom view toast, so the duration and view must be set here.
        Toast toast = new Toast(owner);
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
