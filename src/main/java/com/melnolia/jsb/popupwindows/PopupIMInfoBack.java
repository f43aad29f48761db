/*
 * Wraps a full-width bottom popup from popup_infoback with a retract entry and a cancel entry,
 * inflated once at construction. show(View) anchors it to the bottom of the given view and dims
 * the activity window to half alpha; the dismiss listener restores full alpha on any dismissal.
 * The entries get no click listeners here, so callers attach them through the getters and dismiss
 * the window themselves, on the UI thread, since the alpha change is applied synchronously.
 */
package com.melnolia.jsb.popupwindows;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnolia.jsb.R;

/**
 * 功能：撤回消息弹窗
 */
public class PopupIMInfoBack {

    private Activity context;
    private final LayoutInflater layoutInflater;
    private PopupWindow popupWindow;

    TextView tv_infoback;
    TextView tv_cancel;

    public PopupIMInfoBack(Context context) {
        // Throws ClassCastException for a context that is not an Activity.
        this.context = (Activity) context;
        layoutInflater = LayoutInflater.from(context);
        popupUpWindowsInit();
    }

    public void show(View rootview) {
        // Supersedes the AnimBottom style chosen during init.
        popupWindow.setAnimationStyle(R.style.TopFunctionPopAnim);
        //在rootview的底部位置弹出
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        setBackgroundAlpha(0.5f);
    }

    private void popupUpWindowsInit() {
        //获取自定义布局文件popup_infoback.xml的视图
        View view = layoutInflater.inflate(R.layout.popup_infoback, null);
        tv_infoback = (TextView) view.findViewById(R.id.tv_infoback);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //允许获得焦点
        popupWindow.setFocusable(true);
        //允许在外点击消失
        popupWindow.setOutsideTouchable(true);

        //添加pop窗口关闭事件
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    private void setBackgroundAlpha(float f) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = f;
        context.getWindow().setAttributes(lp);
    }

    public TextView getTv_infoback() {
        return tv_infoback;
    }

    public void setTv_infoback(TextView tv_infoback) {
        this.tv_infoback = tv_infoback;
    }

    public TextView getTv_cancel() {
        return tv_cancel;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * A window set here does not carry the alpha-restoring dismiss listener.
     */
    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }
}
