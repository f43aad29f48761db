/*
 * Shows a grid of picture paths for a feedback form. The special entry "addpic" renders as an
 * add-picture tile without a delete button. Any other entry is loaded as an image through
 * GlideUtils and gets a delete button. Taps are forwarded to an OnClickListener that has to be set
 * before the user taps, since both handlers call it without checking for null. Callers change the
 * list through setDatas or addDatas, and each of these refreshes every row.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.widget.SquareImageView;

import java.util.ArrayList;
import java.util.List;

public class FeedbackPicAdapter extends RecyclerView.Adapter<FeedbackPicAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts as an empty list so addDatas works before any setDatas call. setDatas replaces the
     * reference, so later addDatas calls append to the caller's list.
     */
    protected List<String> datas = new ArrayList<>();
    private OnClickListener onClickListener;
    public FeedbackPicAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public FeedbackPicAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item root's layout parameters are not resolved against
        // the RecyclerView.
        View view = getInflater().inflate(R.layout.item_feedbackpic, null);
        ViewHolder viewHolder = new FeedbackPicAdapter.ViewHolder(view);
        return viewHolder;
    }

    public List<String> getDatas() {
        return datas;
    }

    public void setDatas(List<String> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void addDatas(List<String> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (datas != null && datas.size() > 0) {
            // An "addpic" entry is a marker, not a path: it gets a fixed icon and no delete
            // button.
            if(datas.get(position).equals("addpic")){
                holder.iv_feedback_pic.setImageResource(R.drawable.ic_feedback_addpic);
                holder.iv_delete.setVisibility(View.GONE);
            }else {
                GlideUtils.load(context, datas.get(position)).dontAnimate().error(R.drawable.ic_course_default)
                        .into(holder.iv_feedback_pic);
                holder.iv_delete.setVisibility(View.VISIBLE);
            }
            // Both handlers capture the position at bind time. The refresh after every data change
            // rebinds all rows, which keeps those captured positions current.
            holder.iv_feedback_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the add tile reacts to a tap on the picture. Tapping a loaded picture
                    // does nothing.
                    if(datas.get(position).equals("addpic")){
                        onClickListener.onAddPicClickListener(position);
                    }
                }
            });
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onDeleteClickListener(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows, so onBindViewHolder is not reached in that case.
        if (datas != null && datas.size() > 0) {
            return datas.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends Baseviewholder {
        SquareImageView iv_feedback_pic;
        ImageView iv_delete;

        public ViewHolder(View view) {
            super(view);
            iv_feedback_pic = (SquareImageView) view.findViewById(R.id.iv_feedback_pic);
            iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        }
    }

    public class Baseviewholder extends RecyclerView.ViewHolder {

        public Baseviewholder(View view) {
            super(view);
        }
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public interface OnClickListener{
        void onAddPicClickListener(int position);
        void onDeleteClickListener(int position);
    }
}
