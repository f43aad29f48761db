/*
 * A RecyclerView that turns off nested scrolling in its constructor. It then no longer shares
 * scroll events with a nested-scrolling parent such as NestedScrollView, and the parent scrolls
 * the content.
 */
package com.melnolia.jsb.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 放在滚动页面里的列表, 自己不滚动
 */
public class ScrollRecyclerView extends RecyclerView {
    public ScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }
}
