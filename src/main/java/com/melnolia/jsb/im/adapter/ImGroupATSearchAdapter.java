/*
 * Adapter for item_imfriendlist rows used for group @-mention search. Its bind step forwards each
 * tap, by position, to the adapter's own OnClickListener. The owner supplies the listener and the
 * search text through setters. ViewHolder looks up the avatar, name, signature, registration
 * marker and label views once per inflated row. getdownloadsvgstr pairs with getFromUrl to fetch
 * SVG text on a new thread, store it through MyApplication.putData and draw it with Sharp.
 */
package com.melnolia.jsb.im.adapter;

import android.content.Context;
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
import com.melnolia.jsb.customview.RoundImageView;
import com.melnolia.jsb.myapplication.MyApplication;
import com.pixplicity.sharp.Sharp;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImGroupATSearchAdapter extends RecyclerView.Adapter<ImGroupATSearchAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Must be set before any row is tapped, because the tap handler calls it without checking for
     * null.
     */
    private ImGroupATSearchAdapter.OnClickListener onClickListener;
    /**
     * Stored for the owner to set; the bind step shown does not read it.
     */
    private String searchtextstr;

    public ImGroupATSearchAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setSearchtextstr(String searchtextstr) {
        this.searchtextstr = searchtextstr;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root layout params from the XML are not applied
        // against the RecyclerView.
        View view = getInflater().inflate(R.layout.item_imfriendlist, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Uses a plain View.OnClickListener rather than NoFastClickListener, so every tap reaches
        // the callback. Two rapid taps report the same position twice.
        holder.all_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        int count = 0;
        return count;
    }

    /**
     * Also caches tv_registered, so the item layout must define that id or the field stays null.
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

    public ImGroupATSearchAdapter.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * Replaces any earlier listener, so later taps go only to the new one.
     */
    public void setOnClickListener(ImGroupATSearchAdapter.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Callback that receives the adapter position of the tapped row.
     */
    public interface OnClickListener {
        void onClickListener(int position);
    }


    /**
     * Starts a new thread on each call. It reads the SVG text through getFromUrl, passes it to
     * MyApplication.putData keyed by the path, then lets Sharp render it into the given ImageView.
     * Any exception is printed and logged, and the view is not changed.
     */
    private void getdownloadsvgstr(String svgpath, ImageView mImageView) {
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
     * Opens the URL, reads the body line by line with the platform default charset, and re-adds
     * "\n" after each line. A body of "x" returns "x\n", and an empty body returns "". An HTTP
     * error response makes getInputStream throw to the caller.
     */
    public String getFromUrl(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream inputStream = conn.getInputStream();

            try (BufferedReader br = new BufferedReader(new InputStreamReader(inputStream))) {
                StringBuilder sb = new StringBuilder();
                String temp = null;
                while ((temp = br.readLine()) != null) {
                    sb.append(temp).append("\n");
                }

                return sb.toString();
            }
        } finally {
            conn.disconnect();
        }
    }
}
