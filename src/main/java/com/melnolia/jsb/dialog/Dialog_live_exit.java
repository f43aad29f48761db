/*
 * Builds an exit confirmation for landscape live pages. create() inflates the layout, rotates it
 * 90 degrees, sets it as the dialog content and keeps the two buttons in the Builder for the
 * caller to wire. The dialog itself sets no click actions.
 */
package com.melnolia.jsb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melnolia.jsb.R;

/**
 * 横屏直播的退出确认: 内容转 90 度, 两个按钮 (取消 / 退出) 由调用方设置动作
 */
public class Dialog_live_exit extends Dialog {

    public Dialog_live_exit(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private TextView btn_one;
        private TextView btn_two;

        public Builder(Context context) {
            this.context = context;
        }

        public TextView getBtn_one() {
            return btn_one;
        }

        public TextView getBtn_two() {
            return btn_two;
        }

        public Dialog_live_exit create() {
            final Dialog_live_exit dialog = new Dialog_live_exit(context, R.style.SunDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_live_exit, null);
            // Only the content view turns; the dialog window keeps its own orientation and size.
            layout.setRotation(90);
            dialog.setContentView(layout);
            btn_one = (TextView) layout.findViewById(R.id.btn_one);
            btn_two = (TextView) layout.findViewById(R.id.btn_two);
            return dialog;
        }
    }
}
