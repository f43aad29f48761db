/*
 * Shows a list of top-menu entries, each with an icon given by a resource id and a name, taken
 * from a list of ShareTopResEntity. setDatas replaces that list and redraws all rows.
 * onCreateViewHolder inflates item_share_top into a data-bound holder, and onBindViewHolder sets
 * the icon and name and wires a row click. Clicks pass only the position to OnItemCliclListener,
 * so the caller maps it back to its own list.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.databinding.ItemShareTopBinding;
import com.melnolia.jsb.entity.ShareTopResEntity;

import java.util.ArrayList;
import java.util.List;

public class ShareFragmentTopListAdapter extends RecyclerView.Adapter<ShareFragmentTopListAdapter.ViewHolder> {


    protected List<ShareTopResEntity> datas = new ArrayList<>();
    private Context context;
    /**
     * May stay null, in which case row clicks are ignored.
     */
    OnItemCliclListener mOnItemCliclListener;


    public ShareFragmentTopListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemCliclListener(OnItemCliclListener onItemCliclListener) {
        this.mOnItemCliclListener = onItemCliclListener;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ItemShareTopBinding binding;

        public ViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }
    }

    // 创建ViewHolder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_share_top, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    public void setDatas(List<ShareTopResEntity> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    // 绑定ViewHolder
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        ShareTopResEntity bean = datas.get(position);
        // getRes is passed to setImageResource, so it must hold a drawable resource id.
        holder.binding.ImgItemRes.setImageResource(bean.getRes());
        holder.binding.TvItemName.setText(bean.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemCliclListener != null) {
                    // Reports the position from the last bind of this row; no entity is passed
                    // along.
                    mOnItemCliclListener.OnItem(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows.
        if (datas != null && datas.size() > 0) {
            return datas.size();
        }
        return 0;
    }

    public interface OnItemCliclListener {
        void OnItem(int position);
    }

}
