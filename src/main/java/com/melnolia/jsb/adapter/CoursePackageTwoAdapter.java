/*
 * Displays the courses of one package as tappable cells, each with a cover image and a name. The
 * owning adapter creates one instance per package row, fills it with setDatas and sets a listener.
 * Each cell reports only its own position, and the owner adds the package position.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.entity.CourseListEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;

import java.util.ArrayList;
import java.util.List;

public class CoursePackageTwoAdapter extends RecyclerView.Adapter<CoursePackageTwoAdapter.ViewHolder>{

    private Context context;
    private LayoutInflater inflater;
    /**
     * Replaced rather than copied by setDatas; starts empty so the count works before data
     * arrives.
     */
    protected List<CourseListEntity.DataBean.ListBean.CourseListBean> datas = new ArrayList(); //课程列表集合

    public CoursePackageTwoAdapter(Context cxt) {
        this.context = cxt;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("ClassOneAdapter", "onCreateViewHolder: ");
        // viewType is ignored, so every cell shares one layout.
        View view = getInflater().inflate(R.layout.recycitem_coursepackage_two, null);

        return new ViewHolder(view);
    }

    public List<CourseListEntity.DataBean.ListBean.CourseListBean> getDatas() {
        return datas;
    }

    public void setDatas(List<CourseListEntity.DataBean.ListBean.CourseListBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Invoked directly from the cell click handler, so it has to be set before cells can be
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
        void itemClickListener(View view, int childposition);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final copy so the anonymous listener keeps the position this cell was bound for.
        final int childposition = position;
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myonitemclicklistener.itemClickListener(v, childposition);
            }
        });

        // The cover URL is the domain saved in the app preferences under AppConstant.SP_ALLDOMAIN
        // with the course's cover path appended; the same fallback image covers both loading and
        // failure.
        GlideUtils.load(context, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + datas.get(position).getCover())
                .dontAnimate()
                .placeholder(R.drawable.ic_no_school) //图片加载出来前，显示的图片
                .error(R.drawable.ic_no_school)  //图片加载失败后，显示的图片
                .into(holder.iv_course);

        holder.tv_course.setText(datas.get(position).getCourseName());
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero cells.
        if (datas != null && datas.size() > 0) {
            return datas.size();
        } else {
            return 0;
        }
    }


    public LayoutInflater getInflater() {
        return inflater;
    }


    /**
     * Finds the three child views once per cell, so binding only sets values.
     */
    public class ViewHolder extends Baseviewholder{

        LinearLayout ll_item;
        ImageView iv_course;
        TextView tv_course;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ll_item = itemView.findViewById(R.id.ll_item);
            iv_course = itemView.findViewById(R.id.iv_course);
            tv_course = itemView.findViewById(R.id.tv_course);

        }
    }

    public class Baseviewholder extends  RecyclerView.ViewHolder{

        public Baseviewholder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
