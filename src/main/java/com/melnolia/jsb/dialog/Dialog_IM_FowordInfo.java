/*
 * Builds a themed dialog for forwarding info from an inflated layout. Callers make a Builder with
 * a Context and call create(), which inflates the layout into a new dialog. The builder keeps
 * references to the avatar, name, content and two button views. After create(), callers use the
 * getters to fill in or wire those views; before create(), the getters return null.
 */
package com.melnolia.jsb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.customview.RoundImageView;

public class Dialog_IM_FowordInfo extends Dialog {

    /**
     * The theme is passed straight to Dialog. The Builder always uses R.style.Dialog.
     */
    public Dialog_IM_FowordInfo(Context context, int theme) {
        super(context, theme);

    }

    public static class Builder {
        private Context context;
        private RoundImageView riv_avatar;
        /**
         * These fields are filled only by create() and point at views inside the most recently
         * created dialog.
         */
        private TextView tv_name,content,btn_one, btn_two;

        public Builder(Context context) {
            this.context = context;
        }

        public RoundImageView getRiv_avatar() {
            return riv_avatar;
        }

        /**
         * Setters only replace the builder's reference. The view already shown in the dialog is
         * not changed or removed.
         */
        public void setRiv_avatar(RoundImageView riv_avatar) {
            this.riv_avatar = riv_avatar;
        }

        public TextView getTv_name() {
            return tv_name;
        }

        public void setTv_name(TextView tv_name) {
            this.tv_name = tv_name;
        }

        public TextView getContent() {
            return content;
        }

        public void setContent(TextView content) {
            this.content = content;
        }

        public TextView getBtn_one() {
            return btn_one;
        }

        public void setBtn_one(TextView btn_one) {
            this.btn_one = btn_one;
        }

        public TextView getBtn_two() {
            return btn_two;
        }

        public void setBtn_two(TextView btn_two) {
            this.btn_two = btn_two;
        }

        /**
         * Every call makes a new dialog and re-points all five fields to its views, so references
         * from an earlier call stay with the older dialog.
         */
        public Dialog_IM_FowordInfo create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final Dialog_IM_FowordInfo dialog = new Dialog_IM_FowordInfo(context, R.style.Dialog);
            // The layout is inflated with no parent, so its root layout attributes are not applied
            // from the XML.
            View layout = inflater.inflate(R.layout.dialog_im_fowordinfo, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);


            // If the layout has no view with an id, that field becomes null. If the view is of
            // another type, the cast throws ClassCastException.
            riv_avatar = (RoundImageView)layout.findViewById(R.id.riv_avatar);
            tv_name = (TextView) layout.findViewById(R.id.tv_name);
            content = (TextView) layout.findViewById(R.id.content);
            btn_one = (TextView) layout.findViewById(R.id.btn_one);
            btn_two = (TextView) layout.findViewById(R.id.btn_two);
            return dialog;
        }

    }
}
