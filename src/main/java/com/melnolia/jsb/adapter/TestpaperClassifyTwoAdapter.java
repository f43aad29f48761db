/*
 * Lists ClassifyDetailBean items as tappable chips. Each chip shows the classify name and switches
 * both its background drawable and its text color depending on whether the bean reports isChoosen.
 * The list is swapped with setDatas or extended with addDatas, and each call refreshes every chip.
 * A tap on a chip is forwarded to the registered myOnItemClickListener with the chip's position,
 * so the caller owns the selection state held in the beans.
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

public class TestpaperClassifyTwoAdapter extends RecyclerView.Adapter<TestpaperClassifyTwoAdapter.ViewHolder>{

    /**
     * Empty rather than null at first, so addDatas can append right away. setDatas replaces this
     * with the caller's list reference and does not copy it.
     */
    protected List<ClassifyDetailBean> datas = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private myOnItemClickListener myonitemclicklistener;

    public TestpaperClassifyTwoAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses item_testpaperclassify, which must contain a TextView with id tv_classify for the
        // holder to bind.
        View view = getInflater().inflate(R.layout.item_testpaperclassify,parent,false);
        return new ViewHolder(view);
    }

    public List<ClassifyDetailBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ClassifyDetailBean> datas) {
        this.datas = datas;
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
        // Background and text color change as a pair: the "choose" drawable with Color_fff for a
        // chosen bean, the plain drawable with textColor_999 otherwise. Both are reset on every
        // bind so a recycled chip never keeps the previous item's look.
        if(datas.get(position).isChoosen()){
            holder.tv_classify.setBackgroundResource(R.drawable.bg_item_testpaper_choose);
            holder.tv_classify.setTextColor(context.getResources().getColor(R.color.Color_fff));
        }else{
            holder.tv_classify.setBackgroundResource(R.drawable.bg_item_testpaper);
            holder.tv_classify.setTextColor(context.getResources().getColor(R.color.textColor_999));
        }
        holder.tv_classify.setText(datas.get(position).getClassifyName());

        // The anonymous listener captures this bind's position. The callback gets that index,
        // which matches getDatas() as long as the list is not changed without a refresh.
        holder.tv_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myonitemclicklistener.itemClickListener(view,position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list (possible after setDatas(null)) or an empty list gives 0 chips; otherwise
        // the size, e.g. 3 beans give 3 chips.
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
