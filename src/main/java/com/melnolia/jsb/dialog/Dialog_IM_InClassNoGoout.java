/*
 * Builds a themed notice dialog with a single confirm view. create() inflates the layout into a
 * new dialog and keeps the confirm view in the Builder. Callers fetch it with getDialog_ensure()
 * to attach a click action. The getter returns null if called before create().
 */
package com.melnolia.jsb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnolia.jsb.R;

public class Dialog_IM_InClassNoGoout extends Dialog {

    /**
     * The theme comes from the caller. create() supplies R.style.Dialog.
     */
    public Dialog_IM_InClassNoGoout(Context context, int theme) {
        super(context, theme);

    }

    public static class Builder {
        private Context context;

        /**
         * Set only by create(). It belongs to the last dialog created.
         */
        private TextView dialog_ensure;

        public Builder(Context context) {
            this.context = context;
        }

        public TextView getDialog_ensure() {
            return dialog_ensure;
        }

        /**
         * Setting this has no effect on the dialog's own layout.
         */
        public void setDialog_ensure(TextView dialog_ensure) {
            this.dialog_ensure = dialog_ensure;
        }

        public Dialog_IM_InClassNoGoout create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final Dialog_IM_InClassNoGoout dialog = new Dialog_IM_InClassNoGoout(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_im_inclassnogoout, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);

            // Null if the layout lacks this id.
            dialog_ensure = (TextView) layout.findViewById(R.id.dialog_ensure);
            return dialog;
        }

    }
}
