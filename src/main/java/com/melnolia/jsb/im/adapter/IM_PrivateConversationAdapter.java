/*
 * Backs a private-chat message list in a RecyclerView: onCreateViewHolder turns a view-type code
 * into one of nine row layouts, and each holder looks up its child views once, when it is created.
 * Message entities live in extradatas, which callers replace wholesale through ReflashExtradata or
 * patch one position at a time through changeOneReadState. Avatars in SVG form are fetched as text
 * over HTTP on a new thread, cached in MyApplication under their URL and drawn with Sharp. Local
 * documents open in a TbsReaderView only after preOpen accepts their file extension, with the app
 * cache directory as the reader's temp path.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.customview.MyRoundImageView;
import com.melnolia.jsb.customview.RoundImageView;
import com.melnolia.jsb.entity.IM_PrivateEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.pixplicity.sharp.Sharp;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements TbsReaderView.ReaderCallback, so the adapter itself can be given to a reader view as
 * its callback; onCallBackAction ignores every event.
 */
public class IM_PrivateConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TbsReaderView.ReaderCallback{
    /**
     * Starts as an empty list, but ReflashExtradata swaps in the caller's list object, so after
     * that the adapter and the caller share one list.
     */
    protected List<IM_PrivateEntity> extradatas = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Each "other" code is its "my" counterpart plus 10 (text 1/11, picture 2/12, audio 3/13, file
     * 4/14), and 100 marks the no-data row; onCreateViewHolder sends any code not listed here to
     * the no-data layout.
     */
    public static final int NO_DATA_ITEM = 100;
    public static final int MY_TEXT_ITEM = 1;
    public static final int OTHER_TEXT_ITEM = 11;
    public static final int MY_PIC_ITEM = 2;
    public static final int OTHER_PIC_ITEM = 12;
    public static final int MY_AUDIO_ITEM = 3;
    public static final int OTHER_AUDIO_ITEM = 13;
    public static final int MY_FILE_ITEM = 4;
    public static final int OTHER_FILE_ITEM = 14;
    /**
     * The inflater is built once from the given context and reused for every row through
     * getInflater.
     */
    public IM_PrivateConversationAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType==OTHER_TEXT_ITEM){
            // Every branch passes the parent with attachToRoot false, so the row root gets its
            // layout params from the RecyclerView while RecyclerView does the attaching itself.
            View item = getInflater().inflate(R.layout.im_item_private_othertext,parent,false);
            return new ViewHolder_Other_Text(item);
        }else if(viewType==MY_TEXT_ITEM){
            View item = getInflater().inflate(R.layout.im_item_private_mytext,parent,false);
            return new ViewHolder_My_Text(item);
        }else if(viewType==OTHER_PIC_ITEM){
            View item = getInflater().inflate(R.layout.im_item_private_otherpic,parent,false);
            return new ViewHolder_Other_Pic(item);
        }else if(viewType==MY_PIC_ITEM){
            View item = getInflater().inflate(R.layout.im_item_private_mypic,parent,false);
            return new ViewHolder_My_Pic(item);
        }else if(viewType==OTHER_AUDIO_ITEM){
            View item = getInflater().inflate(R.layout.im_item_private_otheraudio,parent,false);
            return new ViewHolder_Other_Record(item);
        }else if(viewType==MY_AUDIO_ITEM){
            View item = getInflater().inflate(R.layout.im_item_private_myaudio,parent,false);
            return new ViewHolder_My_Record(item);
        }else if(viewType==OTHER_FILE_ITEM){
            View item = getInflater().inflate(R.layout.im_item_private_otherfile,parent,false);
            return new ViewHolder_Other_File(item);
        }else if(viewType==MY_FILE_ITEM){
            View item = getInflater().inflate(R.layout.im_item_private_myfile,parent,false);
            return new ViewHolder_My_File(item);
        }
        else{
            // Reached for NO_DATA_ITEM and for any unrecognised code, so an unknown type still
            // gets a row instead of a null holder.
            View item = getInflater().inflate(R.layout.im_item_nodata,parent,false);
            return new ViewHolder_Nodata(item);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
    /**
     * 根据业务逻辑返回每个条目的类型
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        return NO_DATA_ITEM;
    }
    /**
     * Returns the live list, not a copy; changes made through it send no notify call, so the
     * caller must refresh the adapter itself.
     */
    public List<IM_PrivateEntity> getExtradatas() {
        return extradatas;
    }
    /**
     * Replaces one entity and rebinds only that row; pos must lie in 0..size-1, or List.set throws
     * IndexOutOfBoundsException. For example, after message 3 is marked read, only row 3 is
     * redrawn.
     */
    public void changeOneReadState(int pos, IM_PrivateEntity im_privateEntity){
        extradatas.set(pos,im_privateEntity);
        notifyItemChanged(pos);
    }
    public void ReflashExtradata(List<IM_PrivateEntity> extradatas){
        // Keeps the caller's reference rather than a copy; a full notifyDataSetChanged follows
        // because every position may now hold a different message.
        this.extradatas = extradatas;
        notifyDataSetChanged();
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public class Baseviewholder extends RecyclerView.ViewHolder{

        public Baseviewholder(@NonNull View view) {
            super(view);
        }
    }

    public class ViewHolder_Nodata extends Baseviewholder{
        TextView tv_eventtext;
        TextView tv_reedit;
        public ViewHolder_Nodata(@NonNull View view) {
            super(view);
            // Both views are looked up by id on the inflated no-data row; findViewById returns
            // null if the layout lacks that id.
            tv_eventtext = view.findViewById(R.id.tv_eventtext);
            tv_reedit = view.findViewById(R.id.tv_reedit);
        }
    }

    /*对方文本视图*/
    public class ViewHolder_Other_Text extends Baseviewholder{
        TextView tv_time;
        LinearLayout all_item;
        RoundImageView riv_avatar;
        TextView tv_content;
        public ViewHolder_Other_Text(@NonNull View view) {
            super(view);
            tv_time = view.findViewById(R.id.tv_time);
            all_item = view.findViewById(R.id.all_item);
            riv_avatar = view.findViewById(R.id.riv_avatar);
            tv_content = view.findViewById(R.id.tv_content);
        }
    }
    /*自己文本视图*/
    public class ViewHolder_My_Text extends Baseviewholder{
        /**
         * The "My" holders match their "Other" counterparts but also look up tv_read_info, which
         * only the "My" layouts are expected to contain.
         */
        TextView tv_time;
        LinearLayout all_item;
        RoundImageView riv_avatar;
        TextView tv_content;
        TextView tv_read_info;
        public ViewHolder_My_Text(@NonNull View view) {
            super(view);
            tv_time = view.findViewById(R.id.tv_time);
            all_item = view.findViewById(R.id.all_item);
            riv_avatar = view.findViewById(R.id.riv_avatar);
            tv_content = view.findViewById(R.id.tv_content);
            tv_read_info = view.findViewById(R.id.tv_read_info);
        }
    }
    /*对方图片视图*/
    public class ViewHolder_Other_Pic extends Baseviewholder{
        TextView tv_time;
        LinearLayout all_item;
        RoundImageView riv_avatar;
        MyRoundImageView niv_pic;
        public ViewHolder_Other_Pic(@NonNull View view) {
            super(view);
            tv_time = view.findViewById(R.id.tv_time);
            all_item = view.findViewById(R.id.all_item);
            riv_avatar = view.findViewById(R.id.riv_avatar);
            niv_pic = view.findViewById(R.id.niv_pic);
        }
    }
    /*自己图片视图*/
    public class ViewHolder_My_Pic extends Baseviewholder{
        TextView tv_time;
        LinearLayout all_item;
        RoundImageView riv_avatar;
        MyRoundImageView niv_pic;
        TextView tv_read_info;
        public ViewHolder_My_Pic(@NonNull View view) {
            super(view);
            tv_time = view.findViewById(R.id.tv_time);
            all_item = view.findViewById(R.id.all_item);
            riv_avatar = view.findViewById(R.id.riv_avatar);
            niv_pic = view.findViewById(R.id.niv_pic);
            tv_read_info = view.findViewById(R.id.tv_read_info);
        }
    }
    /*对方语音视图*/
    public class ViewHolder_Other_Record extends Baseviewholder{
        TextView tv_time;
        LinearLayout all_item;
        RoundImageView riv_avatar;
        LinearLayout ll_record;
        /**
         * iv_audio is a GifImageView, so the voice icon can show an animated GIF.
         */
        GifImageView iv_audio;
        TextView tv_record_durling;
        public ViewHolder_Other_Record(@NonNull View view) {
            super(view);
            tv_time = view.findViewById(R.id.tv_time);
            all_item = view.findViewById(R.id.all_item);
            riv_avatar = view.findViewById(R.id.riv_avatar);
            ll_record = view.findViewById(R.id.ll_record);
            iv_audio = view.findViewById(R.id.iv_audio);
            tv_record_durling = view.findViewById(R.id.tv_record_durling);
        }
    }
    /*自己语音视图*/
    public class ViewHolder_My_Record extends Baseviewholder{
        TextView tv_time;
        LinearLayout all_item;
        RoundImageView riv_avatar;
        LinearLayout ll_record;
        GifImageView iv_audio;
        TextView tv_record_durling;
        TextView tv_read_info;
        public ViewHolder_My_Record(@NonNull View view) {
            super(view);
            tv_time = view.findViewById(R.id.tv_time);
            all_item = view.findViewById(R.id.all_item);
            riv_avatar = view.findViewById(R.id.riv_avatar);
            ll_record = view.findViewById(R.id.ll_record);
            iv_audio = view.findViewById(R.id.iv_audio);
            tv_record_durling = view.findViewById(R.id.tv_record_durling);
            tv_read_info = view.findViewById(R.id.tv_read_info);
        }
    }
    /*对方文档视图*/
    public class ViewHolder_Other_File extends Baseviewholder{
        TextView tv_time;
        LinearLayout all_item;
        RoundImageView riv_avatar;
        /**
         * Only the Other_File holder looks up tv_name and tv_signature; the My_File holder has
         * neither.
         */
        TextView tv_name;
        TextView tv_signature;
        LinearLayout ll_file;
        ImageView iv_filetype;
        TextView tv_filename;
        TextView tv_filesize;
        /**
         * fl_show and tv_show_fail sit beside the file summary views and match the container and
         * failure-text pair that openFile's reader view could use.
         */
        FrameLayout fl_show;
        TextView tv_show_fail;
        public ViewHolder_Other_File(@NonNull View view) {
            super(view);
            tv_time = view.findViewById(R.id.tv_time);
            all_item = view.findViewById(R.id.all_item);
            riv_avatar = view.findViewById(R.id.riv_avatar);
            tv_name = view.findViewById(R.id.tv_name);
            tv_signature = view.findViewById(R.id.tv_signature);
            ll_file = view.findViewById(R.id.ll_file);
            iv_filetype = view.findViewById(R.id.iv_filetype);
            tv_filename = view.findViewById(R.id.tv_filename);
            tv_filesize = view.findViewById(R.id.tv_filesize);
            fl_show = view.findViewById(R.id.fl_show);
            tv_show_fail = view.findViewById(R.id.tv_show_fail);

        }
    }
    /*自己文档视图*/
    public class ViewHolder_My_File extends Baseviewholder{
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
        public ViewHolder_My_File(@NonNull View view) {
            super(view);
            tv_time = view.findViewById(R.id.tv_time);
            all_item = view.findViewById(R.id.all_item);
            riv_avatar = view.findViewById(R.id.riv_avatar);
            ll_file = view.findViewById(R.id.ll_file);
            iv_filetype = view.findViewById(R.id.iv_filetype);
            tv_filename = view.findViewById(R.id.tv_filename);
            tv_filesize = view.findViewById(R.id.tv_filesize);
            fl_show = view.findViewById(R.id.fl_show);
            tv_show_fail = view.findViewById(R.id.tv_show_fail);
            tv_read_info = view.findViewById(R.id.tv_read_info);
        }
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * A single listener receives every row action, each identified by adapter position.
     */
    private OnClickListener onClickListener;
    /**
     * onAudioClickListener also passes a play-state flag and a MediaPlayer along with the
     * position, and onTextInfoBackClickListener passes the message text.
     */
    public interface OnClickListener{
        void onAvatarClickListener(int position);
        void onPicClickListener(int position);
        void onAudioClickListener(int position,boolean openstate,MediaPlayer mediaPlayer);
        void onFileClickListener(int position);
        void onTextInfoBackClickListener(int position,String message);
        /*消息转发*/
        void onInfoForwdingClickListener(int position);
        /*消息撤回*/
        void onInfoBackClickListener(int position);
        /*整条消息重新编辑*/
        void onReeditClickListener(int position);
        //复制消息
        void onCopyInfoClickListener(int position);

        void onAllItemClickListener(int position);
    }

    private void getdownloadsvgstr(String svgpath, RoundImageView mImageView) {
        // The download and SVG parse run on a new thread, so this method returns at once; on
        // success the SVG text is stored with MyApplication.putData, keyed by its URL, before
        // being drawn. A bad URL, network error or unparsable SVG is caught and logged, and the
        // view keeps whatever it showed before.
        Runnable download = new Runnable() {
            @Override
            public void run() {
                try {
                    String fromUrl = getFromUrl(svgpath);
                    MyApplication.getInstance();
                    MyApplication.putData(svgpath, fromUrl);
                    //解析svg字符，开始显示svg图片到viewer视图
                    mImageView.post(new Runnable() {
                        @Override
                        public void run() {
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
        // Blocking network read; on Android it must run off the main thread, which is why
        // getdownloadsvgstr calls it from its own thread. A non-2xx response makes getInputStream
        // throw an IOException to the caller.
        URL url = new URL(strUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
            final StringBuilder sb = new StringBuilder();
            String result;
            // readLine strips each line ending and a "\n" is appended in its place, so a body "a\r\nb"
            // comes back as "a\nb\n", always ending in a newline when the body has any text.
            while((result = bf.readLine())!=null){
                sb.append(result);
                sb.append("\n");
            }
            return sb.toString();
        } finally {
            conn.disconnect();
        }
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {

    }

    /**
     * 用TBS阅读器打开本地文件
     * @param fileName
     * @return 是否支持打开该格式
     */
    private boolean openFile(String fileName, TbsReaderView mTbsReaderView) {
        // Returns true only if the file exists, the view is non-null, preOpen accepts the
        // extension and no exception is thrown; every other path yields false.
        boolean result;
        File file = new File(fileName);
        if (file == null || !file.exists() || mTbsReaderView == null) {//打开文件不存在或控件为空
            result = false;
        } else {
            // TBS needs a scratch directory, so the app cache directory goes in the bundle as
            // "tempPath" next to the file's own "filePath".
            String tbsReaderTemp = context.getCacheDir().getAbsolutePath();
            Bundle bundle = new Bundle();
            bundle.putString("filePath", fileName);
            bundle.putString("tempPath", tbsReaderTemp);
            LLog.w("absPath: "+fileName);
            LLog.w("getAbsolutePath: "+context.getCacheDir().getAbsolutePath());
            // The reader is told the format by extension alone, so a file with a wrong or missing
            // extension is judged by that text.
            String fileParameter = parseFormat(fileName);//根据文件名传需要打开的文件类型
            boolean checkFuncationAvailable = false;
            try {
                // openFile is called only after preOpen reports support; otherwise the bundle is
                // never used and the method returns false.
                checkFuncationAvailable = mTbsReaderView.preOpen(fileParameter, false);//查看是否支持打开相关格式文档
                LLog.e(file.getName()+"文件格式:"+fileParameter+"预加载结果"+checkFuncationAvailable);
                if(checkFuncationAvailable){
                    mTbsReaderView.openFile(bundle);
                }
                result=checkFuncationAvailable;
            } catch (Exception e) {
                e.printStackTrace();
                result=false;
            }

        }

        return result;
    }

    /**
     * 查看文件的格式
     * @param string
     * @return
     */
    private String parseFormat(String string) {
        StringBuilder fileParameterBuilder = new StringBuilder(string);
        // Takes the text after the last dot, so "/cache/report.docx" gives "docx"; with no dot,
        // lastIndexOf is -1, the start index becomes 0 and the whole string comes back, so
        // "README" gives "README".
        String fileParameter = fileParameterBuilder.substring(fileParameterBuilder.lastIndexOf(".") + 1);
        return fileParameter;
    }

}
