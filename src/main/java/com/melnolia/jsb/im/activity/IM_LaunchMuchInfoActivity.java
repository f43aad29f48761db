/*
 * Composes one message for several classes at once, using a text box, a hold-to-talk record
 * button, an emoji panel and a grid of album and camera actions. Taps go through onClick and the
 * adapter callbacks. Every capture path first asks for runtime permissions through liveHelper's
 * RxPermissions, and only opens the recorder, album or camera once they are granted. Recording is
 * shared state: startAudio creates mRecorder, a CountTime thread adds 0.1 s per 100 ms tick, and
 * either the touch handler or the 60-second cap stops it and nulls mRecorder, which ends the
 * thread. postLaunchInfo posts the group send, fires a refresh event and closes the screen through
 * IMCacheActivityListUtil.
 */
package com.melnolia.jsb.im.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.czt.mp3recorder.AudioRecordBean;
import com.czt.mp3recorder.MP3Recorder;
import com.czt.mp3recorder.util.FileUtils;
import com.czt.mp3recorder.util.TimeUtils;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.gson.Gson;
import com.huantansheng.easyphotos.EasyPhotos;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.IMCacheActivityListUtil;
import com.melnolia.jsb.Util.KeyBoardUtils;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.customview.EmojiWidget;
import com.melnolia.jsb.customview.GlideEngine;
import com.melnolia.jsb.customview.LiveHelper;
import com.melnolia.jsb.customview.NoFastClickListener;
import com.melnolia.jsb.entity.AnswerAudioEntity;
import com.melnolia.jsb.entity.IM_InfoContentEntity;
import com.melnolia.jsb.entity.UploadEntity;
import com.melnolia.jsb.eventbus.IM_ReflashLaunchMuchInfoEvent;
import com.melnolia.jsb.im.adapter.IM_ChatFunctionAdapter;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class IM_LaunchMuchInfoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Root layout of the screen, handed to EmojiWidget as the host for its panel.
     */
    RelativeLayout all_layout;
    //布局id
    ImageView iv_back;  //返回
    TextView tv_title;  //标题
    TextView tv_classname;  //发送的班级
    ImageView iv_talk_msg_voice;   //发送语音图标
    ImageView iv_talk_msg_text; //发送文字
    EditText et_talk_msg_content; //输入框
    Button tv_myrecord; //发送语音内容
    ImageView iv_expression;    //点击表情
    ImageView iv_talk_msg_function;  //功能键
    RecyclerView recyc_function; //功能键
    TextView tv_sendmessage;    //发送消息
    /**
     * Overlay shown when a send starts (send tap, compressed photo, finished recording); in this
     * class only the postLaunchInfo success hides it again.
     */
    RelativeLayout rl_back_progress;    //转动
    DonutProgress donut_progress;   //DonutProgress 转轮

    GridLayoutManager gridLayoutManager;
    IM_ChatFunctionAdapter im_chatFunctionAdapter;
    /**
     * Labels for the function grid; initview fills it with the album and camera entries before
     * giving it to the adapter.
     */
    List<String> functionlist = new ArrayList<>();   //功能键列表
    private LiveHelper liveHelper;

    //录音
    int myschoolId; //当前学校id
    /**
     * Y of the ACTION_DOWN on the record button, in the button's own coordinates; later
     * MOVE/UP/CANCEL Y values are subtracted from it to detect an upward slide.
     */
    private float downY;
    /**
     * Created lazily by showVoiceDialog, which also looks up dialogImg and dialogTextView inside
     * it, so those two stay null until the first press on the record button.
     */
    private Dialog mRecordDialog;
    private ImageView dialogImg;
    private TextView dialogTextView;
    /**
     * Non-null only between startAudio and a stop; the CountTime loop keeps running while this is
     * non-null, so every stop path sets it back to null.
     */
    private volatile AudioRecordBean mRecorder;
    /**
     * Set when the record button is released, so a late permission grant does not start a recording.
     */
    private boolean recordReleased;
    /**
     * Incremented by the handler for each ON_STARTAUIO message.
     */
    private int mynum;
    /**
     * Seconds counted by CountTime when the last recording stopped; compared with 1 to reject
     * short clips, and it keeps its value until the next stop overwrites it.
     */
    private double audioDuration;   //记录录音时长
    /**
     * Set by startAudio to the folder path plus current millis plus ".mp3".
     */
    private String audioPath = "";
    private float progressnum;

    /*============================emoji表情选择框 start================*/
    //emojiconMenu 背景布局
    LinearLayout ll_emoji;
    ViewPager emoji_viewpage;
    LinearLayout emoji_cursor;
    private EmojiWidget emojiWidget;
    /**
     * Message code handed to EmojiWidget together with the handler below.
     */
    private static final int ON_EMOJI_CHANGE = 0xc1;
    /*============================emoji表情选择框 end==================*/

    private List<Long> launchinfoclassidlist = new ArrayList<>();   //班级集合
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initview looks up its views, and initview must run before
        // getdata because getdata writes into tv_title.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_launchmuchinfo);
        StatusBarUtil.setImmersiveStatusBar(this,true);
        // Alpha 0, so the status bar is fully transparent over the immersive layout.
        StatusBarUtil.setStatusBarColor(this,0X00000000);
        // Registers this screen once in the shared list so IMCacheActivityListUtil.finishActivity
        // can close it; the contains check avoids a duplicate entry on re-creation.
        if (!IMCacheActivityListUtil.activityList.contains(this)){
            IMCacheActivityListUtil.addActivity(this);
        }
        initview();
        getdata();
    }

    private void initview() {
        //布局id
        all_layout=(RelativeLayout)findViewById(R.id.all_layout);
        iv_back=(ImageView)findViewById(R.id.iv_back);  //返回
        tv_title=(TextView)findViewById(R.id.tv_title); //标题
        tv_classname=(TextView)findViewById(R.id.tv_classname);
        iv_talk_msg_voice=(ImageView)findViewById(R.id.iv_talk_msg_voice);
        iv_talk_msg_text=(ImageView)findViewById(R.id.iv_talk_msg_text);
        et_talk_msg_content=(EditText)findViewById(R.id.et_talk_msg_content);   //输入框
        tv_myrecord=(Button)findViewById(R.id.tv_myrecord);
        iv_expression=(ImageView)findViewById(R.id.iv_expression);
        iv_talk_msg_function=(ImageView)findViewById(R.id.iv_talk_msg_function);
        recyc_function=(RecyclerView)findViewById(R.id.recyc_function);
        tv_sendmessage=(TextView)findViewById(R.id.tv_sendmessage);
        rl_back_progress=(RelativeLayout)findViewById(R.id.rl_back_progress);   //布局转动
        donut_progress=(DonutProgress)findViewById(R.id.donut_progress);
        ll_emoji=(LinearLayout)findViewById(R.id.ll_emoji);
        emoji_viewpage=(ViewPager)findViewById(R.id.emoji_viewpage);
        emoji_cursor=(LinearLayout)findViewById(R.id.emoji_cursor);

        //权限申请、图片路径
        liveHelper = new LiveHelper(IM_LaunchMuchInfoActivity.this);
        //学校id
        myschoolId = MyApplication.getInstance().getPref().getInt(AppConstant.schoolId,0);
        //功能键
        im_chatFunctionAdapter = new IM_ChatFunctionAdapter(this);
        // Four columns per row, scrolling vertically.
        gridLayoutManager = new GridLayoutManager(this,4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyc_function.setAdapter(im_chatFunctionAdapter);
        recyc_function.setLayoutManager(gridLayoutManager);
        functionlist.add("相册");
        functionlist.add("拍照");
        im_chatFunctionAdapter.setDatas(functionlist);
        //全部点击启动
        iv_back.setOnClickListener(this);  //返回
        iv_talk_msg_function.setOnClickListener(this); //功能键
        iv_talk_msg_voice.setOnClickListener(this);
        iv_talk_msg_text.setOnClickListener(this); //发送文字
        iv_expression.setOnClickListener(this);  //点击表情
        //点击录音
        tv_myrecord.setOnTouchListener(new voicetouch());

        // Swaps the send button and the function key with the text length: typing "a" shows send
        // and hides the function key; deleting back to "" restores the function key.
        et_talk_msg_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // toString never returns null here, so the test reduces to the length being above
                // zero.
                if (s.toString()!=null&&s.toString().length()>0)
                {
                    tv_sendmessage.setVisibility(View.VISIBLE);
                    iv_talk_msg_function.setVisibility(View.GONE);

                }else {
                    tv_sendmessage.setVisibility(View.GONE);
                    iv_talk_msg_function.setVisibility(View.VISIBLE);

                }
            }
        });

        // Tapping the input hides the emoji panel so it doesn't sit under the keyboard.
        et_talk_msg_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_emoji.setVisibility(View.GONE);
            }
        });
        //表情
        /*============================emoji表情选择框 start================*/
        emojiWidget = new EmojiWidget(all_layout, IM_LaunchMuchInfoActivity.this, ON_EMOJI_CHANGE, handler, et_talk_msg_content);
        /*============================emoji表情选择框 end=================*/

        //点击按钮
        tv_sendmessage.setOnClickListener(new NoFastClickListener() {
            @Override
            protected void onSingleClick() {
                //隐藏软键盘
                KeyBoardUtils.hideKeyboardAndEmoji(IM_LaunchMuchInfoActivity.this);
                rl_back_progress.setVisibility(View.VISIBLE);
            }
        });

        //功能按钮：拍照，相册
        im_chatFunctionAdapter.setOnClickListener(new IM_ChatFunctionAdapter.OnClickListener() {
            @Override
            public void onalbumClickListener(int i) {
                //获取相册资源
                requestCamera();
            }

            @Override
            public void onphoneClickListener(int i) {
                //拍照
                requestPhonePermisstion();

            }

            @Override
            public void onnoticeClickListener(int i) {

            }

            @Override
            public void onvoteClickListener(int i) {

            }

            @Override
            public void onhomeworkClickListener(int i) {

            }

            @Override
            public void onfileClickListener(int i) {

            }
        });
    }
    //传值获取数据
    private void getdata() {
        launchinfoclassidlist = (List<Long>) getIntent().getSerializableExtra("launchinfoclassidlist");
        // With three ids in the list the title reads "你将发送消息给3个班级：".
        tv_title.setText("你将发送消息给"+launchinfoclassidlist.size()+"个班级：");

    }

    /*
         单张发送，上传图片信息
     */
    private void postImageFile(File uploadfileaddress) {
        MyApplication.getInstance().getPref().getString(AppConstant.SP_TOKEN,"");

        //okhttp上传文件
        EasyHttp.post("/api/common/upload")
                .params("busType", "im_image")
                .params("file", uploadfileaddress, uploadfileaddress.getName(), null)
                .timeStamp(true)
                .execute(new ProgressDialogCallBack<UploadEntity>(null,false,false) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(UploadEntity response) {

                        // Type 1 marks an image entry; its content is the server path from the
                        // upload response, and the entity is then turned into JSON.
                        IM_InfoContentEntity im_InfoContentEntity = new IM_InfoContentEntity();
                        im_InfoContentEntity.setType(1);
                        im_InfoContentEntity.setInfocontent(response.getData().getSourcePath());
                        new Gson().toJson(im_InfoContentEntity);
                    }
                });

    }
    /*
         发送语音
     */
    private void postVoiceFile(File uploadfileaddress) {
        //okhttp上传文件
        EasyHttp.post("/api/common/upload")
                .params("busType", "im_audio")
                .params("file", uploadfileaddress, uploadfileaddress.getName(), null)
                .timeStamp(true)
                .execute(new ProgressDialogCallBack<UploadEntity>(null,false,false) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(UploadEntity response) {

                        IM_InfoContentEntity im_InfoContentEntity = new IM_InfoContentEntity();
                        // Type 2 marks an audio entry; the length is read in whole seconds from
                        // the local file, not from the server response.
                        im_InfoContentEntity.setType(2);
                        im_InfoContentEntity.setInfocontent(response.getData().getSourcePath());
                        im_InfoContentEntity.setAudiolength(getaudiolength(uploadfileaddress));
                        new Gson().toJson(im_InfoContentEntity);

                    }
                });

    }

    /*
        发送消息段落
         */
    private void postLaunchInfo(String lauchcontent,String lanuchclassid) {
        //群发信息
        EasyHttp.post("/api/user/im/createGroupSend")
                .json("content",lauchcontent)
                .json("targetGroups",lanuchclassid)
                .timeStamp(true)
                .execute(new ProgressDialogCallBack<AnswerAudioEntity>(null,false,false) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(AnswerAudioEntity response) {
                        // Posts the refresh event before closing, so subscribers see the new group
                        // send while the flow is still open; the overlay is hidden before the
                        // screen is finished.
                        EventBus.getDefault().post(new IM_ReflashLaunchMuchInfoEvent(""));
                        rl_back_progress.setVisibility(View.GONE);
                        //关闭该页面
                        IMCacheActivityListUtil.finishActivity();

                    }
                });

    }

    //视图点击事件
    /*
   activity_im_launchmuchinfo:
    iv_back：返回
    et_talk_msg_content：发送内容编辑框
    iv_talk_msg_text：选择发送文字
    iv_talk_msg_voice：语音，图标
    tv_myrecord：语音发送内容框
    iv_expression：表情
    iv_talk_msg_function：更多功能按钮（相册，拍照）
    tv_sendmessage：发送文字信息按钮
    recyc_function：功能键发送内容
   */
    @Override
    public void onClick(View v) {

        // Dispatches the clicks registered in initview; the record button uses a touch listener
        // instead and never reaches here.
        switch (v.getId())
        {
            case R.id.iv_back:
                //回退
                IMCacheActivityListUtil.finishActivity();
                break;
            // Back to text mode: shows the input, hides the record button and swaps the voice and
            // text icons.
            case R.id.iv_talk_msg_text:
                et_talk_msg_content.setVisibility(View.VISIBLE);
                tv_myrecord.setVisibility(View.GONE);
                iv_talk_msg_voice.setVisibility(View.VISIBLE);
                iv_talk_msg_text.setVisibility(View.GONE);
                break;
            // The switch to voice mode itself happens in requestSendRecord, and only after audio
            // and storage permission are granted.
            case R.id.iv_talk_msg_voice:
                //点击录音
                //关闭软键盘
                KeyBoardUtils.hideKeyboardAndEmoji(this);
                //功能键
                // 回复栏隐藏
                recyc_function.setVisibility(View.GONE);
                requestSendRecord();
                break;
            case R.id.iv_expression: //表情
                //关闭软键盘
                KeyBoardUtils.hideKeyboardAndEmoji(this);
                //功能键
                // 回复栏隐藏
                recyc_function.setVisibility(View.GONE);
                // When the panel opens, the input is made focusable and focused so picked emoji go
                // into it; when it closes, focus is cleared.
                if (ll_emoji.getVisibility() == View.GONE) {
                    ll_emoji.setVisibility(View.VISIBLE);
                    et_talk_msg_content.setFocusable(true);
                    et_talk_msg_content.setFocusableInTouchMode(true);
                    et_talk_msg_content.requestFocus();
                } else {
                    et_talk_msg_content.clearFocus();
                    ll_emoji.setVisibility(View.GONE);
                }
                break;
            // Toggles the album/camera grid; the keyboard and emoji panel are hidden first so only
            // one panel is open.
            case R.id.iv_talk_msg_function: //功能键
                KeyBoardUtils.hideKeyboardAndEmoji(this);
                if(recyc_function.getVisibility() == View.VISIBLE)
                {
                    recyc_function.setVisibility(View.GONE);
                }
                else
                {
                    recyc_function.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    //录音
    public void   requestSendRecord()
    {

        //允许==true;未申请或禁止==false
        Consumer<Boolean> cameraconsumer = new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean granted) throws Exception {
                // RxPermissions emits a single true only when every requested permission is
                // granted; any denial gives false and only a toast.
                if (granted) { // 申请成功

                    et_talk_msg_content.setVisibility(View.GONE);
                    tv_myrecord.setVisibility(View.VISIBLE);
                    iv_talk_msg_voice.setVisibility(View.GONE);
                    iv_talk_msg_text.setVisibility(View.VISIBLE);

                } else { // 申请失败
                    Toast.makeText(IM_LaunchMuchInfoActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();

                }
            }
        };
        // Requests RECORD_AUDIO and WRITE_EXTERNAL_STORAGE together, the same set that
        // requestRecord asks for before each recording.
        liveHelper.rxPermissions.request(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
                .subscribe(cameraconsumer);
    }

    //相册
    public void   requestCamera()
    {
        //允许==true;未申请或禁止==false
        Consumer<Boolean> cameraconsumer = new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean granted) throws Exception {

                // On grant this opens the album picker, not the camera, through requestAlbums.
                if (granted) { // 申请成功
                    LLog.w("++++++++++++++++++++++++++++++++");
                    //打开相册
                    requestAlbums();

                } else { // 申请失败
                    Toast.makeText(IM_LaunchMuchInfoActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();

                }
            }
        };
        // Asks for camera plus storage read and write even though the album is what opens.
        liveHelper.rxPermissions.request(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        )
                .subscribe(cameraconsumer);
    }
    //拍照权限
    public void requestPhonePermisstion()
    {
        //允许==true;未申请或禁止==false
        Consumer<Boolean> cameraconsumer = new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean granted) throws Exception {
                // Once granted, requestPhone starts the camera capture.
                if (granted) { // 申请成功
                    LLog.w("++++++++++++++++++++++++++++++++");
                    //照相
                    requestPhone();
                } else { // 申请失败
                    Toast.makeText(IM_LaunchMuchInfoActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();

                }
            }
        };
        liveHelper.rxPermissions.request(Manifest.permission.CAMERA
        )
                .subscribe(cameraconsumer);
    }
    //录音权限，获取后开始录音
    public void requestRecord()
    {
        //允许==true;未申请或禁止==false
        Consumer<Boolean> recordconsumer = new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean granted) throws Exception {
                // Recording starts only after the permission result, so the dialog shown by
                // ACTION_DOWN is already up when startAudio runs.
                if (granted) { // 申请成功
                    LLog.w("++++++++++++++++++++++++++++++++");
                    // startAudio is posted to the main thread so the recorder and timer are set up
                    // from the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!recordReleased) {
                                startAudio();
                            }
                        }
                    });
                } else { // 申请失败
                    Toast.makeText(IM_LaunchMuchInfoActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();

                }
            }
        };
        // Asked again on every press of the record button; once the permissions are granted, the
        // request returns without showing a prompt.
        liveHelper.rxPermissions.request(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
                .subscribe(recordconsumer);
    }
    /*
   打开相册信息
    */
    public void requestAlbums()
    {
        // Album without a camera entry, Glide for thumbnails, at most one pick and no puzzle menu;
        // 4353 is the request code that onActivityResult matches.
        EasyPhotos.createAlbum(IM_LaunchMuchInfoActivity.this,false,GlideEngine.getInstance())
                .setFileProviderAuthority("com.melnolia.jsb.UploadFileProvider")
                .setCount(1)//参数说明：最大可选择数
                .setPuzzleMenu(false)
                .start(4353);
    }
    //拍照
    public void requestPhone()
    {
        // Camera capture with the same provider authority and limits; 4354 is the code matched in
        // onActivityResult.
        EasyPhotos.createCamera(IM_LaunchMuchInfoActivity.this)
                .setFileProviderAuthority("com.melnolia.jsb.UploadFileProvider")
                .setCount(1)//参数说明：最大可选择数
                .setPuzzleMenu(false)
                .start(4354);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick or capture does nothing.
        if (RESULT_OK == resultCode){
            //相册选择图片
            if (requestCode == 4353){
                //获取图像
                ArrayList<String> resultPaths = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
                // Both branches read the library's result path list; with a count of 1 it holds at
                // most one path, and an empty list skips compression.
                if(resultPaths.size()!=0) {

                    compressWithLs(resultPaths);
                }
            }
            else if (requestCode == 4354)//相机拍照
            {
                //获取图像
                ArrayList<String> resultPaths = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
                if(resultPaths.size()!=0) {
                    compressWithLs(resultPaths);
                }
            }
        }
    }

    /**
     * 采用了鲁班算法
     */
    public void compressWithLs(List<String> photoList) {
        // Luban leaves images of 50 KB or less uncompressed and writes the others into
        // liveHelper's photo folder.
        Luban.with(this)
                .load(photoList)
                .ignoreBy(50)
                .setTargetDir(liveHelper.getPhotoPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Called once per compressed file; logs its path, size and name, then
                        // shows the sending overlay.
                        LLog.w("---头像的路径: "+file.getAbsolutePath());
                        LLog.w("---大小: "+file.length());
                        LLog.w("---name: "+file.getName());
                        rl_back_progress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(IM_LaunchMuchInfoActivity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
                    }
                }).launch();
    }
    /**
     * 开始录音
     */
    private static final int ON_STARTAUIO = 291;
    /**
     * Starts a new mp3 recording and its timer; called through requestRecord once permission is
     * granted.
     */
    public void startAudio()
    {
        //创建文件夹
        String folderPath = Environment.getExternalStorageDirectory().getPath() + "//AudioRecord";
        // The folder sits on external storage, which is why WRITE_EXTERNAL_STORAGE is requested
        // together with RECORD_AUDIO.
        FileUtils.createFolder(folderPath);
        // With millis 123456 the file is ".../AudioRecord/123456.mp3", so each recording gets its
        // own file.
        audioPath = folderPath + "/" + TimeUtils.getCurrentMillis() + ".mp3";
        try {
            if (!TextUtils.isEmpty(audioPath)){
                // Removes any file already at that path so the recorder writes a fresh one; a
                // failure here is only logged.
                FileUtils.deleteFile(audioPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String curTime = TimeUtils.getCurrentTimeInString("yyyy-MM-dd HH:mm:ss");
        try {
            // The bean holds the recorder, its path, a seconds counter starting at 0 and the start
            // time as text.
            mRecorder = new AudioRecordBean();
            mRecorder.setmRecorder(new MP3Recorder(new File(audioPath)));
            mRecorder.setFilePath(audioPath);
            mRecorder.setRecordSeconds(0);
            mRecorder.setBeginTime(curTime);
            mRecorder.getmRecorder().startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mRecorder = null;
        } catch (IOException e) {
            e.printStackTrace();
            mRecorder = null;
        }
        if (mRecorder == null) {
            Toast.makeText(IM_LaunchMuchInfoActivity.this, "录音失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The timer thread starts after mRecorder is assigned, so its loop condition sees the new
        // recorder.
        new Thread(new CountTime()).start();//线程开始  计时
    }

    private class CountTime implements Runnable {
        @Override
        public void run() {
            // Runs until a stop path nulls mRecorder.
            while (mRecorder != null) {
                try {

                    // Each 100 ms tick adds 0.1 s while the recorder reports it is recording, so
                    // 600 ticks reach the 60 s cap.
                    Thread.sleep(100);
                    AudioRecordBean recorder = mRecorder;
                    if (recorder != null && recorder.getmRecorder().isRecording()) {

                        recorder.setRecordSeconds(recorder.getRecordSeconds() + 0.1);
                        // Image and view updates are posted to the UI thread, and the runnable
                        // checks mRecorder again because a stop may have run before it executes.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (mRecorder == null) {
                                    return;
                                }
                                float volume = 0;
                                if (mRecorder.getmRecorder() != null) {
                                    // A max volume below 0.01 counts as silence; otherwise the
                                    // volume is real/max scaled by 250, so real 20 with max 100
                                    // gives 50 and the fifth image.
                                    if (mRecorder.getmRecorder().getMaxVolume() < 0.01) {
                                        volume = 0;
                                    } else {
                                        volume = (float) mRecorder.getmRecorder().getRealVolume() / mRecorder.getmRecorder().getMaxVolume() * 250;
                                    }
                                } else {
                                    volume = 0;
                                }

                                // Volumes from 0 to 12 and exact band edges such as 24 or 40 match
                                // no branch, so the previous image stays.
                                if (volume < 0.0) {
                                    dialogImg.setImageResource(R.drawable.record_animate_01);
                                } else if (volume > 12 && volume < 24) {
                                    dialogImg.setImageResource(R.drawable.record_animate_02);
                                } else if (volume > 24 && volume < 32) {
                                    dialogImg.setImageResource(R.drawable.record_animate_03);
                                } else if (volume > 32 && volume < 40) {
                                    dialogImg.setImageResource(R.drawable.record_animate_04);
                                } else if (volume > 40 && volume < 60) {
                                    dialogImg.setImageResource(R.drawable.record_animate_05);
                                } else if (volume > 60 && volume < 200) {
                                    dialogImg.setImageResource(R.drawable.record_animate_06);
                                } else if (volume > 200) {
                                    dialogImg.setImageResource(R.drawable.record_animate_01);
                                }

                                // Seconds are truncated to an int; once they reach 60 the
                                // recording stops, its length is kept in audioDuration and the
                                // sending overlay appears.
                                int x = Double.valueOf(mRecorder.getRecordSeconds()).intValue();
                                if (x >= 60) {
                                    if (mRecorder != null) {
                                        mRecorder.getmRecorder().stopRecording();
                                        //获取时长
                                        audioDuration = mRecorder.getRecordSeconds();
                                        mRecorder = null;
                                    }
                                    rl_back_progress.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //弹出对话框
    private void showVoiceDialog(int flag) {
        // Built once and reused, since dialogImg is only assigned here and CountTime writes to it.
        if (mRecordDialog == null) {
            mRecordDialog = new Dialog(IM_LaunchMuchInfoActivity.this, R.style.VoiceDialogstyle);
            mRecordDialog.setContentView(R.layout.voice_dialog);
            dialogImg = (ImageView) mRecordDialog.findViewById(R.id.record_dialog_img);
            dialogTextView = (TextView) mRecordDialog.findViewById(R.id.record_dialog_txt);
        }
        // Flag 1 shows the release-to-cancel state; any other value shows the normal recording
        // state.
        switch (flag) {
            case 1:
                dialogImg.setImageResource(R.drawable.record_cancel);
                dialogTextView.setText("松开手指可取消录音");
                tv_myrecord.setText("松开手指 取消录音");
                break;
            default:
                dialogImg.setImageResource(R.drawable.record_animate_01);
                dialogTextView.setText("向上滑动可取消录音");
                tv_myrecord.setText("松开手指 完成录音");
                break;
        }

        // The size is set on every call, so the dialog text keeps the same size in both states.
        dialogTextView.setTextSize(14);
        mRecordDialog.show();
    }


    //解析输出音频信息
    private long getaudiolength(File cursor) {
        /*获取音频时长*/
        long duration = 0;
        // prepare reads the file so getDuration can return its length in milliseconds.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(cursor.getAbsolutePath());
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
            //转化成秒
            duration = duration/1000;
            Log.i("audio", "发送时长: "+duration);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mediaPlayer.release();
        }
        // Stays 0 when the file can't be read or prepared.
        return duration;
    }
    //传输对象处理类
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // ON_STARTAUIO is the only message acted on here; each one adds 1 to mynum.
            switch (msg.what){
                case ON_STARTAUIO: //计数
                    mynum++;
                    break;
            }
        }
    };
    //录音对话框
    /*
    //点击行为为：
        按下 （一直点击）：显示录音段
        抬起：向上滑动：取消录音
             向下范围松手：完成录音
    */
    private class voicetouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.i("audio", "onTouch: 按下");
                    // Records the starting Y, then asks for permission and starts recording, and
                    // shows the dialog in its normal state.
                    downY = event.getY();//可以得到x，y坐标
                    recordReleased = false;
                    requestRecord();
                    showVoiceDialog(0);
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.i("audio", "onTouch: 滑动");
                    float moveY2 = event.getY();
                    // Moving up more than 50 px shows the cancel state and coming back within 20
                    // px restores the normal state, with no change in between; for example, down
                    // at 300 and move to 240 (60) shows cancel, and move to 285 (15) shows normal.
                    if (downY - moveY2 > 50){
                        showVoiceDialog(1);
                    }
                    if (downY - moveY2<20){
                        showVoiceDialog(0);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    Log.i("audio", "onTouch: 松开");
                    recordReleased = true;

                    // mRecordDialog exists here because ACTION_DOWN always creates it first.
                    if (mRecordDialog.isShowing()) {
                        mRecordDialog.dismiss();
                    }
                    float moveY = event.getY();
                    Log.i("audio", "录音:moveY2 "+moveY);
                    Log.i("audio", "录音:downY "+downY);
                    // A release less than 50 px above the start counts as finishing; a release
                    // further up stops the recording without keeping it.
                    if (downY - moveY< 50){

                        // mRecorder may already be null if the 60 s cap stopped it; then
                        // audioDuration keeps the value the cap stored.
                        if (mRecorder != null) {
                            mRecorder.getmRecorder().stopRecording();
                            //获取时长
                            audioDuration = mRecorder.getRecordSeconds();
                            mRecorder = null;
                        }

                        //弹出提示
                        if (audioDuration<=1){
                            Toast.makeText(IM_LaunchMuchInfoActivity.this, "录制时长过短", Toast.LENGTH_LONG).show();
                        }else {
                            rl_back_progress.setVisibility(View.VISIBLE);
                        }
                    } else if (mRecorder != null) {
                        mRecorder.getmRecorder().stopRecording();
                        mRecorder = null;
                    }
                    // The button label goes back to its idle text on every release.
                    tv_myrecord.setText("按住说话");
                    break;
                // A cancelled gesture follows the same rules as a release, using the cancel
                // event's Y.
                case MotionEvent.ACTION_CANCEL:
                    Log.i("audio", "onTouch: 取消");
                    recordReleased = true;
                    if (mRecordDialog.isShowing()) {
                        mRecordDialog.dismiss();
                    }
                    float cancelY = event.getY();
                    Log.i("audio", "录音:moveY2 "+cancelY);
                    Log.i("audio", "录音:downY "+downY);
                    if (downY - cancelY < 50){

                        if (mRecorder != null) {
                            mRecorder.getmRecorder().stopRecording();
                            //获取时长
                            audioDuration = mRecorder.getRecordSeconds();
                            mRecorder = null;
                        }

                        //弹出提示
                        if (audioDuration<=1){
                            Toast.makeText(IM_LaunchMuchInfoActivity.this, "录制时长过短", Toast.LENGTH_LONG).show();
                        }else {
                            rl_back_progress.setVisibility(View.VISIBLE);
                        }
                    } else if (mRecorder != null) {
                        mRecorder.getmRecorder().stopRecording();
                        mRecorder = null;
                    }
                    tv_myrecord.setText("按住说话");
                    break;
            }

            // Returning true takes over the whole gesture, so MOVE, UP and CANCEL keep coming to
            // this listener.
            return true;
        }
    }
}
