/*
 * Binds person search results into item_imfriendlist rows. Each row shows an avatar, the real name
 * with the search text marked, a role label, a signature and a marker for people not registered
 * for IM. The owner sets the search string through setSearchtextstr and the rows through setDatas
 * or addDatas; both redraw the whole list. Avatar URLs containing "svg" are fetched as text on a
 * new thread and drawn with Sharp, and all other URLs go through GlideUtils. Taps are reported by
 * position to a listener of type IM_SearchFriendAdapter.OnClickListener.
 */
package com.melnolia.jsb.im.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.FindUtil;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.customview.NoFastClickListener;
import com.melnolia.jsb.customview.RoundImageView;
import com.melnolia.jsb.entity.IMSearchPersonEntity;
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

public class IM_SearchPersonInSchoolAdapter extends RecyclerView.Adapter<IM_SearchPersonInSchoolAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * This field uses IM_SearchFriendAdapter's listener interface, not the OnClickListener
     * declared below. It must be set before any row is tapped, because the tap handler calls it
     * without a null check.
     */
    private IM_SearchFriendAdapter.OnClickListener onClickListener;

    /**
     * Starts as an empty list so addDatas can append before any setDatas call. After setDatas,
     * this field holds the caller's list, so later appends go into that same list.
     */
    protected List<IMSearchPersonEntity.DataBean> datas = new ArrayList<>();
    /**
     * Read on every bind, so set it before the refresh that should show the new marking.
     */
    private String searchtextstr;

    public IM_SearchPersonInSchoolAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setSearchtextstr(String searchtextstr) {
        this.searchtextstr = searchtextstr;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root layout params from the XML are not resolved
        // against the RecyclerView.
        View view = getInflater().inflate(R.layout.item_imfriendlist, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public List<IMSearchPersonEntity.DataBean> getDatas() {
        return datas;
    }

    /**
     * Swaps in the caller's list by reference and redraws every row. A null list makes
     * getItemCount report 0.
     */
    public void setDatas(List<IMSearchPersonEntity.DataBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, then redraws every row rather than just the inserted range.
     */
    public void addDatas(List<IMSearchPersonEntity.DataBean> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The URL is the SP_ALLDOMAIN preference, or empty if it is unset, followed directly by
        // the head-portrait path. For example, domain D and path /p/a.svg give D/p/a.svg.
        String strUrl = MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + datas.get(position).getHeadPortrait();
        holder.riv_avatar.setTag(R.id.riv_avatar, strUrl);
        // Any URL containing "svg" anywhere takes the download-and-Sharp path, not only URLs that
        // end with it.
        if (strUrl != null && !strUrl.equals("") && strUrl.contains("svg")) {
            getdownloadsvgstr(strUrl, holder.riv_avatar);
        } else {
            GlideUtils.load(context, strUrl).dontAnimate()
                    .error(R.drawable.default_portrait_icon).into(holder.riv_avatar);
        }

        // FindUtil.findSearch receives the color #1890FF, the real name and the current search
        // text, and its result becomes the name text.
        holder.tv_realname.setText(FindUtil.findSearch(Color.parseColor("#1890FF"), datas.get(position).getRealName(), searchtextstr));

        // userType 1 hides the label and 2 shows the teacher label. Every other value, for example
        // 0 or 3, shows the administrator label.
        if (datas.get(position).getUserType() == 1) {
            holder.tv_nickname.setVisibility(View.GONE);
        } else if (datas.get(position).getUserType() == 2) {
            holder.tv_nickname.setVisibility(View.VISIBLE);
            holder.tv_nickname.setText("老师");
        } else {
            holder.tv_nickname.setVisibility(View.VISIBLE);
            holder.tv_nickname.setText("管理员");
        }

        // A null sign and the literal text "null" both clear the field, so a recycled row never
        // keeps an earlier person's signature.
        if (datas.get(position).getSign() != null && !datas.get(position).getSign().equals("null")) {
            holder.tv_signature.setText(datas.get(position).getSign());
        } else {
            holder.tv_signature.setText("");
        }

        // isImRegistered equal to 1 hides the marker; any other value shows it.
        if (datas.get(position).getIsImRegistered() == 1) {
            holder.tv_registered.setVisibility(View.GONE);
        } else {
            holder.tv_registered.setVisibility(View.VISIBLE);
        }

        // A fresh handler is attached on every bind, and it reports the position captured at this
        // bind.
        holder.all_item.setOnClickListener(new NoFastClickListener() {
            @Override
            protected void onSingleClick() {
                onClickListener.onClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against the null that setDatas can store; otherwise returns the list size.
        return datas == null || datas.size() <= 0 ? 0 : datas.size();
    }

    /**
     * Looks up the row views once per inflated row, so binding does not search the view tree
     * again.
     */
    public class ViewHolder extends Baseviewholder {
        RelativeLayout all_item;
        RoundImageView riv_avatar;
        TextView tv_realname;
        TextView tv_signature;
        TextView tv_registered;
        TextView tv_nickname;

        public ViewHolder(View itemView) {
            super(itemView);
            all_item = (RelativeLayout) itemView.findViewById(R.id.all_item);
            riv_avatar = (RoundImageView) itemView.findViewById(R.id.riv_avatar);
            tv_realname = (TextView) itemView.findViewById(R.id.tv_realname);
            tv_signature = (TextView) itemView.findViewById(R.id.tv_signature);
            tv_registered = (TextView) itemView.findViewById(R.id.tv_registered);
            tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
        }
    }

    public class Baseviewholder extends RecyclerView.ViewHolder {

        public Baseviewholder(@NonNull View itemView) {
            super(itemView);
        }

    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public IM_SearchFriendAdapter.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(IM_SearchFriendAdapter.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClickListener(int position);
    }


    /**
     * Each call starts a new thread. It downloads the SVG text, passes it to MyApplication.putData
     * keyed by the URL, then renders it into the given view with Sharp on the main thread. Any
     * failure is printed and logged, and the view gets the default portrait. Nothing is drawn if
     * the view has since been bound to another URL.
     */
    private void getdownloadsvgstr(String svgpath, ImageView mImageView) {
        Runnable downloadTask = new Runnable() {
            @Override
            public void run() {
                try {
                    final String str = getFromUrl(svgpath);
                    MyApplication.getInstance();
                    MyApplication.putData(svgpath, str);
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
                                Log.i("Alex", "我的叠加头像下载: " + e.getMessage());
                                mImageView.setImageResource(R.drawable.default_portrait_icon);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("Alex", "我的叠加头像下载: " + e.getMessage());
                    mImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (svgpath.equals(mImageView.getTag(R.id.riv_avatar))) {
                                mImageView.setImageResource(R.drawable.default_portrait_icon);
                            }
                        }
                    });
                }
            }
        };

        new Thread(downloadTask).start();
    }

    /**
     * Reads the whole body line by line with the platform default charset and adds a newline after
     * each line, so a two-line body "a","b" returns "a\nb\n". getInputStream throws for HTTP error
     * responses, and the caller catches that.
     */
    public String getFromUrl(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream inputStream = conn.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            try {
                StringBuilder sb = new StringBuilder();
                String temp = null;
                while ((temp = br.readLine()) != null) {
                    sb.append(temp).append("\n");
                }

                return sb.toString();
            } finally {
                br.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
