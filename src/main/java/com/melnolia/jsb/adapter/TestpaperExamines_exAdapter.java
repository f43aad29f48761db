/*
 * Fills the list of papers that have already been corrected. Each row shows the student's name,
 * the class name and the teacher's name from a TestpaperExaminesListEntity list entry. The row's
 * "look" view forwards taps to myOnItemClickListener with the row's position, so the caller can
 * open that entry from getDatas(). Data comes in through setDatas (replace) or addDatas (append,
 * as when loading further pages), and both refresh all rows.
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
 * 批改>已批改
 */
public class TestpaperExamines_exAdapter extends RecyclerView.Adapter<TestpaperExamines_exAdapter.ViewHolder>{

    /**
     * Begins empty so that appending works before the first setDatas. After setDatas it is the
     * caller's own list object.
     */
    protected List<TestpaperExaminesListEntity.DataBean.ListBean> datas = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private myOnItemClickListener myonitemclicklistener;

    public TestpaperExamines_exAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getInflater().inflate(R.layout.item_testpaperexamines_ex,parent,false);
        return new ViewHolder(view);
    }

    public List<TestpaperExaminesListEntity.DataBean.ListBean> getDatas() {
        return datas;
    }

    public void setDatas(List<TestpaperExaminesListEntity.DataBean.ListBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void addDatas(List<TestpaperExaminesListEntity.DataBean.ListBean> datas) {
        // Appends in place and redraws everything. Rows already shown keep their positions, so
        // positions reported earlier stay valid.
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
        // Only tv_look is tappable. Its listener is replaced on each bind and reports the position
        // captured here.
        holder.tv_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myonitemclicklistener.itemClickListener(view,position);
            }
        });

        // The real name is preferred. A null or "" real name falls back to the nickname, so a
        // student with only a nickname still gets a label.
        if(datas.get(position).getRealName()!=null&&!datas.get(position).getRealName().equals("")){
            holder.tv_name.setText(datas.get(position).getRealName());
        }else{
            holder.tv_name.setText(datas.get(position).getNickname());
        }
        holder.tv_class.setText(datas.get(position).getClassName());
        // tv_examinesperson shows the teacher name carried in the list entry.
        holder.tv_examinesperson.setText(datas.get(position).getTeacherName());

    }

    @Override
    public int getItemCount() {

        // Returns 0 for a null or empty list, otherwise the entry count, e.g. 10 entries give 10
        // rows.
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
        TextView tv_examinesperson;
        TextView tv_look;

        public ViewHolder(View view){
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_class = view.findViewById(R.id.tv_class);
            tv_examinesperson = view.findViewById(R.id.tv_examinesperson);
            // All four views are looked up once, when the holder is created, and reused on every
            // bind.
            tv_look = view.findViewById(R.id.tv_look);
        }
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public interface myOnItemClickListener{
        void itemClickListener(View view, int pos);
    }
}
