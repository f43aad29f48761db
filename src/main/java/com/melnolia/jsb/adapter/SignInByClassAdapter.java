/*
 * Lists classes by name in a RecyclerView and reports a row tap, with its position and DataBean,
 * to an optional listener. setList replaces the shown list and addList appends a page to it. Both
 * feed the same mList that getItemCount and onBindViewHolder read.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnolia.jsb.R;
import com.melnolia.jsb.entity.SignInByClass;

import java.util.ArrayList;
import java.util.List;

public class SignInByClassAdapter extends RecyclerView.Adapter<SignInByClassAdapter.ViewHolder> {
    OnItemClickListener mOnItemClickListener;
    Context mContext;
    List<SignInByClass.DataBean> mList;

    public SignInByClassAdapter(Context mContext) {
        this.mContext = mContext;
        mList = new ArrayList<>();
    }

    public void setList(List<SignInByClass.DataBean> list) {
        // Later addList calls append to this same list object, so it must be mutable.
        mList = list;
        notifyDataSetChanged();
    }

    public void addList(List<SignInByClass.DataBean> list) {
        mList.addAll(list);
        // Insertion starts at the old size: 20 rows plus 8 gives 28, so 8 rows are inserted from
        // index 20.
        notifyItemRangeInserted(mList.size() - list.size(), list.size());

    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_signibyclass, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final SignInByClass.DataBean bean = mList.get(position);
        holder.mTvClassName.setText(bean.getClassName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when no listener is set.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClick(position, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.Tv_className)
        TextView mTvClassName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills mTvClassName from the row view through ButterKnife; a row layout without
            // Tv_className fails here.
            ButterKnife.bind(this, itemView);
        }
    }
    public interface OnItemClickListener {
        void OnItemClick(int position, SignInByClass.DataBean bean);

    }
}
