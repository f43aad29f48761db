/*
 * Adds space pixels below every item of a RecyclerView and nothing on the other sides.
 */
package com.melnolia.jsb.customview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表行之间的间隔(像素), 加在每行下面
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last item also gets the gap below it.
        outRect.bottom = space;
    }
}
