/*
 * Shows a list of schools in a RecyclerView, one row per entry: a school logo, a head portrait,
 * the school name, a formatted creation time and an introduction text. A caller supplies the
 * entries through setDatas, which replaces the list and redraws all rows. onCreateViewHolder
 * inflates a row, and ViewHolder looks up its child views once. onBindViewHolder then fills those
 * views from the entry at the row's position and routes taps on the row to the listener set
 * through setMyonitemclicklistener.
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
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.Util.StringUtils;
import com.melnolia.jsb.customview.RoundImageView;
import com.melnolia.jsb.entity.LoginForSchoolsEntity;
import com.melnolia.jsb.setting.AppConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学校页面的recyclerAdapter
 */
public class SelectSchoolAdapter extends RecyclerView.Adapter<SelectSchoolAdapter.ViewHolder> {

    /**
     * Starts as an empty list, so the adapter reports zero rows until setDatas is called.
     */
    protected List<LoginForSchoolsEntity.DataBean> datas = new ArrayList<>();

    //LayoutInflater 主要是用于xml 代码布局转化成view页面或控件
    private LayoutInflater inflater;

    //由外界传入的context
    private Context context;

    //外界的点击事件监听
    private myOnItemClickListener myonitemclicklistener;

    //构造方法，将外界传过来的context 设置给适配器
    public SelectSchoolAdapter(Context context) {
        this.context = context;
        // Built once from the constructor's context and reused for every row that
        // onCreateViewHolder inflates, through getInflater.
        inflater = LayoutInflater.from(context);

    }

    //加载布局并返回holder.
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving it to the RecyclerView to add the view.
        return new ViewHolder(getInflater().inflate(R.layout.recycitem_selectschool, parent, false));
    }

    //返回list集合
    public  List<LoginForSchoolsEntity.DataBean> getDatas() {
        return datas;
    }

    //设置list ,刷新界面
    public void setDatas(List<LoginForSchoolsEntity.DataBean> datas) {
        // Keeps the caller's list reference rather than a copy, so later changes to that list show
        // only after another notify call.
        this.datas = datas;
        notifyDataSetChanged();
    }


    /**
     *  定义点击事件的接口并get,set 方法
     */
    public interface myOnItemClickListener {
        /**
         * Receives the tapped view and the adapter position captured when the row was bound.
         */
        void itemClickListener(View view, int postion);
    }

    public myOnItemClickListener getMyonitemclicklistener() {
        return myonitemclicklistener;
    }

    public void setMyonitemclicklistener(myOnItemClickListener myonitemclicklistener) {
        this.myonitemclicklistener = myonitemclicklistener;
    }


    /**
     * Adds nothing to RecyclerView.ViewHolder; it only serves as the base that ViewHolder extends.
     */
    public  class Baseviewholder extends RecyclerView.ViewHolder {

        public Baseviewholder(View itemView) {
            super(itemView);
        }
    }

    /**
     * ViewHolder 与xml id 中的LayoutId进行绑定
     */
    public  class ViewHolder extends Baseviewholder {

        RoundImageView round_school_face;
        TextView tv_school;
        TextView tv_profit;
        TextView iv_select_school_time;
        LinearLayout all_item ;
        RoundImageView round_select_school_headportrait ;

        /**
         * Resolves every child view once per holder, so rebinding a recycled row does not repeat
         * the findViewById lookups.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            all_item = (LinearLayout) itemView.findViewById(R.id.all_item) ;

            round_school_face = (RoundImageView) itemView.findViewById(R.id.round_school_face);

            tv_school = (TextView) itemView.findViewById(R.id.tv_school);
            tv_profit = (TextView) itemView.findViewById(R.id.tv_profit);
            iv_select_school_time = (TextView) itemView.findViewById(R.id.iv_select_school_time);
            round_select_school_headportrait = (RoundImageView) itemView.findViewById(R.id.round_select_school_headportrait) ;

        }
    }


    /**
     * 加载需要用到的数据
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Copied into a final local so the anonymous listener can read it; the value is the
        // position at the time of binding.
        final int finalposition = position;
        holder.all_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myonitemclicklistener.itemClickListener(v, finalposition);
            }
        });


        // The image address is AppConstant.CDN followed by the entry's logo path; the default
        // school icon is used both while loading and on failure.
        GlideUtils.load(context, AppConstant.CDN+datas.get(position).getLogo())
                .dontAnimate()
                .centerCrop().placeholder(R.drawable.ic_defaulit_school).error(R.drawable.ic_defaulit_school)
                .into(holder.round_school_face);

        // Same loading chain as the logo, with the default portrait icon as the placeholder and
        // the error image.
        GlideUtils.load(context, AppConstant.CDN+datas.get(position).getHeadPortrait())
                .dontAnimate()
                .centerCrop().placeholder(R.drawable.default_portrait_icon).error(R.drawable.default_portrait_icon)
                .into(holder.round_select_school_headportrait);


        holder.tv_school.setText(datas.get(position).getSchoolName());
        // The creation timestamp is turned into display text by StringUtils.timeStamTodate_ before
        // it is shown.
        holder.iv_select_school_time.setText(StringUtils.timeStamTodate_(datas.get(position).getCreateTimeStamp()));
        holder.tv_profit.setText(datas.get(position).getEnterpriseIntroduce());


    }

    @Override
    public int getItemCount() {

        // Returns 0 both for a null list and for an empty one, so setDatas(null) still yields an
        // empty list on screen.
        if (datas != null && datas.size() > 0) {
            return datas.size();
        } else {
            return 0;
        }

    }

    public LayoutInflater getInflater() {
        return inflater;
    }
}
