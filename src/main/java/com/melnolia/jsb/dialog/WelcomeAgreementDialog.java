/*
 * The dialog shown before the first login: the user agreement and privacy policy notice with
 * "disagree" and "agree" buttons. create() inflates the layout into a new dialog and keeps both
 * button views in the Builder, where the caller wires them.
 */
package com.melnolia.jsb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melnolia.jsb.R;

public class WelcomeAgreementDialog extends Dialog {

    public WelcomeAgreementDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private TextView tv_user_not;
        private TextView tv_user_true;

        public Builder(Context context) {
            this.context = context;
        }

        public TextView getTv_user_not() {
            return tv_user_not;
        }

        public TextView getTv_user_true() {
            return tv_user_true;
        }

        public WelcomeAgreementDialog create() {
            final WelcomeAgreementDialog dialog = new WelcomeAgreementDialog(context, R.style.SunDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_welcome_agreement, null);
            dialog.setContentView(layout);
            tv_user_not = (TextView) layout.findViewById(R.id.tv_user_not);
            tv_user_true = (TextView) layout.findViewById(R.id.tv_user_true);
            return dialog;
        }
    }
}
