/*
 * Shows a list of chat function entries, each given as a label string. Binding matches each label
 * against six fixed strings to pick an icon and a text. A tap on the row dispatches to the
 * matching one of the six callbacks in OnClickListener and passes the position. A label matching
 * none of the six sets no icon or text here and calls no callback when tapped. The host supplies
 * the labels through setDatas or addDatas and the callbacks through setOnClickListener.
 */
package com.melnolia.jsb.im.adapter;

import android.annotation.SuppressLint;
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
import com.melnolia.jsb.customview.WEqualsHImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他功能列表适配器
 */
public class IM_ChatFunctionAdapter extends RecyclerView.Adapter<IM_ChatFunctionAdapter.ViewHolder> {
    /**
     * Must be set before any row is tapped, because the callbacks are called without a null check.
     */
    private OnClickListener onClickListener;
    /**
     * Labels in display order. setDatas stores the caller's list object rather than a copy.
     */
    protected List<String> datas = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    /**
     * Exactly one method fires per tap, chosen by the row's label, not by its position.
     */
    public interface OnClickListener {
        //实现事件的回调
        void onalbumClickListener(int position);//相册
        void onphoneClickListener(int position);//拍照
        void onvoteClickListener(int position);//投票
        void onnoticeClickListener(int position);//通知
        void onhomeworkClickListener(int position);//作业
        void onfileClickListener(int position);//文件
    }

    public IM_ChatFunctionAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = getInflater().inflate(R.layout.item_im_chatfunction, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public List<String> getDatas() {
        return datas;
    }

    //设置新的数据源,并且刷新列表
    public void setDatas(List<String> list1) {
        // Passing null makes getItemCount report 0, but addDatas then needs a non-null list to be
        // set first.
        this.datas = list1;
        notifyDataSetChanged();
    }

    //将新的数据添加到原来的数据源上,并且刷新列表
    public void addDatas(List<String> list1) {
        this.datas.addAll(list1);
        // notifyDataSetChanged rebinds every visible row, not only the appended ones.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The label decides the icon, not the position. For datas ["文件","相册"], row 0 gets the file
        // icon and row 1 gets the album icon. Because rows are recycled, an unmatched label keeps
        // whatever icon and text the view had from its earlier binding.
        if (datas.get(position).equals("相册")) {
            holder.iv_function.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_im_function_album));
            holder.tv_function.setText("相册");
        }else if (datas.get(position).equals("拍照")) {
            holder.iv_function.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_im_function_phone));
            holder.tv_function.setText("拍照");
        } else if (datas.get(position).equals("投票")) {
            holder.iv_function.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_im_function_vote));
            holder.tv_function.setText("投票");
        } else if (datas.get(position).equals("通知")) {
            holder.iv_function.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_im_function_notice));
            holder.tv_function.setText("通知");
        } else if (datas.get(position).equals("作业")) {
            holder.iv_function.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_im_function_homework));
            holder.tv_function.setText("作业");
        } else if (datas.get(position).equals("文件")) {
            holder.iv_function.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_im_function_file));
            holder.tv_function.setText("文件");
        }
        // The label is read again from datas at tap time. If the list was replaced after binding,
        // the callback follows the label now found at that position.
        holder.all_item.setOnClickListener(new NoFastClickListener() {
            @Override
            protected void onSingleClick() {
                 if (datas.get(position).equals("相册")) {
                    onClickListener.onalbumClickListener(position);
                } else if (datas.get(position).equals("拍照")) {
                    onClickListener.onphoneClickListener(position);
                } else if (datas.get(position).equals("投票")) {
                    onClickListener.onvoteClickListener(position);
                } else if (datas.get(position).equals("通知")) {
                    onClickListener.onnoticeClickListener(position);
                }else if (datas.get(position).equals("作业")) {
                    onClickListener.onhomeworkClickListener(position);
                } else if (datas.get(position).equals("文件")) {
                    onClickListener.onfileClickListener(position);}
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (datas != null && datas.size() > 0) {
            return datas.size();
        } else {
            return 0;
        }
    }

    public class Baseviewholder extends RecyclerView.ViewHolder {

        public Baseviewholder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the row's views once per holder, so binding does not search the hierarchy each
     * time.
     */
    public class ViewHolder extends Baseviewholder {
        LinearLayout all_item;
        WEqualsHImageView iv_function;
        TextView tv_function;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            all_item = itemView.findViewById(R.id.all_item);
            iv_function = itemView.findViewById(R.id.iv_function);
            tv_function = itemView.findViewById(R.id.tv_function);
        }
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

}
