/*
 * Shows a two-option popup with a cancel button at the bottom of an activity. While it is visible,
 * the activity window is dimmed to half alpha. Alpha is set to 0.5 when the popup is shown and
 * restored to 1 by the dismiss listener, so every way of closing it undims the window. Tapping an
 * option closes the popup and passes the option's text with "0" or "1" to the listener set by
 * setOnXiaoBanWindowClickListener.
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

public class XiaoBanWindowFunction implements View.OnClickListener {
    private static final String TAG = "Moss";
    public static final int LEFT = 0x0001;
    public static final int RIGHT = LEFT << 1;
    public static final int TOP = 3;
    public static final int BOTTOM = 4;
    private TextView btn_one;
    private TextView btn_two;
    private TextView btn_cancel;
    private PopupWindow popupWindow;
    private Activity activity;
    private int direction;
    private LayoutInflater layoutInflater;
    /**
     * The context must be an Activity, because the cast fails otherwise; its window is the one
     * whose alpha changes.
     */
    public XiaoBanWindowFunction(Context context, int direction) {
        activity = (Activity)context;
        this.direction = direction;
        layoutInflater = LayoutInflater.from(context);
        myPopupUpWindowsInit();
    }

    /**
     * 初始化弹框控件
     */
    private void myPopupUpWindowsInit(){
        View view = layoutInflater.inflate(R.layout.pop_xiaoban, null);
        // Inflated with no parent and sized full width by content height.
        popupWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT ,ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable combined with focusable and outside-touchable lets taps outside
        // the popup, or the back key, close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);// 允许之外区域触摸事件
        popupWindow.setAnimationStyle(R.style.TopFunctionPopAnim);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                /*弹窗消失的监听，重新设置透明度*/
                setBackgroundAlpha(1f);
            }
        });
        btn_one = (TextView) view.findViewById(R.id.btn_one);
        btn_two = (TextView) view.findViewById(R.id.btn_two);
        btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        btn_one.setOnClickListener(this);
        btn_two.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }
    /**
     * 在底部显示弹框
     */
    public void PopupUpWindowTopFunction(View  v){
        // 触摸该控件时关闭弹框
        v.setClickable(true);
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i(TAG, "onTouch1 ");
                if(popupWindow != null && popupWindow.isShowing())
                {

                    popupWindow.dismiss();
                    Log.i(TAG, "onTouch2 ");
                }
                return false;
            }
        });
        setBackgroundAlpha(0.5f);
        popupWindow.setAnimationStyle(R.style.TopFunctionPopAnim);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }
    private void setBackgroundAlpha(float alpha) {
        // Changes the whole activity window's alpha; 1 is fully opaque and 0.5 is half
        // transparent.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha=alpha;
        activity.getWindow().setAttributes(params);
    }
    /**
     * popupwindow里面的点击事件
     */
    @Override
    public void onClick(View v) {
        // With no listener, every button, cancel included, returns early and the popup stays open.
        if(mOnXiaoBanWindowClickListener == null){
            return;
        }
        // Closed before the callback runs. Cancel has no case, so it only closes the popup.
        popupWindow.dismiss();
        switch (v.getId()){
            case R.id.btn_one:
                // The text is trimmed, so a label " Yes " is reported as "Yes" with the value "0".
                mOnXiaoBanWindowClickListener.onItemClick(btn_one.getText().toString().trim(),"0");
                break;
            case R.id.btn_two:
                mOnXiaoBanWindowClickListener.onItemClick(btn_two.getText().toString().trim(),"1");
                break;

        }
    }



    /**
     * 设置点击弹框某一项的事件监听器
     */
    OnXiaoBanWindowClickListener mOnXiaoBanWindowClickListener;
    public void setOnXiaoBanWindowClickListener(OnXiaoBanWindowClickListener onXiaoBanWindowClickListener){
        this.mOnXiaoBanWindowClickListener = onXiaoBanWindowClickListener;
    }
    public interface OnXiaoBanWindowClickListener{
        /**
         * content is the tapped button's trimmed text; value is "0" for the first button and "1"
         * for the second.
         */
        void onItemClick(String content,String value);
    }
}
