/*
 * Keeps one Boolean flag per row for choosing people. Binding shows the ic_im_circle_blue or
 * ic_im_circle_no image for each flag, and a tap on a row reports its position through
 * OnClickListener. getFromUrl is a public, blocking helper that reads a whole HTTP response body
 * as text. Callers must run it off the UI thread.
 */
package com.melnolia.jsb.im.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import java.util.ArrayList;
import java.util.List;

/**
 * 选择人界面展示列表
 */
public class IM_ChoosePersonAdapter extends RecyclerView.Adapter<IM_ChoosePersonAdapter.ViewHolder> {
    /**
     * Selection flags indexed by row position. A null element fails when unboxed in
     * onBindViewHolder.
     */
    protected List<Boolean> booleanchoose=new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private OnClickListener onClickListener;
    private String searchtextstr;

    public void setSearchtextstr(String search){
        this.searchtextstr=search;
    }
    public interface OnClickListener {
        //实现事件的回调
        void onClickListener(int position);
    }

    /**
     * The inflater is created once from the context and shared by all rows.
     */
    public IM_ChoosePersonAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row layout params suited
        // to the RecyclerView without adding it to the parent here.
        View view = getInflater().inflate(R.layout.item_im_chooseperson, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Only the selection image depends on the flag. The flag itself is not changed here on a
        // tap.
        if(booleanchoose.get(position)){
            holder.iv_choosestate.setImageResource(R.drawable.ic_im_circle_blue);
        }else {
            holder.iv_choosestate.setImageResource(R.drawable.ic_im_circle_no);
        }
        // The listener captures the position given to this bind. setOnClickListener must have been
        // called before a tap, because the callback is invoked without a null check.
        holder.all_item.setOnClickListener(new NoFastClickListener() {
            @Override
            protected void onSingleClick() {
                onClickListener.onClickListener(position);
            }
        });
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
    //下载svg图片并缓存与显示
    private void getdownloadsvgstr(String svgpath, RoundImageView mImageView) {
        final String address=svgpath;
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                try {
                    String sharpsvg=getFromUrl(address);
                    MyApplication.getInstance();
                    MyApplication.putData(address,sharpsvg);
                    Sharp.loadString(sharpsvg).into(mImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("DEV","我的叠加头像下载: "+e.getMessage());
                }
            }
        };
        new Thread(runnable).start();
    }
    // 方法从网络读取SVG文本
    public String getFromUrl(String httpUrl) throws Exception {
        URL url = new URL(httpUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // The nested finally blocks close the reader and then disconnect, even when reading
        // throws.
        try {
            // For an error status, getInputStream throws an IOException, which reaches the caller.
            InputStream is = conn.getInputStream();
            // No charset is given, so the platform default charset decodes the bytes.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            try {
                StringBuilder builder = new StringBuilder();
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    builder.append(line);
                    builder.append('\n');
                }
                return builder.toString();
            } finally {
                reader.close();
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

        public Baseviewholder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Finds all six row views once per holder, so binding does not search the hierarchy each time.
     */
    public class ViewHolder extends Baseviewholder {
        LinearLayout all_item;
        ImageView iv_choosestate;
        RoundImageView riv_avatar;
        TextView tv_realname,tv_signature,tv_nickname;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            all_item=itemView.findViewById(R.id.all_item);
            iv_choosestate=itemView.findViewById(R.id.iv_choosestate);
            riv_avatar=itemView.findViewById(R.id.riv_avatar);
            tv_realname=itemView.findViewById(R.id.tv_realname);
            tv_signature=itemView.findViewById(R.id.tv_signature);
            tv_nickname=itemView.findViewById(R.id.tv_nickname);
        }
    }

}
