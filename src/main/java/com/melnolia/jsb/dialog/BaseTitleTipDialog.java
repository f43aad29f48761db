/*
 * Tip dialog with an extra title view; its layout must also carry the three ids the base
 * constructor looks up. setTitle(String) fills Tv_title rather than the window title.
 */
package com.melnolia.jsb.dialog;

import android.content.Context;
import android.widget.TextView;

import com.melnolia.jsb.R;

/**
 * 带标题的提示框
 */
public class BaseTitleTipDialog extends BaseTipDialog {
    private final TextView mTvTitle;

    public BaseTitleTipDialog(Context context) {
        super(context, R.layout.dialog_base_title_tip);
        mTvTitle = findViewById(R.id.Tv_title);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }
}
