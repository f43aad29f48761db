/*
 * Backs a RecyclerView of group-member avatars, each inflated from item_im_groupsettingmember and
 * holding a single RoundImageView. Binding leaves rows untouched, and the OnClickListener
 * interface offers three callbacks: an avatar tap carrying a position, plus remove-person and
 * add-person actions with no arguments. A private helper downloads SVG text on a new thread,
 * caches it in MyApplication by URL and draws it with Sharp, reading the body through getFromUrl.
 */
package com.melnolia.jsb.im.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.customview.RoundImageView;
import com.melnolia.jsb.myapplication.MyApplication;
import com.pixplicity.sharp.Sharp;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class IM_GroupSettingMemberAdapter extends RecyclerView.Adapter<IM_GroupSettingMemberAdapter.ViewHolder> {
    private Context context;
    private OnClickListener onClickListener;
    public IM_GroupSettingMemberAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the item layout's own layout_width and layout_height are not applied;
        // the RecyclerView assigns default layout params when the view is added.
        View itemview = getInflater().inflate(R.layout.item_im_groupsettingmember, null);
        return new ViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(IM_GroupSettingMemberAdapter.ViewHolder holder, int position) {
    }
    private void getdownloadsvgstr(String svgpath, RoundImageView mImageView){
        Runnable networkTask = new Runnable() {

            @Override
            public void run() {
                // 在这里进行 http request.网络请求相关操作
                try {
                    // Caches the SVG text under its URL before parsing and drawing it, so a failed
                    // draw still leaves the string cached; any exception is only logged.
                    String strr =getFromUrl(svgpath);
                    MyApplication.getInstance().putData(svgpath,strr);
                    Sharp.loadString(strr).into(mImageView);
                }catch (Exception e){
                    e.printStackTrace();
                    Log.i("林","我的叠加头像下载: "+e.getMessage());
                }
            }
        };
        // Runs the network work on a new thread per call; nothing tracks or cancels it.
        new Thread(networkTask).start();
    }
    /**
     * One finally covers both resources: the reader stays null when getInputStream throws, hence
     * the null check, and the inner finally makes disconnect run even if close throws.
     */
    public String getFromUrl(String url) throws Exception {
        URL u = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        BufferedReader in = null;
        try {
            InputStream is = conn.getInputStream();
            in = new BufferedReader(new InputStreamReader(is));
            String s;
            StringBuffer sb = new StringBuffer();
            // readLine drops each line's terminator and "\n" is added back, so "a\r\nb" returns as
            // "a\nb\n".
            while ((s = in.readLine()) != null) {
                sb.append(s).append("\n");
            }
            s = sb.toString();
            return s;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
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
     * Finds the avatar view once when the holder is created, for reuse on every bind.
     */
    public class ViewHolder extends IM_GroupSettingMemberAdapter.Baseviewholder {
        //变量定义
        RoundImageView riv_avatar;

        public ViewHolder(View view) {
            super(view);
            //自定义控件初始化
            riv_avatar = view.findViewById(R.id.riv_avatar);
        }
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    private LayoutInflater inflater;

    /**
     * Three callbacks: a tapped avatar's position, and argument-less remove-person and add-person
     * actions.
     */
    public interface OnClickListener {
        void onAvatarClickListener(int whichone);
        void onRemovePersonClickListener();
        void onAddPersonClickListener();
    }
    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * Replaces any earlier listener; a null value is stored as given.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }



}
