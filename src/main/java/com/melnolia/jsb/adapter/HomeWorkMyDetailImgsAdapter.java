/*
 * Shows homework images, one per row, each loaded by Glide from the stored domain preference
 * joined with the entity's image path. Rows are display only: the edit icon is always hidden and
 * binding sets no click handler. The list is replaced with setList or changed in place with
 * delItem and addList.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.entity.HomeworkImgEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;

import java.util.ArrayList;

public class HomeWorkMyDetailImgsAdapter extends RecyclerView.Adapter<HomeWorkMyDetailImgsAdapter.ViewHolder> {

    Context mContext;
    ArrayList<HomeworkImgEntity> mList;

    public HomeWorkMyDetailImgsAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    public void setList(ArrayList<HomeworkImgEntity> list) {
        // Holds the caller's list by reference, so later delItem and addList calls change it as
        // well.
        mList = list;
        notifyDataSetChanged();
    }

    public void delItem(int index) {
        mList.remove(index);
        notifyItemRemoved(index);
        // Rebinds the rows after the removed one so their positions stay in step; with 4 rows and
        // index 0, rows 0 to 2 are rebound.
        notifyItemRangeChanged(index, mList.size() - index);
    }

    public void addList(ArrayList<HomeworkImgEntity> list) {
        mList.addAll(list);
        notifyItemRangeInserted(mList.size() - list.size(), list.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_homework_item_img, parent, false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HomeworkImgEntity bean = mList.get(position);
        // asBitmap and centerCrop make the image fill the view as a still bitmap, cropping
        // whatever overflows.
        GlideUtils.load(mContext, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + bean.getImageUrl())
                .asBitmap()
                .centerCrop()
                .into(holder. mImgPic);
        // Hidden on every bind, so a recycled row never shows the edit icon.
        holder.mImgEdit.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnItemClickListener {
        void OnItemClick(int pos, ArrayList<HomeworkImgEntity> list);
    }

    OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.Img_pic)
        ImageView mImgPic;
        @BindView(R.id.Img_edit)
        ImageView mImgEdit;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
