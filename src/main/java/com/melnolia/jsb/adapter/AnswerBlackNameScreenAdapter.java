/*
 * Lists class names as a tappable filter in a RecyclerView. The caller supplies
 * ClassListByCourseIdEntity.DataBean items through setDatas and receives taps through
 * myOnItemClickListener. Each row shows its class name in the blue color when the item's choose
 * flag is set and in gray when it is not. Changing the selection means updating those flags in the
 * data and then calling setDatas again to redraw the rows.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.entity.ClassListByCourseIdEntity;

import java.util.ArrayList;
import java.util.List;

public class AnswerBlackNameScreenAdapter extends RecyclerView.Adapter<AnswerBlackNameScreenAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty, so the list has no rows before setDatas is called.
     */
    protected  List<ClassListByCourseIdEntity.DataBean> datas=new ArrayList<>();

    public AnswerBlackNameScreenAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i){
        View view = getInflater().inflate(R.layout.item_answerblacknamescreen, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public  List<ClassListByCourseIdEntity.DataBean> getDatas() {
        return datas;
    }

    /**
     * Keeps the given list as it is and redraws every row.
     */
    public  void setDatas( List<ClassListByCourseIdEntity.DataBean>datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public myOnItemClickListener getMyonitemclicklistener() {
        return myonitemclicklistener;
    }

    /**
     * Called from every row tap, so it must be set before the list can be clicked.
     */
    private myOnItemClickListener myonitemclicklistener;
    public void setMyonitemclicklistener ( myOnItemClickListener myonitemclicklistener){
        this.myonitemclicklistener = myonitemclicklistener;
    }

    public  interface   myOnItemClickListener {
        void itemClickListener(View view, int position);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The listener is attached again on every bind, so a recycled row always reports its
        // current position.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myonitemclicklistener.itemClickListener(v,position);
            }
        });
        // The row color comes only from the item's choose flag; the adapter itself keeps no
        // selection state.
        if(datas.get(position).isIschoose()){
            holder.tv_screen.setTextColor(context.getResources().getColor(R.color.mysystem_blue));
        }else{
            holder.tv_screen.setTextColor(context.getResources().getColor(R.color.textColor_666));
        }
        holder.tv_screen.setText(datas.get(position).getClassName());
     }
    @Override
    public int getItemCount() {
        // A null list is treated as having no rows.
        if(datas!=null&&datas.size()>0) {
            return datas.size();
        }else{
            return 0 ;
        }
    }
    public LayoutInflater getInflater() {
        return inflater;
    }

    /**
     * A plain holder base with no behavior of its own; ViewHolder extends it.
     */
    public   class Baseviewholder extends RecyclerView.ViewHolder {
        public Baseviewholder(View v) {
            super(v);
        }
    }

    /**
     * Looks up the row container and its label by id when the holder is created.
     */
    public class ViewHolder extends Baseviewholder {
        TextView tv_screen;
        LinearLayout ll_item;
        public ViewHolder(View view) {
            super(view);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            tv_screen = (TextView) view.findViewById(R.id.tv_screen);
        }
    }
}
