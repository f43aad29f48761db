/*
 * Renders one row per homework entry from a DataBean that setData supplies, and redraws the list
 * each time it does. getView reuses rows through a ViewHolder kept in the view tag. It first
 * resets every view that a later branch may change, then sets the status label, colours, score
 * block and redo badge. These depend on the entry's open and close times, compared against the
 * server clock (or the device clock when none is set), and on its state code "0" to "3". Until
 * setData is called the list counts as empty.
 */
package com.melnolia.jsb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.DateTimeUtils;
import com.melnolia.jsb.entity.ListUserHomeworkListEntity;
import com.zhouyou.http.model.ApiResult;

public class LiveListUserHomeWorkAdapter extends BaseAdapter {

    /**
     * Created once in the constructor from the activity and reused for every row inflation.
     */
    private LayoutInflater inflater;

    /**
     * Used only for colour and drawable lookups while binding rows.
     */
    private final Activity context;
    /**
     * Replaced wholesale by setData; stays null until then, and getCount treats that as an empty
     * list.
     */
    private ListUserHomeworkListEntity.DataBean data;
    public LiveListUserHomeWorkAdapter(Activity context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Returns 0 when either the bean or its list is null, so the list view never calls getView
     * before data arrives.
     */
    @Override
    public int getCount() {
        if (data == null || data.getList() == null) {
            return 0;
        }
        return data.getList().size();
    }

    /**
     * Indexes the list directly, relying on callers staying below getCount.
     */
    @Override
    public Object getItem(int position) {
        return data.getList().get(position);
    }

    /**
     * Uses the position as the id, so ids are not stable when setData swaps in a reordered list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds a row in two phases: it first gets a fresh or recycled ViewHolder, then sets every
     * field from the entry at this position. Each view is either reset or assigned on every pass,
     * because recycled rows carry the previous row's state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row inflates the layout, caches all lookups in a ViewHolder and stores it as the
        // tag; later recycled rows read it back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_homework2_list_layout, null);
            viewHolder = new ViewHolder();

            viewHolder.tv_course_item_title = (TextView) convertView.findViewById(R.id.tv_course_item_title);  //题目标题
            viewHolder.iv_course_item_time = (TextView) convertView.findViewById(R.id.iv_course_item_time);//作业开放时间
            viewHolder.iv_course_item_close_time = (TextView) convertView.findViewById(R.id.iv_course_item_close_time);//关闭提交作业时间
            viewHolder.tv_exams_count_1 = (TextView) convertView.findViewById(R.id.tv_exams_count_1);
            viewHolder.tv_exams_count_2 = (TextView) convertView.findViewById(R.id.tv_exams_count_2);

            viewHolder.tv_homework_smart = (TextView) convertView.findViewById(R.id.tv_homework_smart);
            viewHolder.tv_homework_normal = (TextView) convertView.findViewById(R.id.tv_homework_normal);

            viewHolder.tv_course_item_course = (TextView) convertView.findViewById(R.id.tv_course_item_course);
            viewHolder.tv_course_item_thear = (TextView) convertView.findViewById(R.id.tv_course_item_thear);
            viewHolder.ll_exams_count_container = (LinearLayout) convertView.findViewById(R.id.ll_exams_count_container);
            viewHolder.ll_exams_left_color = (ImageView) convertView.findViewById(R.id.ll_exams_left_color);
            viewHolder.tv_exams_nums = (TextView) convertView.findViewById(R.id.tv_exams_nums);
            viewHolder.tv_redoStatus = (TextView) convertView.findViewById(R.id.tv_redoStatus);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only homeworkType "2" shows the smart tag; any other value shows the normal tag.
        if (data.getList().get(position).getHomeworkType().equals("2")) {
            viewHolder.tv_homework_smart.setVisibility(View.VISIBLE);
            viewHolder.tv_homework_normal.setVisibility(View.GONE);
        } else {
            viewHolder.tv_homework_smart.setVisibility(View.GONE);
            viewHolder.tv_homework_normal.setVisibility(View.VISIBLE);
        }
        viewHolder.tv_course_item_title.setText(data.getList().get(position).getHomeworkName());
        // gmtOpen and gmtClose are compared below with System.currentTimeMillis, so they are epoch
        // milliseconds; they are shown in "MM-dd HH:mm" form.
        viewHolder.iv_course_item_time.setText("" + DateTimeUtils.format(data.getList().get(position).getGmtOpen(), "MM-dd HH:mm"));
        viewHolder.iv_course_item_close_time.setText("" + DateTimeUtils.format(data.getList().get(position).getGmtClose(), "MM-dd HH:mm"));
        viewHolder.tv_course_item_course.setText(data.getList().get(position).getCourseName());
        viewHolder.tv_course_item_thear.setText(data.getList().get(position).getQuestionsAuthor());
        // Defaults for a recycled row: redo badge hidden, text label shown, score block hidden,
        // grey text and blue stripe. Without this reset, a row that showed a score or a badge
        // would keep it.
        viewHolder.tv_redoStatus.setVisibility(View.GONE);
        viewHolder.tv_exams_nums.setVisibility(View.VISIBLE);
        viewHolder.ll_exams_count_container.setVisibility(View.GONE);
        viewHolder.tv_exams_nums.setTextColor(context.getResources().getColor(R.color.lineColor_e5));
        viewHolder.ll_exams_left_color.setBackground(context.getResources().getDrawable(R.drawable.shape_exams_right_normal_blue));
        // ApiResult.timeStamp is a static server time where 0 means not yet set; in that case the
        // device clock is used instead.
        long sysTime = ApiResult.timeStamp;
        // This label stays in place whenever no branch replaces it, for example state "0" or "1"
        // after the close time, or an unknown state.
        String s = "已结束";
        if (sysTime == 0) {
            sysTime = System.currentTimeMillis();
        }
        // Entries whose open time is still in the future skip the state switch and fall to the
        // "暂未开放" branch.
        if (data.getList().get(position).getGmtOpen() <= sysTime) { //是否已开放
            switch (data.getList().get(position).getState()) {
                // State "0" uses blue text. Example: open=1000, close=2000, sysTime=1500 gives
                // "开始做题". With sysTime=2500 the text turns grey with a grey stripe and the label
                // stays "已结束".
                case "0":
                    viewHolder.tv_exams_nums.setTextColor(context.getResources().getColor(R.color.Color2EAFFF));
                    if (data.getList().get(position).getGmtClose() < sysTime) {  //已过期不能继续做题
                        viewHolder.tv_exams_nums.setTextColor(context.getResources().getColor(R.color.lineColor_e5));
                        viewHolder.ll_exams_left_color.setBackground(context.getResources().getDrawable(R.drawable.shape_exams_right_normal_gray));
                    } else {
                        s = "开始做题";
                    }
                    break;
                // State "1" uses the same expiry test as "0", but its live colours are yellow and
                // its label is "继续做题".
                case "1":
                    viewHolder.tv_exams_nums.setTextColor(context.getResources().getColor(R.color.textColot_assistant_teacher));
                    viewHolder.ll_exams_left_color.setBackground(context.getResources().getDrawable(R.drawable.shape_exams_right_normal_yellow));
                    if (data.getList().get(position).getGmtClose() < sysTime) { //已过期不能继续做题

                        viewHolder.tv_exams_nums.setTextColor(context.getResources().getColor(R.color.lineColor_e5));
                        viewHolder.ll_exams_left_color.setBackground(context.getResources().getDrawable(R.drawable.shape_exams_right_normal_gray));
                    } else {
                        s = "继续做题";
                    }

                    break;
                // For state "2", checkPercent below 0.01 means nothing has been marked yet
                // ("待批阅"); any higher value shows "批阅中". The text and stripe are green in both
                // cases.
                case "2":
                    if (data.getList().get(position).getCheckPercent() < 0.01) {
                        s = "待批阅";
                    } else {
                        s = "批阅中";
                    }
                    viewHolder.tv_exams_nums.setTextColor(context.getResources().getColor(R.color.colorLittleGreen));
                    viewHolder.ll_exams_left_color.setBackground(context.getResources().getDrawable(R.drawable.shape_exams_right_normal_green));
                    // The redo badge appears only when redoStatus is 1. repeatdoNum is checked
                    // first: when it is 0 the badge reads a plain "重做" whatever redoRemain holds.
                    // Otherwise, redoRemain 0 hides the badge, values over 99 are capped at
                    // "重做(99+)", and for example 5 gives "重做(5)".
                    if (data.getList().get(position).getRedoStatus() == 1) {
                        viewHolder.tv_redoStatus.setVisibility(View.VISIBLE);
                        if (data.getList().get(position).getRepeatdoNum() == 0) {

                            viewHolder.tv_redoStatus.setText("重做");
                        } else if (data.getList().get(position).getRedoRemain() == 0) {
                            viewHolder.tv_redoStatus.setVisibility(View.GONE);
                        } else if (data.getList().get(position).getRedoRemain() > 99) {
                            viewHolder.tv_redoStatus.setText("重做(99+)");
                        } else {
                            viewHolder.tv_redoStatus.setText("重做(" + data.getList().get(position).getRedoRemain() + ")");
                        }

                    }
                    break;
                // State "3" splits checkPercent into three ranges: below 0.01, from 0.01 up to but
                // not including 1, and 1 or more. Only the last range shows the score. Example:
                // stuScore 87.6 and score 100 are truncated by the int casts to "87" and " /100",
                // the score block is shown and the text label is hidden.
                case "3":
                    if (data.getList().get(position).getCheckPercent() < 0.01) {
                        s = "待批阅";
                    } else if (data.getList().get(position).getCheckPercent() < 1 && data.getList().get(position).getCheckPercent() >= 0.01) {
                        s = "批阅中";
                    } else {
                        s = (int) data.getList().get(position).getStuScore() + "/" + (int) data.getList().get(position).getScore();
                        viewHolder.ll_exams_count_container.setVisibility(View.VISIBLE);//显示得分
                        viewHolder.tv_exams_nums.setVisibility(View.GONE);//显示得分
                        viewHolder.tv_exams_count_1.setText("" + (int) data.getList().get(position).getStuScore());
                        viewHolder.tv_exams_count_2.setText(" /" + (int) data.getList().get(position).getScore());
                        viewHolder.ll_exams_left_color.setBackground(context.getResources().getDrawable(R.drawable.shape_exams_right_normal_green));
                    }
                    // Applied after the three-way split, so every state "3" row ends up with green
                    // text and a green stripe whichever range matched.
                    viewHolder.tv_exams_nums.setTextColor(context.getResources().getColor(R.color.colorLittleGreen));
                    viewHolder.ll_exams_left_color.setBackground(context.getResources().getDrawable(R.drawable.shape_exams_right_normal_green));
                    // Same redo badge rules as state "2": repeatdoNum 0 gives a plain label,
                    // redoRemain 0 hides the badge, and counts over 99 show "99+".
                    if (data.getList().get(position).getRedoStatus() == 1) {
                        viewHolder.tv_redoStatus.setVisibility(View.VISIBLE);
                        if (data.getList().get(position).getRepeatdoNum() == 0) {

                            viewHolder.tv_redoStatus.setText("重做");
                        } else if (data.getList().get(position).getRedoRemain() == 0) {
                            viewHolder.tv_redoStatus.setVisibility(View.GONE);
                        } else if (data.getList().get(position).getRedoRemain() > 99) {
                            viewHolder.tv_redoStatus.setText("重做(99+)");
                        } else {
                            viewHolder.tv_redoStatus.setText("重做(" + data.getList().get(position).getRedoRemain() + ")");
                        }
                    }
                    break;
                // Any state code other than "0" to "3" shows grey text and a grey stripe, with the
                // default "已结束" label.
                default:
                    viewHolder.tv_exams_nums.setTextColor(context.getResources().getColor(R.color.lineColor_e5));
                    viewHolder.ll_exams_left_color.setBackground(context.getResources().getDrawable(R.drawable.shape_exams_right_normal_gray));
                    break;

            }

        } else {
            // A row that is not yet open keeps the blue stripe from the reset and only greys its
            // text.
            s = "暂未开放";
            viewHolder.tv_exams_nums.setTextColor(context.getResources().getColor(R.color.lineColor_e5));
        }
        // Written once after all branches, so exactly one of the candidate labels reaches the
        // view.
        viewHolder.tv_exams_nums.setText(s);
        viewHolder.tv_redoStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        return convertView;
    }

    /**
     * Swaps the reference and calls notifyDataSetChanged so the list re-reads getCount and rebinds
     * visible rows; passing null empties the list.
     */
    public void setData(ListUserHomeworkListEntity.DataBean data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Caches the findViewById results for one row so recycled rows skip the lookups.
     */
    private static class ViewHolder {
        LinearLayout ll_exams_count_container;
        TextView tv_exams_count_1;
        TextView tv_exams_count_2;
        TextView tv_course_item_courseware;
        TextView tv_course_item_title;
        TextView iv_course_item_time;
        TextView iv_course_item_close_time;
        TextView iv_course_item_status;
        LinearLayout ll_start_do;
        TextView tv_start_do;
        TextView tv_homework_smart;
        TextView tv_homework_normal;
        TextView tv_course_item_course;
        TextView tv_course_item_thear;
        ImageView ll_exams_left_color;
        TextView tv_exams_nums;
        TextView tv_redoStatus;//重做
    }

}
