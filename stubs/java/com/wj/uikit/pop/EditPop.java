// Stand-in for the camera vendor's UI kit text-input popup: edits one line of text and hands it to the listener on 确定.
package com.wj.uikit.pop;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.wj.uikit.adapter.OnItemClickListener;

public class EditPop extends CenterPopupView {
    private final String mTitle;
    private int mMaxLength;
    private EditText mEditText;
    private OnItemClickListener<String> mConfirmListener;

    public EditPop(Context context, String title) {
        super(context);
        mTitle = title;
    }

    /** Limits the input length; 0 or less means no limit. */
    public void setMaxLenght(int maxLength) {
        mMaxLength = maxLength;
        applyMaxLength();
    }

    public void setOnConfirmListener(OnItemClickListener<String> listener) {
        mConfirmListener = listener;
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
        mEditText = new EditText(getContext());
        mEditText.setSingleLine(true);
        mEditText.setHint(mTitle);
        applyMaxLength();
        root.addView(mEditText);
        LinearLayout buttons = new LinearLayout(getContext());
        Button cancel = new Button(getContext());
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                    mConfirmListener.onClick(mEditText.getText().toString(), 0);
                }
                dismiss();
            }
        });
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        addView(root);
    }

    private void applyMaxLength() {
        if (mEditText != null && mMaxLength > 0) {
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        }
    }
}
