/*
 * Builds a dialog that shows a phone number with cancel and call buttons, using R.style.SunDialog.
 * create() inflates the layout into a new dialog and keeps the number view and both button views
 * in the Builder. Callers reach them through the getters to set the number and the button actions.
 * Before create(), all three getters return null.
 */
package com.melnolia.jsb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnolia.jsb.R;

public class Dialog_telephone extends Dialog {

    /**
     * The caller gives the theme. The Builder uses R.style.SunDialog.
     */
    public Dialog_telephone(Context context, int theme) {
        super(context, theme);

    }

    public static class Builder {
        private Context context;

        /**
         * Assigned only in create(). They refer to the views of the last dialog made.
         */
        private TextView dialog_tele;
        private TextView btn_cancel;
        private TextView btn_call;

        public Builder(Context context) {
            this.context = context;
        }

        public TextView getDialog_tele() {
            return dialog_tele;
        }

        public void setDialog_tele(TextView dialog_tele) {
            this.dialog_tele = dialog_tele;
        }

        public TextView getBtn_cancel() {
            return btn_cancel;
        }

        /**
         * Only the builder's field changes. The dialog keeps showing its original view.
         */
        public void setBtn_cancel(TextView btn_cancel) {
            this.btn_cancel = btn_cancel;
        }

        public TextView getBtn_call() {
            return btn_call;
        }

        public void setBtn_call(TextView btn_call) {
            this.btn_call = btn_call;
        }

        /**
         * A second call builds an independent dialog and re-points all three fields, so earlier
         * references stay with the first dialog.
         */
        public Dialog_telephone create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final Dialog_telephone dialog = new Dialog_telephone(context, R.style.SunDialog);
            View layout = inflater.inflate(R.layout.dialog_telephone, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);

            // A view id missing from the layout leaves its field null. A view of another type
            // makes the cast throw ClassCastException.
            dialog_tele = (TextView)layout.findViewById(R.id.dialog_tele);
            btn_cancel = (TextView)layout.findViewById(R.id.btn_cancel);
            btn_call = (TextView)layout.findViewById(R.id.btn_call);
            return dialog;
        }

    }
}
