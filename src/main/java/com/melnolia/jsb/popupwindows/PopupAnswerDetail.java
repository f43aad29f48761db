/*
 * Wraps a full-width bottom popup built from popup_answerdetail with share, care, delete and
 * cancel entries plus a divider, inflated once in the constructor. show(View) displays it at the
 * bottom of the given view and then dims the activity window to half alpha; the dismiss listener
 * brings the alpha back to 1. No click handling is attached here, so callers fetch the views
 * through the getters, wire them and dismiss the window themselves.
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
import com.lzy.okgo.utils.HttpUtils;

/**
 * 功能：答题详情弹窗
 */
public class PopupAnswerDetail {

    private Activity context;
    private final LayoutInflater layoutInflater;
    private PopupWindow popupWindow;

    TextView tv_share;
    View view_line_one;
    TextView tv_care;
    TextView tv_delete;
    TextView tv_cancel;

    public PopupAnswerDetail(Context context) {
        // Contexts that are not an Activity fail this cast.
        this.context = (Activity) context;
        layoutInflater = LayoutInflater.from(context);
        popupUpWindowsInit();
    }

    public void show(View rootview) {
        // Overrides the AnimBottom style set during init, so windows shown through show() always
        // use TopFunctionPopAnim.
        popupWindow.setAnimationStyle(R.style.TopFunctionPopAnim);
        //在rootview的底部位置弹出
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        // The dim is requested only after showAtLocation, once the popup is on screen.
        setBackgroundAlpha(0.5f);
    }

    private void popupUpWindowsInit() {
        //获取自定义布局文件popup_answerdetail.xml的视图
        View view = layoutInflater.inflate(R.layout.popup_answerdetail, null);
        tv_share = (TextView) view.findViewById(R.id.tv_share);
        view_line_one = (View) view.findViewById(R.id.view_line_one);
        tv_care = (TextView) view.findViewById(R.id.tv_care);
        tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        // Full width and content height; the anchor position is only chosen later, in show().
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

    /**
     * Posts setAttributes to the UI thread through HttpUtils.runOnUiThread, so the dim also works
     * when called from a background thread.
     */
    private void setBackgroundAlpha(float f) {
        final WindowManager.LayoutParams layoutParams = context.getWindow().getAttributes();
        layoutParams.alpha = f;
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                context.getWindow().setAttributes(layoutParams);
            }
        });
    }

    public TextView getTv_share() {
        return tv_share;
    }

    public View getView_line_one() {
        return view_line_one;
    }

    public TextView getTv_care() {
        return tv_care;
    }

    public TextView getTv_delete() {
        return tv_delete;
    }

    public TextView getTv_cancel() {
        return tv_cancel;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }
}
