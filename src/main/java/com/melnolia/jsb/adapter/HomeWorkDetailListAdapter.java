/*
 * Shows one row per person for a homework item: the person's name, an avatar, and either the
 * submit time or a not-submitted label. A right arrow and a row click callback appear only when
 * the state string passed at construction is "1" or "3". Avatars whose path contains "svg" are
 * drawn as SVG text through Sharp; the text comes from the application cache, or is fetched on a
 * worker thread by getdownloadsvgstr and getFromUrl. Glide loads every other path. Each avatar URL
 * is the stored domain preference plus the row's path, and the view tag under R.id.Img_icon
 * records which URL a recycled image view still awaits.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.customview.RoundImageView;
import com.melnolia.jsb.entity.ReadHomeworkEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;
import com.pixplicity.sharp.Sharp;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeWorkDetailListAdapter extends RecyclerView.Adapter<HomeWorkDetailListAdapter.ViewHolder> {

    Context mContext;
    List<ReadHomeworkEntity.DataBean.ListBean> mList;
    /**
     * Fixed for the adapter's lifetime, so every row takes the same branch of the switch in
     * onBindViewHolder.
     */
    private final String mState;

    public HomeWorkDetailListAdapter(Context context, String getState) {
        mContext = context;
        mState = getState;
        mList = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, so later delItem and addList calls change that same list.
     */
    public void setList(List<ReadHomeworkEntity.DataBean.ListBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void delItem(int index) {
        mList.remove(index);
        notifyItemRemoved(index);
        // Rebinds every row after the removed one so their click listeners capture their new
        // positions; with 5 rows and index 1, size becomes 4 and rows 1 to 3 are rebound.
        notifyItemRangeChanged(index, mList.size() - index);
    }

    public void addList(List<ReadHomeworkEntity.DataBean.ListBean> list) {
        mList.addAll(list);
        // The new rows start where the old list ended: 10 rows plus 5 added gives size 15, so
        // insertion starts at 10 with count 5.
        notifyItemRangeInserted(mList.size() - list.size(), list.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_homework_detail, parent, false);
        return new ViewHolder(mView);
    }
    /**
     * Fetches the SVG text on a new thread, caches it under the full URL, then renders it into the
     * view, unless the view has been bound to another row meanwhile. Any failure is only logged
     * and the view keeps its previous image.
     */
    private void getdownloadsvgstr(final String strUrl, final RoundImageView mImageView) {
        // Marks the view with the URL it now waits for; the posted render below compares against
        // this tag.
        mImageView.setTag(R.id.Img_icon, strUrl);
        //开启线程，请求网络数据，并显示在屏幕上
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    String str = getFromUrl(strUrl);

                    // Cached under the full URL, which is the same key onBindViewHolder builds
                    // from domain plus path, so later binds of this avatar skip the download.
                    MyApplication.getInstance().putData(strUrl, str);
                    final Sharp loadResource = Sharp.loadString(str);
                    // Parsing runs on the worker thread, but drawing into the view has to happen
                    // on the UI thread, so the result is posted there.
                    mImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            // If the row was rebound meanwhile, the tag holds another URL or null,
                            // and this stale result is dropped.
                            if (!strUrl.equals(mImageView.getTag(R.id.Img_icon))) {
                                return;
                            }
                            try {
                                loadResource.into(mImageView);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.i("张", "我的叠加头像下载: "+e.getMessage());
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("张", "我的叠加头像下载: "+e.getMessage());
                }
            }
        };
        new Thread(r).start();
    }

    /**
     * 通过URL得到svg数据流
     */
    public String getFromUrl (String strUrl) throws Exception{
        // Reads the whole response body as text and throws on any connection or read failure,
        // leaving the caller to handle it.
        URL url = new URL(strUrl); //得到url
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        BufferedReader reader = null;
        try {
            InputStream in = conn.getInputStream();
            reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder builder = new StringBuilder();
            String line ;
            while ((line = reader.readLine()) != null){
                // Line breaks come out as \n, and the result ends with one even if the body did
                // not.
                builder.append(line).append("\n");
            }
            return builder.toString();
        } finally {
            // The nested finally disconnects the connection even if closing the reader throws.
            try {
                if (reader != null) {
                    reader.close();
                }
            } finally {
                conn.disconnect();
            }
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ReadHomeworkEntity.DataBean.ListBean bean = mList.get(position);
        holder.mTvTitle.setText(bean.getRealName());  //标题
        final String imageurl = bean.getHeadPortrait();  //adapter上的头像链接
        // Clears the pending URL first, so a download started for this view's previous row can no
        // longer draw into it, whichever branch follows.
        holder.mImgIcon.setTag(R.id.Img_icon, null);
        // Only a non-empty path containing "svg" anywhere takes the SVG route; everything else,
        // including null, goes to Glide.
        if(imageurl!=null&&!imageurl.equals("")&&imageurl.contains("svg")) {  //是svg
            // A non-null cache entry means the SVG text was fetched before, so it is parsed and
            // drawn right away on the UI thread.
            if (  MyApplication.getInstance().getDate(false,MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "")+imageurl)!=null) { //缓存里面已经有svg字符串值
                String  svgstr = (String)MyApplication.getInstance().getDate(false,MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "")+imageurl);
                Sharp loadResource = Sharp.loadString(svgstr);
                loadResource.into(holder.mImgIcon);
            }else{   //缓存里面没有直接下载
                String strurl = MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + imageurl;
                getdownloadsvgstr(strurl,holder. mImgIcon );
            }
        }else{
            // Glide shows the default portrait if the load fails, and dontAnimate stops a fade
            // between recycled images.
            GlideUtils.load(mContext, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + imageurl)
                    .dontAnimate()
                    .error(R.drawable.default_portrait_icon)
                    .into(holder.mImgIcon);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A negative submit time stands for not submitted; any other value is treated as epoch
        // milliseconds and formatted in the device time zone.
        if (bean.getGmtSubmit() < 0) {
            holder.mTvSendTime.setText("未提交");
        } else {
            holder.mTvSendTime.setText(String.format("%s 提交", format.format(new Date(bean.getGmtSubmit()))));  //提交时间
        }

        // States "1" and "3" make rows clickable and show the arrow, "0" and "2" hide the arrow,
        // and any other state leaves both as the layout set them.
        switch (mState) {
            case "0": {
                holder.mImgRightarrow.setVisibility(View.GONE);
                break;
            }
            case "1": {
                // The callback gets the position and bean captured at bind time; the range rebind
                // in delItem keeps that position current.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.OnItemClick(position, bean);
                        }
                    }
                });
                holder.mImgRightarrow.setVisibility(View.VISIBLE);
                break;
            }
            case "2": {
                holder.mImgRightarrow.setVisibility(View.GONE);
                break;
            }
            case "3": {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.OnItemClick(position, bean);
                        }
                    }
                });
                holder.mImgRightarrow.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnItemClickListener {
        void OnItemClick(int pos, ReadHomeworkEntity.DataBean.ListBean bean);
    }

    OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.Img_icon)
        RoundImageView mImgIcon;
        @BindView(R.id.Tv_title)
        TextView mTvTitle;
        @BindView(R.id.Tv_sendTime)
        TextView mTvSendTime;
        @BindView(R.id.Img_rightarrow)
        ImageView mImgRightarrow;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binds the four annotated fields to views in the row; the holder cannot be used
            // before this returns.
            ButterKnife.bind(this, itemView);
        }
    }
}
