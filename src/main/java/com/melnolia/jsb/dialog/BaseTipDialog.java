/*
 * A confirm dialog with a tip line and two buttons; each button closes the dialog before running
 * the caller's optional listener. Subclasses use the protected constructor to supply another
 * layout, which must contain Tv_tip, Tv_cancel and Tv_done.
 */
package com.melnolia.jsb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melnolia.jsb.R;

/**
 * 提示框: 一句提示, 取消和确认两个按钮; 点任一按钮都会关闭。
 */
public class BaseTipDialog extends Dialog {
    protected TextView mTvTip, mTvCancel, mTvDone;
    private View.OnClickListener mOnCancel, mOnDone;

    public BaseTipDialog(Context context) {
        this(context, R.layout.dialog_base_tip);
    }

    /**
     * findViewById runs after setContentView. A layout missing any of the three ids leaves a null
     * view, and the click setup below then fails.
     */
    protected BaseTipDialog(Context context, int layoutId) {
        super(context);
        setContentView(layoutId);
        mTvTip = findViewById(R.id.Tv_tip);
        mTvCancel = findViewById(R.id.Tv_cancel);
        mTvDone = findViewById(R.id.Tv_done);
        mTvCancel.setOnClickListener(v -> {
            dismiss();
            if (mOnCancel != null) mOnCancel.onClick(v);
        });
        mTvDone.setOnClickListener(v -> {
            dismiss();
            if (mOnDone != null) mOnDone.onClick(v);
        });
    }

    public void setTip(String tip) {
        mTvTip.setText(tip);
    }

    /** 确认按钮的文字、颜色(0 为默认)和点击 */
    public void setDone(String text, int color, View.OnClickListener listener) {
        setButton(mTvDone, text, color);
        mOnDone = listener;
    }

    /** 取消按钮的文字、颜色(0 为默认)和点击 */
    public void setCancel(String text, int color, View.OnClickListener listener) {
        setButton(mTvCancel, text, color);
        mOnCancel = listener;
    }

    private void setButton(TextView button, String text, int color) {
        button.setText(text);
        // A color of 0 keeps the layout's color, so fully transparent (0x00000000) cannot be set
        // through these methods.
        if (color != 0) {
            button.setTextColor(color);
        }
    }
}
