/*
 * Builds a dialog with one line of text and two buttons, using R.style.SunDialog. create() inflates
 * the layout into a new dialog and keeps the text view and both button views in the Builder, where
 * the caller sets their text and actions.
 */
package com.melnolia.jsb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melnolia.jsb.R;

public class Dialog_twobutton_notitle extends Dialog {

    public Dialog_twobutton_notitle(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private TextView dialog_title;
        private TextView btn_one;
        private TextView btn_two;

        public Builder(Context context) {
            this.context = context;
        }

        public TextView getDialog_title() {
            return dialog_title;
        }

        public TextView getBtn_one() {
            return btn_one;
        }

        public TextView getBtn_two() {
            return btn_two;
        }

        public Dialog_twobutton_notitle create() {
            final Dialog_twobutton_notitle dialog = new Dialog_twobutton_notitle(context, R.style.SunDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_twobutton_notitle, null);
            dialog.setContentView(layout);
            dialog_title = (TextView) layout.findViewById(R.id.dialog_title);
            btn_one = (TextView) layout.findViewById(R.id.btn_one);
            btn_two = (TextView) layout.findViewById(R.id.btn_two);
            return dialog;
        }
    }
}
