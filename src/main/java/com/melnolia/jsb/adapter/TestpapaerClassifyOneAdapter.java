/*
 * Shows ClassifyDetailBean items as one-TextView rows. Each row shows the item's classify name, in
 * blue text if the item reports isChoosen and grey text otherwise. setDatas replaces the list and
 * addDatas appends to it, and both redraw every row. A tap on a row's text goes to the registered
 * myOnItemClickListener with that row's position. A change in which item is chosen shows only
 * after the beans are updated and the adapter is refreshed.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.entity.ClassifyDetailBean;

import java.util.ArrayList;
import java.util.List;

public class TestpapaerClassifyOneAdapter extends RecyclerView.Adapter<TestpapaerClassifyOneAdapter.ViewHolder>{

    /**
     * Starts as an empty list so that addDatas works before any setDatas call. setDatas keeps the
     * caller's own list, so later edits to that list appear on the next refresh.
     */
    protected List<ClassifyDetailBean> datas = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private myOnItemClickListener myonitemclicklistener;

    public TestpapaerClassifyOneAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getInflater().inflate(R.layout.item_testpaperclassifyone,parent,false);
        return new ViewHolder(view);
    }

    public List<ClassifyDetailBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ClassifyDetailBean> datas) {
        this.datas = datas;
        // Redraws all rows because the adapter is given no finer description of what changed.
        notifyDataSetChanged();
    }

    public void addDatas(List<ClassifyDetailBean> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public myOnItemClickListener getMyonitemclicklistener() {
        return myonitemclicklistener;
    }

    public void setMyonitemclicklistener(myOnItemClickListener myonitemclicklistener) {
        this.myonitemclicklistener = myonitemclicklistener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both branches set a color because a recycled holder keeps the color of the row it showed
        // before.
        if(datas.get(position).isChoosen()){
            holder.tv_classify.setTextColor(context.getResources().getColor(R.color.mysystem_blue));
        }else{
            holder.tv_classify.setTextColor(context.getResources().getColor(R.color.textColor_666));
        }
        holder.tv_classify.setText(datas.get(position).getClassifyName());

        // A fresh listener is attached on every bind. It reports the position captured at bind
        // time, which is the index this row had when it was last bound.
        holder.tv_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myonitemclicklistener.itemClickListener(view,position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows; otherwise each bean is one row, so 5 beans give 5
        // rows.
        return datas!=null&&datas.size()>0?datas.size():0;
    }

    public class Baseviewholder extends RecyclerView.ViewHolder{
        public Baseviewholder(View view){
            super(view);
        }
    }

    public class ViewHolder extends Baseviewholder{
        TextView tv_classify;

        public ViewHolder(View view){
            super(view);
            tv_classify = view.findViewById(R.id.tv_classify);
        }
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public interface myOnItemClickListener{
        void itemClickListener(View view, int pos);
    }
}
