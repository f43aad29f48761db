/*
 * Shows homework images from HomeworkImgEntity URLs. Each is loaded with Glide, center-cropped,
 * from the domain prefix stored in preferences joined to the entity's URL. setList adopts a list,
 * addList appends to it and delItem removes by position, each with the matching notification. A
 * row tap hands the listener the tapped position together with the whole list.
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

public class HomeWorkUserDetailImgsAdapter extends RecyclerView.Adapter<HomeWorkUserDetailImgsAdapter.ViewHolder> {

    Context mContext;
    ArrayList<HomeworkImgEntity> mList;
    OnItemClickListener mOnItemClickListener;


    public HomeWorkUserDetailImgsAdapter(Context mContext) {
        this.mContext = mContext;
        mList = new ArrayList<>();
    }

    /**
     * The list is adopted, not copied, and must be non-null for getItemCount.
     */
    public void setList(ArrayList<HomeworkImgEntity> list) {
        mList = list;
        notifyDataSetChanged();
    }


    public void delItem(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        // Rebinds later rows so the positions captured in their click handlers are current after
        // the shift.
        notifyItemRangeChanged(position, mList.size() - position);
    }

    public void addList(ArrayList<HomeworkImgEntity> list) {
        mList.addAll(list);
        // Example: 2 items plus 4 new gives size 6, so the insert is reported starting at 6-4 = 2
        // with count 4.
        notifyItemRangeInserted(mList.size() - list.size(), list.size());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public HomeWorkUserDetailImgsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_homework_item_img, parent, false);

        return new HomeWorkUserDetailImgsAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HomeWorkUserDetailImgsAdapter.ViewHolder holder, final int position) {
        final HomeworkImgEntity bean = mList.get(position);
        // The domain prefix is read from preferences on every bind, so a changed preference
        // applies to rows bound afterward.
        GlideUtils.load(mContext, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "")
                + bean.getImageUrl())
                .asBitmap()
                .centerCrop()
                .into(holder.mImgPic);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Passes the adapter's live list, not a copy.
                    mOnItemClickListener.OnItemClick(position, mList);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.Img_pic)
        ImageView mImgPic;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Receives the tapped position and the full backing list.
     */
    public interface OnItemClickListener {
        void OnItemClick(int position, ArrayList<HomeworkImgEntity> list);
    }
}
