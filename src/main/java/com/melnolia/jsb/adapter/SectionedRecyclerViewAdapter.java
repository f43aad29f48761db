/*
 * Base adapter for a list of sections, each with a header, some item rows and an optional footer.
 * Subclasses supply the counts and the create and bind calls for the three row kinds. locate turns
 * a flat list position into a section and an in-section index. getItemViewType, onCreateViewHolder
 * and onBindViewHolder dispatch on that result.
 */
package com.melnolia.jsb.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 分组的列表: 每组一个组头、若干行, 可有组尾。子类给出组数、每组行数和三种行的建立与绑定;
 * 这里把列表的位置换算成 (组, 组内位置)。
 */
public abstract class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * Negative values so they can share the in-section index space: -1 marks a header and -2 a
     * footer.
     */
    protected static final int TYPE_SECTION_HEADER = -1;
    protected static final int TYPE_SECTION_FOOTER = -2;
    protected static final int TYPE_ITEM = -3;

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract ViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(ViewHolder holder, int section);

    protected abstract void onBindSectionFooterViewHolder(ViewHolder holder, int section);

    protected abstract void onBindItemViewHolder(ViewHolder holder, int section, int position);

    /** 列表位置 -> {组, 组内位置}; 组头为 -1, 组尾为 -2 */
    private int[] locate(int adapterPosition) {
        // Walks the sections, adding up sizes. Example: section 0 with 2 items and a footer (size
        // 4), section 1 with 3 items and no footer (size 4). Position 3 gives inSection 2, which
        // is not less than 2, so it returns {0, -2} (footer). Position 5 gives {1, 0}. Position 4
        // gives {1, -1} (header).
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int items = getItemCountForSection(section);
            // Every section counts its header row even when it has zero items.
            int size = 1 + items + (hasFooterInSection(section) ? 1 : 0);
            if (adapterPosition < start + size) {
                int inSection = adapterPosition - start - 1;
                // The header's inSection of -1 is always below items, since items is never
                // negative, so headers fall through to -1 here.
                return new int[]{section, inSection < items ? inSection : TYPE_SECTION_FOOTER};
            }
            start += size;
        }
        // Positions at or past getItemCount end here; position 8 in the example above throws.
        throw new IndexOutOfBoundsException("position " + adapterPosition);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            // Must use the same size formula as locate, or positions and counts would disagree.
            count += 1 + getItemCountForSection(section) + (hasFooterInSection(section) ? 1 : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Each call walks the sections from the start, so the cost grows with the number of
        // sections.
        int inSection = locate(position)[1];
        return inSection == -1 ? TYPE_SECTION_HEADER : inSection == TYPE_SECTION_FOOTER ? TYPE_SECTION_FOOTER : TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) {
            return onCreateSectionHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_SECTION_FOOTER) {
            return onCreateSectionFooterViewHolder(parent, viewType);
        }
        // Any type other than header or footer builds an item holder.
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int[] at = locate(position);
        // -1 is the header marker returned by locate, the same value as TYPE_SECTION_HEADER.
        if (at[1] == -1) {
            onBindSectionHeaderViewHolder(holder, at[0]);
        } else if (at[1] == TYPE_SECTION_FOOTER) {
            onBindSectionFooterViewHolder(holder, at[0]);
        } else {
            onBindItemViewHolder(holder, at[0], at[1]);
        }
    }
}
