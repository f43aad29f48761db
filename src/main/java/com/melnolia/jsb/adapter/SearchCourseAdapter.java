/*
 * Lists course search results, each with a cover image and a course name. `setDatas` supplies the
 * items and `getItemCount` drives how many rows the RecyclerView creates. A tap on a row's
 * container is handed to the registered `myOnItemClickListener` together with the row's position.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.entity.SearchCourseListEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;

import java.util.ArrayList;
import java.util.List;

public class SearchCourseAdapter extends RecyclerView.Adapter<SearchCourseAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts as an empty list, so the adapter shows nothing until `setDatas` is called.
     */
    protected List<SearchCourseListEntity.DataBean.ListBean> datas = new ArrayList<>();
    private SearchCourseAdapter.myOnItemClickListener myonitemclicklistener;

    public SearchCourseAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public SearchCourseAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View item = getInflater().inflate(R.layout.recycitem_coursepackage_two, null);
        return new SearchCourseAdapter.ViewHolder(item);
    }

    public List<SearchCourseListEntity.DataBean.ListBean> getDatas() {
        return datas;
    }

    /**
     * Keeps the list passed in and refreshes every row. Passing null is tolerated by
     * `getItemCount`, which then reports 0.
     */
    public void setDatas(List<SearchCourseListEntity.DataBean.ListBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public SearchCourseAdapter.myOnItemClickListener getMyonitemclicklistener() {
        return myonitemclicklistener;
    }

    public void setMyonitemclicklistener(SearchCourseAdapter.myOnItemClickListener myonitemclicklistener) {
        this.myonitemclicklistener = myonitemclicklistener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // The click handler calls the listener without a null check, so `setMyonitemclicklistener`
        // must be called before any row can be tapped. The position `i` is the one captured when
        // this row was bound.
        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myonitemclicklistener.itemClickListener(view, i);
            }
        });
        //得到图片地址
        String headPortrait1 = datas.get(i).getCover();
        //存在sharedpreferences的key
        String key = AppConstant.SP_ALLDOMAIN;
        //sharedpreferences中没有该值时的默认值
        String defValue = "";
        //声明一个字符串接图片地址
        String headPortrait2 = MyApplication.getInstance().getPref().getString(key, defValue) + headPortrait1;
        //图片加载类型
        GlideUtils.load(context, headPortrait2).dontAnimate()
                .placeholder(R.drawable.ic_no_school).error(R.drawable.ic_no_school).into(viewHolder.iv_course);
        viewHolder.tv_course.setText(datas.get(i).getCourseName());
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give a count of 0.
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
     * Caches the row container, cover image and name views once per inflated row so binding does
     * not search the layout again.
     */
    public class ViewHolder extends Baseviewholder {
        LinearLayout ll_item;
        ImageView iv_course;
        TextView tv_course;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout)itemView.findViewById(R.id.ll_item);
            iv_course= (ImageView) itemView.findViewById(R.id.iv_course);
            tv_course= (TextView) itemView.findViewById(R.id.tv_course);
        }
    }

    public class Baseviewholder extends RecyclerView.ViewHolder {
        public Baseviewholder(View itemView) {
            super(itemView);
        }
    }

    public interface myOnItemClickListener {

        void itemClickListener(View view, int Position);
    }
}
