// Stand-in for the camera vendor's UI kit choice popup: a bottom list of the given labels plus 取消; a tap closes it and reports the label and its index.
package com.wj.uikit.pop;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.wj.uikit.adapter.OnItemClickListener;

public class SelectPop extends BottomPopupView {
    private final String[] mItems;
    private OnItemClickListener<String> mListener;

    public SelectPop(Context context, String... items) {
        super(context);
        mItems = items == null ? new String[0] : items;
    }

    public void setListener(OnItemClickListener<String> listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < mItems.length; i++) {
            final String item = mItems[i];
            final int index = i;
            root.addView(row(item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mListener != null) {
                        mListener.onClick(item, index);
                    }
                }
            }));
        }
        root.addView(row("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        addView(root);
    }

    private TextView row(String text, View.OnClickListener listener) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(16);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setOnClickListener(listener);
        return tv;
    }
}
