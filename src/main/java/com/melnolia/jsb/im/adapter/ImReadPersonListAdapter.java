/*
 * Shows a list of UnReadUserBean users, each row with an avatar and a real name, and reports taps
 * back to the owner by row position. Avatars take one of two paths. Raster images are loaded by
 * Glide from the stored domain prefix plus the bean's path. SVG text is first looked up in
 * MyApplication's cache under the full URL. On a miss it is downloaded on a new thread, put into
 * that cache under the same URL and drawn with Sharp. The owner supplies data through setDatas or
 * addDatas and must set the OnClickListener before any row is tapped.
 */
package com.melnolia.jsb.im.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.customview.NoFastClickListener;
import com.melnolia.jsb.customview.RoundImageView;
import com.melnolia.jsb.entity.UnReadUserBean;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;
import com.pixplicity.sharp.Sharp;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ImReadPersonListAdapter extends RecyclerView.Adapter<ImReadPersonListAdapter.ViewHolder> {

    /**
     * Starts as an empty list so getItemCount works before any data arrives. setDatas stores the
     * caller's list itself, so a later addDatas appends into that same list object.
     */
    protected List<UnReadUserBean> datas=new ArrayList<>();
    private LayoutInflater inflater;
    private OnClickListener onClickListener;
    private Context context;
    private String searchtextstr;
    public ImReadPersonListAdapter(Context context) {
        this.context=context;
        inflater = LayoutInflater.from(context);
    }

    public void setSearchtextstr(String searchtextstr) {
        this.searchtextstr = searchtextstr;

    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = getInflater().inflate(R.layout.item_imreadperson, null);
        ViewHolder viewHolder= new ViewHolder(view);
        return viewHolder;
    }

    public List<UnReadUserBean> getDatas() {
        return datas;
    }

    public void setDatas(List<UnReadUserBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Appends after the current items and then redraws the whole list rather than notifying only
     * the inserted range.
     */
    public void addDatas(List<UnReadUserBean> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        String strpic = datas.get(position).getHeadPortrait();
        holder.riv_avatar.setTag(R.id.riv_avatar, null);
        // A path that is null, empty or has no "svg" anywhere in it goes to Glide, and the error
        // drawable shows if that load fails. For example "img/a.png" takes this branch and
        // "img/a.svg" takes the SVG branch. Because the test is contains, not endsWith,
        // "svg/a.png" would also take the SVG branch.
        if (strpic == null || strpic.equals("") || !strpic.contains("svg")){
            //是png 或 jpg 或 null
            GlideUtils.load(context, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN,"")+strpic)
                    .dontAnimate()
                    .error(R.drawable.default_portrait_icon)
                    .into(holder.riv_avatar);
        }else {
            //是svg
            if (MyApplication.getDate(false,MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN,"")+strpic)!=null){
                //有缓存时候
                Sharp.loadString((String)MyApplication.getDate(false,MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN,"")+strpic)).into(holder.riv_avatar);
            }else {
                // Cache miss: the download stores the text under this same full URL, so a later
                // bind of the same avatar renders from the cache instead of fetching again.
                getdownloadsvgstr(MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN,"")+strpic, holder.riv_avatar);
            }
        }
        holder.tv_realname.setText(datas.get(position).getRealName());
        // The nickname view is always hidden in this list, and only the real name is shown.
        holder.tv_nickname.setVisibility(View.GONE);
        // NoFastClickListener only calls onSingleClick for taps that are not too close together.
        // The position captured here is the one from this bind. onClickListener must already be
        // set, since it is called without a null check.
        holder.all_item.setOnClickListener(new NoFastClickListener() {
            @Override
            protected void onSingleClick() {
                // 点击事件
                onClickListener.onClickListener(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null or empty list both give 0 rows.
        if (datas != null && datas.size() > 0)
            return datas.size();
        return 0;
    }

    public class Baseviewholder extends RecyclerView.ViewHolder {
        public Baseviewholder(View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder extends Baseviewholder {
        RoundImageView riv_avatar;//头像
        TextView tv_realname;//真实姓名
        TextView tv_nickname;//昵称
        TextView tv_signature;//个人介绍
        RelativeLayout all_item;
        public ViewHolder(View itemView) {
            super(itemView);
            all_item = (RelativeLayout) itemView.findViewById(R.id.all_item);
            riv_avatar = (RoundImageView) itemView.findViewById(R.id.riv_avatar);
            tv_realname = (TextView) itemView.findViewById(R.id.tv_realname);
            tv_signature = (TextView) itemView.findViewById(R.id.tv_signature);
            tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
        }
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /** 监听事件 */
    public interface OnClickListener {
        void onClickListener(int i);//点击选中事件

    }

    /**
     * Starts a new thread per call with no queue or cancel. If the holder's image view already
     * shows another row by the time the SVG arrives, it is not drawn. Any failure, such as a
     * network error or unparsable text, is printed and logged, and the image view is left unchanged.
     */
    private void getdownloadsvgstr(final String svgpath, final RoundImageView mImageView) {
        mImageView.setTag(R.id.riv_avatar, svgpath);
        Runnable networkTask = new Runnable() {
            @Override
            public void run() {
                try {
                    final String str = getFromUrl(svgpath);
                    // The result of getInstance is discarded. putData is called statically on the
                    // next line.
                    MyApplication.getInstance();
                    MyApplication.putData(svgpath,str);
                    mImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!svgpath.equals(mImageView.getTag(R.id.riv_avatar))) {
                                return;
                            }
                            try {
                                Sharp.loadString(str).into(mImageView);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.i("Mira", "我的叠加头像下载: "+e.getMessage());
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("Mira", "我的叠加头像下载: "+e.getMessage());
                }
            }
        };
        new Thread(networkTask).start();

    }

    /**
     * Blocking HTTP GET that returns the whole body as text. It must run off the main thread, as
     * getdownloadsvgstr does. Lines are split by readLine and rejoined with "\n", so every line
     * ends with a newline. For example a body "a\r\nb" comes back as "a\nb\n". A failed connection
     * or response surfaces as an exception to the caller.
     */
    public String getFromUrl(String notesCodeParams) throws Exception {
        URL url = new URL(notesCodeParams);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            InputStream inStream = conn.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(inStream));
            try {
                StringBuilder content = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                        content.append(line).append("\n");
                }
                return content.toString();
            } finally {
                bufferedReader.close();
            }
        } finally {
            conn.disconnect();
        }
    }

}
