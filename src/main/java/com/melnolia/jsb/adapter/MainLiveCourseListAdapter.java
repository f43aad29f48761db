/*
 * Lists live courses in a RecyclerView, one row per ListBean, showing the title, teacher name,
 * start~end time and a status area driven by startState. onBindViewHolder first hides every
 * optional view, then applies the case for the state; for ended courses it asks getHaveRecode
 * whether replay is offered. A row tap reaches the listener only for an assistant teacher or the
 * course's own user. A tap on the status text reaches it only when the text reads replay. setDatas
 * replaces the list and addDatas appends to it, and both redraw everything.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.sloadingindicatorview.SLoadingIndicatorView;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.DateTimeUtils;
import com.melnolia.jsb.Util.StringUtils;
import com.melnolia.jsb.customview.ToastCenter;
import com.melnolia.jsb.entity.LiveCourseEntity;
import com.melnolia.jsb.myapplication.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class MainLiveCourseListAdapter extends RecyclerView.Adapter<MainLiveCourseListAdapter.ViewHolder> {
    /**
     * Starts empty. After setDatas the adapter holds the caller's list, and addDatas appends into
     * it.
     */
    protected List<LiveCourseEntity.DataBean.ListBean> datas=new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private static final String TAG="MainLiveCourseListAdapt";
    /**
     * Both click handlers call this without a null check, so it must be set before a permitted row
     * tap or a replay tap.
     */
    private myOnItemClickListener myonitemclicklistener;
    public MainLiveCourseListAdapter(Context context){
        this.context=context;
        inflater= LayoutInflater.from(context);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getInflater().inflate(R.layout.item_recycler_livecourse_list, parent, false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    public List<LiveCourseEntity.DataBean.ListBean> getDatas() {
        return datas;
    }

    public void setDatas(List<LiveCourseEntity.DataBean.ListBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }
    public void addDatas(List<LiveCourseEntity.DataBean.ListBean> datas){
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
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The handler reads the item at click time through the position captured at bind. Take a
        // current user id of 7 and an item whose myUserId is 9 and isIsAssistantTeacher is false:
        // that tap gets the no-permission toast. If the ids match or the flag is true, the
        // listener runs.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到直播间，点击回看跳转回看页
                Log.i(TAG, "onClick: "+String.format("isIsAssistantTeacher=%s  my=%s    t=%s",
                        ""+datas.get(position).isIsAssistantTeacher(),MyApplication.getInstance().getMyUserId()+"",""+datas.get(position).getMyUserId()));

                //不是助教且不是本人的课程时，提示无权限
                if (datas.get(position).isIsAssistantTeacher()==false&&MyApplication.getInstance().getMyUserId() != datas.get(position).getMyUserId()) {
                    ToastCenter.makeText(context, "暂无权限", Toast.LENGTH_SHORT).show();
                } else {myonitemclicklistener.itemClickListener(v, position);}


            }
        });
        holder.stateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the label is the replay text, which case 3 sets when a replay
                // window is open and case 5 sets always.
                if ("回看".equals(holder.stateTv.getText().toString())){
                    //点击回看，跳转回看页
                    myonitemclicklistener.itemClickListener(v, position);
                }
            }
        });
        // Holders are reused, so every optional view is hidden first and each state case below
        // shows only what it needs.
        holder.classing_layout.setVisibility(View.GONE);
        holder.classingIndicatorView.setVisibility(View.GONE);
        holder.classing_layout2.setVisibility(View.GONE);
        holder.iv_live.setVisibility(View.GONE);
        holder.tv_classname.setText(datas.get(position).getCourseWareName());

        datas.get(position).getCourseWareType();
        // Both ends go through the same StringUtils helper and are joined with "~".
        String startTime= StringUtils.timeMillis2newCourseTime_end(datas.get(position).getStartTimeStamp());
        String endTime=StringUtils.timeMillis2newCourseTime_end(datas.get(position).getEndTimeStamp());
        holder.timeTv.setText(
                startTime+
                        "~"+
                        endTime
        );
        holder.real_name.setText(""+datas.get(position).getRealName());

        String startTimes = DateTimeUtils.getDateToString(datas.get(position).getStartTimeStamp(), "HH:mm");
        Log.i("LiveCourseDebug", "datas.get(position).getStartState(): "+datas.get(position).getStartState());
        //直播间状态（1直播中，2、4未开始，3已结束，5回看）
        holder.startTimeTv.setTextColor(Color.parseColor("#333333"));
        switch (datas.get(position).getStartState()) {
            case 1:
                // Live: the enter-class label turns white on the red background, and the live
                // layout and loading indicator are shown.
                holder.enter_class.setTextColor(Color.parseColor("#ffffff"));
                holder.enter_class.setBackgroundResource(R.drawable.bg_classtype_red);
                holder.classing_layout.setVisibility(View.VISIBLE);
                holder.classingIndicatorView.setVisibility(View.VISIBLE);
                holder.startTimeTv.setTextColor(Color.parseColor("#1890FF"));
                break;
            case 2:
                holder.enter_class.setTextColor(Color.parseColor("#27A6FF"));
                holder.enter_class.setBackgroundResource(R.drawable.bg_enter_class1);
                holder.classing_layout2.setVisibility(View.VISIBLE);
                // Types outside "1"–"5" count as recorded video. For them iv_live is INVISIBLE,
                // which keeps its space; for the others it is VISIBLE.
                if (isvideoclass(datas.get(position))) {
                    holder.iv_live.setVisibility(View.INVISIBLE);
                } else
                    holder.iv_live.setVisibility(View.VISIBLE);
                holder.stateTv.setText("未开始");
                holder.stateTv.setTextColor(Color.parseColor("#27A6FF"));
                break;
            case 3:
                holder.classing_layout2.setVisibility(View.VISIBLE);
                // Ended: getHaveRecode chooses between the green replay label with iv_live hidden
                // and the grey ended label with iv_live shown.
                if (getHaveRecode(datas.get(position))) {
                    holder.stateTv.setText("回看");
                    holder.iv_live.setVisibility(View.INVISIBLE);
                    holder.stateTv.setTextColor(Color.parseColor("#07C161"));
                    holder.enter_class.setTextColor(Color.parseColor("#07C161"));
                } else {
                    holder.stateTv.setText("已结束");
                    holder.iv_live.setVisibility(View.VISIBLE);
                    holder.stateTv.setTextColor(Color.parseColor("#666666"));
                    holder.enter_class.setTextColor(Color.parseColor("#000000"));
                }
                holder.enter_class.setBackgroundResource(R.drawable.bg_enter_class1);
                break;
            case 4:
                //未开始
                holder.enter_class.setTextColor(Color.parseColor("#27A6FF"));
                // Styled like case 2, but it also hides classing_layout and sets the enter-class
                // colour and background a second time.
                holder.enter_class.setBackgroundResource(R.drawable.bg_enter_class1);
                holder.classing_layout2.setVisibility(View.VISIBLE);
                holder.classing_layout.setVisibility(View.GONE);
                if (isvideoclass(datas.get(position))) {
                    holder.iv_live.setVisibility(View.INVISIBLE);
                } else {
                    holder.iv_live.setVisibility(View.VISIBLE);
                }
                holder.stateTv.setText("未开始");
                holder.stateTv.setTextColor(Color.parseColor("#27A6FF"));
                holder.enter_class.setTextColor(Color.parseColor("#27A6FF"));
                holder.enter_class.setBackgroundResource(R.drawable.bg_enter_class1);

                break;
            case 5:
                // Shown as replay without calling getHaveRecode and without touching iv_live,
                // which stays GONE from the reset.
                holder.classing_layout2.setVisibility(View.VISIBLE);
                holder.stateTv.setText("回看");
                holder.stateTv.setTextColor(Color.parseColor("#07C161"));
                holder.enter_class.setTextColor(Color.parseColor("#07C161"));
                holder.enter_class.setBackgroundResource(R.drawable.bg_enter_class1);

                break;

            default:
                StringUtils.timeStamTodate(datas.get(position).getStartTimeStamp());
        }
    }

    private boolean getHaveRecode(LiveCourseEntity.DataBean.ListBean bean) {
        // Returns true only for courseWareType "1"–"5", and only once the current time has reached
        // the end timestamp; allowBackView then decides. courseWareType must be non-null because
        // equals is called on it.
        String typeStr = bean.getCourseWareType();
        //其他暂不处理
        if (!(typeStr.equals("1") || typeStr.equals("2") || typeStr.equals("3") || typeStr.equals("4") || typeStr.equals("5"))) {
            return false;
        }
        long startTimeStamp = bean.getStartTimeStamp();
        long endTimeStamp = bean.getEndTimeStamp();
        //获取当前系统时间
        long currentTimeMillis = System.currentTimeMillis();
        //当前时间不能处于开始结束时间之间
        if (currentTimeMillis<endTimeStamp) return false;

        String allowBackTimes = bean.getAllowBackView();
        Log.i("LiveCourseDebug", "allowBackTimes: "+allowBackTimes);
        if (!TextUtils.isEmpty(allowBackTimes) && allowBackTimes.equals("0")) {
            //0表示永远回看
            return true;
        }
        //否则正常解析回看规则 格式  "[\"0\",\"2021-04-30 23:59:59\"]"
        if (!TextUtils.isEmpty(allowBackTimes) && allowBackTimes.contains(",")) {
            // The second comma-separated element holds the deadline. Brackets, quotes and
            // surrounding spaces are stripped from it before StringUtils.dateToStamp parses it.
            String[] times = allowBackTimes.split(",");
            if (times.length==0)return true;
            long backStamp = 0;
            if (times.length<2||TextUtils.isEmpty(times[1])) return false;
            times[1] = times[1].replace("]", "").replace("\"", "").trim();
            if (TextUtils.isEmpty(times[1])) {
                // If that element is empty after stripping, the deadline is the start timestamp
                // multiplied by 1.2 and truncated to a long.
                backStamp = (long) (startTimeStamp * 1.2);
            } else
                backStamp = StringUtils.dateToStamp(times[1]);

            if (currentTimeMillis < startTimeStamp) return true;
            // Replay is offered while the current time is at or before the deadline. After that
            // the row shows as ended.
            return currentTimeMillis <= backStamp;
        }
        // Any allowBackView that is neither "0" nor contains a comma means no replay, and so does
        // an empty one.
        return false;
    }

    private boolean isvideoclass(LiveCourseEntity.DataBean.ListBean bean){
        // Uses the same type set as getHaveRecode, so a type counts as recorded exactly when it
        // fails getHaveRecode's first check. It also needs a non-null courseWareType.
        String typeStr = bean.getCourseWareType();
        //类型1~5以外的视为录播
        return !typeStr.equals("1")&&!typeStr.equals("2")&&!typeStr.equals("3")&&!typeStr.equals("4")&&!typeStr.equals("5");
    }



    @Override
    public int getItemCount() {
        // A null list, which setDatas would accept, counts as zero rows.
        if (null != datas && datas.size() > 0) {
            return datas.size();
        }
        return 0;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public class Baseviewholder extends  RecyclerView.ViewHolder{
        public Baseviewholder(View itemView) {
            super(itemView);
        }
    }
    public class ViewHolder extends Baseviewholder{
        TextView real_name;
        TextView startTimeTv;
        LinearLayout ll_item;
        TextView tv_classname,stateTv,timeTv,enter_class;
        SLoadingIndicatorView classingIndicatorView;
        View classing_layout,classing_layout2,iv_live;
        /**
         * Looks up every row view once by id: the status text is R.id.state, the time range
         * R.id.time and the loading indicator R.id.classing.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ll_item=itemView.findViewById(R.id.ll_item);
            tv_classname=itemView.findViewById(R.id.tv_classname);
            real_name=itemView.findViewById(R.id.real_name);
            enter_class=itemView.findViewById(R.id.enter_class);
            classingIndicatorView=itemView.findViewById(R.id.classing);
            classing_layout=itemView.findViewById(R.id.classing_layout);
            classing_layout2=itemView.findViewById(R.id.classing_layout2);
            iv_live=itemView.findViewById(R.id.iv_live);
            stateTv=itemView.findViewById(R.id.state);
            timeTv=itemView.findViewById(R.id.time);
            startTimeTv=itemView.findViewById(R.id.start_time);
        }
    }

    /**
     * position is the one captured at bind time. v is the row layout for a row tap, or the status
     * text for a replay tap.
     */
    public interface myOnItemClickListener{
        void  itemClickListener(View v,int position);
    }
}
