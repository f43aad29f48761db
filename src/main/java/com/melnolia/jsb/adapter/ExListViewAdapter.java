/*
 * Drives an expandable list where each group is a course directory (ListBean) and its children are
 * that directory's course wares. A group row shows the directory name and an open or closed arrow.
 * A child row shows a cover, a title, a teacher name or introduction, a start time, two progress
 * bars sized from average percentages, a corner badge and a status label. The status comes from
 * comparing a reference time first with the live window from start time plus length, and then with
 * a replay window parsed from allowBackView. Rows are recycled through holder objects kept in each
 * view's tag, so a bind only changes what it sets and everything else stays as the previous row
 * left it.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.DateTimeUtils;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.Util.PUtil;
import com.melnolia.jsb.Util.ScreenUtils;
import com.melnolia.jsb.Util.StringUtils;
import com.melnolia.jsb.customview.RollTextView;
import com.melnolia.jsb.entity.ClassListEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;

import java.util.List;

public class ExListViewAdapter implements ExpandableListAdapter { //适配器

    /**
     * Held by reference and handed out by getDatas, so changes made through either reference are
     * the same list.
     */
    protected List<ClassListEntity.DataBean.ListBean> datas;
    private Context context;

    public ExListViewAdapter(List<ClassListEntity.DataBean.ListBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    public List<ClassListEntity.DataBean.ListBean> getDatas() {
        return datas;
    }

    /**
     * Observer registration does nothing, so nothing is pushed to the list view through this
     * adapter when datas changes.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getGroupCount() {
        return datas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads getCourseWares directly, so every group must carry a non-null course ware list.
        return datas.get(groupPosition).getCourseWares().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return datas.get(groupPosition).getCourseWares().get(childPosition);
    }

    /**
     * Group ids are the directory ids. Because hasStableIds returns true, the list treats these
     * ids as stable across data changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return datas.get(groupPosition).getCourseDirectoryId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child's id is its course ware's getCourseDirectoryId value, not its position.
        return datas.get(groupPosition).getCourseWares().get(childPosition).getCourseDirectoryId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder; //定义并new一个GroupViewHolder
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.listitem_group_classlist1, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.tv_group_title = (RollTextView) convertView
                    .findViewById(R.id.tv_group_title);
            groupViewHolder.iv_listopen = (ImageView)convertView
                    .findViewById(R.id.iv_listopen);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The arrow is chosen again on every bind because a recycled row may carry the opposite
        // state.
        if(isExpanded){
            groupViewHolder.iv_listopen.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_open));
        }else{
            groupViewHolder.iv_listopen.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_list_close));
        }
        groupViewHolder.tv_group_title.setText(datas.get(groupPosition).getDirectoryName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        ChildViewHolder childViewHolder; //定义并new一个ChildViewHolder
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.listitem_child_classlist, parent, false);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        ClassListEntity.DataBean.ListBean.CourseWaresBean  child=datas.get(groupPosition).getCourseWares().get(childPosition);
        childViewHolder.tv_child_title.setText(child.getCourseWareName());
        // The cover URL is the stored SP_ALLDOMAIN preference followed by the course ware's cover
        // path. If the preference is unset, the cover path is used as is. The same drawable serves
        // as both placeholder and error image.
        GlideUtils.load(context,MyApplication.getInstance()
                .getPref().getString(AppConstant.SP_ALLDOMAIN, "")+child.getCover()).dontAnimate().placeholder(R.drawable.ic_no_school).error(R.drawable.ic_no_school).into(childViewHolder.iv_video);//加载封面
        childViewHolder.tv_child_title.setText(child.getCourseWareName());//课件名称
        // Administrators see the course ware's real name on this line. Everyone else sees its
        // introduction.
        if (MyApplication.getInstance().isIsadministrator())
            childViewHolder.tv_techer_or_content.setText(child.getRealName());
        else
            childViewHolder.tv_techer_or_content.setText(child.getIntroduce());
        childViewHolder.tv_live_time.setText("开课："+ DateTimeUtils.format(child.getGmtCourseStartTimeStamp(),"yyyy-MM-dd HH:mm"));//开课时间
        String courseWareType= child.getCourseWareType();

        // A zero average hides the whole bar container. Otherwise the bar width is (screen width
        // minus 180dp in pixels) times the average, treated as a fraction. For example, a 1080 px
        // screen at density 3 gives 1080 − 540 = 540 px available, and an average of 0.5 gives a
        // 270 px bar.
        if(child.getLivePercentAvg()==0)
            childViewHolder.ll_line_livepercent.setVisibility(View.GONE);
        else{
            childViewHolder.ll_line_livepercent.setVisibility(View.VISIBLE);
            int width= (int) ((ScreenUtils.getScreenWidth(context)-PUtil.dip2px(context,180))*child.getLivePercentAvg());
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
            childViewHolder.line_livepercent.setLayoutParams(params);
        }
        // The study bar uses the same width formula as the live bar, based on getPercentAvg.
        if(child.getPercentAvg()==0)
            childViewHolder.ll_line_studypercent.setVisibility(View.GONE);
        else{
            childViewHolder.ll_line_studypercent.setVisibility(View.VISIBLE);
            int width= (int) ((ScreenUtils.getScreenWidth(context)-PUtil.dip2px(context,180))*child.getPercentAvg());
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
            childViewHolder.line_studypercent.setLayoutParams(params);
        }

        // courseWareType must be non-null because equals is called on it. Any type other than "1"
        // through "5" hides the corner badge and the status label. The label and badge are then
        // filled in by nothing else in this method.
        if(!courseWareType.equals("1")&&!courseWareType.equals("2")&&!courseWareType.equals("3")&&!courseWareType.equals("4")&&!courseWareType.equals("5")){
            childViewHolder.iv_corner.setVisibility(View.GONE);
            childViewHolder.tv_livetype.setVisibility(View.GONE);  //直播回看状态
            childViewHolder.tv_live_timelong.setText("");//时长
            childViewHolder.tv_live_timelong.setVisibility(View.VISIBLE);//时长
        }else{
            // The reference time is the course ware's own timeStamp, or the device clock when that
            // value is 0.
            long timeStamp=child.getTimeStamp();
            long startTimeStamp=child.getGmtCourseStartTimeStamp();
            if(timeStamp==0)
                timeStamp=System.currentTimeMillis();
            // Type "5" takes its duration from playLength; the other types take it from
            // liveLength. Both are seconds. The live end is start plus length × 1000. For example,
            // a start of 1,000,000 ms and a liveLength of 3600 give an end of 4,600,000 ms.
            childViewHolder.tv_live_timelong.setVisibility(View.VISIBLE);//时长
            long endTimeStamp;
            if(courseWareType.equals("5"))
            {
                childViewHolder.tv_live_timelong.setText(DateTimeUtils.secToHourMinSec(child.getPlayLength()));//时长
                endTimeStamp=child.getGmtCourseStartTimeStamp()+child.getPlayLength()*1000;
            }
            else
            {
                childViewHolder.tv_live_timelong.setText(DateTimeUtils.secToHourMinSec(child.getLiveLength()));//时长
                endTimeStamp=child.getGmtCourseStartTimeStamp()+child.getLiveLength()*1000;
            }
            childViewHolder.iv_corner.setVisibility(View.VISIBLE);
            // Before the end, the label reads not started if the reference time is before the
            // start, and live now otherwise.
            if(timeStamp< endTimeStamp) //直播未结束
            {
                if(timeStamp< startTimeStamp){ //直播未开始
                    childViewHolder.tv_livetype.setText("直播未开始");
                    childViewHolder.tv_livetype.setVisibility(View.VISIBLE);
                }
                else{
                    childViewHolder.tv_livetype.setText("正在直播");
                    childViewHolder.tv_livetype.setVisibility(View.VISIBLE);
                }
                // Type "5" with isTranscoding 0 overrides that label with transcoding. It hides
                // the duration with INVISIBLE, so the view keeps its space in the layout.
                if(courseWareType.equals("5")&& child.getIsTranscoding()==0){
                    childViewHolder.tv_livetype.setText("转码中");
                    childViewHolder.tv_live_timelong.setVisibility(View.INVISIBLE);
                }
                childViewHolder.iv_corner.setImageResource(R.drawable.ic_corner_livevideo);
            }
            else{ //直播已结束
                // After the end, an allowBackView that is empty or has no comma means no replay
                // window, and the label reads live ended.
                String allowBackView=child.getAllowBackView();
                if(TextUtils.isEmpty(allowBackView)||!allowBackView.contains(",")){
                    childViewHolder.tv_livetype.setText("直播结束");
                    childViewHolder.tv_livetype.setVisibility(View.VISIBLE);
                    childViewHolder.iv_corner.setImageResource(R.drawable.ic_corner_livevideo);
                }
                else{
                    // A replay window exists but isTranscoding is 0, so the row shows transcoding
                    // with the replay badge.
                    if(child.getIsTranscoding()==0){
                        childViewHolder.tv_livetype.setText("转码中");
                        childViewHolder.tv_livetype.setVisibility(View.VISIBLE);
                        childViewHolder.iv_corner.setImageResource(R.drawable.ic_corner_overvideo);
                    }
                    else{
                        String Start,End;
                        // The brackets are stripped and the rest is split on the comma into a
                        // quoted start and a quoted end. An open bound is the two-character text
                        // "" made of two quote marks. For example, ["",""] yields two such
                        // elements, so both bounds are open and the label is plain replay.
                        String[] ss=allowBackView.replace("[","").replace("]","").split(",",-1);
                        if(ss[0].equals("\"\"")&&ss[1].equals("\"\"")){
                            childViewHolder.tv_livetype.setText("回看");
                            childViewHolder.tv_livetype.setVisibility(View.VISIBLE);
                            childViewHolder.iv_corner.setImageResource(R.drawable.ic_corner_overvideo);
                        }
                        else{
                            // With only a start bound, the label reads replay not started before
                            // that time and replay from then on.
                            if(!ss[0].equals("\"\"")&&ss[1].equals("\"\"")){
                                Start=ss[0].replace("\"","");
                                long startTime= StringUtils.dateToStamp(Start);
                                if(timeStamp< startTime){
                                    childViewHolder.tv_livetype.setText("回看未开始");
                                    childViewHolder.tv_livetype.setVisibility(View.VISIBLE);
                                }
                                else{
                                    childViewHolder.tv_livetype.setText("回看");
                                    childViewHolder.tv_livetype.setVisibility(View.VISIBLE);
                                }
                            }
                            else if(ss[0].equals("\"\"")&&!ss[1].equals("\"\"")){
                                // With only an end bound, the label reads replay before that time
                                // and replay ended from then on.
                                End=ss[1].replace("\"","");
                                long endtime= StringUtils.dateToStamp(End);
                                if(timeStamp< endtime){
                                    childViewHolder.tv_livetype.setText("回看");
                                    childViewHolder.tv_livetype.setVisibility(View.VISIBLE);
                                }
                                else{
                                    childViewHolder.tv_livetype.setText("回看结束");
                                    childViewHolder.tv_livetype.setVisibility(View.VISIBLE);
                                }
                            }
                            else if(!ss[0].equals("\"\"")&&!ss[1].equals("\"\"")){
                                // With both bounds, the label reads not started before the start
                                // and ended after the end. A reference time exactly equal to
                                // either bound falls through to replay.
                                long endTime;
                                long startTime;

                                Start=ss[0].replace("\"","");
                                End=ss[1].replace("\"","");
                                startTime= StringUtils.dateToStamp(Start);
                                endTime = StringUtils.dateToStamp(End);
                                if(timeStamp< startTime){
                                    childViewHolder.tv_livetype.setText("回看未开始");
                                    childViewHolder.tv_livetype.setVisibility(View.VISIBLE);

                                }
                                else if(timeStamp>endTime){
                                    childViewHolder.tv_livetype.setText("回看结束");
                                    childViewHolder.tv_livetype.setVisibility(View.VISIBLE);
                                }
                                else{
                                    childViewHolder.tv_livetype.setText("回看");
                                    childViewHolder.tv_livetype.setVisibility(View.VISIBLE);
                                }
                            }
                            // The replay badge is set once after any of the three bounded-window
                            // cases above.
                            childViewHolder.iv_corner.setImageResource(R.drawable.ic_corner_overvideo);

                        }
                    }

                }

            }
        }
        // The play icon is hidden first so that a recycled row does not keep it. Only the media
        // branch below can show it again.
        childViewHolder.iv_video_play.setVisibility(View.GONE);
        // Applies to types "0" and "6" through "9" with a non-empty suffix. The duration text is
        // replaced here. For types outside 1 to 5 it was already cleared and made visible above.
        if((!TextUtils.isEmpty(child.getSourceSuffix()))&&(courseWareType.equals("0")||courseWareType.equals("6")||courseWareType.equals("7")||courseWareType.equals("8")||courseWareType.equals("9"))){
            // Both suffix groups show the play icon and format playLength as minutes and seconds.
            // Any other suffix uses liveLength and shows no icon.
            switch (child.getSourceSuffix()){
                case "mp4":
                case "flv":
                    childViewHolder.iv_video_play.setVisibility(View.VISIBLE);
                    childViewHolder.tv_live_timelong.setText( DateTimeUtils.secToMinSec(child.getPlayLength()));//时长
                    break;
                case "mpg":
                case "wmv":
                case "avi":
                case "mov":
                case "rmvb":
                case "swf":
                case "mp3":
                    childViewHolder.iv_video_play.setVisibility(View.VISIBLE);
                    childViewHolder.tv_live_timelong.setText( DateTimeUtils.secToMinSec(child.getPlayLength()));//时长
                    break;
                default:
                    childViewHolder.tv_live_timelong.setText( DateTimeUtils.secToMinSec(child.getLiveLength()));//时长
                    break;
            }
        }
        else if(courseWareType.equals("10"))
            childViewHolder.tv_live_timelong.setText( DateTimeUtils.secToMinSec(child.getLiveLength()));//时长

        return convertView;
    }

    //item的ViewHolder
    public class ChildViewHolder {
        LinearLayout ll_item;
        ImageView iv_video,iv_corner,iv_video_play;
        TextView tv_child_title,tv_livetype,tv_techer_or_content,tv_live_time,tv_live_timelong;
        LinearLayout ll_line_livepercent,ll_line_studypercent;
        /**
         * These two TextViews act as the bars whose widths are set from the percentage averages.
         * Their containers control visibility.
         */
        TextView line_studypercent,line_livepercent;


        /**
         * Looks up every child view once, when a row is first inflated, so later binds reuse the
         * references.
         */
        public ChildViewHolder(View convertView) {
            ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            iv_video = (ImageView) convertView.findViewById(R.id.iv_video);
            iv_corner = (ImageView) convertView.findViewById(R.id.iv_corner);
            iv_video_play = (ImageView)convertView.findViewById(R.id.iv_video_play);
            tv_child_title = (TextView) convertView.findViewById(R.id.tv_child_title);
            tv_livetype = (TextView) convertView.findViewById(R.id.tv_livetype);
            tv_techer_or_content = (TextView) convertView.findViewById(R.id.tv_techer_or_content);
            tv_live_time = (TextView) convertView.findViewById(R.id.tv_live_time);
            tv_live_timelong = (TextView) convertView.findViewById(R.id.tv_live_timelong);
            line_studypercent= (TextView) convertView.findViewById(R.id.line_studypercent);
            line_livepercent= (TextView) convertView.findViewById(R.id.line_livepercent);
            ll_line_livepercent= (LinearLayout) convertView.findViewById(R.id.ll_line_livepercent);
            ll_line_studypercent= (LinearLayout) convertView.findViewById(R.id.ll_line_studypercent);
        }
    }
    static class GroupViewHolder { //均为item中控件
        TextView tv_group_title;
        ImageView iv_listopen;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * Every child row reports itself as selectable, so child clicks reach the list's child click
     * handling.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
