/*
 * Shows a schedule grouped by month. Each outer row shows a month label taken from its group's
 * start timestamp and hosts a nested RecyclerView that lists the group's lessons. The type given
 * to the constructor chooses the nested adapter: "0" selects the on-demand item adapter and any
 * other value the live-lesson item adapter.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.StringUtils;
import com.melnolia.jsb.databinding.ItemLivelessonBinding;
import com.melnolia.jsb.entity.CalendarListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程表
 */

public class LiveLessonAdapter extends RecyclerView.Adapter<LiveLessonAdapter.ViewHolder> {
    private Context context;
    protected List<CalendarListEntity> datas = new ArrayList<>();
    /**
     * Set once at construction. Because the check uses "0".equals(mType), a null type safely falls
     * through to the live-lesson branch.
     */
    private final String mType;
    public LiveLessonAdapter(Context context, String type) {
        mType = type;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_livelesson, parent, false);
        return new ViewHolder(view);
    }

    public List<CalendarListEntity> getDatas() {
        return datas;
    }

    /**
     * Replaces the list with the caller's own object and redraws all month groups.
     */
    public void setDatas(List<CalendarListEntity> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void addTopDatas(List<CalendarListEntity> datas) {
        this.datas.addAll(0,datas);
        notifyItemRangeInserted(0, datas.size());
    }

    public void addBoottomDatas(List<CalendarListEntity> datas) {
        this.datas.addAll(datas);
        if(this.datas.size()>0){
            notifyItemRangeInserted(this.datas.size()-datas.size(), datas.size());
        }
    }

    /**
     * Appends the groups and refreshes every row, not just the new ones.
     */
    public void addDatas(List<CalendarListEntity> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder( final ViewHolder holder, final int position) {

        // The month number comes from StringUtils.timeMillis2Month on the group's start timestamp
        // and is formatted with the month suffix.
        CalendarListEntity bean = datas.get(position);
        holder.mBinding.TvMonth.setText(String.format("%s月",StringUtils.timeMillis2Month(bean.getStartTimeStamp())));
        // A new child adapter is created on every bind. Each month group therefore starts with
        // fresh child state, such as its day-header tracking, even when the outer holder is
        // recycled.
        if ("0".equals(mType)) {
            LiveLessonItemOndemandAdapter itemAdapter = new LiveLessonItemOndemandAdapter(context);
            holder.mBinding.RvCalendarLesson.setAdapter(itemAdapter);
            itemAdapter.setDatas(bean.getList());
        }else {
            LiveLessonItemAdapter itemAdapter = new LiveLessonItemAdapter(context);
            holder.mBinding.RvCalendarLesson.setAdapter(itemAdapter);
            itemAdapter.setDatas(bean.getList());
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list.
        return datas!=null&&datas.size()>0?datas.size():0;
    }

    public  class ViewHolder extends RecyclerView.ViewHolder {
        private ItemLivelessonBinding mBinding;

        public ViewHolder(View itemView) {
            super(itemView);
            // DataBindingUtil.bind attaches the generated binding to the inflated view, and
            // onBindViewHolder reaches the month label and nested list through it.
            mBinding = DataBindingUtil.bind(itemView);

        }
    }


}
