/*
 * Builds a themed feedback dialog with one confirm view. create() inflates the layout into a new
 * dialog and stores the confirm view so the caller can reach it through the getter to add a click
 * action. Before create(), the getter yields null.
 */
package com.melnolia.jsb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnolia.jsb.R;

public class Dialog_feedback extends Dialog {

    /**
     * Theme supplied by the caller. The Builder passes R.style.Dialog.
     */
    public Dialog_feedback(Context context, int theme) {
        super(context, theme);

    }

    public static class Builder {
        private Context context;

        /**
         * Points at a view in the newest dialog from create(). Replaced on each call.
         */
        private TextView dialog_ensure;

        public Builder(Context context) {
            this.context = context;
        }

        public TextView getDialog_ensure() {
            return dialog_ensure;
        }

        /**
         * Only the builder's reference changes. The displayed view stays.
         */
        public void setDialog_ensure(TextView dialog_ensure) {
            this.dialog_ensure = dialog_ensure;
        }

        public Dialog_feedback create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final Dialog_feedback dialog = new Dialog_feedback(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_feedback, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);

            // A missing id leaves this null, so callers that use it without a check would throw.
            dialog_ensure = (TextView) layout.findViewById(R.id.dialog_ensure);
            return dialog;
        }

    }
}
