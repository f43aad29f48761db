/*
 * Lists test papers with their state, their submission and review progress, and their
 * open-to-close time. onBindViewHolder styles each row by its state string and sizes two bars in
 * proportion to completed-over-sent and checked-over-completed counts. It also wires two tap
 * targets to myonitemclicklistener. setDatas replaces the list and addDatas appends and redraws;
 * both feed getItemCount and onBindViewHolder.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.PUtil;
import com.melnolia.jsb.Util.ScreenUtils;
import com.melnolia.jsb.entity.TestPaperListEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TestPaperListAdapter extends RecyclerView.Adapter<TestPaperListAdapter.ViewHolder> {

    /**
     * Starts empty. setDatas swaps in the caller's list, which addDatas then appends to.
     */
    protected List<TestPaperListEntity.DataBean.ListBean> datas = new ArrayList<>();
    private myOnItemClickListener myonitemclicklistener;
    private LayoutInflater inflater;
    private Context context;

    public TestPaperListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public TestPaperListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建实例化View,return对应item布局视图
        View view = getInflater().inflate(R.layout.item_testpaperlist, parent,false);
        TestPaperListAdapter.ViewHolder viewHolder = new TestPaperListAdapter.ViewHolder(view);
        return viewHolder;
    }

    public List<TestPaperListEntity.DataBean.ListBean> getDatas() {
        return datas;
    }

    public void setDatas(List<TestPaperListEntity.DataBean.ListBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();//刷新数据
    }

    public void addDatas(List<TestPaperListEntity.DataBean.ListBean> datas) {
        // Appends to whatever list setDatas last supplied, then redraws every row rather than only
        // the new ones.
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
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The row and the function area report taps through separate callbacks.
        // setMyonitemclicklistener must be called before any row is tapped.
        holder.all_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myonitemclicklistener.itemClickListener(v, position);
            }
        });

        holder.iv_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myonitemclicklistener.itemFunctionClickListener(v, position);
            }
        });
        holder.tv_papertitle.setText(datas.get(position).getHomeworkName());
        // State "0" is a draft: the row is labelled and has no enter arrow. getState must not be
        // null. Any value other than "0", "1" or "2" leaves the recycled row's previous styling in
        // place.
        if (datas.get(position).getState().equals("0")) {
            holder.tv_paperstate.setText("草稿箱");
            holder.tv_papertitle.setTextColor(context.getResources().getColor(R.color.textColor_333));
            holder.all_item.setBackgroundResource(R.color.testpaper_listback_one);
            holder.tv_paperstate.setVisibility(View.VISIBLE);
            holder.iv_enter.setVisibility(View.GONE);

            holder.tv_paperstate.setTextColor(context.getResources().getColor(R.color.color_yellow));
        } else if (datas.get(position).getState().equals("1")) {
            // State "1" hides the state label and shows the enter arrow.
            holder.tv_papertitle.setTextColor(context.getResources().getColor(R.color.textColor_333));
            holder.all_item.setBackgroundResource(R.color.testpaper_listback_three);
            holder.tv_paperstate.setVisibility(View.GONE);
            holder.iv_enter.setVisibility(View.VISIBLE);

        } else if (datas.get(position).getState().equals("2")) {
            // State "2" is ended: the title is greyed, the label is grey and the enter arrow is
            // shown.
            holder.tv_paperstate.setText("已结束");
            holder.tv_papertitle.setTextColor(context.getResources().getColor(R.color.textColor_bbb));
            holder.all_item.setBackgroundResource(R.color.testpaper_listback_two);
            holder.tv_paperstate.setVisibility(View.VISIBLE);
            holder.tv_paperstate.setTextColor(context.getResources().getColor(R.color.textColor_999));
            holder.iv_enter.setVisibility(View.VISIBLE);
        }
        holder.tv_commit_one.setText(datas.get(position).getCompelteStudentCount() + "");
        // The counts read as "completed" then "/sent"; the review pair below reads "checked" then
        // "/completed".
        holder.tv_commit_two.setText("/" + datas.get(position).getSendStudentCount());
        // With no completed submissions, both progress rows are hidden, though their bars are
        // still sized below.
        if(datas.get(position).getCompelteStudentCount()==0)
        {holder.ll_progress_one.setVisibility(View.GONE);
            holder.ll_progress_two.setVisibility(View.GONE);}
        else
        {holder.ll_progress_one.setVisibility(View.VISIBLE);
            holder.ll_progress_two.setVisibility(View.VISIBLE);}
        // The full bar width is the screen width minus 120dp converted by dip2px. If that
        // conversion gives 360px on a 1080px screen, the full width is 720px.
        int progress_max = ScreenUtils.getScreenWidth(context) - PUtil.dip2px(context, 120);
        if (datas.get(position).getSendStudentCount() > 0) {
            // Multiplying before dividing keeps integer precision: 3 completed of 10 sent gives 3
            // × 720 / 10 = 216px. The zero-sent branch gives a zero-width bar instead of dividing
            // by zero.
            int one_progress_width = (datas.get(position).getCompelteStudentCount() * progress_max) / datas.get(position).getSendStudentCount();
            // Each bind replaces the bar's layout params with a fresh set 5dp high.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(one_progress_width, PUtil.dip2px(context, 5));
            holder.mprogress_bar_commit.setLayoutParams(lp);
        } else {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(0, PUtil.dip2px(context, 5));
            holder.mprogress_bar_commit.setLayoutParams(lp);
        }
        holder.tv_examines_one.setText(datas.get(position).getCheckCount() + "");
        holder.tv_examines_two.setText("/" + datas.get(position).getCompelteStudentCount());
        if (datas.get(position).getCompelteStudentCount() > 0) {
            // The review bar measures checked against completed: 2 checked of 3 completed gives
            // 720 × 2 / 3 = 480px, truncated by integer division.
            int two_progress_width = (progress_max * datas.get(position).getCheckCount()) / datas.get(position).getCompelteStudentCount();
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(two_progress_width, PUtil.dip2px(context, 5));
            holder.mprogress_bar_examines.setLayoutParams(lp2);
        } else {
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(0, PUtil.dip2px(context, 5));
            holder.mprogress_bar_examines.setLayoutParams(lp2);
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
        // The open and close stamps are converted with Long.valueOf and shown as MM-dd HH:mm in
        // the device's default time zone.
        holder.tv_time.setText(dateFormat.format(Long.valueOf(datas.get(position).getGmtOpenTimeStamp())) + " ～ " + dateFormat.format(Long.valueOf(datas.get(position).getGmtCloseTimeStamp())));//时间部分修改格式
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if (datas != null && datas.size() > 0) {
            return datas.size();
        } else {
            return 0;
        }
    }

    public class Baseviewholder extends RecyclerView.ViewHolder {

        public Baseviewholder(View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder extends TestPaperListAdapter.Baseviewholder {

        LinearLayout all_item;
        TextView tv_papertitle;
        TextView tv_paperstate;
        View mprogress_bar_commit;
        TextView tv_commit_one;
        TextView tv_commit_two;
        ImageView iv_enter;
        View mprogress_bar_examines;
        TextView tv_examines_one;
        TextView tv_examines_two;
        TextView tv_time;
        TextView iv_function;
        LinearLayout ll_progress_one;
        LinearLayout ll_progress_two;

        public ViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused across binds.
            all_item = (LinearLayout) itemView.findViewById(R.id.all_item);
            tv_papertitle = (TextView) itemView.findViewById(R.id.tv_papertitle);
            tv_paperstate = (TextView) itemView.findViewById(R.id.tv_paperstate);
            mprogress_bar_commit = itemView.findViewById(R.id.mprogress_bar_commit);
            tv_commit_one = (TextView) itemView.findViewById(R.id.tv_commit_one);
            tv_commit_two = (TextView) itemView.findViewById(R.id.tv_commit_two);
            iv_enter = (ImageView) itemView.findViewById(R.id.iv_enter);
            mprogress_bar_examines = itemView.findViewById(R.id.mprogress_bar_examines);
            tv_examines_one = (TextView) itemView.findViewById(R.id.tv_examines_one);
            tv_examines_two = (TextView) itemView.findViewById(R.id.tv_examines_two);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            // iv_function is cast as a TextView; it is the tap target for
            // itemFunctionClickListener.
            iv_function = (TextView) itemView.findViewById(R.id.iv_function);
            ll_progress_one=(LinearLayout)itemView.findViewById(R.id.ll_progress_one) ;
            ll_progress_two=(LinearLayout)itemView.findViewById(R.id.ll_progress_two) ;
        }
    }

    /**
     * 回调接口
     */
    public interface myOnItemClickListener {
        void itemClickListener(View v, int position);// 每项中执行触发功能

        void itemFunctionClickListener(View v, int position);// 点击右侧功能区执行功能
    }

    public LayoutInflater getInflater() {
        // The inflater is built once from the constructor's context and reused for every row.
        return inflater;
    }


}
