// Stand-in for the banner library: shows the pages one under the other (no turning) over an indicator row.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.List;

public class MZBannerView extends LinearLayout {
    private final LinearLayout pages;
    private final LinearLayout indicators;

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pages = new LinearLayout(context);
        pages.setOrientation(VERTICAL);
        indicators = new LinearLayout(context);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(indicators, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @SuppressWarnings("unchecked")
    public <T> void setPages(List<T> data, MZHolderCreator creator) {
        pages.removeAllViews();
        indicators.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            MZViewHolder<T> holder = creator.createViewHolder();
            // Each page is stacked below the last, where the library's pager shows one page at a
            // time.
            pages.addView(holder.createView(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
            holder.onBind(getContext(), i, data.get(i));
            indicators.addView(new android.view.View(getContext()), new LayoutParams(12, 12));
        }
    }

    /**
     * Empty here; the library stops its autoplay.
     */
    public void pause() {
    }

    public LinearLayout getIndicatorContainer() {
        return indicators;
    }
}
