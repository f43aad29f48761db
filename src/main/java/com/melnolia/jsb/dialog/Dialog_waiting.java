/*
 * A spinner dialog: Builder.create() makes a new dialog in the Dialog style whose whole content is
 * a fresh indeterminate ProgressBar.
 */
package com.melnolia.jsb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.melnolia.jsb.R;

/**
 * 请求时的等待转圈
 */
public class Dialog_waiting extends Dialog {

    public Dialog_waiting(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Dialog_waiting create() {
            Dialog_waiting dialog = new Dialog_waiting(context, R.style.Dialog);
            dialog.setContentView(new ProgressBar(context));
            return dialog;
        }
    }
}
