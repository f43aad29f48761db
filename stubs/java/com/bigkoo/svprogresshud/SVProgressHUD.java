// Stand-in for the progress HUD library: a small dialog showing the status text (and a progress bar when asked).
package com.bigkoo.svprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SVProgressHUD {
    public enum SVProgressHUDMaskType { None, Clear, Black, Gradient, ClearCancel, BlackCancel, GradientCancel }

    private final Dialog mDialog;
    private final TextView mText;
    private final ProgressBar mProgressBar;

    public SVProgressHUD(Context context) {
        mDialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 48, 48, 48);
        mText = new TextView(context);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mProgressBar.setVisibility(View.GONE);
        root.addView(mText);
        root.addView(mProgressBar);
        mDialog.setContentView(root);
        mDialog.setCancelable(false);
    }

    public void showWithStatus(String status) {
        mProgressBar.setVisibility(View.GONE);
        mText.setText(status);
        mDialog.show();
    }

    /**
     * maskType is ignored in this stub, unlike the library, where it sets the backdrop behind the
     * HUD and whether tapping dismisses it.
     */
    public void showWithProgress(String status, SVProgressHUDMaskType maskType) {
        mProgressBar.setVisibility(View.VISIBLE);
        mText.setText(status);
        mDialog.show();
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public void setText(String text) {
        mText.setText(text);
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
