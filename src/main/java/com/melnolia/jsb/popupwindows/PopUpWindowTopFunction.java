/*
 * Builds a full-width bottom sheet with three action buttons and a cancel button from the
 * pop_topfunction layout once, in the constructor, and exposes those buttons so the caller handles
 * their clicks. PopupUpWindowTopFunction(View) arms a dismiss-on-touch listener on the parent,
 * dims the activity window to half alpha and shows the sheet at the bottom of the parent; the
 * dismiss listener restores full alpha on every dismissal. Everything here runs on the calling
 * thread with no posting, so showing must happen on the UI thread.
 */
package com.melnolia.jsb.popupwindows;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnolia.jsb.R;

/**
 * 功能：顶部功能弹窗
 */
public class PopUpWindowTopFunction {

    private static final String TAG = "Lee";

    private Activity activity;
    private LayoutInflater layoutInflater;
    private PopupWindow popupWindow;

    // 第一个按钮
    private TextView btn_one;
    // 第二个按钮
    private TextView btn_two;
    // 第三个按钮
    private TextView btn_three;
    // 取消按钮
    private TextView btn_cancel;

    // 显示方向
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int TOP = 3;
    public static final int BOTTOM = 4;

    private int direction;


    public interface OnMyPopupUpWindowsClickListener {
        public void myPopupUpWindowsClickListener();
    }

    public PopUpWindowTopFunction(Context context, int direction) {
        // Throws ClassCastException unless context is an Activity, whose window is the one dimmed.
        this.activity = (Activity) context;
        this.direction = direction;
        layoutInflater = LayoutInflater.from(context);
        myPopupUpWindowsInit();
    }

    private void myPopupUpWindowsInit() {
        //获取自定义布局文件pop_topfunction.xml的视图
        View v = layoutInflater.inflate(R.layout.pop_topfunction, null);
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //允许获得焦点
        popupWindow.setFocusable(true);
        //允许在外点击消失
        popupWindow.setOutsideTouchable(true);

        //添加pop窗口关闭事件
        popupWindow.setAnimationStyle(R.style.TopFunctionPopAnim);
        // Restores the alpha lowered in PopupUpWindowTopFunction; this runs for outside touches,
        // back presses and caller dismissals alike.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        // Only lookups; the caller must attach click listeners and dismiss the popup itself.
        btn_one = (TextView) v.findViewById(R.id.btn_one);
        btn_two = (TextView) v.findViewById(R.id.btn_two);
        btn_three = (TextView) v.findViewById(R.id.btn_three);
        btn_cancel = (TextView) v.findViewById(R.id.btn_cancel);
    }

    /**
     * Repeated calls replace the parent's touch listener and reshow the same window.
     */
    public void PopupUpWindowTopFunction(final View parentLayout) {
        parentLayout.setClickable(true);
        //设置点击pop外其他地方自动销毁pop
        parentLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent arg1) {
                Log.i(TAG, "onTouch1 ");
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    Log.i(TAG, "onTouch2 ");
                }
                // Returning false keeps the touch unconsumed, so the parent still processes it.
                return false;
            }
        });

        setBackgroundAlpha(0.5f);

        this.popupWindow.setAnimationStyle(R.style.TopFunctionPopAnim);
        //在parentLayout的底部位置弹出
        this.popupWindow.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Applies the alpha synchronously with no thread hop, so callers must already be on the UI
     * thread.
     */
    private void setBackgroundAlpha(float f) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = f;
        activity.getWindow().setAttributes(lp);
    }

    public TextView getBtn_one() {
        return btn_one;
    }

    public void setBtn_one(TextView btn_one) {
        this.btn_one = btn_one;
    }

    public TextView getBtn_two() {
        return btn_two;
    }

    public void setBtn_two(TextView btn_two) {
        this.btn_two = btn_two;
    }

    public TextView getBtn_three() {
        return btn_three;
    }

    public void setBtn_three(TextView btn_three) {
        this.btn_three = btn_three;
    }

    public TextView getBtn_cancel() {
        return btn_cancel;
    }

    public void setBtn_cancel(TextView btn_cancel) {
        this.btn_cancel = btn_cancel;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * A replacement window lacks the dismiss listener, so the dimmed alpha would not be reset.
     */
    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }
}
