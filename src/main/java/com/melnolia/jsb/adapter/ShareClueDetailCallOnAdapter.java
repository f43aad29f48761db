/*
 * Lists record entries for a clue, each row showing the entry's detail text and its creation time
 * formatted as year/month/day. Each row also has an edit icon that hands the row's position and
 * entry to an optional OnItemEditListener. setLists replaces the backing list and redraws all
 * rows, and rows are filled through a data-binding object attached to each inflated view.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.DateTimeUtils;
import com.melnolia.jsb.databinding.LayoutCluesDetailItemInfoRecordItemBinding;
import com.melnolia.jsb.entity.ClueCallOnEntity;

import java.util.ArrayList;
import java.util.List;

public class ShareClueDetailCallOnAdapter extends RecyclerView.Adapter<ShareClueDetailCallOnAdapter.ViewHolder> {
    Context mContext;
    List<ClueCallOnEntity.DataBean.ListBean> mLists;
    private String contact = "";
    
    OnItemEditListener mOnItemEditListener;

    /**
     * Implemented by the screen that edits a record; it gets both the position and the bound
     * entry, so it need not look the entry up again.
     */
    public interface OnItemEditListener {
        void OnItemEdit(int position, ClueCallOnEntity.DataBean.ListBean entity);
    }

    public ShareClueDetailCallOnAdapter(Context context) {
        mContext = context;
        // An empty list makes getItemCount return 0 before setLists is called.
        mLists = new ArrayList<>();
    }

    public void setLists(List<ClueCallOnEntity.DataBean.ListBean> lists) {
        // Stores the given list itself, so getItemCount and binding read whatever that list holds
        // from now on.
        this.mLists = lists;
        notifyDataSetChanged();
    }

    public void setOnItemEditListener(OnItemEditListener onItemEditListener) {
        this.mOnItemEditListener = onItemEditListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_clues_detail_item_info_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        ClueCallOnEntity.DataBean.ListBean listBean = mLists.get(position);

        holder.binding.TvDetail.setText(listBean.getDetail());
        // getGmtCreate is formatted with the slash-separated pattern "yyyy/MM/dd", which drops the
        // time of day.
        holder.binding.TvRecordTime.setText(DateTimeUtils.format(listBean.getGmtCreate(), "yyyy/MM/dd"));


        holder.binding.ImgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit listener is optional; without one, taps on the icon do nothing.
                if (mOnItemEditListener != null) {
                    mOnItemEditListener.OnItemEdit(position, listBean);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return mLists.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LayoutCluesDetailItemInfoRecordItemBinding binding;

        ViewHolder(View view) {
            super(view);

            // Attaches a data-binding object to the inflated view, so the row layout must be a
            // data-binding layout that defines these views.
            binding = (LayoutCluesDetailItemInfoRecordItemBinding) DataBindingUtil.bind(view);

        }
    }
}
