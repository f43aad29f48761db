// Stand-in for the popup library's confirm popup: title, content and the buttons 取消/确定, made in code.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends CenterPopupView {
    private final String mTitle;
    private final String mContent;
    private final OnConfirmListener mConfirmListener;
    private OnCancelListener mCancelListener;

    public ConfirmPopupView(Context context, String title, String content, OnConfirmListener confirmListener,
                            OnCancelListener cancelListener) {
        this(context, title, content, confirmListener);
        mCancelListener = cancelListener;
    }

    public ConfirmPopupView(Context context, String title, String content, OnConfirmListener confirmListener) {
        super(context);
        mTitle = title;
        mContent = content;
        mConfirmListener = confirmListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getContext());
        title.setText(mTitle);
        title.setTextSize(18);
        root.addView(title);
        TextView content = new TextView(getContext());
        content.setText(mContent);
        root.addView(content);
        LinearLayout buttons = new LinearLayout(getContext());
        Button cancel = new Button(getContext());
        // The button texts are fixed in this stub, while XPopup's confirm popup lets callers
        // change them with setCancelText and setConfirmText.
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelListener != null) {
                    mCancelListener.onCancel();
                }
                dismiss();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button confirm = new Button(getContext());
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmListener != null) {
                    mConfirmListener.onConfirm();
                }
                // This stub closes after every confirm, while XPopup closes after confirm only
                // when its autoDismiss option is on, which is the default.
                dismiss();
            }
        });
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        addView(root);
    }
}
