/*
 * Item offsets for a grid with spanCount columns. Each cell gets a share of the gap on each side,
 * so the gaps between cells and at both outer edges are all space pixels wide. The first row also
 * gets a top gap, and every row gets a bottom gap.
 */
package com.melnolia.jsb.customview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格的间隔: spanCount 列, 格子之间和四周都留 space 像素
 */
public class SpacesGridViewItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int spanCount;

    public SpacesGridViewItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Assumes every item takes one span and items fill rows in adapter order.
        int column = parent.getChildAdapterPosition(view) % spanCount;
        // With space 30 and 3 columns, the left/right offsets are 30/10, 20/20 and 10/30.
        // Neighbors add up to 30, and every cell loses 40 in total.
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        // Only the first row gets a top gap; the rows below it get theirs from the bottom gap
        // above.
        outRect.top = parent.getChildAdapterPosition(view) < spanCount ? space : 0;
        outRect.bottom = space;
    }
}
