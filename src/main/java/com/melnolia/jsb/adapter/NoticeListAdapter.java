/*
 * Shows a list of notices in a RecyclerView, one row per NoticeDetailBean. Callers fill the list
 * through setDatas or addDatas, and each call refreshes every row. onBindViewHolder reads the bean
 * at the row's position and fills in the sender name, send time, a state marker, the detail text
 * with tags stripped, a receipt label, a title that may end in an attachment icon, and an avatar
 * loaded through Glide. Row taps go to the listener registered with setMyonitemclicklistener,
 * which is called without a null check and so must be set before any row is tapped.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.Util.HtmlUtils;
import com.melnolia.jsb.Util.StringUtils;
import com.melnolia.jsb.entity.NoticeDetailBean;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;

import java.util.ArrayList;
import java.util.List;

public class NoticeListAdapter extends RecyclerView.Adapter<NoticeListAdapter.ViewHolder> {

    /**
     * Starts as an empty list so addDatas can append before any setDatas call. Once setDatas has
     * stored a caller's list, later addDatas calls append into that same list object.
     */
    protected List<NoticeDetailBean> datas = new ArrayList<>();

    private Context context;
    private LayoutInflater inflater;

    public NoticeListAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = getInflater().inflate(R.layout.item_noticelist,null);

        return new ViewHolder(view);
    }

    /**
     * Callback for row taps; the position it receives is the one captured when the row was last
     * bound.
     */
    public interface myOnItemClickListener{
        void itemClickListener(View view, int position);
    }

    public List<NoticeDetailBean> getDatas() {
        return datas;
    }

    /**
     * Keeps the given list by reference rather than copying it, then rebinds every row.
     */
    public void setDatas(List<NoticeDetailBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Appends to whichever list is currently held, then refreshes all rows rather than only the
     * inserted range.
     */
    public void addDatas(List<NoticeDetailBean> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    private myOnItemClickListener myonitemclicklistener;

    public myOnItemClickListener getMyonitemclicklistener() {
        return myonitemclicklistener;
    }

    public void setMyonitemclicklistener(myOnItemClickListener myonitemclicklistener) {
        this.myonitemclicklistener = myonitemclicklistener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The click handler is attached again on each bind, so it captures this bind's position;
        // the listener field itself is read only when the row is tapped.
        holder.all_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myonitemclicklistener.itemClickListener(view,position);
            }
        });
        String time = StringUtils.timeMillis2newCourseTime_start(datas.get(position).getGmtSend());

        holder.tv_notice_time.setText(time);


        holder.tv_teacher_name.setText(datas.get(position).getRealName());
        // A state of "0" shows the marker. Any other value hides it with INVISIBLE, which keeps
        // its space in the layout so the neighbouring views do not shift.
        if (datas.get(position).getState().equals("0")) {
            holder.tv_notice_state.setVisibility(View.VISIBLE);
        } else {
            holder.tv_notice_state.setVisibility(View.INVISIBLE);
        }
        holder.tv_notice_realname.setText(datas.get(position).getRealName());

        // Errors from stripping are caught and printed, so one bad detail string does not stop the
        // rest of the row from binding.
        holder.tv_notice_detail.setText("");
        try {
            String detail = HtmlUtils.StripHT(datas.get(position).getDetail());//由于返回数据中有html标签，去除
            // The text is set only when something remains after stripping; otherwise it stays cleared.
            if (!TextUtils.isEmpty(detail)) {
                holder.tv_notice_detail.setText(detail);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A nonzero questionnaire id selects the first receipt label, and zero selects the second.
        if (datas.get(position).getQuestionnaireId() != 0) {
            holder.tv_notice_answer.setText("回执: 有");
        } else {
            holder.tv_notice_answer.setText("回执: 无");

        }


        // The attachment icon is added only when both the file path and the file name are
        // non-empty.
        if (!TextUtils.isEmpty(datas.get(position).getFilePath()) && !TextUtils.isEmpty(datas.get(position).getFileName())) {
            SpannableString spannableString = new SpannableString(datas.get(position).getTitle());
            // The last argument, 1, is ImageSpan's baseline alignment.
            ImageSpan imageSpan = new ImageSpan(context, R.drawable.ic_notice_link,1);
            // The span covers only the title's final character, so the icon is drawn in its place.
            // For a six-character title the span covers [5, 6), and the row shows five characters
            // followed by the icon.
            spannableString.setSpan(imageSpan, datas.get(position).getTitle().length() - 1,
                    datas.get(position).getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_notice_title.setText(spannableString);
        } else {
            Log.i("王", "通知标题: " + datas.get(position).getTitle());
            holder.tv_notice_title.setText(datas.get(position).getTitle());
        }

        // The stored domain, or an empty string when none is saved, is prefixed to the relative
        // portrait path. The placeholder shows while the image loads, and dontAnimate turns off
        // Glide's crossfade.
        GlideUtils.load(context,MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "")+datas.get(position).getHeadPortrait())
                .placeholder(R.drawable.default_portrait_icon).dontAnimate().into(holder.iv_noice_headportrait);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both report zero rows.
        if(datas!=null&&datas.size()>0){
            return datas.size();
        }else{
            return 0;
        }
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    /**
     * Looks up every row view once per holder, so binding only sets values.
     */
    public class ViewHolder extends Baseviewholder {

        LinearLayout all_item;
        TextView tv_notice_time;
        ImageView tv_notice_state;
        ImageView iv_noice_headportrait;
        TextView tv_notice_title;
        TextView tv_notice_realname;
        TextView tv_notice_answer;
        TextView tv_notice_detail;
        TextView tv_teacher_name;

        public ViewHolder(View view) {
            super(view);

            all_item = (LinearLayout) view.findViewById(R.id.all_item);
            tv_notice_time = (TextView) view.findViewById(R.id.tv_notice_time);
            tv_notice_state = (ImageView) view.findViewById(R.id.tv_notice_state);
            iv_noice_headportrait = (ImageView) view.findViewById(R.id.iv_noice_headportrait);
            tv_notice_title = (TextView) view.findViewById(R.id.tv_notice_title);
            tv_notice_realname = (TextView) view.findViewById(R.id.tv_notice_realname);
            tv_notice_answer = (TextView) view.findViewById(R.id.tv_notice_answer);
            tv_notice_detail = (TextView) view.findViewById(R.id.tv_notice_detail);
            tv_teacher_name = (TextView) view.findViewById(R.id.tv_teacher_name);
        }
    }

    public class Baseviewholder extends RecyclerView.ViewHolder{

        public Baseviewholder(View view) {
            super(view);
        }
    }

}
