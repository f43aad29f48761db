/*
 * Groups course wares into sections of a SectionedRecyclerViewAdapter. Each ListBean is one
 * section, whose header shows its directory date or a today/yesterday label plus its ware count.
 * Each CourseWaresBean is a row with title, name, start time, cover and an optional live-ended
 * badge. There are no footers. Data comes through setLists or addLists, and taps on a row or its
 * share area go to the listener.
 */
package com.melnolia.jsb.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.DateTimeUtils;
import com.melnolia.jsb.entity.ShareCreateListEntity;

import java.text.ParseException;
import java.util.List;

public class ShareCreateCourseAdapter extends SectionedRecyclerViewAdapter {
    private List<ShareCreateListEntity.DataBean.ListBean> mLists;

    public void setLists(List<ShareCreateListEntity.DataBean.ListBean> list) {
        this.mLists = list;
        notifyDataSetChanged();
    }

    /**
     * setLists must have stored a list that accepts adds, or this throws. The whole data set is
     * reported as changed, as in setLists.
     */
    public void addLists(List<ShareCreateListEntity.DataBean.ListBean> list) {
        mLists.addAll(list);
        notifyDataSetChanged();
    }

    public List<ShareCreateListEntity.DataBean.ListBean> getLists() {
        return mLists;
    }

    @Override
    protected int getSectionCount() {
        return mLists == null ? 0 : mLists.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // A section whose course wares list is null throws NullPointerException here.
        return mLists == null ? 0 : mLists.get(section).getCourseWares().size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // Footer creation returns null and footer binding does nothing, both relying on this
        // always being false.
        return false;
    }

    @Override
    protected ViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_create_course_header_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_create_course_body_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(ViewHolder holder, int section) {
        // The first header hides top_line; INVISIBLE keeps its space, so headers stay aligned.
        if (section == 0) {
            holder.setViewVisibility(R.id.top_line, View.INVISIBLE);
        } else {
            holder.setViewVisibility(R.id.top_line, View.VISIBLE);
        }
        if (section < mLists.size()) {
            ShareCreateListEntity.DataBean.ListBean listBean = mLists.get(section);
            try {
                // The date is formatted to a yyyy-MM-dd string before the today/yesterday checks.
                // With 3 wares the text reads "今天(3)" for today, "昨天(3)" for yesterday, or the
                // formatted date followed by "(3)". On ParseException the header text is left
                // untouched, so a recycled holder keeps its old text.
                if (DateTimeUtils.IsToday(DateTimeUtils.format(listBean.getDirectoryDate(), "yyyy-MM-dd"))) {
                    holder.setText(R.id.Tv_time, String.format("%s(%d)", "今天", mLists.get(section).getCourseWares().size()));
                } else if (DateTimeUtils.IsYesterday(DateTimeUtils.format(listBean.getDirectoryDate(), "yyyy-MM-dd"))) {
                    holder.setText(R.id.Tv_time, String.format("%s(%d)", "昨天", mLists.get(section).getCourseWares().size()));
                } else {
                    holder.setText(R.id.Tv_time, String.format("%s(%d)", DateTimeUtils.format(listBean.getDirectoryDate(), "yyyy-MM-dd"), mLists.get(section).getCourseWares().size()));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    OnItemClickListener mOnItemClickListener;

    @Override
    protected void onBindSectionFooterViewHolder(ViewHolder holder, int section) {

    }

    @Override
    protected void onBindItemViewHolder(ViewHolder holder, int section, int position) {
        // Reset on every bind because holders are recycled; only type "1" wares can show the badge
        // again below.
        holder.setViewVisibility(R.id.Img_live_end, View.GONE);
        // Guards against indexes past the current data; a row that fails it keeps its previous
        // text and click handlers.
        if (section < mLists.size() && position < mLists.get(section).getCourseWares().size()) {
            ShareCreateListEntity.DataBean.ListBean.CourseWaresBean courseWaresBean = mLists.get(section).getCourseWares().get(position);
            holder.setText(R.id.Tv_title, courseWaresBean.getCourseWareName());
            holder.setText(R.id.Tv_name, courseWaresBean.getRealName());
            holder.setText(R.id.Tv_time, DateTimeUtils.format(courseWaresBean.getGmtCourseStart(), "HH:mm"));
            holder.setImage(R.id.Img_cover, courseWaresBean.getCover());
            if ("1".equals(courseWaresBean.getCourseWareType())) {
                // The badge appears once the end timestamp plus 20 * 60 * 1000 = 1,200,000 ms,
                // that is twenty minutes, is earlier than the current time in milliseconds.
                if (courseWaresBean.getGmtCourseEndTimeStamp() + 20 * 60 * 1000 < System.currentTimeMillis()) {
                    holder.setViewVisibility(R.id.Img_live_end, View.VISIBLE);
                } else {
                    holder.setViewVisibility(R.id.Img_live_end, View.GONE);
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // position is the index within this section's wares, not the adapter
                        // position.
                        mOnItemClickListener.OnItemClick(courseWaresBean, position);
                    }
                }
            });
            holder.getView(R.id.LL_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.OnShareClick(courseWaresBean, position);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(ShareCreateListEntity.DataBean.ListBean.CourseWaresBean waresBean, int pos);

        void OnShareClick(ShareCreateListEntity.DataBean.ListBean.CourseWaresBean waresBean, int pos);
    }
}
