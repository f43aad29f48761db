// Stand-in for the progress HUD library: a small dialog showing the status text.
package com.bigkoo.svprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class SVProgressHUD {
    private final Dialog mDialog;
    private final TextView mText;

    public SVProgressHUD(Context context) {
        mDialog = new Dialog(context);
        mText = new TextView(context);
        mText.setPadding(48, 48, 48, 48);
        mDialog.setContentView(mText);
        mDialog.setCancelable(false);
    }

    public void showWithStatus(String status) {
        mText.setText(status);
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
