/*
 * Builds a dialog with one text line and one button, using R.style.SunDialog. create() inflates
 * the layout into a new dialog, finds the text and button views, and forces both to text size 15.
 * It keeps them in the Builder so callers can fill them in and attach a listener through the
 * getters. The getters return null before create().
 */
package com.melnolia.jsb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnolia.jsb.R;

public class Dialog_onebutton_notitle extends Dialog {

    /**
     * Theme chosen by the caller. create() passes R.style.SunDialog.
     */
    public Dialog_onebutton_notitle(Context context, int theme) {
        super(context, theme);

    }

    public static class Builder {
        private Context context;

        /**
         * Both fields are assigned by create() and belong to the last dialog it built.
         */
        private TextView dialog_title;
        private TextView btn_one;

        public Builder(Context context) {
            this.context = context;
        }

        public TextView getDialog_title() {
            return dialog_title;
        }

        public void setDialog_title(TextView dialog_title) {
            this.dialog_title = dialog_title;
        }

        public TextView getBtn_one() {
            return btn_one;
        }

        /**
         * Replacing a reference here does not resize or change the dialog's views.
         */
        public void setBtn_one(TextView btn_one) {
            this.btn_one = btn_one;
        }

        public Dialog_onebutton_notitle create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final Dialog_onebutton_notitle dialog = new Dialog_onebutton_notitle(context, R.style.SunDialog);
            View layout = inflater.inflate(R.layout.dialog_onebutton_notitle, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);

            dialog_title = (TextView) layout.findViewById(R.id.dialog_title);
            btn_one = (TextView) layout.findViewById(R.id.btn_one);
            // setTextSize(float) uses scaled pixels, so 15 follows the user's font scale. It
            // overrides whatever size the layout declares. It must come after the lookups, and it
            // throws if either id is absent.
            dialog_title.setTextSize(15f);
            btn_one.setTextSize(15f);
            return dialog;
        }

    }
}
