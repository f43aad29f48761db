/*
 * Shows a two-level list of course directories: each row holds a title bar and a nested
 * RecyclerView filled by its own ClassTwoAdapter with that directory's course wares. Taps on the
 * title report the directory position, and taps inside the nested list are forwarded with both the
 * directory position and the child's item value through one myOnItemClickListener. Each entry's
 * isIsclose flag is read at bind time to decide whether the nested list is hidden and which arrow
 * icon is shown, so a group's open state lives only in that flag.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.entity.ClassListEntity;

import java.util.ArrayList;
import java.util.List;

/***
 *
 * 课件列表
 *                  大标题
 *                小列表项
 */

public class ClassOneAdapter extends RecyclerView.Adapter<ClassOneAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;


    public LayoutInflater getInflater() {
        return inflater;
    }


    /**
     * setDatas keeps the caller's list itself, so addDatas later appends to that same list object.
     */
    protected List<ClassListEntity.DataBean.ListBean> datas = new ArrayList<>();

    public ClassOneAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ClassOneAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("ClassOneAdapter","onCreateViewHolder: ");
        View view = inflater.inflate(R.layout.listitem_group_classlist, null);
        ClassOneAdapter.ViewHolder holder = new ClassOneAdapter.ViewHolder(view);
        return holder;
    }

    public List<ClassListEntity.DataBean.ListBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ClassListEntity.DataBean.ListBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void addDatas(List<ClassListEntity.DataBean.ListBean> addDatas) {
        datas.addAll(addDatas);
        notifyDataSetChanged();
    }

    /**
     * Must be set before any tap, since both the title click and child clicks call it with no null
     * check.
     */
    private myOnItemClickListener myonitemclicklistener;

    public myOnItemClickListener getMyonitemclicklistener() {
        return myonitemclicklistener;
    }

    public void setMyonitemclicklistener(myOnItemClickListener myonitemclicklistener) {
        this.myonitemclicklistener = myonitemclicklistener;
    }

    public interface myOnItemClickListener {
        void titleClickListener(View v, int groupPositon);

        void itemClickListener(View v, int groupPositon, int childPositon);
    }


    @Override
    public void onBindViewHolder(@NonNull ClassOneAdapter.ViewHolder holder, final int position) {
        holder.tv_group_title.setText(datas.get(position).getDirectoryName());

        // A fresh child adapter is made on every bind, so a reused holder never shows the course
        // wares of the directory it showed before.
        ClassTwoAdapter adapter = new ClassTwoAdapter(context);
        holder.recyc_classlist.setAdapter(adapter);
        // Lets the nested list's layout manager size itself from its children so the group row
        // grows to fit them; this relies on recyc_classlist already having a layout manager, or
        // the call fails on null.
        holder.recyc_classlist.getLayoutManager().setAutoMeasureEnabled(true);
        adapter.setDatas(datas.get(position).getCourseWares());
        holder.rl_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myonitemclicklistener.titleClickListener(v, position);
            }
        });


        // Turns the child's one-value callback into the two-value one: the child's item value
        // passes through unchanged beside this row's position.
        adapter.setMyonitemclicklistener(new ClassTwoAdapter.myOnItemClickListener() {
            @Override
            public void itemClickListener(View v, int item) {
                myonitemclicklistener.itemClickListener(v, position, item);
            }
        });
        // Both branches set visibility and icon, so a reused holder never keeps the open or closed
        // look of the group it showed before.
        if (datas.get(position).isIsclose()) {
            holder.recyc_classlist.setVisibility(View.GONE);
            holder.iv_listopen.setImageResource(R.drawable.ic_list_close);
        } else {
            holder.recyc_classlist.setVisibility(View.VISIBLE);
            holder.iv_listopen.setImageResource(R.drawable.ic_list_open);
        }
    }


    @Override
    public int getItemCount() {
        // Null and empty lists are treated alike and give zero rows.
        if (datas == null || datas.size() <= 0) {
            return 0;
        }
        return datas.size();
    }

    public class Baseviewholder extends RecyclerView.ViewHolder {
        public Baseviewholder(View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder extends Baseviewholder {
        RelativeLayout rl_title;
        TextView tv_group_title;
        ImageView iv_listopen;
        RecyclerView recyc_classlist;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_title = itemView.findViewById(R.id.rl_title);
            tv_group_title = itemView.findViewById(R.id.tv_group_title);
            iv_listopen = itemView.findViewById(R.id.iv_listopen);
            recyc_classlist = itemView.findViewById(R.id.recyc_classlist);
        }
    }
}
