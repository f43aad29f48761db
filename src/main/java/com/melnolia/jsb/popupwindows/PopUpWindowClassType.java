/*
 * Builds a bottom popup with seven type buttons and a cancel button. The caller sets all click
 * handlers through the getters. Showing it dims the whole activity window to half opacity and
 * installs a touch listener on the parent, so any touch there closes the popup. The dismiss
 * listener set in the constructor restores full opacity however the popup closes.
 */
package com.melnolia.jsb.popupwindows;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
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
 * 功能：课件类型选择弹窗 (底部弹出, 七种类型加取消); 按钮的点击由调用方设置
 */
public class PopUpWindowClassType {
    /**
     * Direction codes for the constructor argument. The stored direction is not read anywhere in
     * this class.
     */
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int TOP = 3;
    public static final int BOTTOM = 4;

    private final Activity activity;
    private final int direction;
    private PopupWindow popupWindow;
    private TextView btn_one, btn_two, btn_three, btn_four, btn_five, btn_six, btn_seven, btn_cancel;

    public PopUpWindowClassType(Context context, int direction) {
        // The context must be an Activity. The dimming works on its window.
        this.activity = (Activity) context;
        this.direction = direction;
        View v = LayoutInflater.from(context).inflate(R.layout.pop_classtype, null);
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An empty BitmapDrawable background lets outside taps and the back key close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.TopFunctionPopAnim);
        // Runs on every dismiss, whether from an outside tap, the back key or a caller's dismiss,
        // so the window never stays dimmed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        btn_one = v.findViewById(R.id.btn_one);
        btn_two = v.findViewById(R.id.btn_two);
        btn_three = v.findViewById(R.id.btn_three);
        btn_four = v.findViewById(R.id.btn_four);
        btn_five = v.findViewById(R.id.btn_five);
        btn_six = v.findViewById(R.id.btn_six);
        btn_seven = v.findViewById(R.id.btn_seven);
        btn_cancel = v.findViewById(R.id.btn_cancel);
    }

    /** 在 parentLayout 底部弹出, 并把窗口调暗; 点 parentLayout 时关闭 */
    public void PopupUpWindowTopFunction(final View parentLayout) {
        // The parent is made clickable so it receives the full touch sequence and the listener
        // below sees every touch.
        parentLayout.setClickable(true);
        // The listener stays on the parent after the popup closes. It is replaced only by the next
        // show call, and it does nothing while the popup is hidden.
        parentLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Returns false so the parent still handles the touch normally after the dismiss.
                return false;
            }
        });
        // Dims before showing. The dismiss listener reverses it, which keeps the two alpha values
        // paired.
        setBackgroundAlpha(0.5f);
        popupWindow.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Setting alpha on the window attributes fades the entire activity window, not just one view.
     * 0.5 means half transparent and 1 means opaque.
     */
    private void setBackgroundAlpha(float f) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * The caller attaches click handlers to these and closes the popup through getPopupWindow().
     */
    public TextView getBtn_one() {
        return btn_one;
    }

    public TextView getBtn_two() {
        return btn_two;
    }

    public TextView getBtn_three() {
        return btn_three;
    }

    public TextView getBtn_four() {
        return btn_four;
    }

    public TextView getBtn_five() {
        return btn_five;
    }

    public TextView getBtn_six() {
        return btn_six;
    }

    public TextView getBtn_seven() {
        return btn_seven;
    }

    public TextView getBtn_cancel() {
        return btn_cancel;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }
}
