/*
 * A three-button action dialog for a follow-up record. Edit and delete close the dialog and then
 * pass "edit" or "del" to the listener; cancel only closes it.
 */
package com.melnolia.jsb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.melnolia.jsb.databinding.DialogClueCallonBinding;

/**
 * 跟进记录的操作: 编辑("edit")或删除("del")
 */
public class SelectClueCallOnDialog extends Dialog {
    private OnSubmitClickListener mListener;

    public interface OnSubmitClickListener {
        void OnClick(String key);
    }

    public SelectClueCallOnDialog(Context context) {
        super(context);
        DialogClueCallonBinding binding = DialogClueCallonBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        binding.TvEdit.setOnClickListener(v -> submit("edit"));
        binding.TvDel.setOnClickListener(v -> submit("del"));
        binding.TvCancel.setOnClickListener(v -> dismiss());
    }

    private void submit(String key) {
        // Closing comes first, so the dialog closes even with no listener set.
        dismiss();
        if (mListener != null) mListener.OnClick(key);
    }

    public void setOnSubmitClickListener(OnSubmitClickListener listener) {
        mListener = listener;
    }
}
