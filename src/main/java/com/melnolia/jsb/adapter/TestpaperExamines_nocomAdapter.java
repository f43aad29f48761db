/*
 * Fills the list of students who have not yet submitted a paper. Each row shows only a display
 * name and the class name from a TestpaperExaminesListEntity list entry. Data enters through
 * setDatas, which replaces the list, or addDatas, which appends to it, and both refresh every row.
 * Binding attaches no click handler to any view in these rows.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.entity.TestpaperExaminesListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 批改>未提交
 */
public class TestpaperExamines_nocomAdapter extends RecyclerView.Adapter<TestpaperExamines_nocomAdapter.ViewHolder>{

    /**
     * Empty at construction so addDatas can append immediately. setDatas swaps in the caller's
     * list without copying it.
     */
    protected List<TestpaperExaminesListEntity.DataBean.ListBean> datas = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private myOnItemClickListener myonitemclicklistener;

    public TestpaperExamines_nocomAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getInflater().inflate(R.layout.item_testpaperexamines_nocom,parent,false);
        return new ViewHolder(view);
    }

    public List<TestpaperExaminesListEntity.DataBean.ListBean> getDatas() {
        return datas;
    }

    public void setDatas(List<TestpaperExaminesListEntity.DataBean.ListBean> datas) {
        this.datas = datas;
        // Redraws every row, since the whole backing list may have changed.
        notifyDataSetChanged();
    }

    public void addDatas(List<TestpaperExaminesListEntity.DataBean.ListBean> datas) {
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
        // Shows the real name when it is present and not "". A null or blank real name falls back
        // to the nickname, e.g. a null real name with nickname "abc" shows "abc".
        if(datas.get(position).getRealName()!=null&&!datas.get(position).getRealName().equals("")){
            holder.tv_name.setText(datas.get(position).getRealName());
        }else{
            holder.tv_name.setText(datas.get(position).getNickname());
        }
        holder.tv_class.setText(datas.get(position).getClassName());
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields 0 rows; otherwise one row per entry.
        return datas!=null&&datas.size()>0?datas.size():0;
    }

    public class Baseviewholder extends RecyclerView.ViewHolder{
        public Baseviewholder(View view){
            super(view);
        }
    }

    public class ViewHolder extends Baseviewholder{

        TextView tv_name;
        TextView tv_class;

        public ViewHolder(View view){
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            // Only the name and class views exist in this row layout, and they are found once per
            // holder.
            tv_class = view.findViewById(R.id.tv_class);
        }
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public interface myOnItemClickListener{
        void itemClickListener(View view, int pos);
    }
}
