/*
 * Builds a dialog with a title and one button, using R.style.SunDialog. Its inflated content is
 * rotated 90 degrees before it is attached. create() returns the new dialog and keeps the title
 * and button views in the Builder, so callers can set text and listeners through the getters. Both
 * are null before create().
 */
package com.melnolia.jsb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnolia.jsb.R;

public class Dialog_live_focus extends Dialog {

    /**
     * Takes the theme from the caller. The Builder passes R.style.SunDialog.
     */
    public Dialog_live_focus(Context context, int theme) {
        super(context, theme);

    }

    public static class Builder {
        private Context context;

        private TextView dialog_title;
        /**
         * Set by create() and tied to the latest dialog.
         */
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

        public void setBtn_one(TextView btn_one) {
            this.btn_one = btn_one;
        }

        /**
         * Each call yields a new dialog with its own rotated layout.
         */
        public Dialog_live_focus create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final Dialog_live_focus dialog = new Dialog_live_focus(context, R.style.SunDialog);
            View layout = inflater.inflate(R.layout.dialog_live_focus, null);
            // Rotation is a drawing transform around the view's pivot, which is its centre by
            // default. Measurement and layout still use the unrotated size, so the window is sized
            // for the layout before rotation.
            layout.setRotation(90);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);

            // Found after rotation. The rotation changes drawing, not which views exist.
            dialog_title = (TextView) layout.findViewById(R.id.dialog_title);
            btn_one = (TextView) layout.findViewById(R.id.btn_one);
            return dialog;
        }

    }
}
