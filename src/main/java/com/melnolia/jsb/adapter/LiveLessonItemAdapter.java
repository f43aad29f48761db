/*
 * Binds one group's lessons as a timeline. Each row shows the start~end time, the course name, the
 * current user's role, and a day header when the day changes from the previous row. Connector
 * views (top, center, bottom, single) mark where the row sits in the timeline. A tap opens
 * ClassDetailActivity only for the presenter or an assistant and shows a no-permission toast for
 * everyone else.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.DateTimeUtils;
import com.melnolia.jsb.Util.StringUtils;
import com.melnolia.jsb.activity.ClassDetailActivity;
import com.melnolia.jsb.customview.ToastCenter;
import com.melnolia.jsb.databinding.ItemLivelessonItemBinding;
import com.melnolia.jsb.entity.LiveCourseEntity;
import com.melnolia.jsb.myapplication.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程表
 */

public class LiveLessonItemAdapter extends RecyclerView.Adapter<LiveLessonItemAdapter.ViewHolder> {
    /**
     * Holds the day label most recently shown as a header. The empty string means no header has
     * been shown yet, so the next bound row shows one.
     */
    String day="";
    private Context context;
    protected List<LiveCourseEntity.DataBean.ListBean> datas = new ArrayList<>();

    public LiveLessonItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_livelesson_item, parent, false);
        return new ViewHolder(view);
    }

    public List<LiveCourseEntity.DataBean.ListBean> getDatas() {
        return datas;
    }

    public void setDatas(List<LiveCourseEntity.DataBean.ListBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Every optional view is hidden first because holders are recycled; only the views this
        // row needs are then turned back on.
        holder.mBinding.FlTop.setVisibility(View.GONE);
        holder.mBinding.VCenter.setVisibility(View.GONE);
        holder.mBinding.FlBottom.setVisibility(View.GONE);
        holder.mBinding.VOnlyOne.setVisibility(View.GONE);
        holder.mBinding.LLDay.setVisibility(View.INVISIBLE);

        LiveCourseEntity.DataBean.ListBean bean = datas.get(position);

        // A single-item list shows only VOnlyOne. Otherwise position 0 gets the top connector, the
        // last position the bottom one, and the rest the center one. For three items, positions 0,
        // 1 and 2 get top, center and bottom.
        if (datas.size()==1){
            holder.mBinding.VOnlyOne.setVisibility(View.VISIBLE);
        }else {
            if (position == 0) {
                holder.mBinding.FlTop.setVisibility(View.VISIBLE);
            } else if (position == datas.size() - 1) {
                holder.mBinding.FlBottom.setVisibility(View.VISIBLE);
            } else {
                holder.mBinding.VCenter.setVisibility(View.VISIBLE);
            }
        }


        // Both timestamps go through the same formatter and are joined with "~".
        String startTime=StringUtils.timeMillis2newCourseTime_end(bean.getStartTimeStamp());
        String endTime=StringUtils.timeMillis2newCourseTime_end(bean.getEndTimeStamp());
        holder.mBinding.TvTime.setText(startTime+"~"+endTime);

        holder.mBinding.TvCourseWareName.setText(bean.getCourseWareName());

        // The role label is chosen in this order: presenter if the app's user id equals the
        // lesson's myUserId, then assistant if the assistant flag is set, then administrator if
        // the app reports the user as one. If none of these hold, the text is cleared.
        if (MyApplication.getInstance().getMyUserId()==bean.getMyUserId()){
            holder.mBinding.TvIsAssistantTeacher.setText("主讲");
        }else {
            if (bean.isIsAssistantTeacher()){
                holder.mBinding.TvIsAssistantTeacher.setText("助教");
            }else {
                if (MyApplication.getInstance().isIsadministrator()){
                    holder.mBinding.TvIsAssistantTeacher.setText("管理员");
                }else {
                    holder.mBinding.TvIsAssistantTeacher.setText("");
                }

            }
        }

        // The header is driven by the shared day field in bind order. Rows bound with days 3, 3
        // and 4 show a header on the first and third rows only, because the second row matches the
        // stored day.
        if ("".equals(day)){
            holder.mBinding.LLDay.setVisibility(View.VISIBLE);
            String day1 = StringUtils.timeMillis2Day(bean.getStartTimeStamp());
            // The week label takes getWeek2's result, drops its first two characters, and puts the
            // week prefix in front.
            holder.mBinding.TvWeek.setText(String.format("周%s", DateTimeUtils.getWeek2(bean.getStartTimeStamp()).substring(2)));
            holder.mBinding.TvDay.setText(day1);
            day=day1;
        }else {
            String day1 = StringUtils.timeMillis2Day(bean.getStartTimeStamp());
            if (!day.equals(day1)){
                holder.mBinding.LLDay.setVisibility(View.VISIBLE);
                holder.mBinding.TvDay.setText(day1);
                holder.mBinding.TvWeek.setText(String.format("周%s", DateTimeUtils.getWeek2(bean.getStartTimeStamp()).substring(2)));
                day=day1;
            }
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                // 只有助教或主讲人可以进入课程详情
                if (!datas.get(position).isIsAssistantTeacher()&& MyApplication.getInstance().getMyUserId()!=datas.get(position).getMyUserId() ){
                    ToastCenter.makeText(context, "暂无权限", Toast.LENGTH_SHORT).show();

                }else{

                    // The detail screen receives the courseware id and the assistant flag as the
                    // extras "coursewareId" and "isassisteacher".
                    context.startActivity(new Intent(context, ClassDetailActivity.class).putExtra("coursewareId",bean.getCourseWareId()).putExtra("isassisteacher",bean.isIsAssistantTeacher()));

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list.
        return datas != null && datas.size() > 0 ? datas.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ItemLivelessonItemBinding mBinding;

        public ViewHolder(View itemView) {
            super(itemView);
            mBinding = DataBindingUtil.bind(itemView);

        }
    }
}
