/*
 * Adapter for a list of class groups. Each row from item_im_mygrouplist holds a class avatar and a
 * class name. Binding only wires the row's click: the tap arrives through the project's
 * NoFastClickListener, whose onSingleClick override passes the row position to the registered
 * OnClickListener.
 */
package com.melnolia.jsb.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.customview.NoFastClickListener;
import com.melnolia.jsb.customview.RoundImageView;

public class IM_MyGroupListAdapter extends RecyclerView.Adapter<IM_MyGroupListAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private OnClickListener onClickListener;

    public IM_MyGroupListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the row root's XML layout parameters are ignored and the layout
        // manager gives the row default ones.
        View view = getInflater().inflate(R.layout.item_im_mygrouplist, null);//将xml转化为view;
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // position is effectively final and is captured at bind time. onClickListener must be set
        // beforehand, because it is called without a null check.
        holder.all_item.setOnClickListener(new NoFastClickListener() {
            @Override
            protected void onSingleClick() {
                onClickListener.onClickListener(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return 0;
    }


    public LayoutInflater getInflater() {
        return inflater;
    }


    /**
     * Single callback for a tap on a class row, carrying the bound adapter position.
     */
    public interface OnClickListener {
        /**
         * 点击班级条目
         */
        void onClickListener(int position);
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Looks up the row views once per inflated row. The casts must match item_im_mygrouplist.
     */
    public class ViewHolder extends Baseviewholder {

        LinearLayout all_item;
        RoundImageView riv_classavatar;
        TextView tv_classname;

        public ViewHolder(View view) {
            super(view);
            all_item = (LinearLayout) view.findViewById(R.id.all_item);
            riv_classavatar = (RoundImageView) view.findViewById(R.id.riv_classavatar);
            tv_classname = (TextView) view.findViewById(R.id.tv_classname);
        }
    }

    /**
     * Exists because RecyclerView.ViewHolder is abstract and needs a concrete subclass.
     */
    public class Baseviewholder extends RecyclerView.ViewHolder {
        public Baseviewholder(View itemView) {
            super(itemView);
        }
    }
}
