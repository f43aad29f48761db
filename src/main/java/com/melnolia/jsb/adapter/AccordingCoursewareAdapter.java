/*
 * Shows courseware attendance entries in a RecyclerView, one card per
 * AttendListEntity.DataBean.ListBean. Each bind loads a cover image, fills in the course names,
 * the time span and the sign-in figures, and wires a click callback. Covers are picked by path:
 * SVG markup comes from the MyApplication cache or is downloaded on a worker thread and handed to
 * Sharp, while GIFs and other images go through GlideUtils. The list is either replaced with
 * setList or grown with addList, and every relative cover path is prefixed with the domain stored
 * in the app preferences.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.entity.AttendListEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;
import com.pixplicity.sharp.Sharp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AccordingCoursewareAdapter extends RecyclerView.Adapter<AccordingCoursewareAdapter.ViewHolder> {

    /**
     * Used to inflate item rows in onCreateViewHolder.
     */
    Context mContext;
    /**
     * Backing data; it starts empty so getItemCount and addList work before any setList call.
     */
    List<AttendListEntity.DataBean.ListBean> mList;
    /**
     * Optional; clicks are dropped while it is unset.
     */
    OnItemClickListener mOnItemClickListener;

    public AccordingCoursewareAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later addList calls append to that
     * same list object.
     */
    public void setList(List<AttendListEntity.DataBean.ListBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * The insertion start is computed after addAll; for example, 10 items plus 5 new ones gives
     * size 15, so the range is reported as starting at 10 with 5 items.
     */
    public void addList(List<AttendListEntity.DataBean.ListBean> list) {
        mList.addAll(list);
        notifyItemRangeInserted(mList.size() - list.size(), list.size());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_according_courseware, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final AttendListEntity.DataBean.ListBean itemBean = mList.get(position);
        final String cover = itemBean.getCover();
        holder.mImgCover.setTag(R.id.Img_cover, null);
        // A cover path containing "svg" is drawn as vector markup. Paths containing "gif" load as
        // animated images, and anything else, including a null or empty cover, loads as a bitmap.
        if(cover!=null&&!cover.equals("")&&cover.contains("svg")){
            // Uses the markup already held by MyApplication when there is some, which avoids a
            // network fetch on every rebind.
            if(MyApplication.getInstance().getDate(false,cover)!=null){
                Sharp.loadString((String) MyApplication.getInstance().getDate(false,cover)).into(holder.mImgCover);
            }else{
                getdownloadsvgstr(MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + cover, holder.mImgCover);
            }
        }else if(cover!=null&&!cover.equals("")&&cover.contains("gif")){
            GlideUtils.load(MyApplication.getInstance(), MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + cover).asGif().into(holder.mImgCover);
        }
        else{
            GlideUtils.load(MyApplication.getInstance(), MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + cover).asBitmap().into(holder.mImgCover);
        }
        holder.mTvCourseName.setText(itemBean.getCourseName());
        holder.mTvCourseWareName.setText(itemBean.getCourseWareName());
        // The trailing slash makes this count read as the first half of "signed/total" next to
        // mTvSignNum.
        holder.mTvSignInNum.setText(String.format("%s/", itemBean.getSignInNum()));
        holder.mTvSignNum.setText(String.valueOf(itemBean.getSignNum()));
        // Both timestamps are epoch milliseconds, shown in the default zone, so a class might
        // appear as "03-05 09:00 ~ 03-05 10:30".
        final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        String time = String.format("%s ~ %s", format.format(new Date(itemBean.getGmtCourseStartTimestamp())), format.format(new Date(itemBean.getGmtCourseEndTimestamp())));
        holder.mTvTime.setText(time);

        if (itemBean.getSignNum() == 0) {
            holder.mPb.setProgress(0);
        } else {
            // Integer math truncates the result: 7 signed in out of 30 gives 700 / 30 = 23.
            int progress = itemBean.getSignInNum() * 100 / itemBean.getSignNum();
            holder.mPb.setProgress(progress);
        }
        // Float math keeps one decimal, so the same 7 of 30 shows as "23.3%" while the bar shows
        // 23.
        holder.mTvPercent.setText(String.format("%.1f%%", itemBean.getSignNum() == 0 ? 0f : itemBean.getSignInNum() * 100f / itemBean.getSignNum()));

        // The click reports the position and item captured when this row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClick(position, itemBean);
                }
            }
        });
    }
    /**
     * Fetches the SVG text on a new thread so the network call stays off the caller's thread, then
     * caches it and draws it into the given view, unless the view has been bound to another row
     * meanwhile; any failure is only printed.
     */
    private void getdownloadsvgstr(String svgpath, ImageView mImageView){
        mImageView.setTag(R.id.Img_cover, svgpath);
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    final String result = getFromUrl(svgpath);
                    // The downloaded markup is stored under the full URL, domain included.
                    MyApplication.getInstance().putData(svgpath,result);
                    mImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!svgpath.equals(mImageView.getTag(R.id.Img_cover))) {
                                return;
                            }
                            try {
                                Sharp.loadString(result).into(mImageView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(runnable).start();
    }
    /**
     * Reads the whole response body line by line, putting a "\n" back after each line, and returns
     * it as one string; connection and read errors are thrown to the caller.
     */
    public String getFromUrl(String urlStr) throws Exception {
        // new一个URL对象
        URL url = new URL(urlStr);
        // 打开链接
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        try {
            // 获取输入流
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
            try {
                // 使用了字符串缓冲区来接收响应结果
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                    stringBuilder.append("\n");
                }
                return stringBuilder.toString();
            } finally {
                bufferedReader.close();
            }
        } finally {
            httpURLConnection.disconnect();
        }
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Receives the tapped row's position and its data item.
     */
    public interface OnItemClickListener {
        void OnItemClick(int position, AttendListEntity.DataBean.ListBean itemBean);
    }

    /**
     * Row views are looked up once per holder by ButterKnife.bind in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.Img_cover)
        ImageView mImgCover;
        @BindView(R.id.Tv_courseWareName)
        TextView mTvCourseWareName;
        @BindView(R.id.Tv_courseName)
        TextView mTvCourseName;
        @BindView(R.id.Tv_signInNum)
        TextView mTvSignInNum;
        @BindView(R.id.Tv_signNum)
        TextView mTvSignNum;
        @BindView(R.id.Tv_time)
        TextView mTvTime;
        @BindView(R.id.Tv_percent)
        TextView mTvPercent;
        @BindView(R.id.Pb)
        ProgressBar mPb;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
