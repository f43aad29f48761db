/*
 * Lists HomeworkFilesEntity rows using the item_homework_item_img layout. setList adopts a list,
 * addList appends to it and delItem removes by position. Each sends the matching RecyclerView
 * notification so the change can be animated.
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
import com.melnolia.jsb.entity.HomeworkFilesEntity;
import com.melnolia.jsb.entity.HomeworkImgEntity;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkUserDetailFilesAdapter extends RecyclerView.Adapter<HomeWorkUserDetailFilesAdapter.ViewHolder> {

    Context mContext;
    List<HomeworkFilesEntity> mList;
    OnItemClickListener mOnItemClickListener;


    public HomeWorkUserDetailFilesAdapter(Context mContext) {
        this.mContext = mContext;
        mList = new ArrayList<>();
    }

    /**
     * Adopts the caller's list without copying, so later addList and delItem calls change that
     * same list. It must not be null, because getItemCount calls size on it.
     */
    public void setList(List<HomeworkFilesEntity> list) {
        mList = list;
        notifyDataSetChanged();
    }


    public void delItem(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        // Rebinds rows from position onward so the positions captured in their click handlers
        // match the shifted list.
        notifyItemRangeChanged(position, mList.size() - position);
    }

    public void addList(List<HomeworkFilesEntity> list) {
        mList.addAll(list);
        // The inserted range starts at the old size. Example: 5 items plus 3 new gives size 8, so
        // the insert starts at 8-3 = 5 with count 3.
        notifyItemRangeInserted(mList.size() - list.size(), list.size());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public HomeWorkUserDetailFilesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_homework_item_img, parent, false);

        return new HomeWorkUserDetailFilesAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HomeWorkUserDetailFilesAdapter.ViewHolder holder, final int position) {
        final HomeworkFilesEntity bean = mList.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the row's Img_pic view, bound by ButterKnife.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.Img_pic)
        ImageView mImgPic;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public interface OnItemClickListener {
        void OnItemClick(int position, HomeworkImgEntity list);
    }
}
