/*
 * Lists homework attachments in item_zuoye_doc rows, each showing the entry's source name, and
 * hands the tapped entry itself to the OnItemClickListener.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.entity.HomeworkFilesEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生作业的附件列表, 点一项打开附件
 */
public class ZuoyeDocListAdapter extends RecyclerView.Adapter<ZuoyeDocListAdapter.ViewHolder> {
    private final Context mContext;
    private List<HomeworkFilesEntity> mLists = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public ZuoyeDocListAdapter(Context context) {
        mContext = context;
    }

    public void setLists(List<HomeworkFilesEntity> lists) {
        // Keeps the caller's list object and redraws every row. A later change to that list shows
        // only after another notify call.
        mLists = lists;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_zuoye_doc, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HomeworkFilesEntity bean = mLists.get(position);
        holder.tv_name.setText(bean.getSourceName());
        // The listener is read at click time, so one set after binding still receives taps. While
        // it is null, taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        ViewHolder(View itemView) {
            super(itemView);
            // The name view is found once per holder, not on every bind.
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(HomeworkFilesEntity fileItem);
    }
}
