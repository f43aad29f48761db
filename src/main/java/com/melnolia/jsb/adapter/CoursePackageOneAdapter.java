/*
 * Shows course packages as rows, each with a package name and a nested two-column grid of its
 * courses driven by CoursePackageTwoAdapter. A tap in a nested grid is forwarded upward with both
 * the package position and the course position, so the single listener set through
 * setMyonitemclicklistener serves every grid. Data arrives whole through setDatas or is appended
 * through addDatas.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.entity.CourseListEntity;

import java.util.ArrayList;
import java.util.List;

public class CoursePackageOneAdapter extends RecyclerView.Adapter<CoursePackageOneAdapter.ViewHolder>{

    private Context context;
    private LayoutInflater inflater;
    protected List<CourseListEntity.DataBean.ListBean> datas = new ArrayList();

    public CoursePackageOneAdapter(Context cxt) {
        this.context = cxt;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated against the parent without attaching, so the root's layout params are built for
        // the parent while RecyclerView does the attaching itself.
        View view = getInflater().inflate(R.layout.recycitem_coursepackage_one, parent, false);

        return new ViewHolder(view);
    }



    public List<CourseListEntity.DataBean.ListBean> getDatas() {
        return datas;
    }

    public void setDatas(List<CourseListEntity.DataBean.ListBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Appends into whichever list is current, which is the caller's own list after setDatas
     * because the reference is kept, then redraws every row.
     */
    public void addDatas(List<CourseListEntity.DataBean.ListBean> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Called from the nested grid's callback, so it needs to be in place before any course can be
     * tapped.
     */
    private myOnItemClickListener myonitemclicklistener;


    public myOnItemClickListener getMyonitemclicklistener() {
        return myonitemclicklistener;
    }

    public void setMyonitemclicklistener(myOnItemClickListener myonitemclicklistener) {
        this.myonitemclicklistener = myonitemclicklistener;
    }

    public interface myOnItemClickListener {
        void itemClickListener(View view, int parentposition, int childposition);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final int parentposition = position;

        // A fresh grid manager and child adapter are built on every bind, so a recycled row drops
        // the previous package's grid along with state held by the old manager, such as scroll
        // position.
        final GridLayoutManager linearLayoutManager = new GridLayoutManager(context, 2);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);   // 设置 recyclerview 布局方式为纵向布局
        final CoursePackageTwoAdapter coursePackageTwoAdapter = new CoursePackageTwoAdapter(context);
        holder.recyc_course.setLayoutManager(linearLayoutManager);
        holder.recyc_course.setAdapter(coursePackageTwoAdapter);
        // The child adapter is attached first; its setDatas then notifies it so the courses are
        // drawn.
        coursePackageTwoAdapter.setDatas(datas.get(position).getCourseList());
        // parentposition is captured per bind and paired with the child's own position, so tapping
        // the third course in the second package reports 1 and 2.
        coursePackageTwoAdapter.setMyonitemclicklistener(new CoursePackageTwoAdapter.myOnItemClickListener() {
            @Override
            public void itemClickListener(View view, int childposition) {
                //得到的是第几个RecyclerView并且是第几个item
                myonitemclicklistener.itemClickListener(view, parentposition, childposition);
            }
        });

        holder.tv_coursepackage_name.setText(datas.get(position).getClassifyName());

    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (datas != null && datas.size() > 0) {
            return datas.size();
        } else {
            return 0;
        }
    }


    public LayoutInflater getInflater() {
        return inflater;
    }


    public class ViewHolder extends Baseviewholder{

        LinearLayout ll_item;
        TextView tv_coursepackage_name;
        RecyclerView recyc_course;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ll_item = itemView.findViewById(R.id.ll_item);
            tv_coursepackage_name = itemView.findViewById(R.id.tv_coursepackage_name);
            recyc_course = itemView.findViewById(R.id.recyc_course);

        }
    }

    public class Baseviewholder extends  RecyclerView.ViewHolder{

        public Baseviewholder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
