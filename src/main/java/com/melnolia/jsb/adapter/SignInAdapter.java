/*
 * Lists the sign-in rules for one chosen day and labels each with its status. onBindViewHolder
 * shows the rule name and its HH:mm time window. It then picks a status label and colour by
 * comparing the current time with the rule's window and checking whether the user has signed.
 * setchoosedate must be called before rows bind, because a day after today forces every row to the
 * not-started label.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.DataUtils;
import com.melnolia.jsb.entity.SignRecordEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SignInAdapter extends RecyclerView.Adapter<SignInAdapter.ViewHolder> {

    /**
     * Starts empty and is replaced whole by setDatas. getItemCount treats null as no rows.
     */
    protected List<SignRecordEntity.DataBean> datas = new ArrayList<>();
    private myOnItemClickListener myonitemclicklistener;
    private LayoutInflater inflater;
    /**
     * Date string passed to DataUtils.AfterToday, which decides whether the whole list lies in the
     * future.
     */
    private String choosedate;
    private Context context;

    public SignInAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public SignInAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建实例化View,return对应item布局视图
        View view = getInflater().inflate(R.layout.recycitem_signin, null);
        SignInAdapter.ViewHolder viewHolder = new SignInAdapter.ViewHolder(view);
        return viewHolder;
    }

    public List<SignRecordEntity.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<SignRecordEntity.DataBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();//刷新数据
    }

    //记住传进来的时间参数（与今天比较用）
    public void setchoosedate(String date) {
        choosedate = date;
    }

    public myOnItemClickListener getMyonitemclicklistener() {
        return myonitemclicklistener;
    }

    public void setMyonitemclicklistener(myOnItemClickListener myonitemclicklistener) {
        this.myonitemclicklistener = myonitemclicklistener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_title.setText(datas.get(position).getRuleName());//标题名
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        // Start and end are boxed and formatted as epoch milliseconds in HH:mm, in the device's
        // default time zone.
        holder.tv_time.setText("签到时间 " + dateFormat.format(Integer.valueOf(datas.get(position).getTimeStart()))
                + " ～ " + dateFormat.format(Integer.valueOf(datas.get(position).getTimeEnd())));//时间部分修改格式
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        //判断签到状态

        try {
            // A chosen day after today needs no time check: every rule on it is shown as not
            // started.
            if (DataUtils.AfterToday(choosedate)) {
                holder.btn_signin.setText("未开始");
                holder.btn_signin.setTextColor(context.getResources().getColor(R.color.sign_nostart));

            } else if (System.currentTimeMillis() <
                    datas.get(position).getTimeStart() + datas.get(position).getSignDate() + 8 * 3600 * 1000L) {
                holder.btn_signin.setText("未开始");
                holder.btn_signin.setTextColor(context.getResources().getColor(R.color.sign_nostart));

            } else if (System.currentTimeMillis() <
                    datas.get(position).getTimeEnd() + datas.get(position).getSignDate() + 8 * 3600 * 1000L) {
                // Inside the window, a user who has signed (isSign 1) is shown as signed, and
                // anyone else as waiting to sign.
                if (datas.get(position).getIsSign() == 1) {
                    holder.btn_signin.setText("已签到");
                    holder.btn_signin.setTextColor(context.getResources().getColor(R.color.sign_yes));
                } else {
                    holder.btn_signin.setText("待签到");
                    holder.btn_signin.setTextColor(context.getResources().getColor(R.color.sign_nowait));
                }
            } else {
                // After the window closes, an unsigned rule is shown as missed rather than
                // waiting.
                if (datas.get(position).getIsSign() == 1) {
                    holder.btn_signin.setText("已签到");
                    holder.btn_signin.setTextColor(context.getResources().getColor(R.color.sign_yes));
                } else {
                    holder.btn_signin.setText("未签到");
                    holder.btn_signin.setTextColor(context.getResources().getColor(R.color.sign_no));
                }
            }
        } catch (ParseException e) {
            // If the chosen date cannot be parsed, the label and colour stay as the recycled row
            // last had them.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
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

    public class ViewHolder extends Baseviewholder {

        RelativeLayout ll_item;
        TextView tv_title;
        TextView tv_time;
        TextView btn_signin;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_item = (RelativeLayout) itemView.findViewById(R.id.ll_item);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            // btn_signin is looked up as a TextView and carries only the status text and its
            // colour.
            btn_signin = (TextView) itemView.findViewById(R.id.btn_signin);
        }
    }

    /**
     * 回调接口
     */
    public interface myOnItemClickListener {
        void itemClickListener(View v, int position);// 每项中执行触发功能
    }

    public LayoutInflater getInflater() {
        return inflater;
    }
}
