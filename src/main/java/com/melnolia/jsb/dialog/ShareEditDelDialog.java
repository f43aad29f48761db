/*
 * An edit/delete sheet for one shared item. It inflates PopShareEditDelBinding and pins its window
 * to the bottom at full width. Each choice closes the dialog before passing "edit" or "del" to the
 * listener.
 */
package com.melnolia.jsb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import com.melnolia.jsb.databinding.PopShareEditDelBinding;

/**
 * 一条资讯的操作: 编辑或删除, 从底部弹出; 选了哪个以 "edit" / "del" 告诉监听, 然后关闭。
 */
public class ShareEditDelDialog extends Dialog {
    private OnItemClickListener mOnItemClickListener;

    public ShareEditDelDialog(Context context) {
        super(context);
        PopShareEditDelBinding binding = PopShareEditDelBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        // The window is set after setContentView, so the full-width, content-high size replaces
        // the default dialog size. A null window keeps the defaults.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        binding.TvEdit.setOnClickListener(v -> choose("edit"));
        binding.TvDel.setOnClickListener(v -> choose("del"));
    }

    private void choose(String type) {
        dismiss();
        if (mOnItemClickListener != null) {
            mOnItemClickListener.OnItem(type);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void OnItem(String type);
    }
}
