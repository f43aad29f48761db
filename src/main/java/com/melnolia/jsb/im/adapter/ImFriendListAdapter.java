/*
 * Adapter for item_imfriendlist rows. Its bind step attaches a tap handler that reports the row
 * position to the OnClickListener set by the owner. ViewHolder looks up the row views once, when a
 * row is inflated. getdownloadsvgstr fetches SVG text through getFromUrl on a new thread, passes
 * it to MyApplication.putData keyed by the URL, and renders it into a RoundImageView with Sharp.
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

public class ImFriendListAdapter extends RecyclerView.Adapter<ImFriendListAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Must be set through setOnClickListener before any row is tapped, because the tap handler
     * calls it without a null check.
     */
    private OnClickListener onClickListener;
    /**
     * Stored for the owner to set; the bind step shown does not read it.
     */
    private String searchtextstr;

    public ImFriendListAdapter(Context context) {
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

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A fresh NoFastClickListener is attached on each bind, replacing the one a recycled row
        // had. It passes on the position captured at this bind.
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
     * Holds the same views as the search adapter's holder except the registration marker, so a
     * layout without tv_registered still binds here.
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
     * Replaces any earlier listener; later taps go only to the new one.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Single-method callback that receives the adapter position of the tapped row.
     */
    public interface OnClickListener {
        void onClickListener(int position);
    }


    /**
     * Each call starts its own thread. It downloads the SVG text, passes it to
     * MyApplication.putData keyed by the path, and draws it into the given RoundImageView with
     * Sharp. Exceptions are printed and logged, and the view keeps whatever it showed before.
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
     * Joins every line of the response into one string, each followed by "\n", using the platform
     * default charset. An HTTP error response makes getInputStream throw, and the exception
     * reaches the caller.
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
