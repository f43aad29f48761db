/*
 * Lists homework items, each row showing the title, the publisher and start time, whether the
 * homework has started, and two progress bars. One bar is submitted users out of all users, the
 * other is checked submissions out of submitted ones. Rows report three kinds of click through one
 * listener, told apart by the pos argument: the row position for the more icon, -1 for the row
 * itself and -2 for the check area. The list is replaced with setList or changed in place with
 * delItem and addList, each sending the matching RecyclerView notification.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnolia.jsb.R;
import com.melnolia.jsb.entity.HomeWorkListEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeWorkListAdapter extends RecyclerView.Adapter<HomeWorkListAdapter.ViewHolder> {

    Context mContext;
    List<HomeWorkListEntity.DataBean.ListBean> mList;

    public HomeWorkListAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    public void setList(List<HomeWorkListEntity.DataBean.ListBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void delItem(int index) {
        mList.remove(index);
        notifyItemRemoved(index);
        // Rebinds the rows after the removed one so the more icon's captured position stays
        // current; with 5 rows and index 2, rows 2 and 3 are rebound.
        notifyItemRangeChanged(index, mList.size() - index);
    }

    public void addList(List<HomeWorkListEntity.DataBean.ListBean> list) {
        mList.addAll(list);
        // The insert starts at the old size: 8 rows plus 4 added gives size 12, so rows 8 to 11
        // are announced.
        notifyItemRangeInserted(mList.size() - list.size(), list.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("onCreateViewHolder", "onCreateViewHolder: ");
        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_homework, parent, false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final HomeWorkListEntity.DataBean.ListBean bean = mList.get(position);
        holder.mTvTitle.setText(bean.getTitle());  //标题
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        holder.mTvGmtCreate.setText(String.format("%s 发布于%s", bean.getRealName(), format.format(new Date(bean.getGmtStart()))));  //发布时间
        // Checked means the start time is now or in the past; a start still in the future leaves
        // the box unchecked.
        if (bean.getGmtStart() > System.currentTimeMillis()) {
            holder.mCkHomeworkState.setChecked(false);  //未开始
        } else {
            holder.mCkHomeworkState.setChecked(true);  //已开始
        }

        holder.mTvUserCount.setText(String.format("%d/%d", bean.getFinishedUserCount(), bean.getUserCount()));  //用户提交的数量/用户总数
        holder.mTvCheckCount.setText(String.format("%d/%d", bean.getCheckCount(), bean.getFinishedUserCount())); //批阅的数量/用户提交的数量
        // A zero total would divide by zero, so the bar shows 0 instead; otherwise integer
        // division rounds down, so 3 of 8 users gives 37.
        if (bean.getUserCount() == 0) {
            holder.mPbUser.setProgress(0);
        } else {
            holder.mPbUser.setProgress(bean.getFinishedUserCount() * 100 / bean.getUserCount());
        }
        // The same guard applies to checks: with no submissions the bar is 0, otherwise 2 checked
        // out of 3 submitted gives 66.
        if (bean.getFinishedUserCount() == 0) {
            holder.mPbCheck.setProgress(0);
        } else {
            holder.mPbCheck.setProgress(bean.getCheckCount() * 100 / bean.getFinishedUserCount());
        }

        // The more icon passes the real position, captured at bind time, so callers can act on
        // that row.
        holder.mImgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClick(position, bean);
                }
            }
        });

        // -1 and -2 never collide with a real position, which lets one listener tell row taps and
        // check-area taps apart from the more icon.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClick(-1, bean);
                }
            }
        });

        holder.mLLCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClick(-2, bean);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnItemClickListener {
        void OnItemClick(int pos, HomeWorkListEntity.DataBean.ListBean bean);
    }

    OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.Ck_homeworkState)
        CheckBox mCkHomeworkState;
        @BindView(R.id.Tv_title)
        TextView mTvTitle;
        @BindView(R.id.Tv_gmtCreate)
        TextView mTvGmtCreate;
        @BindView(R.id.Img_more)
        ImageView mImgMore;
        @BindView(R.id.Tv_userCount)
        TextView mTvUserCount;
        @BindView(R.id.Pb_user)
        ProgressBar mPbUser;
        @BindView(R.id.LL_user)
        LinearLayout mLLUser;
        @BindView(R.id.Tv_checkCount)
        TextView mTvCheckCount;
        @BindView(R.id.Pb_check)
        ProgressBar mPbCheck;
        @BindView(R.id.LL_check)
        LinearLayout mLLCheck;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
