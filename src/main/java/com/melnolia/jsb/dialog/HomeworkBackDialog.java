/*
 * A two-button leave confirmation for homework editing that reuses the dialog_twobutton_notitle
 * layout with fixed texts. create() sets the message and button labels but no click actions. The
 * caller takes the buttons from the getters and must dismiss the dialog itself.
 */
package com.melnolia.jsb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melnolia.jsb.R;

/**
 * 编辑作业时退出的确认: 取消 / 离开
 */
public class HomeworkBackDialog extends Dialog {

    public HomeworkBackDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        private TextView btn_one;
        private TextView btn_two;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Null until create() runs. Each create() replaces both buttons with those of the newest
         * dialog.
         */
        public TextView getBtn_one() {
            return btn_one;
        }

        public TextView getBtn_two() {
            return btn_two;
        }

        public HomeworkBackDialog create() {
            HomeworkBackDialog dialog = new HomeworkBackDialog(context, R.style.SunDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_twobutton_notitle, null);
            dialog.setContentView(layout);
            ((TextView) layout.findViewById(R.id.dialog_title)).setText("作业还没有发布，确定离开吗？");
            btn_one = layout.findViewById(R.id.btn_one);
            btn_two = layout.findViewById(R.id.btn_two);
            btn_one.setText("取消");
            btn_two.setText("离开");
            return dialog;
        }
    }
}
