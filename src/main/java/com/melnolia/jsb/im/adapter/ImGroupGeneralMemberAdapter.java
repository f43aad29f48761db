/*
 * Adapter for group member rows built from item_imfriendlist. Its bind step reports each tap, by
 * position, to the owner's OnClickListener. It also stores a creater string that the owner reads
 * and writes through its getter and setter. ViewHolder looks up the row views once per inflated
 * row. getdownloadsvgstr and getFromUrl download SVG text on a new thread, store it through
 * MyApplication.putData and draw it with Sharp.
 */
package com.melnolia.jsb.im.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class ImGroupGeneralMemberAdapter extends RecyclerView.Adapter<ImGroupGeneralMemberAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Must be assigned before any row is tapped, because the tap handler dereferences it without a
     * check.
     */
    private OnClickListener onClickListener;
    /**
     * Starts as an empty string, so getCreater returns "" rather than null until setCreater is
     * called. Passing null through setCreater makes it null.
     */
    private String creater = "";

    public ImGroupGeneralMemberAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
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

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each bind attaches a new NoFastClickListener to the row, replacing the handler a
        // recycled row carried. The handler reports the position captured at this bind.
        holder.all_item.setOnClickListener(new NoFastClickListener() {
            @Override
            protected void onSingleClick() {
                onClickListener.onClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Caches avatar, name, signature and label views; unlike the search adapters, it has no
     * registration marker.
     */
    public class ViewHolder extends Baseviewholder {
        RelativeLayout all_item;
        RoundImageView riv_avatar;
        TextView tv_realname;
        TextView tv_signature;
        TextView tv_nickname;

        public ViewHolder(View itemView) {
            super(itemView);
            all_item = (RelativeLayout) itemView.findViewById(R.id.all_item);
            riv_avatar = (RoundImageView) itemView.findViewById(R.id.riv_avatar);
            tv_realname = (TextView) itemView.findViewById(R.id.tv_realname);
            tv_signature = (TextView) itemView.findViewById(R.id.tv_signature);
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

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * Replaces the earlier listener, so later taps go only to the new one.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Callback that receives the adapter position of the tapped member row.
     */
    public interface OnClickListener {
        void onClickListener(int position);
    }


    /**
     * Every call starts a new thread. It downloads the SVG text, records it through
     * MyApplication.putData keyed by the path, and renders it into the RoundImageView with Sharp.
     * Errors are printed and logged, and the view is left as it was.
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
                    Log.i("Alex", "我的叠加头像下载: " + e.getMessage());
                }
            }
        };

        new Thread(downloadTask).start();
    }

    /**
     * Collects the response body line by line with the platform default charset and ends each line
     * with "\n". Two lines "a" and "b" give "a\nb\n". An HTTP error response makes getInputStream
     * throw to the caller.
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
