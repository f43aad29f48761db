/*
 * Shows the files attached to a homework item as a grid of tiles, each with a close button.
 * Entries whose type is "1" show an image loaded from the stored domain plus the entry's image
 * URL. Every other entry shows an overlay whose icon is picked from the extension found in its
 * path. Tapping close first removes the tile from the list, then reports the removed position and
 * entry to the optional OnItemClickListener, so the listener already sees the shortened list.
 * Holder views are bound by ButterKnife through the matching ViewBinding class.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

import pl.droidsonroids.gif.GifImageView;

public class PiGaiFilesAdapter extends RecyclerView.Adapter<PiGaiFilesAdapter.ViewHolder> {
    /**
     * The list behind the grid. getLists returns this same object, while setFiles and clear
     * replace it with another list instead of editing it.
     */
    ArrayList<HomeworkImgEntity> mLists ;
    Context mContext;
    OnItemClickListener mOnItemClickListener;

    public ArrayList<HomeworkImgEntity> getLists() {
        return mLists;
    }

    public PiGaiFilesAdapter(Context context) {
        mContext = context;
        mLists = new ArrayList<>();
    }

    /**
     * Appends at the end and notifies only the new last index; for example, index 3 when the list
     * grows from 3 to 4.
     */
    public void addItem(HomeworkImgEntity file) {
        mLists.add(file);
        notifyItemInserted(mLists.size() - 1);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * After the removal, the rows that follow are marked changed so they rebind and their close
     * buttons capture their shifted positions. With 5 items, removing index 1 leaves 4 and rebinds
     * indices 1 to 3, a count of 4 - 1 = 3.
     */
    public void removeItem(int index) {
        mLists.remove(index);
        notifyItemRemoved(index);
        notifyItemRangeChanged(index, mLists.size()- index);
    }

    /**
     * Swaps in a new empty list, so a list obtained earlier from getLists or passed to setFiles
     * keeps its contents.
     */
    public void clear() {
        mLists = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Uses the caller's list itself, so later addItem and removeItem calls change that list too.
     */
    public void setFiles(ArrayList<HomeworkImgEntity> files) {
        mLists = files;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pigai_img_container,null,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final HomeworkImgEntity bean = mLists.get(position);
        // The comparison is called on the constant, so a null type goes to the file branch instead
        // of throwing.
        if("1".equals(bean.getType())){
            holder.mFlGridViewOnther.setVisibility(View.GONE);
            GlideUtils.load(mContext, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN,"") + bean.getImageUrl()).dontAnimate().centerCrop().into(holder.mIvGridViewItem);
        }else{
            holder.mFlGridViewOnther.setVisibility(View.VISIBLE);
            // Matching uses contains rather than a suffix test, so an extension counts wherever it
            // appears in the path. The tests run in order and the first match wins; a path
            // matching none of them clears the icon.
            if(bean.getPath().contains(".doc")||bean.getPath().contains(".docx")){
                holder.mIvGridViewOnther.setImageResource(R.drawable.ic_zuoye_doc);
            }else if(bean.getPath().contains(".xls")||bean.getPath().contains(".xlsx")){
                holder.mIvGridViewOnther.setImageResource(R.drawable.ic_zuoye_excel);
            }else if(bean.getPath().contains(".ppt")||bean.getPath().contains(".pptx")||bean.getPath().contains(".pps")){
                holder.mIvGridViewOnther.setImageResource(R.drawable.ic_zuoye_ppt);
            }else if(bean.getPath().contains(".pdf")){
                holder.mIvGridViewOnther.setImageResource(R.drawable.ic_zuoye_pdf);
            }else if(bean.getPath().contains(".flv")||bean.getPath().contains(".mp4")||bean.getPath().contains(".swf")||bean.getPath().contains(".mov")||bean.getPath().contains(".wmv")||bean.getPath().contains(".mpg")||bean.getPath().contains(".avi")||bean.getPath().contains(".rmvb")){
                holder.mIvGridViewOnther.setImageResource(R.drawable.ic_zuoye_video);
            }else if(bean.getPath().contains(".mp3")){
                holder.mIvGridViewOnther.setImageResource(R.drawable.ic_zuoye_mp3);
            }else{
                holder.mIvGridViewOnther.setImageDrawable(null);
            }
        }

        // position is the value captured at this bind. removeItem's range notification rebinds the
        // later rows, so their captured positions stay current after a removal.
        holder.mIvSubmitPhotoClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeItem(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemListener(position, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    /**
     * Static, so it holds no reference to the adapter; ButterKnife.bind fills its annotated fields
     * in the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_gridView_item)
        GifImageView mIvGridViewItem;
        @BindView(R.id.iv_gridView_onther)
        ImageView mIvGridViewOnther;
        @BindView(R.id.fl_gridView_onther)
        FrameLayout mFlGridViewOnther;
        @BindView(R.id.iv_submit_photo_close)
        ImageView mIvSubmitPhotoClose;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    public interface OnItemClickListener {
        void OnItemListener(int position, HomeworkImgEntity data);
    }
}
