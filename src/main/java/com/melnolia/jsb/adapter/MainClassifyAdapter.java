/*
 * Shows classify names as a single-selection list. Each row's background comes from its item's
 * check flag, and a tap moves the check from the previously selected row to the tapped one.
 * lastIndex remembers the selected position, with -1 meaning none, and getCheckItem returns that
 * item or null.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnolia.jsb.R;
import com.melnolia.jsb.entity.MainClassifyEntity;

import java.util.ArrayList;
import java.util.List;

public class MainClassifyAdapter extends RecyclerView.Adapter<MainClassifyAdapter.ViewHolder> {
    List<MainClassifyEntity.DataBean> mList;
    Context mContext;
    int lastIndex=-1;
    OnItemClickListener mOnItemClickListener;
    public MainClassifyAdapter(Context context){
        mContext=context;
        mList=new ArrayList<>();
    }
    public MainClassifyEntity.DataBean getCheckItem(){
        if (-1==lastIndex)return null;
        else return mList.get(lastIndex);
    }
    public void setList(List<MainClassifyEntity.DataBean> list){
        // The caller's list is kept as is, so addList later appends into that same list.
        mList=list;
        lastIndex=-1;
        notifyDataSetChanged();
    }

    public void addList(List<MainClassifyEntity.DataBean> list){
        mList.addAll(list);
        // Only the new tail is announced: with 10 items held and 5 added, positions 10 to 14 are
        // reported as inserted.
        notifyItemRangeInserted(mList.size()-list.size(),list.size());
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener=listener;
    }
    public interface OnItemClickListener{
        void OnItemClick(MainClassifyEntity.DataBean item);
    }
    /**
     * Checks row i and unchecks the row at lastIndex, redrawing both. It reads lastIndex before
     * the caller moves it, so it must run first. Indexes past the end are skipped.
     */
    public void refreItem(int i){
        if (mList.size()>i){
            mList.get(i).setCheck(true);
            notifyItemChanged(i);
        }
        if (-1==lastIndex)return;
        if (mList.size()>lastIndex){
            mList.get(lastIndex).setCheck(false);
            notifyItemChanged(lastIndex);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_signibyclass, parent,false);
        ViewHolder holder=new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The right arrow in the item layout is always hidden in this list.
        holder.mImgRightarrow.setVisibility(View.GONE);
        MainClassifyEntity.DataBean dataBean=mList.get(position);
        holder.mTvClassName.setText(dataBean.getClassifyName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected row does nothing. Otherwise the old selection is
                // cleared via refreItem, and only then does lastIndex move to this row.
                if (lastIndex!=position){
                    //先刷新选中状态
                    refreItem(position);
                    lastIndex=position;
                    if (mOnItemClickListener!=null){
                        mOnItemClickListener.OnItemClick(mList.get(position));
                    }
                }
            }
        });
        // Checked rows get a translucent dark tint and others plain white. This is set on every
        // bind because holders are reused.
        holder.itemView.setBackgroundColor(dataBean.isCheck()?Color.parseColor("#1A000000"):Color.WHITE);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.Img_rightarrow) ImageView mImgRightarrow;
        @BindView(R.id.Tv_className) TextView mTvClassName;
        public ViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
