/*
 * Maps group chat messages to row layouts and view holders for a RecyclerView, and holds helpers
 * that fetch SVG avatars and open local files in a TbsReaderView. Row data lives in extradatas.
 * changeOneReadState and ReflashExtradata replace it and then notify the RecyclerView, which calls
 * getItemViewType and then onCreateViewHolder to pick a layout and holder per type. The context
 * and inflater come from the constructor and are shared by every holder and helper. Group size,
 * manager flag, user id and click listener are plain state set through setters after construction.
 * The avatar path runs getdownloadsvgstr, then getFromUrl on a worker thread, then the app cache,
 * then Sharp drawing; the file path runs openFile, then parseFormat, then the reader's preOpen and
 * openFile.
 */
package com.melnolia.jsb.im.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.customview.MyRoundImageView;
import com.melnolia.jsb.customview.RoundImageView;
import com.melnolia.jsb.entity.IM_GroupEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.pixplicity.sharp.Sharp;
import com.shehuan.niv.NiceImageView;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Each message kind has a pair of view types: the other-sender code is the own code plus 10, for
 * example text 1 and 11 or notice 5 and 15, while 100 marks the no-data row.
 */
public class IM_GroupConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept for openFile, which reads the app cache directory from it to build the reader's
     * temporary path.
     */
    private Context context;
    /**
     * Built once in the constructor and reused for every row inflation through getInflater.
     */
    private LayoutInflater inflater;
    //TODO 因为每个消息类型对应消息样式，用getItemViewType()方法将样式与原数据对应起来

    /**
     * 无数据消息
     */
    public static final int NO_DATA_ITEM = 100;
    /**
     * 他人文本消息
     */
    public static final int OTHER_TEXT_ITEM = 11;
    /**
     * 我的文本消息
     */
    public static final int MY_TEXT_ITEM = 1;
    /**
     * 他人图片消息
     */
    public static final int OTHER_PIC_ITEM = 12;
    /**
     * 我的图片消息
     */
    public static final int MY_PIC_ITEM = 2;
    /**
     * 他人音频消息
     */
    public static final int OTHER_AUDIO_ITEM = 13;
    /**
     * 我的音频消息
     */
    public static final int MY_AUDIO_ITEM = 3;
    /**
     * 他人文件消息
     */
    public static final int OTHER_FILE_ITEM = 14;
    /**
     * 我的文件消息
     */
    public static final int  MY_FILE_ITEM = 4;
    /**
     * 他人通知消息
     */
    public static final int OTHER_NOTICE_ITEM = 15;
    /**
     * 我的通知消息
     */
    public static final int  MY_NOTICE_ITEM = 5;

    //TODO 存放原始数据
    protected List<IM_GroupEntity> extradatas = new ArrayList<>();

    public int getAllgroupnum() {
        return allgroupnum;
    }

    public void setAllgroupnum(int allgroupnum) {
        this.allgroupnum = allgroupnum;
    }

    /**
     * Defaults to 0 until setAllgroupnum is called; nothing in this adapter derives it.
     */
    private int allgroupnum;

    public boolean isIsgroupManager() {
        return isgroupManager;
    }

    public void setIsgroupManager(boolean isgroupManager) {
        this.isgroupManager = isgroupManager;
    }

    /**
     * Defaults to false until setIsgroupManager is called.
     */
    private boolean isgroupManager;
    /**
     * Only the context is needed to build the adapter; group count, manager flag, user id and
     * listener must be set afterwards through their setters.
     */
    public IM_GroupConversationAdapter(Context context) {
        this.allgroupnum = allgroupnum;
        this.myuserId = myuserId;
        this.context = context;
        // The inflater is taken from the given context, so rows inflate with that context's theme
        // and resources.
        inflater = LayoutInflater.from(context);
    }

    /**
     * 加载不同的布局，初始化控件
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //TODO 消息Item 加载不同的布局，初始化控件

        if (viewType == OTHER_TEXT_ITEM) {
            // Other-sender types 11 to 15 inflate group layouts whose holders also carry name and
            // signature views, while my text, picture, audio and file types 1 to 4 reuse the
            // private-chat layouts; only my notice, type 5, has a group layout of its own.
            View layout = getInflater().inflate(R.layout.im_item_group_othertext, parent, false);
            return new ViewHolder_Other_Text(layout);
        }else  if(viewType == MY_TEXT_ITEM) {
            View layout = getInflater().inflate(R.layout.im_item_private_mytext, parent, false);
            return new ViewHolder_My_Text(layout);
        }else  if(viewType == OTHER_PIC_ITEM) {
            View layout = getInflater().inflate(R.layout.im_item_group_otherpic, parent, false);
            return new ViewHolder_Other_Pic(layout);
        }else  if(viewType == MY_PIC_ITEM) {
            View layout = getInflater().inflate(R.layout.im_item_private_mypic, parent, false);
        return new ViewHolder_My_Pic(layout);
    }else   if(viewType == OTHER_AUDIO_ITEM) {
            View layout = getInflater().inflate(R.layout.im_item_group_otheraudio, parent, false);
            return new ViewHolder_Other_Record(layout);
        }else  if(viewType == MY_AUDIO_ITEM) {
            View layout = getInflater().inflate(R.layout.im_item_private_myaudio, parent, false);
            return new ViewHolder_My_Record(layout);
        }else   if(viewType == OTHER_FILE_ITEM) {
            View layout = getInflater().inflate(R.layout.im_item_group_otherfile, parent, false);
            return new ViewHolder_Other_File(layout);
        }else  if(viewType == MY_FILE_ITEM) {
            View layout = getInflater().inflate(R.layout.im_item_private_myfile, parent, false);
            return new ViewHolder_My_File(layout);
        }else  if(viewType == OTHER_NOTICE_ITEM) {
            View layout = getInflater().inflate(R.layout.im_item_group_othernotice, parent, false);
            return new ViewHolder_Other_Notice(layout);
        }else  if(viewType == MY_NOTICE_ITEM) {
            View layout = getInflater().inflate(R.layout.im_item_group_mynotice, parent, false);
            return new ViewHolder_My_Notice(layout);
        }else{
            // Any viewType not matched above, including NO_DATA_ITEM 100, falls through to the
            // no-data row, so an unknown type still yields a holder rather than null.
            View layout = getInflater().inflate(R.layout.im_item_nodata, parent, false);
            return new ViewHolder_Nodata(layout);
        }

    }

    //TODO 填充数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    //获取原始数据集
    public List<IM_GroupEntity> getExtradatas() {
        // Returns the live backing list, not a copy, so edits made through it change the adapter's
        // data without notifying the view.
        return extradatas;
    }

    /**
     * Stored for later use; it starts at 0 until this is called.
     */
    public void setMyuserId(long myuserId) {
        this.myuserId = myuserId;
    }

    private  long myuserId;
    //改变原始数据集中的单个布局值，数据变化提醒视图更新
    public void changeOneReadState(int position,  IM_GroupEntity value) {
        // Replaces the entry in place; position must lie between 0 and size minus 1 of the current
        // list, or List.set throws IndexOutOfBoundsException before any notify runs.
        extradatas.set(position,value);
        // Only this one row is rebound, so this path suits value changes, never inserts or
        // removals that shift positions.
        notifyItemChanged(position);
    }

    //刷新原始数据集
    public void ReflashExtradata(List<IM_GroupEntity> datas) {
        // Keeps the caller's list object itself, so the caller and the adapter share one list from
        // here on.
        extradatas = datas;
        // A full rebind is used because the new list may differ in both size and order from the
        // old one.
        notifyDataSetChanged();
    }

    /**
     * Used by onCreateViewHolder for every layout it inflates.
     */
    public LayoutInflater getInflater() {
        return inflater;
    }

    //消息条目的点击事件回调接口
    public interface OnClickListener {
        /**
         * Every callback receives the row as pos; the extra parameters below carry state the
         * listener needs beyond the position.
         */
        void onInfoBackClickListener(int pos);

        void onAvatarClickListener(int pos);

        void onAvatarLongClickListener(int pos);

        void onFileClickListener(int pos);

        void onReadPersonClickListener(int pos);

        void onPicClickListener(int pos);

        /**
         * Besides the position, the audio callback gets a play flag and a MediaPlayer instance.
         */
        void onAudioClickListener(int pos, boolean isplay,MediaPlayer mp);

        void onInfoForwdingClickListener(int pos);

        void onCopyInfoClickListener(int pos);

        void onReeditClickListener(int pos);

        /**
         * The text callback also hands over the message content as a String.
         */
        void onTextInfoBackClickListener(int pos,String msgcontent);

        void onAllItemClickListener(int pos);

        /**
         * The notice callback adds an int datatype next to the position.
         */
        void onNoticeClickListener(int pos,int datatype);
    }


    //点击事件回调对象
    private OnClickListener onClickListener;

    /**
     * Returns null until setOnClickListener has been called.
     */
    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    //设置点击事件回调
    public void setOnClickListener(OnClickListener onClickListener) {
        // Replaces any earlier listener; only one listener is held at a time.
        this.onClickListener = onClickListener;
    }

    //后台下载svg头像，缓存后显示到控件
    private void getdownloadsvgstr(String svgpath, RoundImageView mImageView) {
        // The network read cannot run on the Android main thread, so each call starts its own new
        // Thread; ten avatars mean ten threads, with no pooling or reuse.
        Runnable fetchStuff = new Runnable() {

            @Override
            public void run() {
                try {
                    // Blocks this worker thread until the whole SVG body has been read.
                    String svgstr = getFromUrl(svgpath);
                    // The raw SVG text is cached under its URL before drawing, so the cache entry
                    // exists even if rendering below throws.
                    MyApplication.getInstance().putData(svgpath, svgstr);
                    // Sharp parses the SVG text and sets the result on the given image view, on the
                    // main thread that owns the view.
                    mImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Sharp.loadString(svgstr).into(mImageView);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.i("林", "我的叠加头像下载: " + e.getMessage());
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any failure, from a bad URL to unparsable SVG, is logged and swallowed here,
                    // and the view keeps whatever image it already had.
                    e.printStackTrace();
                    Log.i("林", "我的叠加头像下载: " + e.getMessage());
                }
            }
        };
        new Thread(fetchStuff).start();

    }

    //实现根据url请求返回数据
    public String getFromUrl(String svgPath) throws Exception {
        // A malformed svgPath throws MalformedURLException here, and exceptions from the
        // connection pass up to the caller unchanged.
        URL url = new URL(svgPath);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            // getInputStream opens the connection and throws an IOException on connection failure or
            // on an HTTP error status.
            InputStream svgStream = conn.getInputStream();
            // No charset is given, so the bytes are decoded with the platform default charset.
            BufferedReader bis = new BufferedReader(new InputStreamReader(svgStream));
            try {
                String line = "";
                StringBuilder sb = new StringBuilder();
                // readLine strips line terminators, so one newline is appended after each line; a body of
                // "a\r\nb" comes back as "a\nb\n", with CRLF normalized and a trailing newline added.
                while ((line = bis.readLine()) != null) {
                    sb.append(line);
                    sb.append("\n");
                }
                // An empty response body returns the empty string.
                return sb.toString();
            } finally {
                bis.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Returns true only when the reader accepted the file format in preOpen; false means nothing
     * was opened.
     */
    private boolean openFile(String absPath, TbsReaderView mTbsReaderView) {
        File file = new File(absPath);
        boolean bool = false;
        // A missing file or a null reader view skips all work and returns false.
        if (file.exists() && mTbsReaderView != null) {
            Bundle bundle = new Bundle();
            bundle.putString("filePath", absPath);//文件路径
            // The reader gets both paths through this bundle; the temporary path points at the app
            // cache directory.
            bundle.putString("tempPath", context.getCacheDir().getAbsolutePath());//临时文件路径
            Log.i("林", "absPath: " + absPath);
            Log.i("林", "getAbsolutePath: " + context.getCacheDir().getAbsolutePath());
            LLog.w("absPath: " + absPath);
            LLog.w("getAbsolutePath: " + context.getCacheDir().getAbsolutePath());
            // The format tag is the text after the last dot, so "/sdcard/doc/report.pdf" gives
            // "pdf".
            String tag = parseFormat(absPath);
            try {
                // The reader is asked first whether it can handle this format; the second argument
                // is passed as false.
                boolean preOpen = mTbsReaderView.preOpen(tag, false);
                Log.i("林", "openFile文件: " + file.getName() + "文件格式:" + tag + "预加载结果" + preOpen);
                // openFile is reached only when preOpen succeeded, so an unsupported format never
                // starts loading.
                if (preOpen) {
                    mTbsReaderView.openFile(bundle);//加载文件入口
                }
                // The result mirrors preOpen, not the outcome of openFile, and an exception in
                // either call leaves it false.
                bool = preOpen;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bool;
    }

    /**
     * 获取文件格式
     */
    private String parseFormat(String fileName) {
        // lastIndexOf returns -1 when there is no dot, so "readme" comes back whole; a dot only in
        // a folder name, as in "/a.b/file", gives "b/file".
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    @Override
    public int getItemCount() {

        return 0;
    }

    @Override
    public int getItemViewType(int position) {

        // Every position reports 100, which equals NO_DATA_ITEM, so onCreateViewHolder sends every
        // row to the no-data layout through its final else.
        return 100;
    }

    /**
     * Common base type for all the message holders below; it adds no fields of its own.
     */
    public class Baseviewholder extends RecyclerView.ViewHolder {
        public Baseviewholder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 其他人文字通知
     */
    public class ViewHolder_Other_Notice extends Baseviewholder {
        TextView tv_time;
        LinearLayout all_item;
        RoundImageView riv_avatar;
        TextView tv_name;
        TextView tv_signature;

        /**
         * Both the group-notice area and the notice area are looked up here, each with its own
         * text view.
         */
        LinearLayout ll_groupnotice_content;
        TextView tv_groupnotice_text_content;

        LinearLayout ll_notice_content;
        TextView tv_title;
        TextView tv_text_content;
        LinearLayout ll_pic;
        /**
         * The notice area can hold up to two picture views, niv_pic_one and niv_pic_two.
         */
        NiceImageView niv_pic_one, niv_pic_two;
        LinearLayout ll_bottomview;
        TextView tv_seedpersonnum;

        /**
         * Each holder looks up its child views once when it is created so binding can reuse the
         * references; an id missing from the inflated layout leaves its field null.
         */
        public ViewHolder_Other_Notice(View layout) {
            super(layout);
            tv_time = layout.findViewById(R.id.tv_time);
            all_item = layout.findViewById(R.id.all_item);
            riv_avatar = layout.findViewById(R.id.riv_avatar);
            tv_name = layout.findViewById(R.id.tv_name);
            tv_signature = layout.findViewById(R.id.tv_signature);

            ll_groupnotice_content = layout.findViewById(R.id.ll_groupnotice_content);
            tv_groupnotice_text_content = layout.findViewById(R.id.tv_groupnotice_text_content);


            ll_notice_content = layout.findViewById(R.id.ll_notice_content);
            tv_title = layout.findViewById(R.id.tv_title);
            tv_text_content = layout.findViewById(R.id.tv_text_content);

            ll_pic = layout.findViewById(R.id.ll_pic);
            niv_pic_one = layout.findViewById(R.id.niv_pic_one);
            niv_pic_two = layout.findViewById(R.id.niv_pic_two);

            ll_bottomview = layout.findViewById(R.id.ll_bottomview);
            tv_seedpersonnum = layout.findViewById(R.id.tv_seedpersonnum);
        }
    }

    /**
     * 自己文字通知
     */
    public class ViewHolder_My_Notice extends Baseviewholder {


        /**
         * Unlike the other-sender notice, this holder has no name or signature views and adds
         * ll_all_notice_content and tv_read_info.
         */
        TextView tv_time;
        LinearLayout all_item;
        RoundImageView riv_avatar;


        LinearLayout ll_groupnotice_content;
        TextView tv_groupnotice_text_content;
        LinearLayout ll_all_notice_content;
        LinearLayout ll_notice_content;
        TextView tv_title;
        TextView tv_text_content;
        LinearLayout ll_pic;
        NiceImageView niv_pic_one, niv_pic_two;
        LinearLayout ll_bottomview;
        TextView tv_seedpersonnum;
        /**
         * Read-info views appear only on my own message holders; other-sender holders have name
         * and signature views in their place.
         */
        TextView tv_read_info;

        public ViewHolder_My_Notice(View layout) {
            super(layout);
            tv_time = layout.findViewById(R.id.tv_time);
            all_item = layout.findViewById(R.id.all_item);
            riv_avatar = layout.findViewById(R.id.riv_avatar);


            ll_groupnotice_content = layout.findViewById(R.id.ll_groupnotice_content);
            tv_groupnotice_text_content = layout.findViewById(R.id.tv_groupnotice_text_content);

            ll_all_notice_content = layout.findViewById(R.id.ll_all_notice_content);
            ll_notice_content = layout.findViewById(R.id.ll_notice_content);
            tv_title = layout.findViewById(R.id.tv_title);
            tv_text_content = layout.findViewById(R.id.tv_text_content);

            ll_pic = layout.findViewById(R.id.ll_pic);
            niv_pic_one = layout.findViewById(R.id.niv_pic_one);
            niv_pic_two = layout.findViewById(R.id.niv_pic_two);

            ll_bottomview = layout.findViewById(R.id.ll_bottomview);
            tv_seedpersonnum = layout.findViewById(R.id.tv_seedpersonnum);
            tv_read_info = layout.findViewById(R.id.tv_read_info);
        }
    }

    /**
     * 其他人文件
     */
    public class ViewHolder_Other_File extends Baseviewholder {

        TextView tv_time;
        LinearLayout all_item;
        RoundImageView riv_avatar;
        TextView tv_name;
        TextView tv_signature;

        LinearLayout ll_file;
        ImageView iv_filetype;
        TextView tv_filename;
        TextView tv_filesize;
        /**
         * Both file holders look up fl_show and tv_show_fail alongside the file name, size and
         * type icon.
         */
        FrameLayout fl_show;
        TextView tv_show_fail;


        /**
         * Looks up the sender's name and signature views, which only other-sender rows carry.
         */
        public ViewHolder_Other_File(View layout) {
            super(layout);
            tv_time = layout.findViewById(R.id.tv_time);
            all_item = layout.findViewById(R.id.all_item);

            riv_avatar = layout.findViewById(R.id.riv_avatar);
            tv_name = layout.findViewById(R.id.tv_name);
            tv_signature = layout.findViewById(R.id.tv_signature);
            ll_file = layout.findViewById(R.id.ll_file);
            iv_filetype = layout.findViewById(R.id.iv_filetype);

            tv_filename = layout.findViewById(R.id.tv_filename);
            tv_filesize = layout.findViewById(R.id.tv_filesize);
            fl_show = layout.findViewById(R.id.fl_show);
            tv_show_fail = layout.findViewById(R.id.tv_show_fail);

        }
    }

    /**
     * 自己文件
     */
    public class ViewHolder_My_File extends Baseviewholder {

        TextView tv_time;
        LinearLayout all_item;
        RoundImageView riv_avatar;

        LinearLayout ll_file;
        ImageView iv_filetype;
        TextView tv_filename;
        TextView tv_filesize;
        FrameLayout fl_show;
        TextView tv_show_fail;
        TextView tv_read_info;


        /**
         * Same lookups as the other-sender file holder, minus name and signature and plus
         * tv_read_info.
         */
        public ViewHolder_My_File(View layout) {
            super(layout);
            tv_time = layout.findViewById(R.id.tv_time);
            all_item = layout.findViewById(R.id.all_item);

            riv_avatar = layout.findViewById(R.id.riv_avatar);
            ll_file = layout.findViewById(R.id.ll_file);
            iv_filetype = layout.findViewById(R.id.iv_filetype);

            tv_filename = layout.findViewById(R.id.tv_filename);
            tv_filesize = layout.findViewById(R.id.tv_filesize);
            fl_show = layout.findViewById(R.id.fl_show);
            tv_show_fail = layout.findViewById(R.id.tv_show_fail);
            tv_read_info = layout.findViewById(R.id.tv_read_info);
        }
    }

    /**
     * 其他人声音
     */
    public class ViewHolder_Other_Record extends Baseviewholder {
        TextView tv_time;
        LinearLayout all_item;
        RoundImageView riv_avatar;
        TextView tv_name;
        TextView tv_signature;

        LinearLayout ll_record;
        /**
         * The audio icon is a GifImageView, so it can display an animated GIF rather than only a
         * static image.
         */
        GifImageView iv_audio;
        TextView tv_record_durling;


        public ViewHolder_Other_Record(View layout) {
            super(layout);
            tv_time = layout.findViewById(R.id.tv_time);
            all_item = layout.findViewById(R.id.all_item);

            riv_avatar = layout.findViewById(R.id.riv_avatar);
            tv_name = layout.findViewById(R.id.tv_name);
            tv_signature = layout.findViewById(R.id.tv_signature);
            ll_record = layout.findViewById(R.id.ll_record);
            iv_audio = layout.findViewById(R.id.iv_audio);
            tv_record_durling = layout.findViewById(R.id.tv_record_durling);

        }
    }

    /**
     * 自己人声音
     */
    public class ViewHolder_My_Record extends Baseviewholder {

        TextView tv_time;
        LinearLayout all_item;
        RoundImageView riv_avatar;

        LinearLayout ll_record;
        GifImageView iv_audio;
        TextView tv_record_durling;
        TextView tv_read_info;


        /**
         * The view ids match the other-sender audio holder, with tv_read_info added in place of
         * name and signature.
         */
        public ViewHolder_My_Record(View layout) {
            super(layout);
            tv_time = layout.findViewById(R.id.tv_time);

            all_item = layout.findViewById(R.id.all_item);
            riv_avatar = layout.findViewById(R.id.riv_avatar);
            ll_record = layout.findViewById(R.id.ll_record);

            iv_audio = layout.findViewById(R.id.iv_audio);
            tv_record_durling = layout.findViewById(R.id.tv_record_durling);
            tv_read_info = layout.findViewById(R.id.tv_read_info);
        }
    }

    /**
     * 自己图片
     */
    public class ViewHolder_My_Pic extends Baseviewholder {

        TextView tv_time;
        LinearLayout all_item;
        RoundImageView riv_avatar;

        /**
         * Pictures use MyRoundImageView, while avatars in the same row use RoundImageView.
         */
        MyRoundImageView niv_pic;
        TextView tv_read_info;


        public ViewHolder_My_Pic(View layout) {
            super(layout);
            tv_time = layout.findViewById(R.id.tv_time);
            all_item = layout.findViewById(R.id.all_item);

            riv_avatar = layout.findViewById(R.id.riv_avatar);
            niv_pic = layout.findViewById(R.id.niv_pic);
            tv_read_info = layout.findViewById(R.id.tv_read_info);
        }
    }

    /**
     * 其他人图片
     */
    public class ViewHolder_Other_Pic extends Baseviewholder {


        TextView tv_time;
        LinearLayout all_item;
        RoundImageView riv_avatar;
        TextView tv_name;
        TextView tv_signature;

        MyRoundImageView niv_pic;


        /**
         * Holds the avatar, name, signature and one picture view for a picture from another
         * member.
         */
        public ViewHolder_Other_Pic(View layout) {
            super(layout);
            tv_time = layout.findViewById(R.id.tv_time);
            all_item = layout.findViewById(R.id.all_item);

            riv_avatar = layout.findViewById(R.id.riv_avatar);
            tv_name = layout.findViewById(R.id.tv_name);
            tv_signature = layout.findViewById(R.id.tv_signature);

            niv_pic = layout.findViewById(R.id.niv_pic);

        }
    }

    /**
     * 自己消息
     */
    public class ViewHolder_My_Text extends Baseviewholder {

        TextView tv_time;
        LinearLayout all_item;
        RoundImageView riv_avatar;
        TextView tv_content;
        TextView tv_read_info;

        /**
         * Own text row: time, avatar, content and read info, with no name or signature views.
         */
        public ViewHolder_My_Text(View layout) {
            super(layout);
            tv_time = layout.findViewById(R.id.tv_time);
            all_item = layout.findViewById(R.id.all_item);
            riv_avatar = layout.findViewById(R.id.riv_avatar);
            tv_content = layout.findViewById(R.id.tv_content);
            tv_read_info = layout.findViewById(R.id.tv_read_info);

        }
    }

    /**
     * 其他人消息
     */
    public class ViewHolder_Other_Text extends Baseviewholder {
        TextView tv_time;
        LinearLayout all_item;
        RoundImageView riv_avatar;
        TextView tv_name;
        TextView tv_signature;
        TextView tv_content;

        /**
         * Other-sender text row: adds name and signature views beside the content view.
         */
        public ViewHolder_Other_Text(View layout) {
            super(layout);
            tv_time = layout.findViewById(R.id.tv_time);
            all_item = layout.findViewById(R.id.all_item);

            riv_avatar = layout.findViewById(R.id.riv_avatar);
            tv_name = layout.findViewById(R.id.tv_name);
            tv_signature = layout.findViewById(R.id.tv_signature);
            tv_content = layout.findViewById(R.id.tv_content);

        }
    }

    /**
     * 无消息
     */
    public class ViewHolder_Nodata extends Baseviewholder {
        /**
         * The no-data row carries only these two text views and none of the avatar or time views
         * that message rows have.
         */
        TextView tv_eventtext;
        TextView tv_reedit;

        public ViewHolder_Nodata(View layout) {
            super(layout);
            tv_eventtext = layout.findViewById(R.id.tv_eventtext);
            tv_reedit = layout.findViewById(R.id.tv_reedit);
        }
    }

}
