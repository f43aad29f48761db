/*
 * Shows a bottom sheet of seven feedback categories and a cancel entry, inflated from
 * popup_feedback once in the constructor, and reports the user's choice through OnMyClickListener.
 * The class is its own click listener for every row: a tap calls the matching listener method with
 * that row's fixed category label, then dismisses the window. show(View) places the sheet at the
 * bottom of the given view and dims the activity window to half alpha, and the dismiss listener
 * sets the alpha back to 1 however the sheet closes. All window changes are synchronous, so
 * showing and dismissing must happen on the UI thread.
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnolia.jsb.R;

/**
 * 功能：意见反馈弹窗
 */
public class PopupFeedback implements View.OnClickListener {

    private Activity context;
    private final LayoutInflater layoutInflater;
    private PopupWindow popupWindow;

    /**
     * Rows 0 to 6 are the clickable options; each has a matching ImageView except row 4.
     */
    RelativeLayout rl_feedback_0;
    ImageView iv_feedback_0;
    RelativeLayout rl_feedback_1;
    ImageView iv_feedback_1;
    RelativeLayout rl_feedback_2;
    ImageView iv_feedback_2;
    RelativeLayout rl_feedback_3;
    ImageView iv_feedback_3;
    RelativeLayout rl_feedback_4;
    RelativeLayout rl_feedback_5;
    ImageView iv_feedback_5;
    RelativeLayout rl_feedback_6;
    ImageView iv_feedback_6;
    TextView tv_feedback_cancel;

    /**
     * Optional; when it is null, taps still dismiss the popup but no one is told which row was
     * chosen.
     */
    private OnMyClickListener onMyClickListener;

    /**
     * One callback per row, each receiving that row's label string, plus a separate cancel
     * callback with no argument.
     */
    public interface OnMyClickListener {
        void onMyClick0(String content);

        void onMyClick1(String content);

        void onMyClick2(String content);

        void onMyClick3(String content);

        void onMyClick4(String content);

        void onMyClick5(String content);

        void onMyClick6(String content);

        void onMyCanelClick();
    }

    public PopupFeedback(Context context) {
        // Must be an Activity; the cast throws otherwise, and its window is what gets dimmed.
        this.context = (Activity) context;
        layoutInflater = LayoutInflater.from(context);
        popupUpWindowsInit();
    }

    public void show(View rootview) {
        // Replaces the AnimBottom style set during init before each show.
        popupWindow.setAnimationStyle(R.style.TopFunctionPopAnim);
        //在rootview的底部位置弹出
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        setBackgroundAlpha(0.5f);
    }

    private void popupUpWindowsInit() {
        //获取自定义布局文件popup_feedback.xml的视图
        View view = layoutInflater.inflate(R.layout.popup_feedback, null);
        rl_feedback_0 = (RelativeLayout) view.findViewById(R.id.rl_feedback_0);
        iv_feedback_0 = (ImageView) view.findViewById(R.id.iv_feedback_0);
        rl_feedback_1 = (RelativeLayout) view.findViewById(R.id.rl_feedback_1);
        iv_feedback_1 = (ImageView) view.findViewById(R.id.iv_feedback_1);
        rl_feedback_2 = (RelativeLayout) view.findViewById(R.id.rl_feedback_2);
        iv_feedback_2 = (ImageView) view.findViewById(R.id.iv_feedback_2);
        rl_feedback_3 = (RelativeLayout) view.findViewById(R.id.rl_feedback_3);
        iv_feedback_3 = (ImageView) view.findViewById(R.id.iv_feedback_3);
        rl_feedback_4 = (RelativeLayout) view.findViewById(R.id.rl_feedback_4);
        rl_feedback_5 = (RelativeLayout) view.findViewById(R.id.rl_feedback_5);
        iv_feedback_5 = (ImageView) view.findViewById(R.id.iv_feedback_5);
        rl_feedback_6 = (RelativeLayout) view.findViewById(R.id.rl_feedback_6);
        iv_feedback_6 = (ImageView) view.findViewById(R.id.iv_feedback_6);
        tv_feedback_cancel = (TextView) view.findViewById(R.id.tv_feedback_cancel);

        // All eight rows route to onClick below, which tells them apart by view id.
        rl_feedback_0.setOnClickListener(this);
        rl_feedback_1.setOnClickListener(this);
        rl_feedback_2.setOnClickListener(this);
        rl_feedback_3.setOnClickListener(this);
        rl_feedback_4.setOnClickListener(this);
        rl_feedback_5.setOnClickListener(this);
        rl_feedback_6.setOnClickListener(this);
        tv_feedback_cancel.setOnClickListener(this);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //允许获得焦点
        popupWindow.setFocusable(true);
        //允许在外点击消失
        popupWindow.setOutsideTouchable(true);

        //添加pop窗口关闭事件
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        // Each onClick branch dismisses the window, so this also runs after every row tap and the
        // alpha is always reset.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    /**
     * Updates the window attributes directly, without posting, so call this only from the UI
     * thread.
     */
    private void setBackgroundAlpha(float f) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = f;
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Each branch notifies first and dismisses second, so the listener runs while the popup is
        // still showing; for example, a tap on rl_feedback_3 calls onMyClick3 with the 账号问题 label
        // and then closes the sheet.
        switch (v.getId()) {
            case R.id.rl_feedback_0:
                if (onMyClickListener != null) {
                    onMyClickListener.onMyClick0("功能建议");
                }
                popupWindow.dismiss();
                break;
            case R.id.rl_feedback_1:
                if (onMyClickListener != null) {
                    onMyClickListener.onMyClick1("视频直播");
                }
                popupWindow.dismiss();
                break;
            case R.id.rl_feedback_2:
                if (onMyClickListener != null) {
                    onMyClickListener.onMyClick2("作业考勤");
                }
                popupWindow.dismiss();
                break;
            case R.id.rl_feedback_3:
                if (onMyClickListener != null) {
                    onMyClickListener.onMyClick3("账号问题");
                }
                popupWindow.dismiss();
                break;
            case R.id.rl_feedback_4:
                if (onMyClickListener != null) {
                    onMyClickListener.onMyClick4("软件故障");
                }
                popupWindow.dismiss();
                break;
            case R.id.rl_feedback_5:
                if (onMyClickListener != null) {
                    onMyClickListener.onMyClick5("举报投诉");
                }
                popupWindow.dismiss();
                break;
            case R.id.rl_feedback_6:
                if (onMyClickListener != null) {
                    onMyClickListener.onMyClick6("其他");
                }
                popupWindow.dismiss();
                break;
            // Cancel follows the same notify-then-dismiss order but passes no label.
            case R.id.tv_feedback_cancel:
                if (onMyClickListener != null) {
                    onMyClickListener.onMyCanelClick();
                }
                popupWindow.dismiss();
                break;
        }
    }

    public OnMyClickListener getOnMyClickListener() {
        return onMyClickListener;
    }

    /**
     * Can be set before or after show(), because it is read only at click time.
     */
    public void setOnMyClickListener(OnMyClickListener onMyClickListener) {
        this.onMyClickListener = onMyClickListener;
    }

    /**
     * These accessors expose the check icons to the caller; the setters only swap the stored
     * reference and leave the inflated layout untouched.
     */
    public ImageView getIv_feedback_0() {
        return iv_feedback_0;
    }

    public void setIv_feedback_0(ImageView iv_feedback_0) {
        this.iv_feedback_0 = iv_feedback_0;
    }

    public ImageView getIv_feedback_1() {
        return iv_feedback_1;
    }

    public void setIv_feedback_1(ImageView iv_feedback_1) {
        this.iv_feedback_1 = iv_feedback_1;
    }

    public ImageView getIv_feedback_2() {
        return iv_feedback_2;
    }

    public void setIv_feedback_2(ImageView iv_feedback_2) {
        this.iv_feedback_2 = iv_feedback_2;
    }

    public ImageView getIv_feedback_3() {
        return iv_feedback_3;
    }

    public void setIv_feedback_3(ImageView iv_feedback_3) {
        this.iv_feedback_3 = iv_feedback_3;
    }

    public ImageView getIv_feedback_5() {
        return iv_feedback_5;
    }

    public void setIv_feedback_5(ImageView iv_feedback_5) {
        this.iv_feedback_5 = iv_feedback_5;
    }

    public ImageView getIv_feedback_6() {
        return iv_feedback_6;
    }

    public void setIv_feedback_6(ImageView iv_feedback_6) {
        this.iv_feedback_6 = iv_feedback_6;
    }
}
