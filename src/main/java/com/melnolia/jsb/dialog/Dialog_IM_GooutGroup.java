/*
 * Builds a themed two-button dialog with a title, for leaving a group. create() inflates the
 * layout into a new dialog and stores the title and both button views in the Builder. The caller
 * then reads them through the getters to set text and click listeners. Every getter returns null
 * until create() has run.
 */
package com.melnolia.jsb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnolia.jsb.R;

public class Dialog_IM_GooutGroup extends Dialog {

    /**
     * The theme is given by the caller here. The Builder passes R.style.Dialog.
     */
    public Dialog_IM_GooutGroup(Context context, int theme) {
        super(context, theme);

    }

    public static class Builder {
        private Context context;
        /**
         * Populated by create() only. They refer to the views of the last dialog it made.
         */
        private TextView btn_one, btn_two, dialog_title;

        public Builder(Context context) {
            this.context = context;
        }

        public TextView getBtn_one() {
            return btn_one;
        }

        /**
         * Replacing a field does not change what the dialog displays, only what the getter
         * returns.
         */
        public void setBtn_one(TextView btn_one) {
            this.btn_one = btn_one;
        }

        public TextView getBtn_two() {
            return btn_two;
        }

        public void setBtn_two(TextView btn_two) {
            this.btn_two = btn_two;
        }

        public TextView getDialog_title() {
            return dialog_title;
        }

        public void setDialog_title(TextView dialog_title) {
            this.dialog_title = dialog_title;
        }

        /**
         * Each call builds a fresh dialog and overwrites all three fields.
         */
        public Dialog_IM_GooutGroup create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final Dialog_IM_GooutGroup dialog = new Dialog_IM_GooutGroup(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_im_gooutgroup, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            // Lookups run on the inflated layout, not on the dialog, so they work before the
            // dialog is shown.
            btn_one = (TextView) layout.findViewById(R.id.btn_one);
            btn_two = (TextView) layout.findViewById(R.id.btn_two);
            dialog_title = (TextView) layout.findViewById(R.id.dialog_title);
            return dialog;
        }

    }
}
