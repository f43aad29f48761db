/*
 * Renders a list of course-ware items as RecyclerView rows, each showing a cover image, title,
 * teacher name or introduction, start time, two progress bars, a status label with a corner badge,
 * and a duration. The caller supplies the list through setDatas and a tap callback through
 * setMyonitemclicklistener. onBindViewHolder then reads one item and, depending on courseWareType,
 * works out the status from the item's timestamps and its allowBackView window. ViewHolder caches
 * every child view once, so binding never searches the row again, and row taps are reported with
 * the position captured at bind time.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.DateTimeUtils;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.Util.PUtil;
import com.melnolia.jsb.Util.ScreenUtils;
import com.melnolia.jsb.Util.StringUtils;
import com.melnolia.jsb.entity.ClassListEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;

import java.util.ArrayList;
import java.util.List;

public class ClassTwoAdapter extends RecyclerView.Adapter<ClassTwoAdapter.ViewHolder>{

    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts as an empty list so getItemCount works before setDatas is called; setDatas replaces
     * this reference with the caller's list rather than copying it.
     */
    protected List<ClassListEntity.DataBean.ListBean.CourseWaresBean> datas = new ArrayList();

    public ClassTwoAdapter(Context cxt) {
        this.context = cxt;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("onCreateViewHolder", "onCreateViewHolder: ");
        // viewType is ignored, so every row is built from the same layout.
        View view = inflater.inflate(R.layout.listitem_child_classlist, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Log.d("onViewAttachedToWindow", holder.getPosition() + " ");

    }

    public List<ClassListEntity.DataBean.ListBean.CourseWaresBean> getDatas() {
        return datas;
    }

    /**
     * Swaps in the given list and redraws every row; because the reference is kept, later edits
     * the caller makes to that same list appear on the next bind.
     */
    public void setDatas(List<ClassListEntity.DataBean.ListBean.CourseWaresBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * The row click handler calls this directly, so it needs to be set before any row can be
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
        void itemClickListener(View view, int position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Copied into a final local so the anonymous click listener captures the position this row
        // was bound for.
        final int index = position;
        Log.d("TAG", "onBindViewHolder: " + index);

        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myonitemclicklistener.itemClickListener(v, index);
            }
        });


        // The cover URL is the domain string kept in the app preferences under
        // AppConstant.SP_ALLDOMAIN with the item's cover path appended; the same drawable shows
        // while loading and on failure.
        GlideUtils.load(context, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + datas.get(position).getCover())
                .dontAnimate()
                .placeholder(R.drawable.ic_no_school) //图片加载出来前，显示的图片
                .error(R.drawable.ic_no_school) //图片加载失败后，显示的图片
                .into(holder.iv_video);

        holder.tv_child_title.setText(datas.get(position).getCourseWareName());

        // The app-wide administrator flag decides whether the second line shows the item's real
        // name or its introduction.
        if (MyApplication.getInstance().isIsadministrator()) {
            //机构端
            holder.tv_techer_or_content.setText(datas.get(position).getRealName());
        } else {
            //学生端
            holder.tv_techer_or_content.setText(datas.get(position).getIntroduce());
        }

        holder.tv_live_time.setText("开课：" + DateTimeUtils.format(datas.get(position).getGmtCourseStartTimeStamp(), "yyyy-MM-dd HH:mm"));

        String courseWareType = datas.get(position).getCourseWareType();

        // A zero average hides the whole bar. Otherwise the bar width is the screen width minus
        // PUtil.dip2px(context, 180), scaled by the average. For example, a 1080 px screen with a
        // 540 px subtraction and an average of 0.5 gives a 270 px bar.
        if (datas.get(position).getLivePercentAvg() == 0) {
            holder.ll_line_livepercent.setVisibility(View.GONE);
        } else {
            holder.ll_line_livepercent.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams((int)((ScreenUtils.getScreenWidth(context) - PUtil.dip2px(context, 180)) * datas.get(position).getLivePercentAvg()), ViewGroup.LayoutParams.MATCH_PARENT);
            holder.line_livepercent.setLayoutParams(param);
        }
        // Same width rule as the live bar, driven by getPercentAvg instead.
        if (datas.get(position).getPercentAvg() == 0) {
            holder.ll_line_studypercent.setVisibility(View.GONE);
        } else {
            holder.ll_line_studypercent.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams((int) ((ScreenUtils.getScreenWidth(context) - PUtil.dip2px(context, 180)) * datas.get(position).getPercentAvg()), ViewGroup.LayoutParams.MATCH_PARENT);
            holder.line_studypercent.setLayoutParams(param2);
        }

        // Only types "1" through "5" get a status label and corner badge worked out from timing;
        // every other type hides both in the else branch at the end.
        if (courseWareType.equals("1") ||
                courseWareType.equals("2") ||
                courseWareType.equals("3") ||
                courseWareType.equals("4") ||
                courseWareType.equals("5")) {
            // The item's own timestamp is preferred over the device clock, which is used only when
            // the item carries 0.
            long currentTime = datas.get(position).getTimeStamp();//当前系统时间
            long startTime = datas.get(position).getGmtCourseStartTimeStamp();//视频开始时间
            long endTime = 0;

            if (currentTime == 0) {
                currentTime = System.currentTimeMillis();
            }

            holder.tv_live_timelong.setVisibility(View.VISIBLE);

            // Type "5" takes its length from getPlayLength and the other types from getLiveLength.
            // The length is in seconds and is multiplied by 1000 before being added to the start,
            // so a start of 1,000,000 with a length of 3600 gives an end of 4,600,000.
            if (courseWareType.equals("5")) {
                //回放中的视频
                holder.tv_live_timelong.setText(DateTimeUtils.secToHourMinSec(datas.get(position).getPlayLength()));
                endTime = datas.get(position).getGmtCourseStartTimeStamp() + datas.get(position).getPlayLength() * 1000;
            } else {
                //回放中的直播
                holder.tv_live_timelong.setText(DateTimeUtils.secToHourMinSec(datas.get(position).getLiveLength()));
                startTime = datas.get(position).getGmtCourseStartTimeStamp();
                endTime = startTime + datas.get(position).getLiveLength() * 1000;
            }

            holder.iv_corner.setVisibility(View.VISIBLE);
            // Before the end time the row counts as upcoming or running, depending on startTime;
            // once past the end, the replay window in allowBackView decides.
            if (currentTime < endTime) {
                if (currentTime < startTime) {
                    //直播未开始⬇
                    holder.tv_livetype.setText("直播未开始");
                    holder.tv_livetype.setVisibility(View.VISIBLE);
                } else {
                    //正在直播⬇
                    holder.tv_livetype.setText("正在直播");
                    holder.tv_livetype.setVisibility(View.VISIBLE);
                }
                // For type "5", an isTranscoding of 0 overrides the label just set and hides the
                // duration, so this check has to come after the upcoming/running choice.
                if (courseWareType.equals("5") && datas.get(position).getIsTranscoding() == 0) {
                    holder.tv_livetype.setText("转码中");
                    holder.tv_live_timelong.setVisibility(View.INVISIBLE);
                }
                holder.iv_corner.setImageResource(R.drawable.ic_corner_livevideo);


            } else {

                // allowBackView is read as a bracketed two-part list; a value without a comma is
                // not treated as a window and falls through to the ended label below.
                String viewTime = datas.get(position).getAllowBackView();
                if (!TextUtils.isEmpty(viewTime) && viewTime.contains(",")) {
                    if (datas.get(position).getIsTranscoding() == 0) {
                        holder.tv_livetype.setText("转码中");
                        holder.tv_livetype.setVisibility(View.VISIBLE);
                        holder.iv_corner.setImageResource(R.drawable.ic_corner_overvideo);
                    } else {
                        // Brackets are stripped before splitting, so ["A",""] yields the parts "A"
                        // with its quotes and a bare pair of quotes. A part that is only a pair of
                        // double quotes means that bound is not set.
                        String[] viewTimes = viewTime.replace("[", "").replace("]", "").split(",", -1);

                        if (viewTimes[0].equals("\"\"") && viewTimes[1].equals("\"\"")) {
                            //直播结束，点播一直开放⬇
                            //回看⬇
                            holder.tv_livetype.setText("回看");
                            holder.tv_livetype.setVisibility(View.VISIBLE);
                            holder.iv_corner.setImageResource(R.drawable.ic_corner_overvideo);
                        } else if (!viewTimes[0].equals("\"\"") && viewTimes[1].equals("\"\"")) {
                            //结束时间为空
                            if (currentTime < StringUtils.dateToStamp(viewTimes[0].replace("\"", ""))) {
                                //回看未开始⬇
                                holder.tv_livetype.setText("回看未开始");
                                holder.tv_livetype.setVisibility(View.VISIBLE);
                            } else {
                                //回看⬇
                                holder.tv_livetype.setText("回看");
                                holder.tv_livetype.setVisibility(View.VISIBLE);
                            }
                        } else if (viewTimes[0].equals("\"\"") && !viewTimes[1].equals("\"\"")) {
                            //开始时间为空
                            if (currentTime < StringUtils.dateToStamp(viewTimes[1].replace("\"", ""))) {
                                //回看⬇
                                holder.tv_livetype.setText("回看");
                                holder.tv_livetype.setVisibility(View.VISIBLE);
                            } else {
                                //回看结束⬇
                                holder.tv_livetype.setText("回看结束");
                                holder.tv_livetype.setVisibility(View.VISIBLE);
                            }
                        } else if (!viewTimes[0].equals("\"\"") && !viewTimes[1].equals("\"\"")) {
                            //开始结束时间都存在
                            long viewStartTime = StringUtils.dateToStamp(viewTimes[0].replace("\"", ""));
                            long viewEndTime = StringUtils.dateToStamp(viewTimes[1].replace("\"", ""));
                            if (currentTime < viewStartTime) {
                                //回看未开始⬇
                                holder.tv_livetype.setText("回看未开始");
                                holder.tv_livetype.setVisibility(View.VISIBLE);
                            } else if (currentTime > viewEndTime) {
                                //回看结束⬇
                                holder.tv_livetype.setText("回看结束");
                                holder.tv_livetype.setVisibility(View.VISIBLE);
                            } else {
                                //回看⬇
                                holder.tv_livetype.setText("回看");
                                holder.tv_livetype.setVisibility(View.VISIBLE);
                            }
                        }
                        // Every non-transcoding replay case finishes with the ic_corner_overvideo
                        // badge, whichever label was chosen above.
                        holder.iv_corner.setImageResource(R.drawable.ic_corner_overvideo);

                    }

                }else{
                    // No usable window, so the row is labelled as ended and keeps the live badge.
                    holder.tv_livetype.setText("直播结束");
                    holder.tv_livetype.setVisibility(View.VISIBLE);
                    holder.iv_corner.setImageResource(R.drawable.ic_corner_livevideo);
                }

            }

        } else {
            // Hidden explicitly because rows are recycled and an earlier bind may have shown them.
            holder.iv_corner.setVisibility(View.GONE);
            holder.tv_livetype.setVisibility(View.GONE);
            holder.tv_live_timelong.setText("");
        }

        // Reset first for the same recycling reason; only the media suffixes below turn it back
        // on.
        holder.iv_video_play.setVisibility(View.GONE);
        // Types "0" and "6" to "9" with a suffix choose their duration by file suffix, and type
        // "10" always uses the live length. None of these types enter the timing branch above, so
        // this is the only duration they get, shown through secToMinSec.
        if(!TextUtils.isEmpty(datas.get(position).getSourceSuffix()) && (courseWareType.equals("0")
                || courseWareType.equals("6")
                || courseWareType.equals("7")
                || courseWareType.equals("8")
                || courseWareType.equals("9"))){
            holder.tv_live_timelong.setVisibility(View.VISIBLE);
            // The listed audio and video suffixes show the play icon and use getPlayLength; any
            // other suffix keeps the icon hidden and uses getLiveLength.
            switch (datas.get(position).getSourceSuffix()){

                case "avi":
                case "swf":
                case "mov":
                case "wmv":
                case "mpg":
                case "rmvb":
                case "mp3":
                    holder.iv_video_play.setVisibility(View.VISIBLE);
                    holder.tv_live_timelong.setText(DateTimeUtils.secToMinSec(datas.get(position).getPlayLength()));
                    break;
                case "flv":
                case "mp4":
                    holder.iv_video_play.setVisibility(View.VISIBLE);
                    holder.tv_live_timelong.setText(DateTimeUtils.secToMinSec(datas.get(position).getPlayLength()));
                    break;
                default:
                    holder.tv_live_timelong.setText(DateTimeUtils.secToMinSec(datas.get(position).getLiveLength()));
                    break;
            }
        }else if(courseWareType.equals("10")){
            holder.tv_live_timelong.setVisibility(View.VISIBLE);

            holder.tv_live_timelong.setText(DateTimeUtils.secToMinSec(datas.get(position).getLiveLength()));
        }

    }


    @Override
    public int getItemCount() {
        // A null list, possible after setDatas(null), counts as empty instead of failing.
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
     * Looks up every child view once when the row is created, so binding only sets values.
     */
    public class ViewHolder extends Baseviewholder{

        LinearLayout ll_item;
        ImageView iv_video;
        ImageView iv_corner;
        ImageView iv_video_play;
        TextView tv_child_title;
        TextView tv_livetype;
        TextView tv_techer_or_content;
        TextView tv_live_time;
        TextView tv_live_timelong;
        TextView line_studypercent;
        TextView line_livepercent;
        LinearLayout ll_line_livepercent;
        LinearLayout ll_line_studypercent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_item = itemView.findViewById(R.id.ll_item);
            iv_video = itemView.findViewById(R.id.iv_video);
            iv_corner = itemView.findViewById(R.id.iv_corner);
            iv_video_play = itemView.findViewById(R.id.iv_video_play);
            tv_child_title = itemView.findViewById(R.id.tv_child_title);
            tv_livetype = itemView.findViewById(R.id.tv_livetype);
            tv_techer_or_content = itemView.findViewById(R.id.tv_techer_or_content);
            tv_live_time = itemView.findViewById(R.id.tv_live_time);
            tv_live_timelong = itemView.findViewById(R.id.tv_live_timelong);
            line_studypercent = itemView.findViewById(R.id.line_studypercent);
            line_livepercent = itemView.findViewById(R.id.line_livepercent);
            ll_line_livepercent = itemView.findViewById(R.id.ll_line_livepercent);
            ll_line_studypercent = itemView.findViewById(R.id.ll_line_studypercent);
        }
    }

    /**
     * Plain RecyclerView.ViewHolder subclass with no extra state.
     */
    public class Baseviewholder extends  RecyclerView.ViewHolder{

        public Baseviewholder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
