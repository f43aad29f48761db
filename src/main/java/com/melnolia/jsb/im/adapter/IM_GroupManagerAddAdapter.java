/*
 * Drives a RecyclerView of person rows, each inflated from item_im_chooseperson, whose selection
 * circle comes from the integer kept for that row's position in choosetype: 1 draws the blue
 * circle, 2 the gray one, and any other value the empty one. A tap on a row goes through
 * NoFastClickListener and reaches the registered OnClickListener with the row position, except
 * when the row's value is 2, where the tap does nothing. Callers fill choosetype through the list
 * from getChooseDatas and change single entries with setChooseOneData, which redraws every row. A
 * private helper fetches SVG text over HTTP on a new thread, caches it in MyApplication under its
 * URL and draws it with Sharp.
 */
package com.melnolia.jsb.im.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.ArrayList;
import java.util.List;

public class IM_GroupManagerAddAdapter extends RecyclerView.Adapter<IM_GroupManagerAddAdapter.ViewHolder> {
    private Context context;
    /**
     * Holds one state per adapter position, read on every bind and on every tap; it starts empty,
     * so entries must be added through getChooseDatas before rows are bound or changed.
     */
    protected List<Integer> choosetype = new ArrayList<>();
    private String searchtextstr;

    public void setSearchtextstr(String searchtextstr) {
        this.searchtextstr = searchtextstr;
    }

    public IM_GroupManagerAddAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public IM_GroupManagerAddAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attach set to false gives the row the RecyclerView's layout params
        // while leaving the actual attaching to the RecyclerView.
        View itemview = getInflater().inflate(R.layout.item_im_chooseperson, parent, false);
        IM_GroupManagerAddAdapter.ViewHolder viewHolder = new IM_GroupManagerAddAdapter.ViewHolder(itemview);
        return viewHolder;
    }
    /**
     * Returns the live list held by the adapter, so entries added or changed through it are what
     * the next bind and the next tap read.
     */
    public List<Integer> getChooseDatas(){
        return choosetype;
    }
    /**
     * whichone is the row position and truefalse the new state; List.set only replaces, so
     * whichone must be below the current size or it throws IndexOutOfBoundsException. Example:
     * setChooseOneData(2, 1) turns row 2 blue once notifyDataSetChanged rebinds the rows.
     */
    public void setChooseOneData(int whichone,int truefalse){
        choosetype.set(whichone,truefalse);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(IM_GroupManagerAddAdapter.ViewHolder holder, final int position) {
        if(choosetype.get(position)==1){
            holder.iv_choosestate.setImageResource(R.drawable.ic_im_circle_blue);
        }else if(choosetype.get(position)==2){
            holder.iv_choosestate.setImageResource(R.drawable.ic_im_circle_gray);
        }else {
            holder.iv_choosestate.setImageResource(R.drawable.ic_im_circle_no);
        }
        // A fresh listener is attached on each bind; it keeps this bind's position but reads
        // choosetype at tap time, so a state changed after binding still decides whether the tap
        // is passed on.
        holder.all_item.setOnClickListener(new NoFastClickListener() {
            @Override
            protected void onSingleClick() {
                // Value 2 drops the tap and every other value forwards the position. Example: with
                // choosetype [1, 2, 0], taps on rows 0 and 2 reach the listener and a tap on row 1
                // does not.
                if(choosetype.get(position)==1){
                    onClickListener.onClickListener(position);
                }else if(choosetype.get(position)==2){

                }else {
                    onClickListener.onClickListener(position);
                }
            }
        });
    }
    private void getdownloadsvgstr(String svgpath, RoundImageView mImageView){
        Runnable networkTask = new Runnable() {

            @Override
            public void run() {
                // 在这里进行 http request.网络请求相关操作
                try {
                    // Fetches the SVG text, stores it in the application-wide data store keyed by
                    // its URL, then parses and draws it; any exception along the way is caught and
                    // logged, leaving the image as it was.
                    String strr =getFromUrl(svgpath);
                    MyApplication.getInstance().putData(svgpath,strr);
                    Sharp.loadString(strr).into(mImageView);
                }catch (Exception e){
                    e.printStackTrace();
                    Log.i("林","我的叠加头像下载: "+e.getMessage());
                }
            }
        };
        // Each call starts its own thread so the blocking read stays off the caller's thread;
        // nothing joins or cancels it.
        new Thread(networkTask).start();
    }
    /**
     * Reads the whole body line by line and rejoins the lines with "\n", so "a\r\nb" comes back as
     * "a\nb\n". The inner finally closes the reader and the outer one disconnects, both running
     * even when reading throws.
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
     * Looks up the child views once, when the holder is created, so later binds do not search the
     * view tree again.
     */
    public class ViewHolder extends IM_GroupManagerAddAdapter.Baseviewholder {
        //变量定义
         LinearLayout all_item;
         ImageView iv_choosestate;
         RoundImageView riv_avatar;
         TextView tv_realname;
         TextView tv_signature;
         TextView tv_nickname;

        public ViewHolder(View view) {
            super(view);
            //自定义控件初始化
            all_item = view.findViewById(R.id.all_item);
            iv_choosestate = view.findViewById(R.id.iv_choosestate);
            riv_avatar = view.findViewById(R.id.riv_avatar);
            tv_realname = view.findViewById(R.id.tv_realname);
            tv_signature = view.findViewById(R.id.tv_signature);
            tv_nickname = view.findViewById(R.id.tv_nickname);
        }
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    private LayoutInflater inflater;

    /**
     * Receives the position of a tapped row whose state is not 2.
     */
    public interface OnClickListener {
        void onClickListener(int whichone);
    }
    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * Taps call this listener with no null check, so it must be set before any row can be tapped.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private OnClickListener onClickListener;
}
