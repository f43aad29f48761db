/*
 * Chained builder for a confirm dialog. builder() must come first, because it inflates the view,
 * finds the title, message and two buttons and creates the Dialog. Every other method uses those
 * fields and fails with a NullPointerException if builder() was skipped. The title stays hidden
 * until setTitle is called. Until setPositiveButton replaces it, the confirm button only
 * dismisses.
 */
package com.melnolia.jsb.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melnolia.jsb.R;

/**
 * 带标题、内容和确认按钮的提示框: new ConfirmAlertDialog(ctx).builder().setMsg(..).setPositiveButton(..).show()
 */
public class ConfirmAlertDialog {
    private final Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private TextView btn_pos;
    private TextView btn_neg;

    public ConfirmAlertDialog(Context context) {
        this.context = context;
    }

    public ConfirmAlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_confirm_alert_dialog, null);
        txt_title = view.findViewById(R.id.txt_title);
        txt_msg = view.findViewById(R.id.txt_msg);
        btn_pos = view.findViewById(R.id.btn_pos);
        btn_neg = view.findViewById(R.id.btn_neg);
        txt_title.setVisibility(View.GONE);
        // Default confirm action: only closes the dialog. setPositiveButton replaces this
        // listener.
        btn_pos.setOnClickListener(v -> dialog.dismiss());
        dialog = new Dialog(context);
        dialog.setContentView(view);
        return this;
    }

    public ConfirmAlertDialog setTitle(String title) {
        txt_title.setText(title);
        txt_title.setVisibility(View.VISIBLE);
        return this;
    }

    public ConfirmAlertDialog setMsg(String msg) {
        txt_msg.setText(msg);
        return this;
    }

    /** 点确认: 先回调, 再关掉对话框 */
    public ConfirmAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        btn_pos.setText(text);
        // A null listener still closes the dialog. With a listener, the dialog is still showing
        // while the callback runs.
        btn_pos.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dialog.dismiss();
        });
        return this;
    }

    /** 点取消: 先回调, 再关掉对话框 */
    public ConfirmAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        btn_neg.setText(text);
        // Only this call makes the cancel button visible; builder() does not change it.
        btn_neg.setVisibility(View.VISIBLE);
        btn_neg.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dialog.dismiss();
        });
        return this;
    }

    public ConfirmAlertDialog setCancelable(boolean cancelable) {
        // Works only after builder(), which is where the Dialog is created.
        dialog.setCancelable(cancelable);
        return this;
    }

    /** 确认按钮用红字 */
    public ConfirmAlertDialog setPositiveTextRedColor() {
        // When both colour setters are called, the one called last decides the button colour.
        btn_pos.setTextColor(0xFFE53935);
        return this;
    }

    /** 确认按钮用蓝字 */
    public ConfirmAlertDialog setPositiveTextColor() {
        btn_pos.setTextColor(0xFF1E88E5);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
