// Stand-in for the camera vendor's UI kit: a RecyclerView adapter base that holds the rows and binds each one through convert().
package com.wj.uikit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    private List<T> mData = new ArrayList<>();
    private OnItemClickListener<T> mOnItemClickListener;

    /** The row layout for a view type. */
    public abstract int inflaterLayout(int viewType);

    public abstract void convert(ViewHolder holder, T data, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(inflaterLayout(viewType), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final T data = getData(position);
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onClick(data, position);
                }
            });
        }
        convert(holder, data, position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /** Keeps the given list itself (null means empty) and redraws. */
    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public T getData(int position) {
        return mData.get(position);
    }

    /** The adapter's own list, not a copy. */
    public List<T> getAllData() {
        return mData;
    }

    /** Adds a row at the end; the caller notifies. */
    public void addData(T data) {
        mData.add(data);
    }

    /** Adds rows at the end and redraws. */
    public void addData(List<T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /** Removes the row from the data (an index out of range throws, as the list does); the caller notifies. */
    public void remove(int position) {
        mData.remove(position);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }
}
