/*
 * Keeps one Boolean flag per row for a choice list. Binding shows the ic_im_circle_blue image for
 * true and ic_im_circle_no for false, and a tap on a row reports its position through
 * OnClickListener. The host replaces the flags with setchooseDatas and reads them back with
 * getBooleanchoose, so any change to a choice is made outside this class before it asks for a
 * refresh.
 */
package com.melnolia.jsb.im.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.customview.NoFastClickListener;

import java.util.ArrayList;
import java.util.List;

public class IM_ChooseClassAdapter extends RecyclerView.Adapter<IM_ChooseClassAdapter.ViewHolder> {
    private OnClickListener onClickListener;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Selection flags indexed by row position. getBooleanchoose returns this same list object, so
     * the host can change flags in place and then call a notify method.
     */
    private List<Boolean> booleanchoose=new ArrayList<>();
    public IM_ChooseClassAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = getInflater().inflate(R.layout.item_im_chooseclass, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    //设置新的数据源,并且刷新列表
    public void setchooseDatas(List<Boolean> list1) {
        // Stores the caller's list itself, not a copy, and rebinds every visible row.
        this.booleanchoose = list1;
        notifyDataSetChanged();
    }
    public List<Boolean> getBooleanchoose() {
        return booleanchoose;
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // A null element fails when it is unboxed here, so every position needs a non-null flag.
        if(booleanchoose.get(position)){
            holder.iv_choosestate.setImageResource(R.drawable.ic_im_circle_blue);
        }else {
            holder.iv_choosestate.setImageResource(R.drawable.ic_im_circle_no);
        }
        // The bound position is captured. setOnClickListener must have been called before a tap,
        // because the callback is invoked without a null check.
        holder.all_item.setOnClickListener(new NoFastClickListener() {
            @Override
            protected void onSingleClick() {
                onClickListener.onClickListener(position);
            }
        });
    }

    public LayoutInflater getInflater() {
        return inflater;
    }
    public OnClickListener getOnClickListener() {
        return onClickListener;
    }
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public interface OnClickListener {
        //实现事件的回调
        void onClickListener(int position);
    }
    /**
     * Looks up the row's views once per holder.
     */
    public class ViewHolder extends Baseviewholder {
        LinearLayout all_item;
        ImageView iv_choosestate;
        TextView tv_name,tv_in_type;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            all_item=itemView.findViewById(R.id.all_item);
            iv_choosestate=itemView.findViewById(R.id.iv_choosestate);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_in_type=itemView.findViewById(R.id.tv_in_type);
        }
    }
    public class Baseviewholder extends RecyclerView.ViewHolder {

        public Baseviewholder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
