/*
 * Lets a user compose and send a class notice: a title, a body counted against 1000 characters, a
 * parent-confirmation switch, and up to 9 images plus 3 other attachments. Each attachment is
 * uploaded as soon as it is picked, photographed or recorded. Images first pass through Luban
 * compression, and every successful upload is appended to submitJobFileEntities, which the grid
 * adapter draws and launchnotice later reads for the uploaded source ids. Audio uses an
 * MP3Recorder with a background timer thread that counts tenths of a second and stops the
 * recording itself at 60 seconds. Sending posts the class ids, source ids and texts as JSON and
 * closes the screen on success.
 */
package com.melnolia.jsb.im.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.czt.mp3recorder.AudioRecordBean;
import com.czt.mp3recorder.MP3Recorder;
import com.czt.mp3recorder.util.FileUtils;
import com.czt.mp3recorder.util.TimeUtils;
import com.huantansheng.easyphotos.EasyPhotos;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.Util.IMCacheActivityListUtil;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.customview.GlideEngine;
import com.melnolia.jsb.customview.LiveHelper;
import com.melnolia.jsb.customview.WrapGridView;
import com.melnolia.jsb.dialog.Dialog_waiting;
import com.melnolia.jsb.entity.SubmitResultEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;
import com.study.fileselectlibrary.AllFileActivity;
import com.study.fileselectlibrary.bean.FileItem;
import com.suke.widget.SwitchButton;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class IM_StartNoticeActivity extends AppCompatActivity implements View.OnClickListener {
    EditText et_title,et_content;
    LinearLayout ll_classrange;
    TextView tv_classrange;
    ImageView iv_classrange;
    SwitchButton btn_needagree;
    LinearLayout iv_notice_submit_img,iv_notice_submit_photo,iv_notice_submit_audio,iv_notice_submit_file;
    TextView tv_launch;
    private FrameLayout fl_record_container;
    private LinearLayout ll_audio_begging;
    private LinearLayout ll_audio_reconning;
    private ImageView iv_audio_stop;
    private ImageView iv_audio_save;
    private ImageView iv_audio_delete;
    TextView tv_textnum;
    ImageView iv_back;
    /**
     * Read from the "entertype" extra; 1 locks the class range row, and any other value, including
     * the default 0, leaves it tappable.
     */
    int getentertype;

    private LiveHelper liveHelper;

    /**
     * 图片回调
     */
    public static final int REQUEST_CODE_IMG = 25;
    /**
     * 文件回调
     */
    public static final int REQUEST_CODE_FILE = 200;
    /**
     * postImageFile adds an image only while this is below 9, and the grid close button decrements
     * it, so it matches the number of type 1 entries.
     */
    public int picCount = 0;//图片个数
    /**
     * Same role as picCount for type 0 entries, with a cap of 3 checked in postVoiceFile and a
     * decrement on removal.
     */
    private int fileCount = 0;//视频,音频,文件个数
    WrapGridView gv_notive_imgs;

    /**
     * 录音
     */

    private volatile AudioRecordBean mRecorder;


    /**
     * Set when recording starts and read by the stop, delete and 60-second auto-stop paths to
     * upload or delete that file.
     */
    private String audioPath;


    private ImageView iv_record_flash;

    private TextView tv_record_durance;
    /**
     * Seconds captured when recording stops; the stop button uploads only above 1, so 0.9 shows
     * the too-short toast while 1.2 uploads.
     */
    private double audioDuration;


    private MyAdapter myAdapter;//提交作业图片的网格适配器
    /**
     * Shared attachment list: the adapter renders it in order, the close button removes from it,
     * and launchnotice reads each entry's commonSourceId.
     */
    private List<SubmitJobFileEntity> submitJobFileEntities = new ArrayList<>();
    /**
     * launchnotice turns each id here into an element of the gids JSON array.
     */
    List<Long> notiveclassidlist = new ArrayList<>();

    private com.melnolia.jsb.dialog.Dialog_waiting dialog_waiting;
    private Dialog_waiting.Builder dialog_waitingbuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //打开软键盘自动移动
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_im_startnotice);
        StatusBarUtil.setImmersiveStatusBar(this,true);
        // The contains check keeps this instance from being added twice to the shared
        // IMCacheActivityListUtil list.
        if (!IMCacheActivityListUtil.activityList.contains(this)) {
            IMCacheActivityListUtil.addActivity(this);
        }

        // getintentdata must run before initview because initview reads getentertype to decide
        // whether the class range row is usable; the dialog is only needed when sending, so it is
        // built last.
        getintentdata();
        initview();
        dialoginit();
    }

    private void getintentdata() {
        getentertype =  getIntent().getIntExtra("entertype",0);
        // A conversation opens this screen with entertype 1 and its own id as the range.
        if(getentertype==1){
            notiveclassidlist = (List<Long>) getIntent().getSerializableExtra("conversationid_list");
        }
    }

    private void initview() {
        iv_back = findViewById(R.id.iv_back);
        et_title = findViewById(R.id.et_title);
        ll_classrange = findViewById(R.id.ll_classrange);
        tv_classrange = findViewById(R.id.tv_classrange);
        iv_classrange = findViewById(R.id.iv_classrange);
        et_content = findViewById(R.id.et_content);
        gv_notive_imgs = findViewById(R.id.gv_notive_imgs);
        tv_textnum = findViewById(R.id.tv_textnum);
        iv_notice_submit_img = findViewById(R.id.iv_notice_submit_img);
        iv_notice_submit_photo = findViewById(R.id.iv_notice_submit_photo);
        iv_notice_submit_audio = findViewById(R.id.iv_notice_submit_audio);
        iv_notice_submit_file = findViewById(R.id.iv_notice_submit_file);
        btn_needagree = findViewById(R.id.btn_needagree);
        tv_launch = findViewById(R.id.tv_launch);
        iv_audio_stop = findViewById(R.id.iv_audio_stop);
        iv_record_flash = findViewById(R.id.iv_record_flash);
        ll_audio_begging = findViewById(R.id.ll_audio_begging);
        ll_audio_reconning = findViewById(R.id.ll_audio_reconning);
        tv_record_durance = findViewById(R.id.tv_record_durance);
        fl_record_container = findViewById(R.id.fl_record_container);
        iv_audio_save = findViewById(R.id.iv_audio_save);
        iv_audio_delete = findViewById(R.id.iv_audio_delete);

        liveHelper = new LiveHelper(this);

        myAdapter = new MyAdapter(this);
        gv_notive_imgs.setAdapter(myAdapter);
        // Entry type 1 disables the class range row and hides its arrow, so tapping it cannot open
        // the class chooser.
        if(getentertype==1){
            ll_classrange.setEnabled(false);
            iv_classrange.setVisibility(View.GONE);
        }else {
            ll_classrange.setEnabled(true);
            iv_classrange.setVisibility(View.VISIBLE);
        }
        iv_back.setOnClickListener(this);
        ll_classrange.setOnClickListener(this);
        iv_notice_submit_img.setOnClickListener(this);
        iv_notice_submit_photo.setOnClickListener(this);
        iv_notice_submit_audio.setOnClickListener(this);
        iv_notice_submit_file.setOnClickListener(this);
        iv_audio_save.setOnClickListener(this);
        iv_audio_stop.setOnClickListener(this);
        iv_audio_delete.setOnClickListener(this);
        tv_launch.setOnClickListener(this);
        // 添加文本监听事件
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable edit) {
                // Shows the current length against 1000, so typing "hello" shows 5/1000; this only
                // displays the count and does not cut the text.
                if(edit.toString()!=null && edit.toString().length()>0){
                    tv_textnum.setText(edit.toString().length()+"/1000");
                }else {
                    tv_textnum.setText("0/1000");
                }
            }
        });
    }


    private void dialoginit() {
        dialog_waitingbuilder = new Dialog_waiting.Builder(IM_StartNoticeActivity.this);
        // Built once and reused; outside touches cannot dismiss it, so it stays up until a send
        // callback dismisses it.
        dialog_waiting = dialog_waitingbuilder.create();
        dialog_waiting.setCanceledOnTouchOutside(false);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including coming back from the class chooser, so
        // the class range label is blank after each resume.
        tv_classrange.setText("");
    }

    @Override
    protected void onDestroy() {
        if (mRecorder != null) {
            mRecorder.getmRecorder().stopRecording();
            mRecorder = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_classrange:
                // Opens the class chooser with entertype "notice" through startActivity, so no
                // result from it reaches onActivityResult.
                startActivity(new Intent(this, IM_InfoChooseClassActivity.class).putExtra("entertype","notice"));
                break;
            case R.id.iv_notice_submit_img:
                // Storage permission is needed before the album opens; on refusal only a toast is
                // shown.
                liveHelper.rxPermissions.request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            chooseAlbums();
                        } else {
                            Toast.makeText(IM_StartNoticeActivity.this,
                                    "" + "权限申请失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case R.id.iv_notice_submit_photo:
                 // Camera capture asks for audio and camera as well as storage, and the granted
                 // branch runs only when all of them are granted.
                 liveHelper.rxPermissions.request(
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE ).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // Builds a unique target file in the app-specific pictures directory
                            // from the current millisecond time; the camera result returns under
                            // REQUEST_CODE_IMG.
                            String imagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/camera_" + System.currentTimeMillis() + ".jpg";
                                CameraActivity.startForResult(IM_StartNoticeActivity.this, imagePath, REQUEST_CODE_IMG);

                        } else {
                            Toast.makeText(IM_StartNoticeActivity.this,
                                    "" + "权限申请失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case R.id.iv_notice_submit_audio:
                // Only reveals the recording panel in its idle state at 00:00; recording starts
                // later when iv_audio_save is tapped.
                fl_record_container.setVisibility(View.VISIBLE);
                tv_record_durance.setText("00:00");
                ll_audio_begging.setVisibility(View.VISIBLE);
                ll_audio_reconning.setVisibility(View.GONE);
                break;
            case R.id.iv_notice_submit_file:
                liveHelper.rxPermissions.request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE ).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // The picker's result is recognized in onActivityResult by result code
                            // 200, not by REQUEST_CODE_FILE.
                            Intent intentfile = new Intent(IM_StartNoticeActivity.this, AllFileActivity.class);
                            startActivityForResult(intentfile, REQUEST_CODE_FILE);
                        } else {
                            Toast.makeText(IM_StartNoticeActivity.this,
                                    "" + "权限申请失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case R.id.iv_audio_save:
                // The panel switches to its recording state before permission is asked, so it
                // changes even if permission is refused.
                ll_audio_begging.setVisibility(View.GONE);
                ll_audio_reconning.setVisibility(View.VISIBLE);
                requestOpenAudio();
                break;
            case R.id.iv_audio_stop:
                //结束录音
                ll_audio_begging.setVisibility(View.VISIBLE);
                ll_audio_reconning.setVisibility(View.GONE);
                fl_record_container.setVisibility(View.GONE);
                // The elapsed seconds are read before mRecorder is cleared; clearing it also ends
                // the timer thread's loop.
                audioDuration = 0;
                if (mRecorder != null) {
                    mRecorder.getmRecorder().stopRecording();
                    // The end time is stamped on the bean in yyyy-MM-dd HH:mm:ss form before the
                    // bean is dropped.
                    String endTime = TimeUtils.getCurrentTimeInString("yyyy-MM-dd HH:mm:ss");
                    mRecorder.setEndTime(endTime);
                    audioDuration = mRecorder.getRecordSeconds();
                    // The animation reset runs only if the recorder still reports recording after
                    // stopRecording.
                    if (mRecorder.getmRecorder().isRecording()) {
                        AnimationDrawable drawable = (AnimationDrawable)iv_record_flash.getDrawable();
                        drawable.stop();
                        iv_record_flash.setImageResource(R.drawable.ic_record_volume1);
                    }
                    mRecorder = null;
                }
                // Recordings of one second or less stay on disk and are never added to the
                // attachment list.
                if (audioDuration > 1) {
                    postVoiceFile(audioPath);
                }else {
                    Toast.makeText(this,"录制时长过短",Toast.LENGTH_LONG).show();
                }
                iv_record_flash.setVisibility(View.GONE);
                break;

            case R.id.iv_audio_delete:
                //删除录音
                if (mRecorder != null) {
                    mRecorder.getmRecorder().stopRecording();
                    String endTime = TimeUtils.getCurrentTimeInString("yyyy-MM-dd HH:mm:ss");
                    mRecorder.setEndTime(endTime);
                    if (mRecorder.getmRecorder().isRecording()) {
                        AnimationDrawable drawable = (AnimationDrawable)iv_record_flash.getDrawable();
                        drawable.stop();
                        iv_record_flash.setImageResource(R.mipmap.img_flash_01);
                    }
                    mRecorder = null;
                }
                // A failure while deleting the recording file is printed and ignored so the panel
                // still closes.
                try {
                    if (!TextUtils.isEmpty(audioPath)) {
                        FileUtils.deleteFile(audioPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                iv_record_flash.setVisibility(View.GONE);
                fl_record_container.setVisibility(View.GONE);
                break;


            case R.id.tv_launch:
                launchnotice();
                break;
        }
    }

    private void launchnotice() {
        List<Integer> commonSourceIds = new ArrayList<>();
        // Type 1 and type 0 entries both contribute their commonSourceId, so every listed
        // attachment is sent whatever its kind.
        for (int i=0;i<submitJobFileEntities.size();i++) {
            if (submitJobFileEntities.get(i).type == 1) {
                commonSourceIds.add(submitJobFileEntities.get(i).entity.getData().getCommonSourceId());
            }
            if (submitJobFileEntities.get(i).type == 0) {
                commonSourceIds.add(submitJobFileEntities.get(i).entity.getData().getCommonSourceId());
            }
        }
        // Content and title must be non-blank after trimming and the class range non-empty; if
        // not, only the toast is shown and nothing is sent.
        if(TextUtils.isEmpty(et_content.getText().toString().trim())|| notiveclassidlist.isEmpty()||TextUtils.isEmpty(et_title.getText().toString().trim())){
            Toast.makeText(this,"标题,班级,内容不能为空",Toast.LENGTH_SHORT).show();
        }else {
            //classIds  commonSourceIds
            JSONArray classIdsjsonArray = new JSONArray();
            // Ids go into a JSONArray so json() sends gids as a JSON array rather than as a
            // string.
            for (Long Id:notiveclassidlist){
                classIdsjsonArray.put(Id.longValue());
            }
            JSONArray commonSourceIdsjsonArray = new JSONArray();
            // With no attachments the array stays empty and is still sent.
            if (commonSourceIds.size()>0) {
                for (Integer Id:commonSourceIds){
                    commonSourceIdsjsonArray.put((long)(Id));
                }
            }
            int  confirm ;//是否需要家长确认
            // The switch is sent as confirm 1 when checked and 0 otherwise.
            if(btn_needagree.isChecked()){
                confirm = 1;
            }else {
                confirm = 0;
            }
            // The waiting dialog is shown before the request and dismissed in both callbacks.
            dialog_waiting.show();
           // Posts content, title, gids, commonSourceIds and confirm together as one JSON body.
           PostRequest postRequest = EasyHttp.post("/api/user/im/sendNotice")
                    .json("content",et_content.getText().toString().trim())
                    .json("title",et_title.getText().toString().trim())
                    .json("gids",classIdsjsonArray)
                    .json("commonSourceIds",commonSourceIdsjsonArray)
                    .json("confirm",confirm);
            postRequest.execute(new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {
                    // On failure the server message is shown and the dialog dismissed, leaving the
                    // form and attachments in place for another try.
                    Log.i("王","发通知e.getMessage(): "+e.getMessage());
                    Toast.makeText(IM_StartNoticeActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    dialog_waiting.dismiss();
                }

                @Override
                public void onSuccess(String response) {
                    // A successful send toasts and finishes the activity; the attachment list and
                    // counters end with it.
                    dialog_waiting.dismiss();
                    LLog.w("ZuoYeDetailEntity  response: "+response);
                    Log.i("王","发通知onSuccess: "+response);
                    List<Map<String,String>> list = new ArrayList<>();
                    Toast.makeText(IM_StartNoticeActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }
    }


    /*
    相册
     */
    private void chooseAlbums() {
        // The album allows at most 9 picks per session and returns under request code 23, which
        // onActivityResult handles; the 9-image total across sessions is enforced later, on
        // upload.
        EasyPhotos.createAlbum(IM_StartNoticeActivity.this, false, GlideEngine.getInstance())
                .setFileProviderAuthority("com.melnolia.jsb.UploadFileProvider")
                .setCount(9)
                .setPuzzleMenu(false)
                .start(23);
    }


    /**
     * 申请录音权限
     */
    public void requestOpenAudio() {
        // Needs microphone and storage permission; the granted branch posts requestAudio to the UI
        // thread because recording start also changes views.
        liveHelper.rxPermissions.request(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    LLog.w("++++++++++++++++++++++++++++++++");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestAudio();
                        }
                    });
                } else {
                    Toast.makeText(IM_StartNoticeActivity.this,
                            "" + "权限申请失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 初始化录音文件并开始录音
     */
    public void requestAudio() {
        // Recordings go into an AudioRecord folder on external storage, created if missing, with a
        // file named by the current millisecond time plus .mp3.
        final String path = Environment.getExternalStorageDirectory().getPath() + "//AudioRecord";
        FileUtils.createFolder(path);
        final String fileName = path + "/" + TimeUtils.getCurrentMillis() + ".mp3";
        AudioRecordPopWindow(this, fileName);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // File picker results arrive with result code 200; this branch runs before, and separately
        // from, the RESULT_OK switch.
        if (resultCode == 200 && data != null) {
            // 获取选中文件集合
            ArrayList<FileItem> resultFileList = data.getParcelableArrayListExtra("file");
            LLog.w("resultFileList:  " + resultFileList.toString());
            for (int i = 0; i < resultFileList.size(); i++) {
                // The image test is a substring match on the path: a.png is compressed, while
                // report.pdf or clip.mp4 goes straight to the attachment upload.
                if (resultFileList.get(i).getPath().contains(".jpg") || resultFileList.get(i).getPath().contains(".jpeg") || resultFileList.get(i).getPath().contains(".png") || resultFileList.get(i).getPath().contains(".gif")) {
                    //图片压缩上传
                    List<String> listpath = new ArrayList<String>();
                    listpath.add(resultFileList.get(i).getPath());
                    // Each picked image is compressed in its own call, so each one produces its
                    // own upload.
                    compressWithLs(listpath);
                }else{
                    //                    视屏 音频 文档不用压缩 直接上传
                    postVoiceFile(resultFileList.get(i).getPath());
                }

            }
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_IMG:
                    // A value of 1 in the intent_camera extra makes this result ignored; any other
                    // value, including a missing extra, treats getDataString as the image path.
                    int type = data.getIntExtra("intent_camera", 0);
                    if (type != 1) {
                        String path = data.getDataString();
                        List<String> listpath = new ArrayList<String>();
                        listpath.add(path);
                        compressWithLs(listpath);
                        LLog.w("REQUEST_CODE_IMG path: " + path);
                    }
                    break;
                case 23://图片选择器回调

                    // EasyPhotos returns the picked paths under this key; an empty list skips
                    // compression.
                    ArrayList<String> resultPaths = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
                    Log.i("王","选择照片: ");
                    if (resultPaths.size()!=0) {
                        compressWithLs(resultPaths);
                    }
                    break;
            }
        }
    }

    public void compressWithLs(List<String> list) {
        // Files of 50 KB or less are not compressed; output goes to liveHelper's photo path, and
        // onSuccess fires once per file, each time starting a separate upload. Compression errors
        // are shown in a toast.
        Luban.with(this)
                .load(list)
                .ignoreBy(50)//不压缩的阈值，单位为K
                .setTargetDir(liveHelper.getPhotoPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        LLog.w("---头像的路径: " + file.getAbsolutePath());
                        LLog.w("---大小: " + file.length());
                        LLog.w("---name: " + file.getName());
                        postImageFile(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(IM_StartNoticeActivity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
                    }
                }).launch();//启动压缩
    }


    /**
     * 上传作业图片的接口请求,只提交一张
     * 提交图片
     */
    private void postImageFile( final File file) {
       // Uploads one compressed image with busType im_notice_image and a timestamp parameter.
       PostRequest postRequest = EasyHttp.post("/api/common/upload")
                .params("busType", "im_notice_image")
                .params("file", file, file.getName(), null)
               .timeStamp(true);
        // The callback gets no dialog and has showing turned off, so the upload runs without a
        // progress dialog.
        postRequest.execute(new ProgressDialogCallBack<SubmitResultEntity>(null,false,false) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LLog.w("onError: " + e.getMessage());
                Log.i("王","上传文件e.getMessage(): "+e.getMessage());
                Toast.makeText(IM_StartNoticeActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                // On a failed upload the local compressed file is passed to deleteDirWihtFile.
                if (isCompressedFile(file)) {
                    com.melnolia.jsb.Util.FileUtils.deleteDirWihtFile(file);
                }
            }

            @Override
            public void onSuccess(SubmitResultEntity response) {
                Log.i("王","上传文件onSuccess: ");
                LLog.w("response: " + response);
                //成功后把联网返回的数据添加进列表并刷新适配器
                if(picCount<9){
                    picCount++;
                    // Image entries keep the server source path, which the adapter prefixes with
                    // the stored domain to load the thumbnail.
                    String path = response.getData().getSourcePath();
                    submitJobFileEntities.add(new SubmitJobFileEntity(1,path,response));
                    myAdapter.setDatas();
                }else{
                    Toast.makeText(IM_StartNoticeActivity.this, "图片总计不超过9个", Toast.LENGTH_LONG).show();
                    // Returning here skips the local file cleanup for the refused image.
                    return;
                }
                if (isCompressedFile(file)) {
                    com.melnolia.jsb.Util.FileUtils.deleteDirWihtFile(file);
                }
            }
        });
    }

    private boolean isCompressedFile(File file) {
        return new File(liveHelper.getPhotoPath()).equals(file.getParentFile());
    }

    private boolean isRecordingFile(File file) {
        return new File(Environment.getExternalStorageDirectory().getPath() + "//AudioRecord").equals(file.getParentFile());
    }

    /**
     * 提交视频,音频,文件
     */
    private void postVoiceFile(  String filepath) {
        // Serves both finished recordings and picked non-image files, uploaded with busType
        // im_notice_attachment.
        final File voicefile = new File(filepath);
        PostRequest postRequest = EasyHttp.post("/api/common/upload")
                .params("busType", "im_notice_attachment")
                .params("file", voicefile, voicefile.getName(), null)
                .timeStamp(true);
        postRequest.execute(new ProgressDialogCallBack<SubmitResultEntity>(null,false,false) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LLog.w("commonUpload onError: " + e.getMessage());
                if (isRecordingFile(voicefile)) {
                    com.melnolia.jsb.Util.FileUtils.deleteDirWihtFile(voicefile);
                }
            }

            @Override
            public void onSuccess(SubmitResultEntity response) {
                LLog.w("commonUpload response: " + response);
                //成功后把联网返回的数据添加进列表并刷新适配器
                if(fileCount<3){
                    fileCount++;
                    //传递类型0音频、视频、普通文件；1图片
                    submitJobFileEntities.add(new SubmitJobFileEntity(0,filepath,response));
                    myAdapter.setDatas();
                }else{
                    Toast.makeText(IM_StartNoticeActivity.this, "视频、音频、文档总计不超过3个", Toast.LENGTH_LONG).show();
                    return;
                }
                // After the entry is listed, a recording file at filepath is passed to
                // deleteDirWihtFile, as on error.
                if (isRecordingFile(voicefile)) {
                    com.melnolia.jsb.Util.FileUtils.deleteDirWihtFile(voicefile);
                }
            }
        });
    }


    /**
     * Counts recording time on a background thread started by AudioRecordPopWindow; it loops while
     * mRecorder is still the recorder it started with, so clearing or replacing mRecorder ends the thread.
     */
    private Runnable mCountTime = new Runnable() {
        @Override
        public void run() {
            AudioRecordBean current = mRecorder;
            while (current != null && mRecorder == current) {
                try {
                    // Every 100 ms while recording, 0.1 seconds is added, so the count reaches 60
                    // after about 600 ticks; a tick can take longer than 100 ms of wall time.
                    Thread.sleep(100);
                    if (mRecorder == current && current.getmRecorder().isRecording()) {
                        current.setRecordSeconds(current.getRecordSeconds() + 0.1);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The display truncates to whole seconds, so 12.7 is shown as 12
                                // through TimeUtils.formatSeconds.
                                if (mRecorder == null) {
                                    return;
                                }
                                int recorderSeconds = (int) mRecorder.getRecordSeconds();
                                tv_record_durance.setText(TimeUtils.formatSeconds(recorderSeconds));
                                // At 60 seconds the recording ends the same way the stop button
                                // ends it, but uploads without the one-second minimum check.
                                if (recorderSeconds >= 60) {
                                    //结束录音
                                    ll_audio_begging.setVisibility(View.VISIBLE);
                                    ll_audio_reconning.setVisibility(View.GONE);
                                    fl_record_container.setVisibility(View.GONE);
                                    if (mRecorder != null) {
                                        mRecorder.getmRecorder().stopRecording();
                                        String endTime = TimeUtils.getCurrentTimeInString("yyyy-MM-dd HH:mm:ss");
                                        mRecorder.setEndTime(endTime);
                                        audioDuration = mRecorder.getRecordSeconds();
                                        if (mRecorder.getmRecorder().isRecording()) {
                                            AnimationDrawable drawable = (AnimationDrawable)iv_record_flash.getDrawable();
                                            drawable.stop();
                                            iv_record_flash.setImageResource(R.mipmap.img_flash_01);
                                        }
                                        mRecorder = null;
                                    }
                                    //上传语音文件
                                    postVoiceFile(audioPath);
                                    iv_record_flash.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 开始录音
     */
    public void AudioRecordPopWindow(final Context context, final String filepath) {
        if (mRecorder != null) {
            mRecorder.getmRecorder().stopRecording();
            mRecorder = null;
        }
        // audioPath is set first so that stop, delete and auto-stop all act on this file.
        audioPath = filepath;
        try {
            // A file already at this path is removed first; failures are printed and ignored.
            if (!TextUtils.isEmpty(audioPath)) {
                FileUtils.deleteFile(audioPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String startTime = TimeUtils.getCurrentTimeInString("yyyy-MM-dd HH:mm:ss");
        try {
            // The bean carries the recorder, path, a zeroed seconds counter and the start time; if
            // startRecording throws, mRecorder stays set but reports not recording, so the timer
            // loop polls without counting until stop or delete clears it.
            mRecorder = new AudioRecordBean();
            mRecorder.setmRecorder(new MP3Recorder(new File(audioPath)));
            mRecorder.setFilePath(audioPath);
            mRecorder.setRecordSeconds(0);
            mRecorder.setBeginTime(startTime);
            mRecorder.getmRecorder().startRecording();
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // The timer thread starts whether or not the recorder started.
        new Thread(mCountTime).start();
        // The recording animation plays on iv_audio_stop.
        iv_audio_stop.setImageResource(R.drawable.volume_recoding_list);
        AnimationDrawable drawable = (AnimationDrawable)iv_audio_stop.getDrawable();
        drawable.start();

    }

    /**
     * Grid adapter over submitJobFileEntities; it keeps no data of its own and is refreshed
     * through setDatas or notifyDataSetChanged after every change.
     */
    public class MyAdapter extends BaseAdapter {
        private final Context context;//对应当前的上下文
        private LayoutInflater layoutInflater;//用于构建View(布局)对象

        public MyAdapter(Context context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);//创建
        }


        @Override
        public int getCount() {
            // The item count is the current number of listed attachments, at most 9 images plus 3
            // other files.
            return submitJobFileEntities == null ? 0 : submitJobFileEntities.size();//获取数据源的元素个数
        }

        @Override
        public Object getItem(int position) {
            // Returns null; getView reads entries straight from submitJobFileEntities by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            //将指定的布局转化成View实例
            View inflate = layoutInflater.inflate(R.layout.item_zuoye_img_container,null);
            //在生成好的布局中拿到对应的控件
            ImageView imAdd = inflate.findViewById(R.id.iv_gridView_item);
            ImageView iv_gridView_onther = inflate.findViewById(R.id.iv_gridView_onther);
            FrameLayout fl_gridView_onther = inflate.findViewById(R.id.fl_gridView_onther);
             fl_gridView_onther.setVisibility(View.GONE);
            final ImageView iv_submit_photo_close = inflate.findViewById(R.id.iv_submit_photo_close);
            iv_submit_photo_close.setVisibility(View.VISIBLE);
            // Removes the entry at the position captured at bind time and returns its slot to
            // picCount or fileCount, so a new upload of that kind can be listed again.
            iv_submit_photo_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SubmitJobFileEntity removed = submitJobFileEntities.get(position);
                    submitJobFileEntities.remove(removed);
                    // 删除后释放对应类型的名额
                    if (removed.type == 1) {
                        picCount--;
                    } else {
                        fileCount--;
                    }
                    MyAdapter.this.notifyDataSetChanged();
                }
            });
            // Type 1 shows a thumbnail loaded from the stored domain prefix plus the server path;
            // any other type shows the file frame with an icon chosen from the path.
            if (submitJobFileEntities.get(position).type ==1) {
                fl_gridView_onther.setVisibility(View.GONE);
                GlideUtils.load(context, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "")+submitJobFileEntities.get(position).path)
                        .dontAnimate()
                        .centerCrop()
                        .into(imAdd);
            } else {
                fl_gridView_onther.setVisibility(View.VISIBLE);
                //传递类型0音频、视频、普通文件；1图片
                if (submitJobFileEntities.get(position).path.contains(".doc") || submitJobFileEntities.get(position).path.contains(".docx")) {
                    iv_gridView_onther.setImageResource(R.drawable.ic_zuoye_doc);
                } else if(submitJobFileEntities.get(position).path.contains(".xls") || submitJobFileEntities.get(position).path.contains(".xlsx")) {
                    iv_gridView_onther.setImageResource(R.drawable.ic_zuoye_excel);
                } else if (submitJobFileEntities.get(position).path.contains(".ppt") || submitJobFileEntities.get(position).path.contains(".pptx")
                        || submitJobFileEntities.get(position).path.contains(".pps")) {
                    iv_gridView_onther.setImageResource(R.drawable.ic_zuoye_ppt);
                } else if (submitJobFileEntities.get(position).path.contains(".pdf")) {
                    iv_gridView_onther.setImageResource(R.drawable.ic_zuoye_pdf);
                } else if (submitJobFileEntities.get(position).path.contains(".flv") || submitJobFileEntities.get(position).path.contains(".mp4") || submitJobFileEntities.get(position).path.contains(".swf") || submitJobFileEntities.get(position).path.contains(".mov") ||
                        submitJobFileEntities.get(position).path.contains(".wmv") || submitJobFileEntities.get(position).path.contains(".mpg") || submitJobFileEntities.get(position).path.contains(".avi") || submitJobFileEntities.get(position).path.contains(".rmvb")) {
                    iv_gridView_onther.setImageResource(R.drawable.ic_zuoye_video);
                } else if (submitJobFileEntities.get(position).path.contains(".mp3")) {
                    iv_gridView_onther.setImageResource(R.drawable.ic_zuoye_mp3);
                }
            }
            return inflate;
        }
        /**
         * Called after each successful upload to redraw the grid from the shared list.
         */
        public void setDatas() {
            this.notifyDataSetChanged();
        }
    }
    /**
     * One listed attachment: type selects the rendering and the counter it counts against, path is
     * the server path for images and the local path otherwise, and entity is the upload response
     * whose data supplies the commonSourceId sent by launchnotice.
     */
    public class SubmitJobFileEntity{
        public int type;//0音频、视频、文件;1图片
        public String path;
        private final SubmitResultEntity entity;
        public SubmitJobFileEntity(int type,String path, SubmitResultEntity entity){
            this.type = type;
            this.path = path;
            this.entity = entity;
        }
    }
}
