/*
 * Shows a list of filter names as rows, each with a checkbox whose text is the row's index, and
 * keeps at most one row checked. setLists builds a parallel list of checked flags from the
 * starting index given to the constructor. A row click first reports the position to the listener
 * and then moves the check from mLastIndex to the clicked row through refreshItem. The flag list
 * and mLastIndex hold the selection state shared by binding and clicks.
 */
package com.melnolia.jsb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnolia.jsb.R;

import java.util.ArrayList;
import java.util.List;

public class BeautyFilterAdapter extends RecyclerView.Adapter<BeautyFilterAdapter.ViewHolder> {

    /**
     * Position of the currently checked row; starts at the constructor's index and afterwards
     * changes only in refreshItem.
     */
    int mLastIndex = 0;

    private final int mFilterIndex;

    private final Activity context;

    private LayoutInflater inflater;

    private List<String> mLists;

    /**
     * One flag per entry of mLists, in the same order; onBindViewHolder reads it by position, so
     * it must be at least as long as mLists.
     */
    private List<Boolean> mCkList;

    OnItemClickListener mOnItemClickListener;


    /**
     * Appends one flag per name, true only at mFilterIndex; for example three names with index 1
     * append false, true, false. Flags are added to the existing list, not put in place of it.
     */
    public void setLists(List<String> lists) {
        this.mLists = lists;
        for (int i = 0; i < mLists.size(); i++) {
            if (mFilterIndex == i) {
                mCkList.add(true);
            } else {
                mCkList.add(false);
            }
        }
        notifyDataSetChanged();
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    public BeautyFilterAdapter(Activity context, int FilterIndex) {
        this.context = context;
        this.mLists = new ArrayList<>();
        this.mFilterIndex = FilterIndex;
        this.mCkList = new ArrayList<>();
        mLastIndex = FilterIndex;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_beauty_filter, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Clears the flag at the first index, sets it at the second, and redraws only those two rows
     * rather than the whole list; both indexes must be valid positions in the flag list or set
     * throws.
     */
    public void refreshItem(int lastIndex, int lastIndex2) {
        mCkList.set(lastIndex, false);
        mCkList.set(lastIndex2, true);
        notifyItemChanged(lastIndex);
        notifyItemChanged(lastIndex2);
        mLastIndex = lastIndex2;
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // The checkbox text is the row's position, so rows read "0", "1", "2" and so on.
        holder.mCkFilter.setText(String.format("%d", position));
        holder.mCkFilter.setChecked(mCkList.get(position));
        holder.mTvFilter.setText(mLists.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the row that is already checked does nothing, so the listener never
                // hears of an unchanged choice.
                if (mLastIndex == position) {
                    return;
                }
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(position);
                }
                // Runs after the listener, so during the callback mLastIndex still holds the
                // previous selection.
                refreshItem(mLastIndex, position);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.Ck_filter)
        CheckBox mCkFilter;
        @BindView(R.id.Tv_filter)
        TextView mTvFilter;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
