/*
 * Drives a RecyclerView of members that can be removed, each row inflated from
 * item_im_managerremove with an avatar, a real name, a nickname and a remove label inside a
 * RelativeLayout container. Binding attaches a NoFastClickListener to the container that passes
 * the row position to the OnClickListener set by the caller, the only per-row behaviour. A private
 * helper downloads SVG text over HTTP on a new thread, caches it in MyApplication keyed by URL and
 * renders it with Sharp.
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
import com.melnolia.jsb.customview.NoFastClickListener;
import com.melnolia.jsb.customview.RoundImageView;
import com.melnolia.jsb.myapplication.MyApplication;
import com.pixplicity.sharp.Sharp;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class IM_GroupManagerRemoveAdapter extends RecyclerView.Adapter<IM_GroupManagerRemoveAdapter.ViewHolder> {
    private Context context;

    public IM_GroupManagerRemoveAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public IM_GroupManagerRemoveAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with parent and attach set to false gives the row the RecyclerView's layout
        // params and leaves attaching to the RecyclerView.
        View itemview = getInflater().inflate(R.layout.item_im_managerremove, parent, false);
        IM_GroupManagerRemoveAdapter.ViewHolder viewHolder = new IM_GroupManagerRemoveAdapter.ViewHolder(itemview);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IM_GroupManagerRemoveAdapter.ViewHolder holder, final int position) {
        // NoFastClickListener hands taps to onSingleClick, and the position passed on is the one
        // from this bind.
        holder.all_item.setOnClickListener(new NoFastClickListener() {
            @Override
            protected void onSingleClick() {
                // Called with no null check, so a listener must be registered before rows are
                // tapped.
                onClickListener.onClickListener(position);
            }
        });
    }
    private void getdownloadsvgstr(String svgpath, RoundImageView mImageView){
        Runnable networkTask = new Runnable() {

            @Override
            public void run() {
                // 在这里进行 http request.网络请求相关操作
                try {
                    // Download, cache and render run in this order, so the string is cached even
                    // if drawing it then throws; that exception is caught and logged like a
                    // network failure.
                    String strr =getFromUrl(svgpath);
                    MyApplication.getInstance().putData(svgpath,strr);
                    Sharp.loadString(strr).into(mImageView);
                }catch (Exception e){
                    e.printStackTrace();
                    Log.i("林","我的叠加头像下载: "+e.getMessage());
                }
            }
        };
        // Every call starts a separate thread; nothing waits for it or stops it.
        new Thread(networkTask).start();
    }
    /**
     * Collects the response body line by line, adding "\n" after each line, so "a\r\nb" is
     * returned as "a\nb\n" and an empty body as an empty string.
     */
    public String getFromUrl(String url) throws Exception {
        URL u = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        try {
            InputStream is = conn.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            try {
                String s;
                StringBuffer sb = new StringBuffer();
                while ((s = in.readLine()) != null) {
                    sb.append(s).append("\n");
                }
                s = sb.toString();
                return s;
            } finally {
                // Closes the reader even when readLine throws, before the outer finally
                // disconnects.
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public class Baseviewholder extends RecyclerView.ViewHolder {

        public Baseviewholder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Field types must match the view classes in the inflated layout, because each findViewById
     * result is assigned straight to them.
     */
    public class ViewHolder extends IM_GroupManagerRemoveAdapter.Baseviewholder {
        //变量定义
        RelativeLayout all_item;
        RoundImageView riv_avatar;
        TextView tv_realname;
        TextView tv_remove;
        TextView tv_nickname;

        public ViewHolder(View view) {
            super(view);
            //自定义控件初始化
            all_item = view.findViewById(R.id.all_item);
            riv_avatar = view.findViewById(R.id.riv_avatar);
            tv_realname = view.findViewById(R.id.tv_realname);
            tv_nickname = view.findViewById(R.id.tv_nickname);
            tv_remove = view.findViewById(R.id.tv_remove);
        }
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    private LayoutInflater inflater;

    /**
     * Receives the position of the row that was tapped.
     */
    public interface OnClickListener {
        void onClickListener(int whichone);
    }
    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private OnClickListener onClickListener;
}
