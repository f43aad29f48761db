// Stand-in for the title bar library: a row of a back arrow and the title (android:text or setTitle); taps go to the listener.
package com.hjq.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * This stub has no right area, so onRightClick is never called, unlike the library's bar, whose
 * right view reports taps there.
 */
public class TitleBar extends LinearLayout {
    private final TextView left;
    private final TextView title;
    private OnTitleBarListener listener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        left = new TextView(context);
        left.setText("返回");
        left.setPadding(24, 24, 24, 24);
        title = new TextView(context);
        title.setTextSize(18);
        title.setText(attrs == null ? null : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
        addView(left);
        addView(title);
        left.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLeftClick(v);
            }
        });
        title.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTitleClick(v);
            }
        });
    }

    public TitleBar setTitle(CharSequence text) {
        title.setText(text);
        return this;
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener l) {
        listener = l;
        return this;
    }
}
