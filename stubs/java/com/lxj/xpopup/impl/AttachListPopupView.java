// Stand-in for the popup library's attached list popup: one text row per item; a tap reports it and closes.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class AttachListPopupView extends CenterPopupView {
    private final String[] mData;
    private final OnSelectListener mListener;

    public AttachListPopupView(Context context, String[] data, OnSelectListener listener) {
        super(context);
        mData = data;
        mListener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < mData.length; i++) {
            final int position = i;
            TextView row = new TextView(getContext());
            row.setText(mData[i]);
            row.setPadding(32, 24, 32, 24);
            row.setOnClickListener(v -> {
                // This stub closes the list before it reports the tap, while XPopup reports the
                // selection first and then closes if its autoDismiss option is on.
                dismiss();
                if (mListener != null) {
                    mListener.onSelect(position, mData[position]);
                }
            });
            root.addView(row);
        }
        addView(root);
    }
}
