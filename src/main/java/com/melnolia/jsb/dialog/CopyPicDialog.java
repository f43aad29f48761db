/*
 * Positions a borderless dialog just above a tapped picture. The constructor sets the content view
 * and turns off the window animation. It then reads the on-screen rectangle of `content` and
 * computes the window's top-left offset from that rectangle's horizontal centre and top edge,
 * using a `flag`-dependent horizontal shift.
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

public class CopyPicDialog extends Dialog {
    public CopyPicDialog(Context context, View view, View content, boolean flag) {
        super(context, R.style.ConversationDialog);
        setContentView(view);
        Window window = getWindow();
        window.setWindowAnimations(R.style.NoAnimationConversationDialog);

        WindowManager.LayoutParams params = window.getAttributes();
        // 设置位置
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // 获取点击view在屏幕的位置
        Rect r = new Rect();
        // The boolean result is not checked. Only the visible part of `content` is measured, so if
        // the view is partly clipped, the centre used below moves with the visible part.
        content.getGlobalVisibleRect(r);

        Log.i("Lan","r.left: "+r.left);
        Log.i("Lan","r.right: "+r.right);



        int padding = 0;
        // Example: with r.left 100 and r.right 300, the centre is 200. The window's left edge is
        // then 200 minus PUtil.dip2px(context, 66) when `flag` is true, or minus the value for 33
        // otherwise. The y offset is r.top minus the value for 102, whatever the view's height.
        if(flag){
            padding = PUtil.dip2px(context,66);
        }else{
            padding = PUtil.dip2px(context,33);
        }
        //图片的中心位置 x 坐标
        params.x = r.left + (r.right - r.left) / 2 - padding;
        // 获取的坐标y代表的是view top的位置
        params.y = r.top - PUtil.dip2px(context, 102);
        // 将属性设置给窗体
        window.setAttributes(params);
    }
}
