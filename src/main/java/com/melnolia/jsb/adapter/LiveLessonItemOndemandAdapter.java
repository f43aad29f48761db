/*
 * Binds one group's on-demand lessons. Each row shows a cover image, the course name, the start
 * time, the teacher's name, average study progress, a video duration for video items, and a day
 * header whenever the day changes from the previous bound row. setDatas clears the stored day, so
 * the first row of each new list always shows a header. Taps follow the same rule as the
 * live-lesson items: only the presenter or an assistant can open ClassDetailActivity; anyone else
 * sees a no-permission toast.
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
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.Util.StringUtils;
import com.melnolia.jsb.activity.ClassDetailActivity;
import com.melnolia.jsb.customview.ToastCenter;
import com.melnolia.jsb.databinding.ItemLivelessonItemOndemandBinding;
import com.melnolia.jsb.entity.LiveCourseEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程表
 */

public class LiveLessonItemOndemandAdapter extends RecyclerView.Adapter<LiveLessonItemOndemandAdapter.ViewHolder> {
    /**
     * Holds the day label most recently shown as a header. The empty string means the next bound
     * row must show one.
     */
    String day = "";
    private Context context;
    protected List<LiveCourseEntity.DataBean.ListBean> datas = new ArrayList<>();


    public LiveLessonItemOndemandAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_livelesson_item_ondemand, parent, false);
        return new ViewHolder(view);
    }

    public List<LiveCourseEntity.DataBean.ListBean> getDatas() {
        return datas;
    }

    public void setDatas(List<LiveCourseEntity.DataBean.ListBean> datas) {
        this.datas = datas;
        // Clearing the stored day here makes the first row of the new list show its day header,
        // instead of being compared with a day left over from the old list.
        day = "";
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The header is hidden by default on every bind because holders are recycled. INVISIBLE
        // keeps its space, so rows stay aligned whether or not they show a header.
        holder.mBinding.LLDay.setVisibility(View.INVISIBLE);


        LiveCourseEntity.DataBean.ListBean bean = datas.get(position);


        holder.mBinding.TvCourseWareName.setText(bean.getCourseWareName());

        String startTime = StringUtils.timeMillis2newCourseTime_end(bean.getStartTimeStamp());

        holder.mBinding.TvStartTime.setText(String.format("开课：%s", startTime));

        holder.mBinding.TvRealName.setText(bean.getRealName());


        // The image URL is the domain prefix stored in preferences (default empty) followed by the
        // item's cover path. Animation is off, and the default school drawable is shown if loading
        // fails.
        GlideUtils.load(context, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + datas.get(position).getCover())
                .dontAnimate()
                .error(R.drawable.ic_defaulit_school)
                .into(holder.mBinding.ImgCover);

        // A zero average hides the progress block but keeps its space. Any other value is rounded
        // up before being set on the bar, so 42.1 becomes 43.
        if (bean.getPercentAvg() == 0) {
            holder.mBinding.LLProgress.setVisibility(View.INVISIBLE);
        } else {
            holder.mBinding.LLProgress.setVisibility(View.VISIBLE);
            holder.mBinding.PbStudy.setProgress(new Double(Math.ceil(bean.getPercentAvg())).intValue());
        }


        // Only type "0" items show the video icon. Their duration is shown only when playLength is
        // non-zero, converted from seconds to milliseconds for getSurplussTime, so 90 becomes
        // 90000.
        if ("0".equals(bean.getCourseWareType())) {
            holder.mBinding.ImgVideo.setVisibility(View.VISIBLE);
            if (bean.getPlayLength() == 0) {
                holder.mBinding.TvEndTimeStamp.setVisibility(View.GONE);
            } else {
                holder.mBinding.TvEndTimeStamp.setVisibility(View.VISIBLE);
                holder.mBinding.TvEndTimeStamp.setText(StringUtils.getSurplussTime(new Double(bean.getPlayLength()).longValue() * 1000));
            }
        } else {
            holder.mBinding.ImgVideo.setVisibility(View.GONE);
            holder.mBinding.TvEndTimeStamp.setVisibility(View.GONE);
        }


        // The header follows the same bind-order rule as the live-lesson items: it appears on the
        // first row and then only when a row's day differs from the last day shown.
        if ("".equals(day)) {
            holder.mBinding.LLDay.setVisibility(View.VISIBLE);
            String day1 = StringUtils.timeMillis2Day(bean.getStartTimeStamp());
            // The week label takes getWeek2's result, drops its first two characters, and puts the
            // week prefix in front.
            holder.mBinding.TvWeek.setText(String.format("周%s", DateTimeUtils.getWeek2(bean.getStartTimeStamp()).substring(2)));
            holder.mBinding.TvDay.setText(day1);
            day = day1;
        } else {
            String day1 = StringUtils.timeMillis2Day(bean.getStartTimeStamp());
            if (!day.equals(day1)) {
                holder.mBinding.LLDay.setVisibility(View.VISIBLE);
                holder.mBinding.TvDay.setText(day1);
                holder.mBinding.TvWeek.setText(String.format("周%s", DateTimeUtils.getWeek2(bean.getStartTimeStamp()).substring(2)));
                day = day1;
            }
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                // 只有助教或主讲人可以进入课程详情
                if (!datas.get(position).isIsAssistantTeacher() && MyApplication.getInstance().getMyUserId() != datas.get(position).getMyUserId()) {
                    ToastCenter.makeText(context, "暂无权限", Toast.LENGTH_SHORT).show();

                } else {

                    // The detail screen receives the courseware id and the assistant flag as the
                    // extras "coursewareId" and "isassisteacher".
                    context.startActivity(new Intent(context, ClassDetailActivity.class).putExtra("coursewareId", bean.getCourseWareId()).putExtra("isassisteacher", bean.isIsAssistantTeacher()));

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
        private ItemLivelessonItemOndemandBinding mBinding;

        public ViewHolder(View itemView) {
            super(itemView);
            // The generated binding gives onBindViewHolder typed access to the cover, text,
            // progress and header views.
            mBinding = DataBindingUtil.bind(itemView);

        }
    }
}
