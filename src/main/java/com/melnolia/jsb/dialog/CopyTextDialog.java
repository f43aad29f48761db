/*
 * Places a borderless copy dialog above a tapped text view. The constructor measures the on-screen
 * rectangle of `content`, shifts left from its horizontal centre by an amount picked by
 * `content_flag`, and lifts the window above the view by half its height plus a fixed amount. The
 * result is written into the window attributes.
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

public class CopyTextDialog extends Dialog {
    public CopyTextDialog(Context context, View view, View content, boolean content_flag) {
        super(context, R.style.ConversationDialog);
        setContentView(view);
        Window window = getWindow();
        window.setWindowAnimations(R.style.NoAnimationConversationDialog);
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置位置
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // 获取点击view在屏幕的位置
        Rect r = new Rect();
        content.getGlobalVisibleRect(r);

        Log.i("Lan","r.left: "+r.left);
        Log.i("Lan","r.right: "+r.right);

        int padding = 0;
        // Example: with r.left 40 and r.right 240, the centre is 140. The window's left edge
        // becomes 140 minus PUtil.dip2px(context, 99) when `content_flag` is true, or minus the
        // value for 66 otherwise.
        if(content_flag){
            padding = PUtil.dip2px(context,99);
        }else{
            padding = PUtil.dip2px(context,66);
        }
        params.x = r.left + (r.right - r.left) / 2 - padding;  // 中心位置
        // Example: with r.top 500 and r.bottom 600, y is 500 − 50 − PUtil.dip2px(context, 78).
        // Taller views push the window further up.
        params.y = r.top - (r.bottom - r.top) / 2 - PUtil.dip2px(context, 78); // 获取的坐标y代表的是view top的位置
        // 将属性设置给窗体
        window.setAttributes(params);
    }
}
