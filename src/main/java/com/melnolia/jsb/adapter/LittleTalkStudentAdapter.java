/*
 * Student list for a small class that shows each student's name and an on-stage label, with row
 * taps sent to OnItemClickListener. setList replaces the whole list, addItem appends a joining
 * student, and setLeave removes a row by position. setState updates the on-stage flag by uid. Each
 * change calls the narrowest matching notify method.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.entity.TalkInitEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 小班课学生列表：名字和是否在台上，点一行交给 OnItemClickListener(邀请上台或请下台)
 */
public class LittleTalkStudentAdapter extends RecyclerView.Adapter<LittleTalkStudentAdapter.ViewHolder> {
    private final Context mContext;
    private final List<TalkInitEntity.ClientListBean> mList = new ArrayList<>();
    /**
     * May be null; taps are ignored until a listener is set.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void OnItemClick(int position, TalkInitEntity.ClientListBean bean);
    }

    public LittleTalkStudentAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * The elements are copied into the adapter's own list, so later changes to the caller's list
     * do not show up here. A null list leaves the adapter empty.
     */
    public void setList(List<TalkInitEntity.ClientListBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** 有学生进来 */
    public void addItem(TalkInitEntity.ClientListBean bean) {
        mList.add(bean);
        notifyItemInserted(mList.size() - 1);
    }

    /** 这一行的学生离开了 */
    public void setLeave(int position) {
        // Out-of-range positions, including -1, are ignored instead of throwing.
        if (position >= 0 && position < mList.size()) {
            mList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /** 这个学生上台(open 为 true)或下台 */
    public void setState(int uid, boolean open) {
        // The loop does not stop at the first match, so every row with this uid is updated and
        // redrawn.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getUid() == uid) {
                mList.get(i).setStage(open);
                notifyItemChanged(i);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_littletalk_student, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final TalkInitEntity.ClientListBean bean = mList.get(position);
        holder.mTvName.setText(bean.getName());
        // An off-stage student gets "", which clears a label left on a recycled holder.
        holder.mTvState.setText(bean.isStage() ? "台上" : "");
        // The listener is replaced on each bind, so a recycled holder never calls back with its
        // previous student.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The bean is the one bound here, while the position is read at tap time, so
                    // inserts and removals since binding are reflected. RecyclerView gives -1 if
                    // the row is being removed.
                    mOnItemClickListener.OnItemClick(holder.getAdapterPosition(), bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        TextView mTvState;

        ViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_littletalk_student_name);
            mTvState = itemView.findViewById(R.id.tv_littletalk_student_state);
        }
    }
}
