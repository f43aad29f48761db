/*
 * Binds conversation rows from item_iminfolist. Each row shows a pin icon when its toplist entry
 * is true. A long press goes to onLongClickListener and a normal tap goes to onClickListener, both
 * reporting the row position to the owner's listener. ViewHolder looks up the name, time, content,
 * draft, @ marker, do-not-disturb and unread badge views once per inflated row. getdownloadsvgstr
 * and getFromUrl fetch SVG avatars as text on a new thread and draw them with Sharp.
 */
package com.melnolia.jsb.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class ImInfoListAdapter extends RecyclerView.Adapter<ImInfoListAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Must be set before any row is pressed, because both press handlers call it without a null
     * check.
     */
    private ImInfoListAdapter.OnClickListener onClickListener;
    /**
     * Written by setIntentSchoolId and kept for the owner; the bind step shown does not read it.
     */
    private int IntentSchoolId;
    /**
     * Pin flags, one per row and indexed by adapter position. Every bound position needs an entry
     * here, and a null entry would fail when it is unboxed in the if test.
     */
    protected List<Boolean> toplist = new ArrayList<>();

    public ImInfoListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the XML root layout params are resolved
        // against the RecyclerView, and RecyclerView adds the view itself.
        View view = getInflater().inflate(R.layout.item_iminfolist, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public void setIntentSchoolId(int intentschoolid) {
        IntentSchoolId = intentschoolid;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A true flag shows the pin icon and false hides it. Both branches set visibility, so a
        // recycled row never keeps the previous row's icon state.
        if (toplist.get(position)) {
            holder.iv_stick.setVisibility(View.VISIBLE);
        } else {
            holder.iv_stick.setVisibility(View.GONE);
        }
        // Returning true consumes the long press, so the same gesture does not also fire the tap
        // handler below.
        holder.all_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onClickListener.onLongClickListener(position);
                return true;
            }
        });
        // The tap goes through NoFastClickListener and reports the position captured at this bind.
        holder.all_item.setOnClickListener(new NoFastClickListener() {
            @Override
            protected void onSingleClick() {
                onClickListener.onClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        int count = 0;
        return count;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public ImInfoListAdapter.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(ImInfoListAdapter.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * One listener receives taps, long presses and the other-school callback, so an implementer
     * must provide all three methods. This adapter's bind step calls only the first two.
     */
    public interface OnClickListener {
        void onClickListener(int position);

        void onLongClickListener(int position);

        void onOtherSchoolClickListener(int position);
    }

    /**
     * Caches every view of a conversation row once, so binding does not search the view tree again
     * for each position.
     */
    public class ViewHolder extends Baseviewholder {
        RelativeLayout all_item;
        ImageView iv_stick;
        RoundImageView riv_avatar;
        TextView tv_name;
        TextView tv_time;
        TextView tv_in_type;
        TextView tv_content;
        TextView tv_draft;
        TextView tv_at;
        /**
         * Despite the tv_ prefix, this and tv_redpoint_nonum are cast to ImageView. The layout ids
         * must be image views, or the constructor throws ClassCastException.
         */
        ImageView tv_nodisturb;
        ImageView tv_redpoint_nonum;
        TextView tv_redpoint_hasnum;

        public ViewHolder(View itemView) {
            super(itemView);
            all_item = (RelativeLayout) itemView.findViewById(R.id.all_item);
            iv_stick = (ImageView) itemView.findViewById(R.id.iv_stick);
            riv_avatar = (RoundImageView) itemView.findViewById(R.id.riv_avatar);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_in_type = (TextView) itemView.findViewById(R.id.tv_in_type);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_draft = (TextView) itemView.findViewById(R.id.tv_draft);
            tv_at = (TextView) itemView.findViewById(R.id.tv_at);
            tv_nodisturb = (ImageView) itemView.findViewById(R.id.tv_nodisturb);
            tv_redpoint_nonum = (ImageView) itemView.findViewById(R.id.tv_redpoint_nonum);
            tv_redpoint_hasnum = (TextView) itemView.findViewById(R.id.tv_redpoint_hasnum);
        }
    }

    public class Baseviewholder extends RecyclerView.ViewHolder {

        public Baseviewholder(@NonNull View itemView) {
            super(itemView);
        }

    }

    /**
     * Each call starts a new thread. It reads the SVG text through getFromUrl, stores it with
     * MyApplication.putData keyed by the path, and renders it with Sharp. Unlike the other
     * adapters, a failure is only printed, not logged.
     */
    private void getdownloadsvgstr(String svgpath, RoundImageView mImageView) {
        Runnable downloadTask = new Runnable() {
            @Override
            public void run() {
                try {
                    String str = getFromUrl(svgpath);
                    MyApplication.getInstance();
                    MyApplication.putData(svgpath, str);
                    Sharp.loadString(str).into(mImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        new Thread(downloadTask).start();
    }

    /**
     * Reads the response body line by line with the platform default charset and appends "\n"
     * after each line, so "a" becomes "a\n". An HTTP error response makes getInputStream throw to
     * the caller.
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
