/*
 * Shows a list of bulk messages that were already sent, one row per IM_LaunchMuchInfoEntity, with
 * the send time, the classes it went to and its content as text, a picture or a voice clip. The
 * host fills the list through setDatas or addDatas and must register an OnClickListener before any
 * row is tapped, because every click handler calls it directly. On each bind, onBindViewHolder
 * parses two JSON strings from the entity: targetGroups becomes a list of class names, and content
 * becomes an IM_InfoContentEntity whose type picks which content view is shown. Picture and audio
 * paths are relative and get the domain stored under AppConstant.SP_ALLDOMAIN in the app
 * preferences as a prefix. Playback is left to the listener, which receives a new MediaPlayer, the
 * full URL and the row's isplayaudio flag.
 */
package com.melnolia.jsb.im.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.DateTimeUtils;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.entity.IM_ClassNameAndIdEntity;
import com.melnolia.jsb.entity.IM_InfoContentEntity;
import com.melnolia.jsb.entity.IM_LaunchMuchInfoEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class IM_LaunchMuchInfoListAdapter extends RecyclerView.Adapter<IM_LaunchMuchInfoListAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty, but setDatas swaps in the caller's own list, so later addDatas and
     * changeOneReadState calls change that same list.
     */
    protected List<IM_LaunchMuchInfoEntity> datas = new ArrayList<>();
    private OnClickListener onClickListener;

    public IM_LaunchMuchInfoListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = getInflater().inflate(R.layout.item_im_launchmuchinfolist, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Returns the live list, not a copy, and changes made through it appear on screen only after a
     * notify call.
     */
    public List<IM_LaunchMuchInfoEntity> getDatas() {//得到数据源
        return datas;
    }

    /**
     * Replaces the whole list and redraws every row. A null list makes getItemCount report 0, but
     * addDatas and changeOneReadState would then throw.
     */
    public void setDatas(List<IM_LaunchMuchInfoEntity> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Puts a new entity at position and redraws all rows, so that row's audio icon and click flag
     * follow the new entity's isplayaudio value. position must lie in 0..size-1, or List.set
     * throws.
     */
    public void changeOneReadState(int position, IM_LaunchMuchInfoEntity item) {
        datas.set(position, item);
        notifyDataSetChanged();
    }

    /**
     * Appends a further batch after the current entries. The list must not be null here.
     */
    public void addDatas(List<IM_LaunchMuchInfoEntity> item) {
        datas.addAll(item);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Uses the same test as getItemCount, which reports 0 for a null or empty list, so this
        // body runs only when there is data to bind.
        if (datas != null && datas.size() > 0) {

            // getGmtCreate is divided by 1000 before formatting, so for example 1500000 is passed
            // as 1500 and the utility receives seconds rather than milliseconds.
            holder.tv_time.setText(DateTimeUtils.convertTimeToFormat(datas.get(position).getGmtCreate() / 1000));

            //收信名单和班级
            if (datas.get(position).getTargetGroups() == null || datas.get(position).getTargetGroups().equals("") || datas.get(position).getTargetGroups().equals("[]")) {
                holder.tv_title.setText("");
                holder.tv_personlist.setText("");
            } else {
                // targetGroups holds a JSON array of class entries. The title becomes the count
                // followed by a label, and every name is followed by one space, so classes A and B
                // give "A B ".
                List<IM_ClassNameAndIdEntity> list = new Gson().fromJson(datas.get(position).getTargetGroups(), new TypeToken<List<IM_ClassNameAndIdEntity>>() {
                }.getType());
                holder.tv_title.setText(list.size() + "个收信班级：");

                String listall = "";

                //循环放入班级名称
                for (int i = 0; i < list.size(); i++) {
                    listall = listall + list.get(i).getClassname() + " ";
                }

                holder.tv_personlist.setText(listall);

            }


            //发送信息内容(文本、图片或者语音信息)
            if (datas.get(position).getContent() == null || datas.get(position).getContent().equals("") || datas.get(position).getContent().equals("[]")) {
                holder.tv_content_text.setVisibility(View.GONE);
                holder.tv_content_voice.setVisibility(View.GONE);
                holder.tv_content_pic.setVisibility(View.GONE);
            } else {
                Log.i("Dev", "datas.get(position).getContent(): " + datas.get(position).getContent());
                // content holds a JSON object whose type chooses the layout: 0 is text, 1 is a
                // picture and 2 is voice. Each branch leaves exactly one of the three content
                // views visible.
                IM_InfoContentEntity im_infoContentEntity = new Gson().fromJson(datas.get(position).getContent(), IM_InfoContentEntity.class);
                //判断是哪个类型的内容：0：文字类，1：图片,2:语音
                if (im_infoContentEntity.getType() == 0) {
                    holder.tv_content_text.setVisibility(View.VISIBLE);
                    holder.tv_content_voice.setVisibility(View.GONE);
                    holder.tv_content_pic.setVisibility(View.GONE);

                    holder.tv_content_text.setText(im_infoContentEntity.getInfocontent());
                } else if (im_infoContentEntity.getType() == 1) {
                    holder.tv_content_text.setVisibility(View.GONE);
                    holder.tv_content_voice.setVisibility(View.GONE);
                    holder.tv_content_pic.setVisibility(View.VISIBLE);

                    // The stored path is relative and gets the preference domain as a prefix, or
                    // an empty string when none is saved. If the load fails, default_portrait_icon
                    // is shown.
                    String picurl = MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + im_infoContentEntity.getInfocontent();
                    GlideUtils.load(context, picurl)
                            .dontAnimate()//加载gif图时不产生动画
                            .error(R.drawable.default_portrait_icon) //错误加载的图片
                            .into(holder.tv_content_pic);

                } else if (im_infoContentEntity.getType() == 2) {
                    holder.tv_content_text.setVisibility(View.GONE);
                    holder.tv_content_voice.setVisibility(View.VISIBLE);
                    holder.tv_content_pic.setVisibility(View.GONE);

                    // Built the same way as the picture URL. The voice click listener below
                    // captures it.
                    String audiourl = MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + im_infoContentEntity.getInfocontent();

                    //获取录音时长
                    MediaPlayer mediaPlayerpp = new MediaPlayer();
                    holder.tv_record_durling.setText("");
                    holder.tv_record_durling.setTag(audiourl);
                    try {
                        // prepareAsync() prepares the source off the UI thread, and only once it
                        // is ready does getDuration return the clip length in milliseconds.
                        mediaPlayerpp.setDataSource(audiourl);
                        mediaPlayerpp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                int duration = mp.getDuration(); // 获取音乐总时长
                                if (duration != 0 && audiourl.equals(holder.tv_record_durling.getTag())) {
                                    String timestring = "";
                                    // Milliseconds become whole seconds and are split into minutes and
                                    // seconds. For example, 75000 ms gives i = 75, shown as "1:15''", and
                                    // 9000 ms gives "00:9''". Seconds are not zero-padded.
                                    int i = duration / 1000;
                                    if (i > 59) {
                                        int minute = i / 60;
                                        int second = i % 60;
                                        timestring = minute + ":" + second + "''";
                                    } else {
                                        int second = i % 60;
                                        timestring = "00:" + second + "''";
                                    }
                                    holder.tv_record_durling.setText(timestring);
                                }
                                mp.release();
                            }
                        });
                        mediaPlayerpp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                mp.release();
                                return true;
                            }
                        });
                        mediaPlayerpp.prepareAsync(); // 准备好, 播放器和音乐文件准备好, 才可以开始播放音乐
                    } catch (IOException e) {
                        e.printStackTrace();
                        mediaPlayerpp.release();
                    }

                    // Shows the animated gif while the row's isplayaudio flag is set, and the
                    // static play icon otherwise.
                    if (datas.get(position).isIsplayaudio()) {
                        //播放
                        holder.iv_audio.setImageResource(R.drawable.gif_im_audio);
                    } else {
                        //没有播放
                        holder.iv_audio.setImageResource(R.drawable.ic_record_play_3_new);
                    }

                    holder.tv_content_voice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The flag is read from datas when the click happens, not when the row
                            // was bound, so a changeOneReadState in between is picked up. Each
                            // click hands the listener a new MediaPlayer.
                            MediaPlayer mediaPlayer = new MediaPlayer();
                            if (datas.get(position).isIsplayaudio()) {
                                //播放
                                onClickListener.onAudioClickListener(position, true, mediaPlayer, audiourl);
                            } else {
                                //没有播放
                                onClickListener.onAudioClickListener(position, false, mediaPlayer, audiourl);
                            }
                        }
                    });

                }

                //点击查看大图
                holder.tv_content_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This listener is registered for every content type, but the picture view
                        // is visible only for type 1, so it can be tapped only then. The full URL
                        // is rebuilt from the preferences at click time.
                        onClickListener.onPicClickListener(position,MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + im_infoContentEntity.getInfocontent());
                    }
                });

            }


            holder.all_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time for a tap anywhere on the row.
                    onClickListener.onitemClickListener(position);
                }
            });

            holder.tv_onemore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //再发一条
                    onClickListener.onOneMoreClickListener(position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // Reports 0 for both a null and an empty list, and onBindViewHolder relies on this.
        if (datas != null && datas.size() > 0) {
            return datas.size();
        }
        return 0;
    }


    public LayoutInflater getInflater() {
        return inflater;
    }


    /**
     * Looks up every view once when the holder is created, so binding never repeats findViewById.
     * The casts must match the view types in item_im_launchmuchinfolist.
     */
    public class ViewHolder extends Baseviewholder {

        LinearLayout all_item;
        TextView tv_time;
        TextView tv_title;
        TextView tv_personlist;
        TextView tv_content_text;
        LinearLayout tv_content_voice;
        GifImageView iv_audio;
        TextView tv_record_durling;
        ImageView tv_content_pic;
        TextView tv_onemore;


        public ViewHolder(View view) {
            super(view);
            all_item = (LinearLayout) view.findViewById(R.id.all_item);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_personlist = (TextView) view.findViewById(R.id.tv_personlist);
            tv_content_text = (TextView) view.findViewById(R.id.tv_content_text);
            tv_content_voice = (LinearLayout) view.findViewById(R.id.tv_content_voice);
            iv_audio = (GifImageView) view.findViewById(R.id.iv_audio);
            tv_record_durling = (TextView) view.findViewById(R.id.tv_record_durling);
            tv_content_pic = (ImageView) view.findViewById(R.id.tv_content_pic);
            tv_onemore = (TextView) view.findViewById(R.id.tv_onemore);

        }
    }

    /**
     * Callbacks from this adapter. Every position is the adapter position captured when the row
     * was last bound.
     */
    public interface OnClickListener {

        void onitemClickListener(int position);

        void onOneMoreClickListener(int position);

        /**
         * isplay is the row's isplayaudio flag at click time. audiourl is the domain-prefixed URL
         * of the clip.
         */
        void onAudioClickListener(int position, boolean isplay, MediaPlayer mediaPlayer, String audiourl);

        void onPicClickListener(int position, String picurl);
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * Must be called before rows can be tapped, because no click handler checks for null.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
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
