/*
 * Places a borderless copy dialog above a tapped voice view. The constructor measures the
 * on-screen rectangle of `content` and offsets the window from the view's horizontal centre and
 * top edge. Unlike the picture and text dialogs, it uses one fixed horizontal shift, with no flag.
 */
package com.melnolia.jsb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.PUtil;

public class CopyVoiceDialog extends Dialog {
    public CopyVoiceDialog(Context context, View view, View content, boolean content_flag) {
        super(context, R.style.ConversationDialog);
        setContentView(view);
        Window window = getWindow();
        window.setWindowAnimations(R.style.NoAnimationConversationDialog);
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置位置
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // 获取点击view在屏幕的位置
        Rect r = new Rect();
        // Only the visible part of `content` is measured, and the return value is ignored.
        content.getGlobalVisibleRect(r);

        Log.i("Lan","r.left: "+r.left);
        Log.i("Lan","r.right: "+r.right);

        // Example: with r.left 0 and r.right 200, x is 100 minus PUtil.dip2px(context, 33).
        params.x = r.left + (r.right - r.left) / 2 - PUtil.dip2px(context,33);
        // Example: with r.top 800 and r.bottom 880, y is 800 − 40 − PUtil.dip2px(context, 78).
        params.y = r.top - (r.bottom - r.top) / 2 - PUtil.dip2px(context, 78); // 获取的坐标y代表的是view top的位置

        // 将属性设置给窗体
        window.setAttributes(params);
    }
}
