/*
 * Copies three views from a HomeworkDetailFragment layout into the fragment's fields by id, and
 * unbind nulls those fields again so the fragment stops holding the views.
 */
package com.melnolia.jsb.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnolia.jsb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class HomeworkDetailFragment_ViewBinding implements Unbinder {
    private HomeworkDetailFragment target;

    public HomeworkDetailFragment_ViewBinding(HomeworkDetailFragment target, View source) {
        this.target = target;

        // Lookups throw, naming the field, if an id is missing or its view has another type.
        target.mRvDetail = Utils.findRequiredViewAsType(source, R.id.Rv_detail, "field 'mRvDetail'", RecyclerView.class);
        target.mSrf = Utils.findRequiredViewAsType(source, R.id.Srf, "field 'mSrf'", SmartRefreshLayout.class);
        target.mImgEmpty = Utils.findRequiredViewAsType(source, R.id.Img_empty, "field 'mImgEmpty'", ImageView.class);
    }

    @Override
    public void unbind() {
        HomeworkDetailFragment target = this.target;
        // A second unbind call throws here, since the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvDetail = null;
        target.mSrf = null;
        target.mImgEmpty = null;
    }
}
