/*
 * Fills the list of submitted papers still waiting to be corrected. Each row shows the student's
 * display name, the class and the month-day of submission. Its "examines" view sends taps to
 * myOnItemClickListener with the row's position, so the caller can start correcting that entry
 * from getDatas(). setDatas replaces the list, addDatas appends to it, and each call redraws all
 * rows.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 批改>未批改
 */
public class TestpaperExamines_noexAdapter extends RecyclerView.Adapter<TestpaperExamines_noexAdapter.ViewHolder>{

    /**
     * Initialized empty so that addDatas works before any setDatas. setDatas replaces it with the
     * caller's own list.
     */
    protected List<TestpaperExaminesListEntity.DataBean.ListBean> datas = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private myOnItemClickListener myonitemclicklistener;

    public TestpaperExamines_noexAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getInflater().inflate(R.layout.item_testpaperexamines_noex,parent,false);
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
        // Appends in place, so earlier rows keep their indexes and only new entries are added
        // after them.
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
        // Only tv_examines is tappable. A new listener is set on each bind and carries the
        // position captured at that moment.
        holder.tv_examines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myonitemclicklistener.itemClickListener(view,position);
            }
        });
        // The real name wins when it is non-null and not "". Otherwise the nickname is shown.
        if(datas.get(position).getRealName()!=null&&!datas.get(position).getRealName().equals("")){
            holder.tv_name.setText(datas.get(position).getRealName());
        }else{
            holder.tv_name.setText(datas.get(position).getNickname());
        }

        holder.tv_class.setText(datas.get(position).getClassName());
        // The "MM-dd" pattern prints a two-digit month, a dash and a two-digit day with no year or
        // time, using the device's default time zone. A new formatter is built on each bind.
        SimpleDateFormat sdf =new SimpleDateFormat("MM-dd");
        // getGmtSubmit is turned into a Long and read as milliseconds since the epoch, which is
        // how SimpleDateFormat.format treats a Number.
        holder.tv_uptime.setText(sdf.format(Long.valueOf(datas.get(position).getGmtSubmit())));
    }

    @Override
    public int getItemCount() {
        // 0 for a null or empty list, otherwise the entry count, e.g. 4 entries give 4 rows.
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
        TextView tv_uptime;
        TextView tv_examines;

        public ViewHolder(View view){
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_class = view.findViewById(R.id.tv_class);
            tv_uptime = view.findViewById(R.id.tv_uptime);
            // The four view references are resolved once per holder and reused across binds.
            tv_examines = view.findViewById(R.id.tv_examines);
        }
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public interface myOnItemClickListener{
        void itemClickListener(View view, int pos);
    }
}
