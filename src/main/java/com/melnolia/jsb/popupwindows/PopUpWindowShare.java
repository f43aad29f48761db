/*
 * Builds a full-width bottom sheet of share targets from the pop_share layout once, in the
 * constructor, and hands its option views to the caller through getters so the caller wires the
 * clicks. Showing goes through PopUpWindowShare(View): it arms a touch listener on the parent that
 * dismisses the window, dims the activity window to half alpha and shows the popup at the bottom
 * of the parent. Any dismissal, whether by an outside touch, a back press or the caller, runs the
 * dismiss listener, which puts the alpha back to 1. The context passed in must be an Activity,
 * because dimming goes through its window.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnolia.jsb.R;
import com.lzy.okgo.utils.HttpUtils;

/**
 * 功能：分享弹框
 */
public class PopUpWindowShare {

    /**
     * Log tag, used only by the parent touch listener.
     */
    private static final String TAG = "Lee";

    private Activity activity;
    private LayoutInflater layoutInflater;
    /**
     * Created once in myPopupUpWindowsInit and reused for every show; the dismiss listener that
     * undims the window is attached only to this instance.
     */
    private PopupWindow popupWindow;

    // 微信
    private LinearLayout btn_share_wechat;
    // 朋友圈
    private LinearLayout btn_share_friendcircle;
    // QQ
    private LinearLayout btn_share_qq;
    // QQ空间
    private LinearLayout btn_share_qqzone;
    // 新浪
    private LinearLayout btn_share_xinlang;
    // 取消
    private TextView btn_share_cancel;

    // 显示方向
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int TOP = 3;
    public static final int BOTTOM = 4;

    private int direction;


    public interface OnMyPopupUpWindowsClickListener {
        void myPopupUpWindowsClickListener();
    }

    public PopUpWindowShare(Context context, int direction) {
        // The cast throws ClassCastException for a context that is not an Activity, such as the
        // application context.
        this.activity = (Activity) context;
        this.direction = direction;
        layoutInflater = LayoutInflater.from(context);
        // Inflation and view lookup happen here, so the getters return views as soon as the
        // constructor returns.
        myPopupUpWindowsInit();
    }

    private void myPopupUpWindowsInit() {
        //获取自定义布局文件pop_share.xml的视图
        View v = layoutInflater.inflate(R.layout.pop_share, null);
        // MATCH_PARENT width with WRAP_CONTENT height makes the sheet span the screen and be only
        // as tall as its content.
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //允许获得焦点
        popupWindow.setFocusable(true);
        //允许在外点击消失
        popupWindow.setOutsideTouchable(true);

        //添加pop窗口关闭事件
        popupWindow.setAnimationStyle(R.style.TopFunctionPopAnim);
        // Runs on every dismissal path, so the dimming done before showing is always undone.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        // These views are only looked up here and get no click listeners, so the caller must set
        // them and dismiss the window itself through getPopupWindow().
        btn_share_wechat = (LinearLayout) v.findViewById(R.id.btn_share_wechat);
        btn_share_friendcircle = (LinearLayout) v.findViewById(R.id.btn_share_friendcircle);
        btn_share_qq = (LinearLayout) v.findViewById(R.id.btn_share_qq);
        btn_share_qqzone = (LinearLayout) v.findViewById(R.id.btn_share_qqzone);
        btn_share_xinlang = (LinearLayout) v.findViewById(R.id.btn_share_xinlang);
        btn_share_cancel = (TextView) v.findViewById(R.id.btn_share_cancel);
    }

    /**
     * Each call replaces the parent's previous touch listener with a new one and shows the same
     * PopupWindow instance again.
     */
    public void PopUpWindowShare(final View parentLayout) {
        // Only the listener setup is posted to the UI thread; the dimming and showAtLocation below
        // still run on the calling thread.
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                parentLayout.setClickable(true);
                //设置点击pop外其他地方自动销毁pop
                parentLayout.setOnTouchListener(new View.OnTouchListener() {
                    // Any touch on the parent while the popup is showing dismisses it, which in
                    // turn restores the alpha through the dismiss listener.
                    public boolean onTouch(View v, MotionEvent arg1) {
                        Log.i(TAG, "onTouch1 ");
                        if (null != popupWindow && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            Log.i(TAG, "onTouch2 ");
                        }
                        // Returning false leaves the event unconsumed, so the parent's own touch
                        // handling still runs.
                        return false;
                    }
                });
            }
        });
        // 0.5f halves the activity window's opacity to dim the screen behind the sheet; the
        // dismiss listener sets it back to 1f.
        setBackgroundAlpha(0.5f);
        // Reapplies the style set at init, overriding any change made through getPopupWindow().
        this.popupWindow.setAnimationStyle(R.style.TopFunctionPopAnim);
        //在parentLayout的底部位置弹出
        this.popupWindow.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sets alpha on the window's attributes and posts setAttributes to the UI thread, so this can
     * be called from any thread; the new value takes effect once the posted task runs.
     */
    private void setBackgroundAlpha(float f) {
        final WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = f;
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getWindow().setAttributes(layoutParams);
            }
        });
    }

    /**
     * The getters expose the inflated option views so callers can attach click handlers; the
     * setters only replace the stored reference and do not change the displayed layout.
     */
    public LinearLayout getBtn_share_wechat() {
        return btn_share_wechat;
    }

    public void setBtn_share_wechat(LinearLayout btn_share_wechat) {
        this.btn_share_wechat = btn_share_wechat;
    }

    public LinearLayout getBtn_share_friendcircle() {
        return btn_share_friendcircle;
    }

    public void setBtn_share_friendcircle(LinearLayout btn_share_friendcircle) {
        this.btn_share_friendcircle = btn_share_friendcircle;
    }

    public LinearLayout getBtn_share_qq() {
        return btn_share_qq;
    }

    public void setBtn_share_qq(LinearLayout btn_share_qq) {
        this.btn_share_qq = btn_share_qq;
    }

    public LinearLayout getBtn_share_qqzone() {
        return btn_share_qqzone;
    }

    public void setBtn_share_qqzone(LinearLayout btn_share_qqzone) {
        this.btn_share_qqzone = btn_share_qqzone;
    }

    public LinearLayout getBtn_share_xinlang() {
        return btn_share_xinlang;
    }

    public void setBtn_share_xinlang(LinearLayout btn_share_xinlang) {
        this.btn_share_xinlang = btn_share_xinlang;
    }

    public TextView getBtn_share_cancel() {
        return btn_share_cancel;
    }

    public void setBtn_share_cancel(TextView btn_share_cancel) {
        this.btn_share_cancel = btn_share_cancel;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * A replacement window lacks the dismiss listener and outside-touch setup made in
     * myPopupUpWindowsInit, so the alpha is not restored unless the caller adds its own listener.
     */
    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }
}
