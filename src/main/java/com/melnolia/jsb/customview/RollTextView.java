/*
 * Single-line text view set to marquee and to report itself always focused, so long text keeps
 * scrolling without user focus.
 */
package com.melnolia.jsb.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 一行的文字, 放不下时走马灯滚动(章节标题)
 */
public class RollTextView extends AppCompatTextView {

    public RollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee forever.
        setMarqueeRepeatLimit(-1);
    }

    /** 不在焦点上也滚动 */
    @Override
    public boolean isFocused() {
        // TextView runs the marquee only for a focused or selected view, so returning true keeps
        // it running.
        return true;
    }
}
