/*
 * A dialog with one text field, a length counter and cancel/submit buttons. The text watcher
 * refreshes the counter after every edit, including text set by setDetail or cleared after submit.
 * setTextLength changes both the cap and the counter's denominator, and submit passes the trimmed
 * text to the listener only when it is not blank.
 */
package com.melnolia.jsb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.databinding.DialogAddDetailBinding;

/**
 * 输入一段文字(标签、跟进记录)的对话框: 限定字数, 显示已输入字数; 提交后清空。
 */
public class AddDetailDialog extends Dialog {
    private final DialogAddDetailBinding binding;
    private OnSubmitClickListener mListener;
    /**
     * Only the counter uses this default; no length filter is installed until setTextLength is
     * called.
     */
    private int mTextLength = 500;

    public interface OnSubmitClickListener {
        void OnClick(String detail);
    }

    public AddDetailDialog(Context context) {
        super(context);
        binding = DialogAddDetailBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        binding.EtDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                binding.TvNum.setText(s.length() + "/" + mTextLength);
            }
        });
        binding.TvCancel.setOnClickListener(v -> dismiss());
        binding.TvSubmit.setOnClickListener(v -> {
            String detail = binding.EtDetail.getText().toString().trim();
            if (TextUtils.isEmpty(detail)) {
                ToastMySystem.makeText(getContext(), "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
            // The text was captured before it is cleared here, so the listener still gets it.
            // Clearing also resets the counter to 0/limit for the next use.
            dismiss();
            binding.EtDetail.setText("");
            if (mListener != null) mListener.OnClick(detail);
        });
    }

    public void setDetail(String detail) {
        binding.EtDetail.setText(detail);
    }

    public void setTextLength(int length) {
        mTextLength = length;
        binding.EtDetail.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        // The counter shows the current text against the new cap, for example 30 characters with
        // length 200 gives "30/200". The filter only limits later edits and does not cut text
        // already there.
        binding.TvNum.setText(binding.EtDetail.length() + "/" + length);
    }

    public void setOnSubmitClickListener(OnSubmitClickListener listener) {
        mListener = listener;
    }
}
