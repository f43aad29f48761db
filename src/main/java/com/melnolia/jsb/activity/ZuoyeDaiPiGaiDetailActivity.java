/*
 * Shows one student's submitted homework for grading and lets the teacher gather correction
 * attachments: album photos, camera shots, picked files and recorded voice notes. These are
 * uploaded and handed to a PiGaiDialog. onCreate reads the intent extras, wires the adapters and
 * the dialog listener, then getData fills the student section and, when the state is "3", the
 * teacher's earlier check. Picker results come back through onActivityResult. Images go through
 * compressWithLs to postImageFile, and everything else goes to postVoiceFile; each success adds an
 * item to the dialog, capped by picCount (9) and fileCount (3). Recording runs iv_audio_save →
 * requestOpenAudio → requestAudio → AudioRecordPopWindow, which starts an MP3Recorder plus a
 * background mCountTime thread; stopping it uploads audioPath. The shared state is mRecorder,
 * audioPath, mIndex and the static mLists.
 */
package com.melnolia.jsb.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.czt.mp3recorder.AudioRecordBean;
import com.czt.mp3recorder.MP3Recorder;
import com.czt.mp3recorder.util.FileUtils;
import com.czt.mp3recorder.util.TimeUtils;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.huantansheng.easyphotos.EasyPhotos;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.AppTools;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.adapter.HomeWorkMyDetailImgsAdapter;
import com.melnolia.jsb.adapter.HomeWorkUserDetailImgsAdapter;
import com.melnolia.jsb.adapter.ZuoyeDocListAdapter;
import com.melnolia.jsb.adapter.ZuoyeMyDocListAdapter;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.customview.GlideEngine;
import com.melnolia.jsb.customview.LiveHelper;
import com.melnolia.jsb.customview.ToastCenter;
import com.melnolia.jsb.dialog.PiGaiDialog;
import com.melnolia.jsb.entity.HomeworkFilesEntity;
import com.melnolia.jsb.entity.HomeworkImgEntity;
import com.melnolia.jsb.entity.ReadExamUserDetailEntity;
import com.melnolia.jsb.entity.SubmitResultEntity;
import com.melnolia.jsb.im.activity.CameraActivity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.study.fileselectlibrary.AllFileActivity;
import com.study.fileselectlibrary.bean.FileItem;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Activity for one (examId, userId) pair; everything is driven from the UI thread except the
 * recording timer thread started in AudioRecordPopWindow.
 */
public class ZuoyeDaiPiGaiDetailActivity extends BaseEyeActivity {

    @BindView(R.id.tb_title_bar)
    TitleBar tb_title_bar;
    @BindView(R.id.Rv_zuoye_imgs)
    RecyclerView mRvZuoyeImgs;
    @BindView(R.id.Rv_zuoye_docs)
    RecyclerView mRvZuoyeDocs;
    @BindView(R.id.tv_zuoye_detail_title)
    TextView tv_zuoye_detail_title;
    @BindView(R.id.tv_zuoye_detail_detail)
    TextView tv_zuoye_detail_detail;
    @BindView(R.id.tv_zuoye_detail_time)
    TextView tv_zuoye_detail_time;

    /**
     * Adapters for the student's own submitted files and images; filled only in getData.
     */
    ZuoyeDocListAdapter mDocListAdapter;
    HomeWorkUserDetailImgsAdapter mDetailImgsAdapter;

    /**
     * Required extra; onCreate finishes at once when it or mUserId is null, and both are passed to
     * PiGaiDialog and the detail request.
     */
    private String mExamId;
    private String mUserId;
    private String mTitle;
    /**
     * Shown as "<realName>的作业"; a null value is printed by String.format as the text "null".
     */
    private String mRealName;
    /**
     * Supplies the rxPermissions instance used for every permission prompt and the target
     * directory for Luban output.
     */
    private LiveHelper liveHelper;
    /**
     * Collects uploaded correction items; its OnItem callback decides which picker or recorder
     * panel opens.
     */
    PiGaiDialog mPiGaiDialog;
    /**
     * Block for the teacher's previous check; visible only when the fetched state is "3".
     */
    @BindView(R.id.LL_Mywork)
    LinearLayout mLLMywork;
    @BindView(R.id.tv_my_zuoye_detail_detail)
    TextView mTvMyZuoyeDetailDetail;
    @BindView(R.id.tv_my_zuoye_detail_time)
    TextView mTvMyZuoyeDetailTime;
    @BindView(R.id.Rv_my_zuoye_docs)
    RecyclerView mRvMyZuoyeDocs;
    @BindView(R.id.Rv_my_zuoye_imgs)
    RecyclerView mRvMyZuoyeImgs;
    @BindView(R.id.Fl_Bottom)
    FrameLayout mFlBottom;
    /**
     * Lists the files attached to the earlier check and opens them the same way as the student's
     * files.
     */
    ZuoyeMyDocListAdapter mMyDocListAdapter;

    /**
     * examId and userId must be non-null or the activity closes right after creation; title and
     * realName are only displayed.
     */
    public static void startToActivity(Context context, String examId, String userId, String title, String realName) {
        Intent mIntent = new Intent(context, ZuoyeDaiPiGaiDetailActivity.class);
        mIntent.putExtra("examId", examId);
        mIntent.putExtra("userId", userId);
        mIntent.putExtra("title", title);
        mIntent.putExtra("realName", realName);
        context.startActivity(mIntent);
    }

    /**
     * Shows the images attached to the earlier check.
     */
    HomeWorkMyDetailImgsAdapter mMyDetailImgsAdapter;
    /**
     * Passed to CameraActivity and matched by case 25 in onActivityResult.
     */
    public static final int REQUEST_CODE_IMG = 25;
    /**
     * Used for AllFileActivity; its result is read only when resultCode itself is 200, not
     * RESULT_OK.
     */
    public static final int REQUEST_CODE_FILE = 200;
    /**
     * Images added to the dialog. Incremented in postImageFile, decremented by OnDelListener when
     * a deleted item's type is "1", and checked against 9 before adding.
     */
    public int picCount = 0;
    /**
     * Non-image items added to the dialog (type "2"), checked against 3 in postVoiceFile and
     * decremented on delete of any item whose type is not "1".
     */
    private int fileCount = 0;
    @BindView(R.id.tv_submit_job)
    TextView mTvSubmitJob;
    /**
     * Position in mLists for the sequential edited-image upload; reset to 0 for request 136 and
     * advanced by every postImageFile callback.
     */
    private int mIndex = 0;
    /**
     * Non-null only while a recording session is live; the mCountTime loop runs exactly as long as
     * this stays non-null, so setting it to null ends the timer thread.
     */
    private AudioRecordBean mRecorder;
    /**
     * Length in seconds captured when recording stops; a value of 1 or less is rejected as too
     * short.
     */
    private double audioDuration;
    @BindView(R.id.tv_record_durance)
    TextView mTvRecordDurance;
    @BindView(R.id.ll_audio_begging)
    LinearLayout mLlAudioBegging;
    @BindView(R.id.ll_audio_reconning)
    LinearLayout mLlAudioReconning;
    @BindView(R.id.iv_audio_save)
    ImageView mIvAudioSave;
    @BindView(R.id.iv_audio_stop)
    ImageView mIvAudioStop;
    @BindView(R.id.iv_audio_delete)
    ImageView mIvAudioDelete;
    @BindView(R.id.iv_record_flash)
    ImageView mIvRecordFlash;
    @BindView(R.id.fl_record_container)
    FrameLayout mFlRecordContainer;
    /**
     * Tally of images queued for compression; raised by each picker result and reset to 0 before a
     * non-image upload.
     */
    int getpicnum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zuoye_look_daipigai_detail);
        MyApplication.getInstance().addactivity(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        // Binding must happen before any view field below is touched, or they are all still null.
        ButterKnife.bind(this);
        mExamId = getIntent().getStringExtra("examId");
        mUserId = getIntent().getStringExtra("userId");
        mTitle = getIntent().getStringExtra("title");
        mRealName = getIntent().getStringExtra("realName");

        // Without both ids the detail request and the dialog cannot be built, so the screen closes
        // instead of loading.
        if (mExamId == null || mUserId == null) {
            finish();
            return;
        }

        liveHelper = new LiveHelper(this);

        mDetailImgsAdapter = new HomeWorkUserDetailImgsAdapter(this);
        mRvZuoyeImgs.setAdapter(mDetailImgsAdapter);
        mMyDetailImgsAdapter = new HomeWorkMyDetailImgsAdapter(this);
        mRvMyZuoyeImgs.setAdapter(mMyDetailImgsAdapter);
        // Tapping a student image opens HomeworkEditActivity with the whole list and the tapped
        // index.
        mDetailImgsAdapter.setOnItemClickListener(new HomeWorkUserDetailImgsAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position, ArrayList<HomeworkImgEntity> imglist) {
                HomeworkEditActivity.startToActivityForresult(ZuoyeDaiPiGaiDetailActivity.this, imglist, position);
            }
        });

        mDocListAdapter = new ZuoyeDocListAdapter(this);
        mRvZuoyeDocs.setAdapter(mDocListAdapter);
        mMyDocListAdapter = new ZuoyeMyDocListAdapter(this);
        mRvMyZuoyeDocs.setAdapter(mMyDocListAdapter);

        // Both file lists open ZuoYeAttachmentActivity with the same two bundle keys, fileUrl and
        // sourceName.
        mDocListAdapter.setOnItemClickListener(new ZuoyeDocListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HomeworkFilesEntity fileItem) {
                Bundle mbundle = new Bundle();
                String fileUrl = fileItem.getFileUrl();
                String sourceName = fileItem.getSourceName();
                mbundle.putString("fileUrl", fileUrl);
                mbundle.putString("sourceName", sourceName);
                AppTools.startForwardActivity(ZuoyeDaiPiGaiDetailActivity.this, ZuoYeAttachmentActivity.class, mbundle, false);
            }
        });

        mMyDocListAdapter.setOnItemClickListener(new ZuoyeMyDocListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HomeworkFilesEntity fileItem) {
                Bundle mbundle = new Bundle();
                String fileUrl = fileItem.getFileUrl();
                String sourceName = fileItem.getSourceName();
                mbundle.putString("fileUrl", fileUrl);
                mbundle.putString("sourceName", sourceName);
                AppTools.startForwardActivity(ZuoyeDaiPiGaiDetailActivity.this, ZuoYeAttachmentActivity.class, mbundle, false);
            }
        });

        tv_zuoye_detail_title.setText(String.format("%s的作业", mRealName));
        tb_title_bar.setOnTitleBarListener(new TitleBarListener());
        tb_title_bar.setTitle(mTitle);
        // The dialog is created before getData runs, so the state "3" branch can call setAction on
        // it.
        mPiGaiDialog = new PiGaiDialog(this, mExamId, mUserId);
        mPiGaiDialog.setOnOperaListener(new PiGaiDialog.onOperaListener() {
            @Override
            public void operaSuccess() {
                // Closes this screen after the dialog reports a successful operation.
                finish();
            }

            @Override
            public void OnItem(int getId) {
                switch (getId) {
                    case R.id.Tv_pic:
                        // RxPermissions emits true only when every requested permission is
                        // granted; a partial grant shows the failure toast.
                        liveHelper.rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean granted) throws Exception {
                                        if (granted) {
                                            chooseAlbums();
                                        } else {
                                            Toast.makeText(ZuoyeDaiPiGaiDetailActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                        break;
                    case R.id.Tv_file:
                        liveHelper.rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean granted) throws Exception {
                                        if (granted) {
                                            // Result arrives as requestCode 200 with resultCode
                                            // 200 and a "file" list of FileItem.
                                            Intent intent = new Intent(ZuoyeDaiPiGaiDetailActivity.this, AllFileActivity.class);
                                            startActivityForResult(intent, REQUEST_CODE_FILE);
                                        } else {
                                            Toast.makeText(ZuoyeDaiPiGaiDetailActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                        break;
                    case R.id.Tv_camera:
                        liveHelper.rxPermissions.request(Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean granted) throws Exception {
                                        if (granted) {
                                            // Timestamped path under the app's own pictures
                                            // directory, so each shot gets a new file name.
                                            String videoName = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/camera_" + System.currentTimeMillis() + ".jpg";
                                            CameraActivity.startForResult(ZuoyeDaiPiGaiDetailActivity.this, videoName, REQUEST_CODE_IMG);
                                        } else {
                                            Toast.makeText(ZuoyeDaiPiGaiDetailActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                        break;
                    // Only reveals the recorder panel in its idle state with a 00:00 timer;
                    // recording starts later from iv_audio_save.
                    case R.id.Tv_audio:
                        mPiGaiDialog.dismiss();
                        mFlRecordContainer.setVisibility(View.VISIBLE);
                        mTvRecordDurance.setText("00:00");
                        mLlAudioBegging.setVisibility(View.VISIBLE);
                        mLlAudioReconning.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void OnDelListener(int position, HomeworkImgEntity bean) {
                // Keeps the caps in step with the dialog: a removed type "1" item frees an image
                // slot, any other type frees a file slot.
                if ("1".equals(bean.getType())) {
                    picCount--;
                } else {
                    fileCount--;
                }
            }
        });
        // Called last so the adapters and the dialog already exist when the response arrives.
        getData();
    }

    /**
     * Asks for microphone and storage permission, then starts recording; declining leaves the
     * panel in its recording layout with only a toast.
     */
    public void requestOpenAudio() {
        liveHelper.rxPermissions.request(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            LLog.w("++++++++++++++++++++++++++++++++");
                            // Hopped to the UI thread because AudioRecordPopWindow changes the
                            // stop icon and starts its animation.
                            ZuoyeDaiPiGaiDetailActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    requestAudio();
                                }
                            });
                        } else {
                            Toast.makeText(ZuoyeDaiPiGaiDetailActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Builds a new .mp3 path under an AudioRecord folder in the app's cache, named by the current
     * milliseconds, then starts recording into it.
     */
    public void requestAudio() {
        String audioRootDirFile = getCacheDir().getPath() + "//AudioRecord";
        //创建音频目录
        FileUtils.createFolder(audioRootDirFile);
        //声音文件路径
        String audioFilePath = audioRootDirFile + "/" + TimeUtils.getCurrentMillis() + ".mp3";
        AudioRecordPopWindow(this, audioFilePath);
    }

    /**
     * Background timer: every 100 ms, while the recorder reports isRecording, it adds 0.1 s to the
     * bean and posts a UI update. For example, 150 ticks give about 15.0 s and show 00:15.
     */
    private Runnable mCountTime = new Runnable() {
        @Override
        public void run() {
            // 每100毫秒累加录音时长，满60秒自动停止并上传
            while (mRecorder != null) {
                try {
                    Thread.sleep(100);
                    if (mRecorder != null && mRecorder.getmRecorder().isRecording()) {
                        mRecorder.setRecordSeconds((mRecorder.getRecordSeconds() + 0.1));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("mRecordergetReco", mRecorder + " ");
                                // mRecorder can be cleared by stop or delete between posting and
                                // running this block, so it is checked again on the UI thread.
                                if (mRecorder == null) {
                                    return;
                                }
                                // Truncates to whole seconds, e.g. 12.7 becomes 12, before
                                // formatting.
                                int current = Double.valueOf(mRecorder.getRecordSeconds()).intValue();
                                mTvRecordDurance.setText(TimeUtils.formatSeconds(current));
                                // At 60 s the panel is reset and hidden and the recording is
                                // stopped and uploaded without waiting for the stop button; the
                                // one-second minimum is not checked here.
                                if (current >= 60) {
                                    mLlAudioBegging.setVisibility(View.VISIBLE);
                                    mLlAudioReconning.setVisibility(View.GONE);
                                    mFlRecordContainer.setVisibility(View.GONE);
                                    if (mRecorder != null) {
                                        mRecorder.getmRecorder().stopRecording();
                                        String endTime = TimeUtils.getCurrentTimeInString("yyyy-MM-dd HH:mm:ss");
                                        mRecorder.setEndTime(endTime);
                                        audioDuration = mRecorder.getRecordSeconds();
                                        if (mRecorder.getmRecorder().isRecording()) {
                                            AnimationDrawable drawable = (AnimationDrawable) mIvRecordFlash.getDrawable();
                                            drawable.stop();
                                            mIvRecordFlash.setImageResource(R.mipmap.img_flash_01);
                                        }

                                        // Clearing the recorder makes the outer while loop exit,
                                        // ending the timer thread.
                                        mRecorder = null;
                                    }
                                    getpicnum = 0;
                                    postVoiceFile(audioPath);
                                    mIvRecordFlash.setVisibility(View.GONE);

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
     * Path of the current or last recording; read by stop, delete and the 60-second auto-stop.
     */
    private String audioPath;

    /**
     * Replaces any old file at the path, creates a fresh AudioRecordBean with zero seconds and a
     * begin time, starts the MP3Recorder, then starts the timer thread and the recording
     * animation.
     */
    public void AudioRecordPopWindow(Context mContext, String audioPath) {
        this.audioPath = audioPath;
        //删除之前 文件
        try {
            if (!TextUtils.isEmpty(this.audioPath)) {
                FileUtils.deleteFile(this.audioPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String beginTime = TimeUtils.getCurrentTimeInString("yyyy-MM-dd HH:mm:ss");
        // Failures to start are only logged, so the timer thread below still starts; it adds time
        // only while isRecording is true.
        try {
            mRecorder = new AudioRecordBean();
            mRecorder.setmRecorder(new MP3Recorder(new File(this.audioPath)));
            mRecorder.setFilePath(this.audioPath);
            mRecorder.setRecordSeconds(0.0);
            mRecorder.setBeginTime(beginTime);
            mRecorder.getmRecorder().startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 子线程计时
        new Thread(mCountTime).start();
        mIvAudioStop.setImageResource(R.drawable.volume_recoding_list);
        AnimationDrawable drawable = (AnimationDrawable) mIvAudioStop.getDrawable();
        drawable.start();
    }


    /**
     * Opens the EasyPhotos album for up to 9 images without the puzzle menu; request code 23 is
     * matched by case 23 in onActivityResult.
     */
    private void chooseAlbums() {
        EasyPhotos.createAlbum(this, false, GlideEngine.getInstance())
                .setFileProviderAuthority("com.videoulimt.android.UploadFileProvider")
                .setCount(9)
                .setPuzzleMenu(false)
                .start(23);
    }

    /**
     * Loads the submission detail; st carries the current time in milliseconds, so each call sends
     * a different value.
     */
    public void getData() {
        GetRequest request = EasyHttp.get("/api/homework/getReadExamUserDetail")
                .params("userId", mUserId)
                .params("examId", mExamId)
                .params("st", String.valueOf(System.currentTimeMillis()));
        request.execute(new SimpleCallBack<ReadExamUserDetailEntity>() {
            @Override
            public void onError(ApiException e) {
                LLog.e("ReadHomeworkEntity:   " + e);
            }

            @Override
            public void onSuccess(ReadExamUserDetailEntity response) {
                // Only code "200" updates the views; the response is logged either way, and on
                // error nothing is shown.
                if ("200".equals(response.getCode())) {
                    // Empty lists hide their RecyclerView rather than showing an empty one.
                    if (response.getData().getImageList().size() == 0) {
                        mRvZuoyeImgs.setVisibility(View.GONE);
                    } else {
                        mRvZuoyeImgs.setVisibility(View.VISIBLE);
                        mDetailImgsAdapter.setList(response.getData().getImageList());
                    }
                    if (response.getData().getFileList().size() == 0) {
                        mRvZuoyeDocs.setVisibility(View.GONE);
                    } else {
                        mRvZuoyeDocs.setVisibility(View.VISIBLE);
                        mDocListAdapter.setLists(response.getData().getFileList());
                    }
                    tv_zuoye_detail_detail.setText(response.getData().getDetail());
                    //MM-dd HH:mm
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                    tv_zuoye_detail_time.setText(String.format("提交于 %s", sdf.format(new Date(response.getData().getGmtSubmit()))));
                    // State "3" switches the button to the re-grade text, passes "3" to the
                    // dialog, and fills the earlier comment, check time and check attachments.
                    if ("3".equals(response.getData().getState())) {
                        mTvSubmitJob.setText("重 新 批 改");
                        if (mPiGaiDialog != null) {
                            mPiGaiDialog.setAction("3");
                        }
                        mLLMywork.setVisibility(View.VISIBLE);
                        mTvMyZuoyeDetailDetail.setText(response.getData().getComment());
                        mTvMyZuoyeDetailTime.setText(String.format("我 批改于 %s", sdf.format(new Date(response.getData().getGmtCheck()))));
                        if (response.getData().getCheckFileList().size() == 0) {
                            mRvMyZuoyeDocs.setVisibility(View.GONE);
                        } else {
                            mRvMyZuoyeDocs.setVisibility(View.VISIBLE);
                            mMyDocListAdapter.setLists(response.getData().getCheckFileList());
                        }
                        if (response.getData().getCheckImageList().size() == 0) {
                            mRvMyZuoyeImgs.setVisibility(View.GONE);
                        } else {
                            mRvMyZuoyeImgs.setVisibility(View.VISIBLE);
                            mMyDetailImgsAdapter.setList(response.getData().getCheckImageList());
                        }
                    } else {
                        mLLMywork.setVisibility(View.GONE);
                    }
                }
                LLog.e("ReadHomeworkEntity:   " + response);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Uploads one edited bitmap from mLists. Each postImageFile callback, success or error, calls
     * this again with ++mIndex, so items go one at a time and the chain ends once the index
     * reaches the list size. With 3 items the indexes are 0, 1 and 2, then 3 stops.
     */
    public void uploadImg(int index) {
        if (mLists == null) {
            return;
        }
        if (mLists.size() > index) {
            File compressImage = compressImage(mLists.get(index).getBitmapEdit());
            postImageFile(compressImage, true);
        }
    }

    /**
     * Static list shared with whoever calls setmLists; onDestroy clears it and sets it to null, so
     * it must be set again before another upload sequence.
     */
    public static ArrayList<HomeworkImgEntity> mLists = new ArrayList<>();

    public static void setmLists(ArrayList<HomeworkImgEntity> mlistImg) {
        mLists = mlistImg;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A result whose intent_camera extra is 1 is ignored; otherwise the data string is
                // treated as one photo and sent through compression and upload.
                case 25:
                    boolean isTakeCamera = data.getIntExtra("intent_camera", 0) == 1;
                    if (!isTakeCamera) {
                        String stringExtra = data.getDataString();
                        final List<String> mlistPhotos = new ArrayList<>();
                        mlistPhotos.add(stringExtra);
                        getpicnum = getpicnum + 1;
                        compressWithLs(mlistPhotos);
                        LLog.w("REQUEST_CODE_IMG path: " + stringExtra);
                    }
                    break;
                case 23:
                    ArrayList<String> resultPaths = data.getStringArrayListExtra(EasyPhotos.RESULT_PATHS);
                    // An empty selection uploads nothing.
                    if (resultPaths.size() != 0) {
                        getpicnum = getpicnum + resultPaths.size();
                        compressWithLs(resultPaths);
                    }
                    break;
                // Reopens the dialog and starts the sequential upload of mLists from the first
                // item.
                case 136:
                    mPiGaiDialog.show();
                    mIndex = 0;
                    uploadImg(mIndex);
                    break;
            }
        }
        if (resultCode == 200) {
            switch (requestCode) {
                case 200: {
                    if (data != null) {
                        ArrayList<FileItem> resultFileList = data.getParcelableArrayListExtra("file");
                        LLog.w("resultFileList:  " + resultFileList.toString());
                        for (int i = 0; i < resultFileList.size(); i++) {
                            // Classification is by substring of the path. "notes.pdf" has no image
                            // extension and goes to postVoiceFile as an other-type upload, while
                            // "a.png" is compressed and uploaded as an image; "x.jpg.pdf" also
                            // counts as an image because the test is contains.
                            if (!resultFileList.get(i).getPath().contains(".jpg") && !resultFileList.get(i).getPath().contains(".jpeg") && !resultFileList.get(i).getPath().contains(".png") && !resultFileList.get(i).getPath().contains(".gif")) {
                                getpicnum = 0;
                                postVoiceFile(resultFileList.get(i).getPath());
                            } else {
                                List<String> mlistPhotos = new ArrayList<>();
                                mlistPhotos.add(resultFileList.get(i).getPath());
                                getpicnum = getpicnum + 1;
                                compressWithLs(mlistPhotos);
                            }
                        }
                    }
                }
            }

        }

    }

    /**
     * Luban compresses each path into liveHelper's photo directory, leaving files under 50 KB
     * uncompressed, and uploads each result as it finishes. An image that fails compression is
     * not uploaded, and a toast says so.
     */
    public void compressWithLs(List<String> mlistPhotos) {
        Luban.with(this)
                .load(mlistPhotos)
                .ignoreBy(50)
                .setTargetDir(liveHelper.getPhotoPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        LLog.w("---头像的路径: " + file.getAbsolutePath());
                        LLog.w("---大小: " + file.length());
                        LLog.w("---name: " + file.getName());
                        // Luban hands back the picked file itself when it skips compression; only
                        // its own copies, in the photo directory, are deleted after the upload.
                        postImageFile(file, liveHelper.getPhotoPath().equals(file.getParent()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(ZuoyeDaiPiGaiDetailActivity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
                    }
                }).launch();
    }

    /**
     * Multipart upload tagged exam_image. Both callbacks advance the mLists chain first, so the
     * next edited image uploads regardless of this one's outcome; Luban uploads share the same
     * callbacks and also advance mIndex.
     */
    private void postImageFile(File imgfile, boolean isOwnCopy) {
        PostRequest request = EasyHttp.post("/api/common/upload")
                .params("busType", "exam_image")
                .params("file", imgfile, imgfile.getName(), null)
                .timeStamp(true);
        request.execute(new ProgressDialogCallBack<SubmitResultEntity>(null, false, false) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LLog.w("onError: " + e.getMessage());
                uploadImg(++mIndex);
                if (isOwnCopy) {
                    com.melnolia.jsb.Util.FileUtils.deleteDirWihtFile(imgfile);
                }
            }

            @Override
            public void onSuccess(SubmitResultEntity response) {
                LLog.w("response: " + response);
                uploadImg(++mIndex);
                // With picCount already at 9, the uploaded image is not added to the dialog and
                // the local file is left in place.
                if (picCount >= 9) {
                    Toast.makeText(ZuoyeDaiPiGaiDetailActivity.this, "图片总计不超过9个", Toast.LENGTH_LONG).show();
                    return;
                }
                HomeworkImgEntity HomeworkImgEntity = new HomeworkImgEntity();
                HomeworkImgEntity.setImageId(response.getData().getCommonSourceId());
                HomeworkImgEntity.setImageUrl(response.getData().getSourcePath());
                mPiGaiDialog.addItem(HomeworkImgEntity);
                picCount++;

                //上传完成后删除缓存文件
                if (isOwnCopy) {
                    com.melnolia.jsb.Util.FileUtils.deleteDirWihtFile(imgfile);
                }
            }
        });
    }

    /**
     * Encodes as JPEG at quality 100, then lowers quality by 10 and re-encodes while the size
     * exceeds 500 KB in whole kilobytes. A 1,300 KB result steps through 90, 80 and so on, and
     * 500.9 KB already stops the loop because of integer division.
     */
    public static File compressImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // 循环判断如果压缩后图片是否大于500kb,大于继续压缩
        while (baos.toByteArray().length / 1024 > 500) {
            // 重置baos即清空baos
            baos.reset();
            // 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
            int length = baos.toByteArray().length;
        }

        // The name is second-resolution time with a .png extension although the bytes are JPEG;
        // two calls within one second write the same file.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

        Date date = new Date(System.currentTimeMillis());

        File file = new File(MyApplication.getInstance().getCacheDir(), format.format(date) + ".png");
        // Write errors are only logged and the File is still returned.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.d("TAG", "compressImage: " + file);
        return file;
    }

    /**
     * Uploads any non-image file, either a recording or a picked document, tagged exam_other. A
     * recording at audioPath is deleted on error and on a successful add, but not when the cap
     * stops the add; a picked document is kept.
     */
    private void postVoiceFile(String string) {
        File imgfile = new File(string);
        final boolean isRecordingFile = string.equals(audioPath);
        PostRequest request = EasyHttp.post("/api/common/upload")
                .params("busType", "exam_other")
                .params("file", imgfile, imgfile.getName(), null)
                .timeStamp(true);
        request.execute(new ProgressDialogCallBack<SubmitResultEntity>(null, false, false) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                ToastCenter.makeText(ZuoyeDaiPiGaiDetailActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                LLog.w("commonUpload onError: " + e.getMessage());
                if (isRecordingFile) {
                    com.melnolia.jsb.Util.FileUtils.deleteDirWihtFile(imgfile);
                }
            }

            @Override
            public void onSuccess(SubmitResultEntity response) {
                LLog.w("commonUpload response: " + response);
                // With 3 items already added, the upload still reached the server but is not added
                // to the dialog.
                if (fileCount >= 3) {
                    Toast.makeText(ZuoyeDaiPiGaiDetailActivity.this, "视频、音频、文档总计不超过3个", Toast.LENGTH_LONG).show();
                    return;
                }
                fileCount++;
                HomeworkImgEntity HomeworkImgEntity = new HomeworkImgEntity();
                // Type "2" makes OnDelListener decrement fileCount when this item is removed; the
                // server path is stored with setPath rather than setImageUrl.
                HomeworkImgEntity.setType("2");
                HomeworkImgEntity.setImageId(response.getData().getCommonSourceId());
                HomeworkImgEntity.setPath(response.getData().getSourcePath());

                mPiGaiDialog.addItem(HomeworkImgEntity);

                if (isRecordingFile) {
                    com.melnolia.jsb.Util.FileUtils.deleteDirWihtFile(imgfile);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The static list would otherwise keep its entries after this activity is gone.
        if (mLists != null) {
            mLists.clear();
            mLists = null;
        }
        // Unregisters from the application's activity list before the base class tears down.
        MyApplication.getInstance().closeactivity(this);
        super.onDestroy();
    }

    private class TitleBarListener implements OnTitleBarListener {

        @Override
        public void onLeftClick(View v) {
            // The back arrow simply closes the screen; title and right clicks do nothing.
            finish();
        }

        @Override
        public void onTitleClick(View v) {

        }

        @Override
        public void onRightClick(View v) {

        }
    }

    /**
     * Handles the submit button and the three recorder controls.
     */
    @OnClick({R.id.tv_submit_job, R.id.iv_audio_save, R.id.iv_audio_stop, R.id.iv_audio_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit_job:
                mPiGaiDialog.show();
                break;
            // Switches the panel to its recording layout before permission is granted, then asks
            // for permission and starts.
            case R.id.iv_audio_save:
                mLlAudioBegging.setVisibility(View.GONE);
                mLlAudioReconning.setVisibility(View.VISIBLE);
                requestOpenAudio();
                break;
            // Stops recording, hides the panel and reopens the dialog, then uploads only if the
            // duration is over 1 second. For example, 0.8 s gives the too-short toast and 5.3 s is
            // uploaded. If the recorder was already cleared, audioDuration keeps its previous
            // value.
            case R.id.iv_audio_stop:
                mLlAudioBegging.setVisibility(View.VISIBLE);
                mLlAudioReconning.setVisibility(View.GONE);
                mFlRecordContainer.setVisibility(View.GONE);
                mPiGaiDialog.show();
                if (mRecorder != null) {
                    mRecorder.getmRecorder().stopRecording();
                    String endTime = TimeUtils.getCurrentTimeInString("yyyy-MM-dd HH:mm:ss");
                    mRecorder.setEndTime(endTime);
                    audioDuration = mRecorder.getRecordSeconds();
                    if (mRecorder.getmRecorder().isRecording()) {
                        AnimationDrawable drawable = (AnimationDrawable) mIvRecordFlash.getDrawable();
                        drawable.stop();
                        mIvRecordFlash.setImageResource(R.drawable.ic_record_volume1);
                    }

                }
                if (audioDuration <= 1) {
                    Toast.makeText(this, "录制时长过短", Toast.LENGTH_LONG).show();
                } else {
                    getpicnum = 0;
                    postVoiceFile(audioPath);
                }
                // Ends the timer thread's loop.
                mRecorder = null;
                mIvRecordFlash.setVisibility(View.GONE);
                break;
            // Discards the recording: stops it, clears the recorder, deletes the file at audioPath
            // and hides the panel without reopening the dialog or uploading.
            case R.id.iv_audio_delete:
                if (mRecorder != null) {
                    mRecorder.getmRecorder().stopRecording();
                    String endTime = TimeUtils.getCurrentTimeInString("yyyy-MM-dd HH:mm:ss");
                    mRecorder.setEndTime(endTime);
                    if (mRecorder.getmRecorder().isRecording()) {
                        AnimationDrawable drawable = (AnimationDrawable) mIvRecordFlash.getDrawable();
                        drawable.stop();
                        mIvRecordFlash.setImageResource(R.mipmap.img_flash_01);
                    }
                    mRecorder = null;
                }
                try {
                    if (!TextUtils.isEmpty(audioPath)) {
                        FileUtils.deleteFile(audioPath);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mIvRecordFlash.setVisibility(View.GONE);
                mFlRecordContainer.setVisibility(View.GONE);
                break;
        }
    }
}
