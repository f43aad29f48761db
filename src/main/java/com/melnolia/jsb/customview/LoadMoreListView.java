/*
 * A ListView that listens to its own scrolling. When scrolling stops with the last row visible, it
 * calls the listener once and then waits until setLoadCompleted clears the loading flag.
 */
package com.melnolia.jsb.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 滑到底部时加载下一页的列表; 加载完后调用 setLoadCompleted
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private OnLoadMoreListener listener;
    /**
     * Stays true from a triggered load until setLoadCompleted, so further stops at the bottom
     * don't fire again. If setLoadCompleted is never called, no further load is triggered.
     */
    private boolean loading;

    public interface OnLoadMoreListener {
        void onloadMore();
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers itself, so a scroll listener set later by a caller would replace it.
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener l) {
        listener = l;
    }

    public void setLoadCompleted() {
        loading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling goes idle on the last position. For example, with 20 rows it
        // fires when position 19 is visible. getCount includes any header and footer rows.
        if (scrollState == SCROLL_STATE_IDLE && !loading && listener != null && getAdapter() != null
                && getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
            loading = true;
            listener.onloadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
