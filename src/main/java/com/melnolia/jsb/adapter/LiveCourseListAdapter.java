/*
 * Binds a list of live-course entries into rows that show the course name joined with the
 * teacher's name, a start-time line, and a status badge. The badge's text, background and the
 * name's color all come from the entry's start state. Data arrives through setDatas, which
 * replaces the list, or addDatas, which appends to it, and both redraw every row. Taps on a row's
 * container go to the listener set through setMyonitemclicklistener, along with the row position.
 * For ended courses, getHaveRecode compares the current time with the course's end time and parses
 * allowBackView to decide whether the badge becomes the replay label.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.StringUtils;
import com.melnolia.jsb.entity.LiveCourseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播课程列表
 */
public class LiveCourseListAdapter extends RecyclerView.Adapter<LiveCourseListAdapter.ViewHolder> {
    /**
     * Starts as an empty list so getItemCount and addDatas work before setDatas is ever called.
     * setDatas swaps in the caller's list object itself, so a later addDatas appends into that
     * same list.
     */
    protected List<LiveCourseEntity.DataBean.ListBean> datas=new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;


    /**
     * The context is kept for resource lookups during binding, and the inflater is created once
     * here and reused by every onCreateViewHolder call.
     */
    public LiveCourseListAdapter(Context context) {
        this.context=context;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = getInflater().inflate(R.layout.recycitem_livecourselist,parent,  false);
        return new ViewHolder(view);
    }

    public List<LiveCourseEntity.DataBean.ListBean> getDatas() {

        return datas;
    }

    public void setDatas(List<LiveCourseEntity.DataBean.ListBean> datas) {

        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Appends and then refreshes every row instead of notifying only the inserted range, so
     * existing rows are rebound too.
     */
    public void addDatas(List<LiveCourseEntity.DataBean.ListBean> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }


    public LiveCourseListAdapter.myOnItemClickListener getMyonitemclicklistener() {
        return myonitemclicklistener;
    }

    public void setMyonitemclicklistener(LiveCourseListAdapter.myOnItemClickListener myonitemclicklistener) {
        this.myonitemclicklistener = myonitemclicklistener;
    }

    /**
     * Receives row taps from the click handler set in onBindViewHolder; it is not assigned until
     * setMyonitemclicklistener is called.
     */
    private myOnItemClickListener myonitemclicklistener;

    public interface myOnItemClickListener {
        /**
         * pos is the adapter position that was captured when the row was bound, not looked up
         * again at tap time.
         */
        void itemClickListener(View v, int pos);
    }



    @Override
    public void onBindViewHolder( final LiveCourseListAdapter.ViewHolder holder, final int position) {

        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myonitemclicklistener.itemClickListener(v,position);
            }
        });
           // The label is the courseware name and the teacher's real name joined by a comma, for
           // example "Math,Li".
           holder.tv_classname.setText(datas.get(position).getCourseWareName()+","+datas.get(position).getRealName());


           String couserType=datas.get(position).getCourseWareType();




                // The start timestamp goes through the _end formatter. The result is used for the
                // time line and also as the badge text in state 2.
                String nowTime= StringUtils.timeMillis2newCourseTime_end(datas.get(position).getStartTimeStamp());


                // Only state 4 (not started) formats the time line with the _start formatter.
                // Every other state shows nowTime. Both cases add the same live suffix.
                if (datas.get(position).getStartState()==4){
                    holder.tv_classtime.setText(StringUtils.timeMillis2newCourseTime_start(datas.get(position).getStartTimeStamp())+"  直播");
                }else {
                    holder.tv_classtime.setText(""+nowTime+"  直播");
                }


                Log.i("Ming","datas.get(position).getStartState(): "+ datas.get(position).getStartState());
                // State 1 gives a red badge and a dark name, state 2 a yellow badge that shows the
                // start time, state 3 a gray ended badge that may switch to the green replay
                // badge, and state 4 a blue not-started badge. Any other value falls to the
                // default and is drawn like ended.
                switch (datas.get(position).getStartState()){
                    case 1:
                        holder.tv_classtype.setText("正在上课");
                        holder.tv_classname.setTextColor(context.getResources().getColor(R.color.textColor_333));
                        holder.tv_classtype.setBackground(context.getResources().getDrawable(R.drawable.bg_classtype_red));




                        break;
                    case 2:

                        holder.tv_classtype.setText(nowTime);
                        holder.tv_classname.setTextColor(context.getResources().getColor(R.color.textColor_999));
                        holder.tv_classtype.setBackground(context.getResources().getDrawable(R.drawable.bg_classtype_yellow));
                        break;
                    case 3://         已结束


                        holder.tv_classtype.setText("已结束");
                        holder.tv_classname.setTextColor(context.getResources().getColor(R.color.textColor_999));
                        holder.tv_classtype.setBackground(context.getResources().getDrawable(R.drawable.bg_classtype_gray));

                        // The gray ended look is written first and overwritten only when replay is
                        // available. This way a recycled holder that last showed a green replay
                        // badge still ends up gray when no replay exists.
                        if (getHaveRecode(datas.get(position))){
                            holder.tv_classtype.setText("回看");
                            holder.tv_classname.setTextColor(context.getResources().getColor(R.color.textColor_999));
                            holder.tv_classtype.setBackground(context.getResources().getDrawable(R.drawable.bg_classtype_green));
                        }

                        break;

                    case 4: //未开始
                        holder.tv_classtype.setText("未开始");
                        holder.tv_classname.setTextColor(context.getResources().getColor(R.color.textColor_999));
                        holder.tv_classtype.setBackground(context.getResources().getDrawable(R.drawable.bg_classtype_blue));

                        StringUtils.timeStamTodate(datas.get(position).getStartTimeStamp());
                        break;

                    default:
                        holder.tv_classtype.setText("已结束");
                        holder.tv_classname.setTextColor(context.getResources().getColor(R.color.textColor_999));
                        holder.tv_classtype.setBackground(context.getResources().getDrawable(R.drawable.bg_classtype_gray));

                        StringUtils.timeStamTodate(datas.get(position).getStartTimeStamp());
                        break;

                }


            }


    /**
     * 判断直播课程是否有回放属性 回放
     */
    private boolean getHaveRecode(LiveCourseEntity.DataBean.ListBean bean){

        // Only courseware types "1" through "5" can offer a replay; any other type goes straight
        // to the final return false.
        String type=bean.getCourseWareType();
        if (type.equals("1")||type.equals("2")||type.equals("3")||type.equals("4")||type.equals("5")){

            long startTimeStamp=bean.getStartTimeStamp();

            long now=System.currentTimeMillis();

            long endTimeStamp=bean.getEndTimeStamp();
            // No replay is offered until the end timestamp has passed. For example, an end time
            // one minute from now returns false.
            if (now<endTimeStamp){
                return  false;
            }else{
                //已经结束
                String allowBackTimes=bean.getAllowBackView();

                Log.i("Ming","allowBackTimes: "+allowBackTimes);

                // An allowBackView of exactly "0" means replay is allowed with no deadline check.
                if (!TextUtils.isEmpty(allowBackTimes) && allowBackTimes.equals("0")){
                    return  true;
                }

                // Any other value must contain a comma to be read as a deadline. An empty value,
                // or one without a comma, means no replay.
                if (TextUtils.isEmpty(allowBackTimes) || !allowBackTimes.contains(",")){
                    return  false;
                }else{

                    String[] backStrs=allowBackTimes.split(",");
                    if (backStrs.length==0){
                        return  true;
                    }else{
                        if (backStrs.length<2||TextUtils.isEmpty(backStrs[1])){
                            return  false;
                        }
                        // The second comma-separated piece is cleaned by removing ']' and double
                        // quotes and trimming. For example, the raw piece "\"X\"]" becomes X,
                        // which is then parsed as the deadline date.
                        backStrs[1]=backStrs[1].replace("]","");
                        backStrs[1]=backStrs[1].replace("\"","");
                        backStrs[1]=backStrs[1].trim();
                        // The cleaned text is parsed with StringUtils.dateToStamp. If nothing is
                        // left after cleaning, the deadline becomes 1.2 times the start timestamp
                        // instead.
                        long eatimeMis=  TextUtils.isEmpty(backStrs[1])?(long) (1.2*startTimeStamp): StringUtils.dateToStamp(backStrs[1]);
                        if (now<startTimeStamp){//未开始
                            return  true;
                        }else if (now<=eatimeMis){//回放时间内
                            return  true;
                        }else{
                            return  false;
                        }

                    }

                }

            }

        }

        return false;

    }



    @Override
    public int getItemCount() {
        // Returns 0 for a null list as well as an empty one, so the RecyclerView shows no rows
        // instead of failing.
        return datas!=null&&datas.size()>0?datas.size():0;
    }

    public LayoutInflater getInflater() {

        return inflater;
    }

    /**
     * Looks up the row container and the three text views once per holder, so binding does not
     * repeat the findViewById calls.
     */
    public class ViewHolder extends Baseviewholder{

        LinearLayout ll_item;
        TextView tv_classtype,tv_classname,tv_classtime;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_item=(LinearLayout)itemView.findViewById(R.id.ll_item);
            tv_classtype=(TextView)itemView.findViewById(R.id.tv_classtype);
            tv_classname=(TextView)itemView.findViewById(R.id.tv_classname);
            tv_classtime=(TextView)itemView.findViewById(R.id.tv_classtime);



        }
    }

    /**
     * Adds nothing to RecyclerView.ViewHolder beyond the constructor; ViewHolder extends it.
     */
    public class Baseviewholder extends RecyclerView.ViewHolder{

        public Baseviewholder(View itemView) {
            super(itemView);
        }
    }

}
