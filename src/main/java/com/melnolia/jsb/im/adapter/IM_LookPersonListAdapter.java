/*
 * Adapter for a list of people. Each row comes from item_lookpersonlist and has an avatar, a real
 * name, a nickname, a signature and a remove button. Only the remove button is wired during
 * binding, and it reports its row position to the registered OnClickListener. getFromUrl reads a
 * whole HTTP response body as text, line by line.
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

public class IM_LookPersonListAdapter extends RecyclerView.Adapter<IM_LookPersonListAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private OnClickListener onClickListener;

    public IM_LookPersonListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row root's XML layout parameters are not applied.
        // The RecyclerView's layout manager gives the row default parameters instead.
        View view = getInflater().inflate(R.layout.item_lookpersonlist, null);//将xml转化为view;
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {


        // position is fixed when the row is bound. onClickListener must already be set, or the
        // click throws a NullPointerException.
        holder.iv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击移除逻辑
                onClickListener.onRemoveClickListener(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return 0;
    }


    public LayoutInflater getInflater() {
        return inflater;
    }

    private void getdownloadsvgstr(String svgpath, RoundImageView mImageView) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    String svgstr = getFromUrl(svgpath);
                    MyApplication.getInstance();
                    MyApplication.putData(svgpath, svgstr);
                    Sharp.loadString(svgstr).into(mImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("Dev", "我的叠加头像下载: " + e.getMessage());
                }
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Opens the URL with HttpURLConnection, which issues a GET and blocks until the body has been
     * read. On Android this throws NetworkOnMainThreadException if called from the main thread.
     * For an error status, getInputStream throws an IOException that goes to the caller.
     */
    public String getFromUrl(String urlString) throws Exception {
        // 创建url资源
        URL url = new URL(urlString);
        // 建立http连接
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            // 读取返回数据
            InputStream is = conn.getInputStream();
            // Decodes with the platform default charset.
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line = null;
            try {
                // readLine drops each line ending and "\n" is appended instead, so a body "a\r\nb" comes
                // back as "a\nb\n", always ending with a newline.
                while ((line = br.readLine()) != null) { // 循环读取流
                    sb.append(line).append("\n"); // 将流中的内容追加给builder对象
                }
            } finally {
                br.close();
            }
            return sb.toString(); // 将results返回
        } finally {
            conn.disconnect();
        }
    }


    /**
     * The only callback is a tap on a row's remove button. It receives the row's bound position.
     */
    public interface OnClickListener {
        /**
         * 点击移除
         */
        void onRemoveClickListener(int position);
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * Must be called before a remove button is tapped.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Holds the row's views, looked up once per inflated row. The casts must match the view types
     * in item_lookpersonlist.
     */
    public class ViewHolder extends Baseviewholder {
        LinearLayout all_item;
        RoundImageView riv_avatar;
        TextView tv_realname;
        TextView tv_signature;
        TextView tv_nickname;
        ImageView iv_remove;

        public ViewHolder(View view) {
            super(view);
            all_item = (LinearLayout) view.findViewById(R.id.all_item);
            riv_avatar = (RoundImageView) view.findViewById(R.id.riv_avatar);
            tv_realname = (TextView) view.findViewById(R.id.tv_realname);
            tv_signature = (TextView) view.findViewById(R.id.tv_signature);
            tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
            iv_remove = (ImageView) view.findViewById(R.id.iv_remove);
        }
    }

    /**
     * Exists because RecyclerView.ViewHolder is abstract and needs a concrete subclass.
     */
    public class Baseviewholder extends RecyclerView.ViewHolder {
        public Baseviewholder(View itemView) {
            super(itemView);
        }
    }
}
