/*
 * Shows shared tables in a RecyclerView, one row per ListBean, each with a title, a real name and
 * a created-to-closed date range. setList fills the adapter, addList appends further pages and
 * delItem removes rows, all working on the single mList that getItemCount and onBindViewHolder
 * read. Taps on a row and on its share area go to an optional OnItemClickListener, along with the
 * bound position and bean.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.DateTimeUtils;
import com.melnolia.jsb.databinding.ItemShareTableBinding;
import com.melnolia.jsb.entity.ShareTableListEntity;

import java.util.ArrayList;
import java.util.List;

public class ShareTableListAdapter extends RecyclerView.Adapter<ShareTableListAdapter.ViewHolder> {
    Context mContext;
    /**
     * Starts empty. setList replaces the reference, so later addList and delItem change the
     * caller's own list.
     */
    List<ShareTableListEntity.DataBean.ListBean> mList;
    OnItemClickListener mOnItemClickListener;

    public ShareTableListAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    public void setList(List<ShareTableListEntity.DataBean.ListBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void delItem(int p) {
        mList.remove(p);
        notifyItemRemoved(p);
        // Rows after p have moved up by one, but their click listeners still hold the positions
        // captured when they were bound. Rebinding from p to the end keeps those positions
        // current.
        notifyItemRangeChanged(p, mList.size() - p);
    }

    public void addList(List<ShareTableListEntity.DataBean.ListBean> list) {
        mList.addAll(list);
        // The new rows start where the old list ended: 10 rows plus 5 gives size 15, so 5 rows are
        // inserted from index 10.
        notifyItemRangeInserted(mList.size() - list.size(), list.size());

    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("onCreateViewHolder", "onCreateViewHolder: ");
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_share_table, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final ShareTableListEntity.DataBean.ListBean bean = mList.get(position);
        holder.binding.TvTitle.setText(bean.getTitle());
        holder.binding.layout.TvName.setText(bean.getRealName());
        // Both timestamps are formatted as yyyy/MM/dd and joined with a dash, so the row reads as
        // a start and end range.
        holder.binding.layout.TvTime.setText(String.format("%s - %s", DateTimeUtils.format(bean.getGmtCreate(), "yyyy/MM/dd"), DateTimeUtils.format(bean.getGmtClose(), "yyyy/MM/dd")));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // Skipped when no listener is set, so taps do nothing until
                    // setOnItemClickListener is called.
                    mOnItemClickListener.OnItemClick(position, bean);
                }
            }
        });
        holder.binding.layout.LLShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnShare(position, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ItemShareTableBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }
    }

    public interface OnItemClickListener {
        void OnShare(int position, ShareTableListEntity.DataBean.ListBean bean);

        void OnItemClick(int position, ShareTableListEntity.DataBean.ListBean bean);

    }
}
