/*
 * Shows friend search results: each row shows an avatar, the real name with the search text
 * highlighted, a role label, a registration marker and a signature, and a tap passes the row
 * position to one OnClickListener. Results are replaced with setDatas or appended with addDatas,
 * and either one triggers a full rebind. Avatar URLs are a domain prefix from preferences joined
 * to each person's relative path; SVG avatars are fetched as text on a new thread and drawn by
 * Sharp, and all others load through GlideUtils.
 */
package com.melnolia.jsb.im.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.melnolia.jsb.Util.FindUtil;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.customview.RoundImageView;
import com.melnolia.jsb.entity.IMSearchPersonEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;
import com.pixplicity.sharp.Sharp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class IM_SearchFriendAdapter extends RecyclerView.Adapter<IM_SearchFriendAdapter.ViewHolder> {
    protected List<IMSearchPersonEntity.DataBean> datas = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Read on every bind and passed to FindUtil.findSearch to colour matches in the real name with
     * #1890FF; set it before setDatas so the rebind uses the current term.
     */
    private String searchtextstr;

    public void setSearchtextstr(String searchtextstr) {
        this.searchtextstr = searchtextstr;
    }

    public IM_SearchFriendAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    @NonNull
    @Override
    public IM_SearchFriendAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = getInflater().inflate(R.layout.item_imfriendlist,null);
        return new ViewHolder(item);
    }

    public class ViewHolder extends Baseviewholder{
        RelativeLayout all_item;
        RoundImageView riv_avatar;
        TextView tv_realname;
        TextView tv_signature;
        TextView tv_registered;
        TextView tv_nickname;
        public ViewHolder(@NonNull View view) {
            super(view);
            all_item = view.findViewById(R.id.all_item);
            riv_avatar = view.findViewById(R.id.riv_avatar);
            tv_realname = view.findViewById(R.id.tv_realname);
            tv_signature = view.findViewById(R.id.tv_signature);
            tv_registered = view.findViewById(R.id.tv_registered);
            tv_nickname = view.findViewById(R.id.tv_nickname);
        }
    }

    public class Baseviewholder extends RecyclerView.ViewHolder{
        public Baseviewholder(@NonNull View view) {
            super(view);
        }
    }

    public List<IMSearchPersonEntity.DataBean> getDatas() {
        return datas;
    }

    public void setDatas(List<IMSearchPersonEntity.DataBean> datas) {
        // Keeps the caller's list, so a later addDatas appends into that same caller-owned list;
        // 20 results followed by addDatas with 10 more gives 30 rows.
        this.datas = datas;
        notifyDataSetChanged();
    }
    public void addDatas(List<IMSearchPersonEntity.DataBean> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull IM_SearchFriendAdapter.ViewHolder holder, final int position) {
        // The prefix falls back to an empty string when the preference is missing; a null head
        // portrait becomes the text "null" when joined. Any URL containing "svg" anywhere goes to
        // the SVG loader, and the rest go to Glide, which shows default_portrait_icon on error.
        String iF = MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN,"") + datas.get(position).getHeadPortrait();
        holder.riv_avatar.setTag(R.id.riv_avatar, iF);
        if (iF != null && !iF.equals("") && iF.contains("svg")) {
            getdownloadsvgstr(iF, holder.riv_avatar);
        } else {
            GlideUtils.load(context, iF).dontAnimate().error(R.drawable.default_portrait_icon).into(holder.riv_avatar);
        }
        holder.tv_realname.setText(FindUtil.findSearch(Color.parseColor("#1890FF"),datas.get(position).getRealName(),searchtextstr));
        // userType 1 hides the label, 2 shows "老师", and any other value, including 0, shows "管理员".
        if(datas.get(position).getUserType()==1){
            holder.tv_nickname.setVisibility(View.GONE);
        }else if(datas.get(position).getUserType()==2){
            /*老师*/
            holder.tv_nickname.setVisibility(View.VISIBLE);
            holder.tv_nickname.setText("老师");
        }else{
            /*管理员*/
            holder.tv_nickname.setVisibility(View.VISIBLE);
            holder.tv_nickname.setText("管理员");
        }
        // Only isImRegistered == 1 hides the marker; any other value shows it.
        holder.tv_registered.setVisibility(datas.get(position).getIsImRegistered()==1?View.GONE:View.VISIBLE);
        // A null sign or the literal text "null" gives an empty string, and setting it explicitly
        // clears text left over from a recycled row.
        if(datas.get(position).getSign()!=null&&!datas.get(position).getSign().equals("null")){
            holder.tv_signature.setText(datas.get(position).getSign());
        }else{
            holder.tv_signature.setText("");
        }
        // The click handler keeps the position from bind time and calls onClickListener with no
        // null check, so setOnClickListener must be called before rows can be tapped.
        holder.all_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows, so setDatas(null) leaves the list blank until
        // new data arrives.
        if(datas!=null&&datas.size()>0){
            return datas.size();
        }else{
            return 0;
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

    private OnClickListener onClickListener;
    public interface OnClickListener{
        void onClickListener(int position);
    }

    private void getdownloadsvgstr(String svgpath, ImageView mImageView) {
        // Same flow as the private-chat adapter: fetch on a new thread, cache with
        // MyApplication.putData under the URL, draw with Sharp, and log any failure.
        Runnable download = new Runnable() {
            @Override
            public void run() {
                try {
                    final String fromUrl = getFromUrl(svgpath);
                    MyApplication.getInstance();
                    MyApplication.putData(svgpath, fromUrl);
                    //解析svg字符，开始显示svg图片到viewer视图
                    mImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            // the row may have been bound to another person meanwhile
                            if (!svgpath.equals(mImageView.getTag(R.id.riv_avatar))) {
                                return;
                            }
                            try {
                                Sharp.loadString(fromUrl).into(mImageView);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.i("林", "我的叠加头像下载: "+e.getMessage());
                            }
                        }
                    });
                } catch (Exception e) {
                    //从网络获取文件失败
                    e.printStackTrace();
                    Log.i("林", "我的叠加头像下载: "+e.getMessage());
                }
            }
        };
        new Thread(download).start();
    }

    /**
     * 获取网络上的文件
     *
     * @param strUrl 网络连接地址
     * @return
     * @throws Exception
     */
    public String getFromUrl(final String strUrl) throws Exception {
        URL url = new URL(strUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            final BufferedReader bf = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            try {
                final StringBuilder sb = new StringBuilder();
                String result;
                // Lines are joined with "\n" after each one, so the returned text always ends with a
                // newline when the body is not empty.
                while((result = bf.readLine())!=null){
                    sb.append(result);
                    sb.append("\n");
                }
                return sb.toString();
            } finally {
                bf.close();
            }
        } finally {
            conn.disconnect();
        }
    }

}
