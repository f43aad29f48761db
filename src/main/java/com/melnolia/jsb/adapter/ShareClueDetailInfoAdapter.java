/*
 * Shows a clue's details as a RecyclerView in which each row is one section, chosen by the item's
 * type string. getItemViewType turns the type into its index in TYPES, and onCreateViewHolder uses
 * that index to pick the layout from LAYOUTS. onBindViewHolder then casts the row's binding to
 * that layout's binding class and fills it. Contact, follow-up and source rows get fresh child
 * adapters; image and label rows are built as plain views. The label and follow-up mutators find
 * their section by type, change that section's list in place and rebind only that row, while
 * clicks go to one optional OnItemClickListener.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.Util.SvgUtils;
import com.melnolia.jsb.databinding.LayoutCluesDetailHeaderBinding;
import com.melnolia.jsb.databinding.LayoutCluesDetailItemInfoBinding;
import com.melnolia.jsb.databinding.LayoutCluesDetailItemInfoCardBinding;
import com.melnolia.jsb.databinding.LayoutCluesDetailItemInfoRecordBinding;
import com.melnolia.jsb.databinding.LayoutCluesDetailItemInfoSourceBinding;
import com.melnolia.jsb.databinding.LayoutCluesDetailItemLabelBinding;
import com.melnolia.jsb.databinding.LayoutCluesDetailItemLabelItemBinding;
import com.melnolia.jsb.entity.ClueCallOnEntity;
import com.melnolia.jsb.entity.ClueLabelEntity;
import com.melnolia.jsb.entity.ShareClueDetailEntity;
import com.melnolia.jsb.entity.ShareClueDetailItemEntity;
import com.zhouyou.http.EasyHttp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 线索详情的各节: 客户信息(header)、联系方式(contact)、名片图片(photoImg)、标签(clueLabel)、跟进记录(callOn)、
 * 访问来源(source); 每节一行, 按 type 用各自的布局。
 */
public class ShareClueDetailInfoAdapter extends RecyclerView.Adapter<ShareClueDetailInfoAdapter.ViewHolder> {
    /**
     * A type's position here is its view type, so every item's type must be one of these six
     * strings. For any other string indexOf gives -1, and LAYOUTS[-1] throws in
     * onCreateViewHolder.
     */
    private static final List<String> TYPES = Arrays.asList("header", "contact", "photoImg", "clueLabel", "callOn", "source");
    /**
     * Must stay in the same order as TYPES: LAYOUTS[i] is inflated for TYPES.get(i), so
     * "clueLabel" at index 3 gets layout_clues_detail_item_label.
     */
    private static final int[] LAYOUTS = {R.layout.layout_clues_detail_header, R.layout.layout_clues_detail_item_info,
            R.layout.layout_clues_detail_item_info_card, R.layout.layout_clues_detail_item_label,
            R.layout.layout_clues_detail_item_info_record, R.layout.layout_clues_detail_item_info_source};
    private final Context mContext;
    /**
     * setDatas stores the caller's list object itself, so the in-place edits below also change the
     * caller's list.
     */
    private List<ShareClueDetailItemEntity> mDatas = new ArrayList<>();
    /**
     * May be null; every click handler checks it before calling, so taps do nothing until a
     * listener is set.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        /**
         * The position given is the label's index within the label section's list, the same index
         * refreshLabel expects.
         */
        void OnItemDel(int position, ClueLabelEntity.DataBean.ListBean label);

        void OnItemCallOnEdit(int position, ClueCallOnEntity.DataBean.ListBean callOn);

        void OnItemCallOnAdd();

        void OnAddItemLabel();
    }

    public ShareClueDetailInfoAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setDatas(List<ShareClueDetailItemEntity> datas) {
        mDatas = datas;
        // Rebinds every row, because the new list can have different sections in a different
        // order.
        notifyDataSetChanged();
    }

    public void addDatas(ShareClueDetailItemEntity item) {
        mDatas.add(item);
        // Only the appended row is announced: with three rows the new item lands at position 3.
        notifyItemInserted(mDatas.size() - 1);
    }

    /** 标签删掉后从列表里去掉 */
    public void refreshLabel(int index) {
        int section = section("clueLabel");
        // The index must be below the label list size; a larger one is ignored. If no label
        // section exists, section() returns -1 and nothing happens.
        if (section >= 0 && index < mDatas.get(section).getLabelList().size()) {
            mDatas.get(section).getLabelList().remove(index);
            // Rebinding the whole label row rebuilds every chip, so the indexes captured in
            // bindLabels match the shortened list again.
            notifyItemChanged(section);
        }
    }

    public void addLabel(ClueLabelEntity.DataBean.ListBean label) {
        int section = section("clueLabel");
        if (section >= 0) {
            mDatas.get(section).getLabelList().add(label);
            notifyItemChanged(section);
        }
    }

    /** 跟进记录删掉后从列表里去掉 */
    public void refreshCallOn(int index) {
        int section = section("callOn");
        if (section >= 0 && index < mDatas.get(section).getCallOnList().size()) {
            mDatas.get(section).getCallOnList().remove(index);
            notifyItemChanged(section);
        }
    }

    /** 新的跟进记录排在最前 */
    public void addCallOn(ClueCallOnEntity.DataBean.ListBean callOn) {
        int section = section("callOn");
        if (section >= 0) {
            // Inserting at 0 shifts each existing record up by one, so the old index 0 becomes 1
            // for later edits or removals.
            mDatas.get(section).getCallOnList().add(0, callOn);
            notifyItemChanged(section);
        }
    }

    public void editCallOn(int index, String detail) {
        int section = section("callOn");
        if (section >= 0 && index < mDatas.get(section).getCallOnList().size()) {
            // Edits the existing entry's detail in place; the list order and size stay the same.
            mDatas.get(section).getCallOnList().get(index).setDetail(detail);
            notifyItemChanged(section);
        }
    }

    /**
     * Linear scan from the top that returns the first row whose type matches, or -1. If two rows
     * share a type, only the first is ever edited.
     */
    private int section(String type) {
        for (int i = 0; i < mDatas.size(); i++) {
            if (type.equals(mDatas.get(i).getType())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPES.indexOf(mDatas.get(position).getType());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType indexes LAYOUTS, and DataBindingUtil returns the generated binding for that
        // layout, which onBindViewHolder casts by type.
        return new ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(mContext), LAYOUTS[viewType], parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ShareClueDetailItemEntity item = mDatas.get(position);
        ViewDataBinding binding = holder.binding;
        // Each cast must match the layout chosen for the same type. A type with no case here
        // leaves the row unbound.
        switch (item.getType()) {
            case "header":
                bindHeader((LayoutCluesDetailHeaderBinding) binding, item.getCustInfo());
                break;
            case "contact":
                // A new child adapter is built on every bind, so the nested list always shows the
                // section's current list.
                ShareClueDetailContactAdapter contactAdapter = new ShareClueDetailContactAdapter(mContext);
                contactAdapter.setLists(item.getContactList());
                ((LayoutCluesDetailItemInfoBinding) binding).RvInfo.setAdapter(contactAdapter);
                break;
            case "photoImg":
                LinearLayout images = ((LayoutCluesDetailItemInfoCardBinding) binding).LLImages;
                // A recycled holder still holds the previous images, so they are cleared before
                // the current paths are added.
                images.removeAllViews();
                for (String path : item.getPhotoImageList()) {
                    ImageView image = new ImageView(mContext);
                    // LinearLayout.LayoutParams take pixels, so each image is 240 by 160 pixels
                    // whatever the screen density.
                    images.addView(image, new LinearLayout.LayoutParams(240, 160));
                    // A path starting with "http" is used as is. Any other path is appended to
                    // EasyHttp's base URL, so "/a.png" becomes base URL + "/a.png".
                    GlideUtils.load(mContext, path.startsWith("http") ? path : EasyHttp.getBaseUrl() + path)
                            .error(R.drawable.ic_no_school).into(image);
                }
                break;
            case "clueLabel":
                bindLabels((LayoutCluesDetailItemLabelBinding) binding, item.getLabelList());
                break;
            case "callOn":
                LayoutCluesDetailItemInfoRecordBinding record = (LayoutCluesDetailItemInfoRecordBinding) binding;
                // The click listeners are set again on each bind, so they read
                // mOnItemClickListener at click time.
                record.TvAdd.setOnClickListener(v -> {
                    if (mOnItemClickListener != null) mOnItemClickListener.OnItemCallOnAdd();
                });
                ShareClueDetailCallOnAdapter callOnAdapter = new ShareClueDetailCallOnAdapter(mContext);
                callOnAdapter.setLists(item.getCallOnList());
                callOnAdapter.setOnItemEditListener((index, callOn) -> {
                    if (mOnItemClickListener != null) mOnItemClickListener.OnItemCallOnEdit(index, callOn);
                });
                record.RvRecord.setAdapter(callOnAdapter);
                break;
            case "source":
                ShareClueDetailSourceAdapter sourceAdapter = new ShareClueDetailSourceAdapter(mContext);
                sourceAdapter.setLists(item.getSourceList());
                ((LayoutCluesDetailItemInfoSourceBinding) binding).RvSource.setAdapter(sourceAdapter);
                break;
        }
        // Applies pending binding changes immediately, so the row is measured with its new content
        // and not on the next frame.
        binding.executePendingBindings();
    }

    /**
     * Text fields are set directly. The avatar falls back to default_portrait_icon when the URL is
     * empty, and also when a non-svg load fails.
     */
    private void bindHeader(LayoutCluesDetailHeaderBinding header, ShareClueDetailEntity.DataBean.CustInfoBean info) {
        header.TvName.setText(info.getClueName());
        header.TvEnterprise.setText(info.getClueEnterprise());
        header.TvPosition.setText(info.getCluePosition());
        header.TvDescription.setText(info.getClueDescription());
        String url = info.getClueAvatar();
        if (TextUtils.isEmpty(url)) {
            header.ImgAvatar.setImageResource(R.drawable.default_portrait_icon);
        } else if (url.endsWith("svg")) {
            SvgUtils.getdownloadsvgstr(url.startsWith("http") ? url : EasyHttp.getBaseUrl() + url, header.ImgAvatar);
        } else {
            GlideUtils.load(mContext, url.startsWith("http") ? url : EasyHttp.getBaseUrl() + url).dontAnimate()
                    .error(R.drawable.default_portrait_icon).into(header.ImgAvatar);
        }
    }

    private void bindLabels(LayoutCluesDetailItemLabelBinding labels, List<ClueLabelEntity.DataBean.ListBean> list) {
        labels.TvAdd.setOnClickListener(v -> {
            if (mOnItemClickListener != null) mOnItemClickListener.OnAddItemLabel();
        });
        // Old chips are removed first, because a recycled or rebound label row would otherwise
        // keep them.
        labels.LLLabels.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // Each chip's delete click captures its own copy of the loop index.
            final int index = i;
            ClueLabelEntity.DataBean.ListBean label = list.get(i);
            // attachToParent is true, so the inflated chip is added to LLLabels at once in list
            // order.
            LayoutCluesDetailItemLabelItemBinding item = LayoutCluesDetailItemLabelItemBinding.inflate(LayoutInflater.from(mContext), labels.LLLabels, true);
            item.TvLabel.setText(label.getLabel());
            item.ImgDel.setOnClickListener(v -> {
                if (mOnItemClickListener != null) mOnItemClickListener.OnItemDel(index, label);
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Stored as the general ViewDataBinding type, because one holder class serves all six
         * layouts.
         */
        final ViewDataBinding binding;

        ViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
