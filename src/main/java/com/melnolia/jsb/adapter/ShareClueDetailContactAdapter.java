/*
 * Lists the contact methods of a shared clue, grouping rows under a title for each contact type.
 * onBindViewHolder compares each row's type with the row above it to decide whether to show the
 * group title. It also shows a divider line for every group after the first. A switch then maps
 * the type code to a Chinese label for the title, and the row's contact value fills the main text.
 * setLists swaps in a new list and redraws all rows.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.databinding.LayoutCluesDetailItemInfoNumBinding;
import com.melnolia.jsb.entity.ShareClueDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class ShareClueDetailContactAdapter extends RecyclerView.Adapter<ShareClueDetailContactAdapter.ViewHolder> {
    Context mContext;
    List<ShareClueDetailEntity.DataBean.CustInfoBean.ContactListBean> mLists;
    /**
     * Holds the contact type of the row above this one in the list. onBindViewHolder compares
     * against it to decide whether a new group title is shown.
     */
    private String contact = "";


    public ShareClueDetailContactAdapter(Context context) {
        mContext = context;
        mLists = new ArrayList<>();
    }

    /**
     * Because titles depend on neighbouring rows, the caller's list must already be ordered with
     * equal contact types next to each other.
     */
    public void setLists(List<ShareClueDetailEntity.DataBean.CustInfoBean.ContactListBean> lists) {
        this.mLists = lists;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_clues_detail_item_info_num, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        ShareClueDetailEntity.DataBean.CustInfoBean.ContactListBean contactListBean = mLists.get(position);

        // 联系方式类型变化时显示标题，非首项时显示分隔线
        contact = position == 0 ? "" : mLists.get(position - 1).getContactType();
        // Row 0 compares against a fixed start value instead of reading index -1.
        if (!contact.equals(contactListBean.getContactType())) {
            // The comparison is with the row above in the list, not with the previously bound row.
            // Each type must therefore be grouped together to get one
            // title per type. For example, mobile, mobile, email shows titles on rows 0 and 2
            // only.
            contact = contactListBean.getContactType();
            holder.binding.TvItemInfoTitle.setVisibility(View.VISIBLE);
            // The divider separates one group from the one above it, so it is shown only for a
            // title row that is not at the top.
            if (position != 0)
                holder.binding.view.setVisibility(View.VISIBLE);
            else holder.binding.view.setVisibility(View.GONE);

        } else {
            // Both views are hidden explicitly because holders are recycled, and a holder reused
            // from a title row would otherwise keep its title and divider.
            holder.binding.TvItemInfoTitle.setVisibility(View.GONE);
            holder.binding.view.setVisibility(View.GONE);

        }


        // The label is written even when the title is hidden; nine type codes have labels here.
        switch (contactListBean.getContactType()) {
            case "mobile":
                holder.binding.TvItemInfoTitle.setText("手机");
                break;
            case "phone":
                holder.binding.TvItemInfoTitle.setText("固话");
                break;
            case "fax":
                holder.binding.TvItemInfoTitle.setText("传真");
                break;
            case "email":
                holder.binding.TvItemInfoTitle.setText("邮箱");
                break;
            case "webchat":
                holder.binding.TvItemInfoTitle.setText("微信");
                break;
            case "qq":
                holder.binding.TvItemInfoTitle.setText("QQ");
                break;
            case "weibo":
                holder.binding.TvItemInfoTitle.setText("微博");
                break;
            case "homepage":
                holder.binding.TvItemInfoTitle.setText("个人主页");
                break;
            case "address":
                holder.binding.TvItemInfoTitle.setText("地址");
                break;
        }


        // The raw contact value is shown unchanged for every type.
        holder.binding.TvContact.setText(contactListBean.getContactVal());


    }


    @Override
    public int getItemCount() {
        return mLists.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LayoutCluesDetailItemInfoNumBinding binding;

        ViewHolder(View view) {
            super(view);

            // Binds the inflated row, giving access to the title, divider and contact views by
            // their ids.
            binding = (LayoutCluesDetailItemInfoNumBinding) DataBindingUtil.bind(view);


        }
    }
}
