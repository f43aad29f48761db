/*
 * Builds a themed item-action dialog with a title and two action views, named for remove and
 * move-to-top. create() inflates the layout into a new dialog and stores those three views in the
 * Builder. The caller reads them with the getters to set the title and the actions. All three are
 * null until create() is called.
 */
package com.melnolia.jsb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnolia.jsb.R;

public class Dialog_imitem extends Dialog {

    /**
     * Theme passed in by the caller. create() uses R.style.Dialog.
     */
    public Dialog_imitem(Context context, int theme) {
        super(context, theme);

    }

    public static class Builder {
        private Context context;
        /**
         * Filled by create(). They always refer to the last dialog built.
         */
        private TextView tv_dialogtitle,tv_remove,tv_gotop;


        public Builder(Context context) {
            this.context = context;
        }

        public TextView getTv_dialogtitle() {
            return tv_dialogtitle;
        }

        /**
         * Setters swap the reference held by the builder and leave the dialog's views untouched.
         */
        public void setTv_dialogtitle(TextView tv_dialogtitle) {
            this.tv_dialogtitle = tv_dialogtitle;
        }

        public TextView getTv_remove() {
            return tv_remove;
        }

        public void setTv_remove(TextView tv_remove) {
            this.tv_remove = tv_remove;
        }

        public TextView getTv_gotop() {
            return tv_gotop;
        }

        public void setTv_gotop(TextView tv_gotop) {
            this.tv_gotop = tv_gotop;
        }

        /**
         * Calling this again creates a separate dialog and re-points all three fields to it.
         */
        public Dialog_imitem create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final Dialog_imitem dialog = new Dialog_imitem(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_imitem, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            // Lookups use the inflated layout, so they succeed before the dialog is shown. An id
            // absent from the layout gives null.
            tv_dialogtitle = (TextView)layout.findViewById(R.id.tv_dialogtitle);
            tv_remove = (TextView)layout.findViewById(R.id.tv_remove);
            tv_gotop = (TextView)layout.findViewById(R.id.tv_gotop);
            return dialog;
        }

    }
}
