/*
 * Lists shared clue records as cards showing name, enterprise, description, source, position,
 * creation time and an avatar. Data arrives through setList, which replaces the list, or through
 * addList, which appends a page, and leaves through removeItem or delItem. Taps on the card body,
 * the form-check button and the delete button only go to the listener, with the index captured at
 * bind time. Avatars ending in "svg" load through SvgUtils, and all others through Glide with a
 * default portrait.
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
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.Util.SvgUtils;
import com.melnolia.jsb.databinding.ItemShareCluesBinding;
import com.melnolia.jsb.entity.ShareCluesEntity;
import com.zhouyou.http.EasyHttp;

import java.util.ArrayList;
import java.util.List;

public class ShareCluesAdapter extends RecyclerView.Adapter<ShareCluesAdapter.ViewHolder> {
    List<ShareCluesEntity.DataBean.ListBean> mList;
    Context mContext;
    OnItemClickListener mOnItemClickListener;

    /**
     * notifyItemRemoved only animates the removal, so the following range change rebinds the
     * shifted rows and their click handlers get current indexes. The count mList.size() - position
     * is exactly the rows now at or after position: with 5 items, removing index 1 leaves 4 and
     * rebinds indexes 1 to 3, a count of 3.
     */
    public void removeItem(int position) {
        mList.remove(position);
        notifyItemRemoved(position);//最后需要调用notifyItemRangeChanged，更新列表的数据，否则可能会出现数据错乱。

        notifyItemRangeChanged(position, mList.size() - position);
    }

    public ShareCluesAdapter(Context mContext) {
        this.mContext = mContext;
        mList = new ArrayList<>();
    }

    public void setList(List<ShareCluesEntity.DataBean.ListBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Same removal as removeItem, with the same range count of rows at or after position.
     */
    public void delItem(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mList.size() - position);
    }

    /**
     * After addAll, size minus the added count is the old size, so the new rows start there: 10
     * rows plus 5 gives an insert at 10 with count 5. The list must accept adds, because setList
     * stores the caller's list as it is.
     */
    public void addList(List<ShareCluesEntity.DataBean.ListBean> list) {
        mList.addAll(list);
        notifyItemRangeInserted(mList.size() - list.size(), list.size());
    }


    public interface OnItemClickListener {
        void OnItemClick(int position, ShareCluesEntity.DataBean.ListBean bean);

        void OnCheckItem(int position, ShareCluesEntity.DataBean.ListBean bean);

        void OnDelItem(int position, ShareCluesEntity.DataBean.ListBean bean);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    @NonNull
    @Override
    public ShareCluesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("onCreateViewHolder", "onCreateViewHolder: ");
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_share_clues, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ShareCluesAdapter.ViewHolder holder, int position) {
        ShareCluesEntity.DataBean.ListBean bean = mList.get(position);
        holder.binding.TvClueName.setText(bean.getClueName());
        holder.binding.TvClueEnterprise.setText(bean.getClueEnterprise());
        holder.binding.TvClueDescription.setText(bean.getClueDescription());
        holder.binding.TvSourceDescription.setText(String.format("来源:%s", bean.getSourceDescription()));
        holder.binding.TvCluePosition.setText(bean.getCluePosition());
        holder.binding.TvGmtCreate.setText(String.format("%s", DateTimeUtils.format(bean.getGmtCreate(), "yyyy-MM-dd HH:mm")));
        String url = bean.getClueAvatar();
        holder.binding.ImgClueAvatar.setTag(R.id.Img_clueAvatar, null);
        // Paths get the base URL prepended only when they don't already start with "http", so
        // full URLs are used unchanged. A null avatar throws NullPointerException here.
        if(url.endsWith("svg")){
            SvgUtils.getdownloadsvgstr(url.startsWith("http") ? url : EasyHttp.getBaseUrl()+url,holder.binding.ImgClueAvatar);
        }else{
            if (!url.startsWith("http"))
                url = EasyHttp.getBaseUrl() + url;
            // The same default portrait serves as placeholder and error image, so a failed load
            // never leaves a recycled image showing.
            GlideUtils.load(mContext, url).dontAnimate().placeholder(R.drawable.default_portrait_icon)
                    .error(R.drawable.default_portrait_icon).into(holder.binding.ImgClueAvatar);
        }
        holder.binding.LLContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClick(position, bean);
                }
            }
        });
        // Set on every bind because holders are recycled; the button shows only for the exact
        // string "1", and null or any other value hides it.
        holder.binding.BtnCheckForm.setVisibility("1".equals(bean.getIsSubmitForm()) ? View.VISIBLE : View.GONE);
        holder.binding.BtnCheckForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnCheckItem(position, bean);
                }
            }
        });
        holder.binding.BtnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnDelItem(position, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ItemShareCluesBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }
    }
}
