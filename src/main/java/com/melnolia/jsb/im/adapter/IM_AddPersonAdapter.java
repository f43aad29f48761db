/*
 * Binds a list of entries to rows that show an avatar, a real name, a reason text and a button
 * whose label and background follow the entry's deal result. The avatar URL is the stored domain
 * preference joined to the entry's portrait path. URLs containing "svg" are fetched as text on a
 * background thread, cached through MyApplication.putData and drawn with Sharp, while all others
 * go through Glide. Each avatar view is tagged with the URL it was last bound to, and late SVG
 * results check that tag before drawing. Button taps are reported by position through the
 * OnClickListener the host sets.
 */
package com.melnolia.jsb.im.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.customview.NoFastClickListener;
import com.melnolia.jsb.customview.RoundImageView;
import com.melnolia.jsb.entity.IM_FriendAddEntity;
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

public class IM_AddPersonAdapter extends RecyclerView.Adapter<IM_AddPersonAdapter.ViewHolder> {
    /**
     * Row source. setDatas stores the caller's list object itself, so it is not a copy, and
     * addDatas appends to whichever list is current.
     */
    protected List<IM_FriendAddEntity.DataBean.ListBean> datas = new ArrayList<>();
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
     * The context is kept for Glide loads, and the inflater is created once and shared by all
     * rows.
     */
    public IM_AddPersonAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row layout params suited
        // to the RecyclerView without adding it to the parent here.
        View view = getInflater().inflate(R.layout.item_im_addperson, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public List<IM_FriendAddEntity.DataBean.ListBean> getDatas() {
        return datas;
    }
    //设置新的数据源,并且刷新列表
    public void setDatas(List<IM_FriendAddEntity.DataBean.ListBean> list1) {
        // Passing null makes getItemCount report 0, but addDatas then needs a non-null list to be
        // set first.
        this.datas = list1;
        notifyDataSetChanged();
    }
    //将新的数据添加到原来的数据源上,并且刷新列表
    public void addDatas(List<IM_FriendAddEntity.DataBean.ListBean> list1) {
        // notifyDataSetChanged rebinds every visible row, not only the appended ones.
        this.datas.addAll(list1);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // For a domain "D" and a portrait "p/x.svg", the URL is "Dp/x.svg". A missing domain
        // preference leaves only the portrait path, and a null path becomes the text "null", so
        // the result is never null.
        String headphoto= MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN,"")+datas.get(position).getHeadPortrait();
        // The tag records which URL this view should show now. A recycled view gets its new tag
        // here before an older download for it finishes, and the posted runnables in
        // getdownloadsvgstr compare against this tag.
        holder.riv_avatar.setTag(R.id.riv_avatar, headphoto);
        // The "svg" test is a substring match anywhere in the URL, not only at the extension.
        if((headphoto!=null)&&(!headphoto.equals(""))&&(headphoto.contains("svg"))){
            getdownloadsvgstr(headphoto,holder.riv_avatar);
        }else {
            // On failure Glide shows the default portrait icon, and dontAnimate skips Glide's
            // transition.
            GlideUtils.load(context,headphoto)
                    .dontAnimate()
                    .error(R.drawable.default_portrait_icon)
                    .into(holder.riv_avatar);
        }
        holder.tv_realname.setText(datas.get(position).getRealName());
        holder.tv_role.setText(datas.get(position).getReason());
        // A deal result of 0 shows the accept label on the button background. Any other value
        // shows the added label and removes the background by passing resource id 0.
        if( datas.get(position).getDealresult()==0){
            holder.tv_add.setText( "接受");
            holder.tv_add.setBackgroundResource( R.drawable.bg_addperson_btn);
        }else {
            holder.tv_add.setText("已添加");
            holder.tv_add.setBackgroundResource( 0);
        }
        // The listener captures the position given to this bind. setOnClickListener must have been
        // called before a tap, because the callback is invoked without a null check.
        holder.tv_add.setOnClickListener(new NoFastClickListener() {
            @Override
            protected void onSingleClick() {
                onClickListener.onClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if(datas!=null&&datas.size()>0) {
            return datas.size();
        }else {
            return 0;
        }
    }

    public class Baseviewholder extends RecyclerView.ViewHolder {

        public Baseviewholder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the row's views once per holder, so binding does not search the hierarchy each
     * time.
     */
    public class ViewHolder extends Baseviewholder {
        LinearLayout all_item;
        RoundImageView riv_avatar;
        TextView tv_realname,tv_role,tv_add;

         public ViewHolder(@NonNull View itemView) {
             super(itemView);
            all_item=itemView.findViewById(R.id.all_item);
            riv_avatar=itemView.findViewById(R.id.riv_avatar);
             tv_realname=itemView.findViewById(R.id.tv_realname);
             tv_role=itemView.findViewById(R.id.tv_role);
             tv_add=itemView.findViewById(R.id.tv_add);
         }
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
                    final String sharpsvg=getFromUrl(address);
                    MyApplication.getInstance();
                    // The downloaded text is cached at application level, keyed by the full URL.
                    MyApplication.putData(address,sharpsvg);
                    mImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            // a row bound to another person meanwhile is not drawn on
                            if (address.equals(mImageView.getTag(R.id.riv_avatar))) {
                                Sharp.loadString(sharpsvg).into(mImageView);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including a malformed URL or an HTTP error status, shows the
                    // default portrait. Again this happens only if the view is still tagged with
                    // this URL.
                    mImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (address.equals(mImageView.getTag(R.id.riv_avatar))) {
                                mImageView.setImageResource(R.drawable.default_portrait_icon);
                            }
                        }
                    });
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


 }
