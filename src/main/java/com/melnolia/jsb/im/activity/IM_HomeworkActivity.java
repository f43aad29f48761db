/*
 * Lets a teacher compose a homework assignment with a title, body text, target classes, an
 * optional scheduled start time and attachments, then sends it to the server as a new exam or as
 * an edit of an existing one. Attachments come from the album picker, the camera screen, a file
 * browser or an in-page MP3 recorder. Images are compressed with Luban and uploaded; other files
 * are uploaded as they are. Each server reply is appended to submitJobFileEntities, which the
 * inner MyAdapter draws in the grid and which launchhomework later reads to build comma-separated
 * id strings. The examId extra selects the mode: when it is present, getExamDetail preloads the
 * form and the class row is hidden.
 */
package com.melnolia.jsb.im.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import com.bigkoo.pickerview.TimePickerView;
import com.czt.mp3recorder.AudioRecordBean;
import com.czt.mp3recorder.MP3Recorder;
import com.czt.mp3recorder.util.FileUtils;
import com.czt.mp3recorder.util.TimeUtils;
import com.huantansheng.easyphotos.EasyPhotos;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.Util.IMCacheActivityListUtil;
import com.melnolia.jsb.Util.KeyBoardUtils;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.customview.GlideEngine;
import com.melnolia.jsb.customview.LiveHelper;
import com.melnolia.jsb.customview.WrapGridView;
import com.melnolia.jsb.dialog.Dialog_waiting;
import com.melnolia.jsb.dialog.HomeworkBackDialog;
import com.melnolia.jsb.entity.ClassListByCourseIdEntity;
import com.melnolia.jsb.entity.ExamDetailEntity;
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
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;
import com.zhouyou.http.utils.HttpLog;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 布置作业界面
 */
public class IM_HomeworkActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * View references filled by initview from activity_im_homework; every later method assumes
     * initview has already run, which onCreate guarantees before any listener is attached.
     */
    ImageView iv_back;
    EditText et_title;
    LinearLayout ll_classrange;
    TextView tv_classrange;
    ImageView iv_classrange;
    EditText et_content;
    WrapGridView gv_notive_imgs;
    TextView tv_textnum;
    LinearLayout iv_notice_submit_img;
    LinearLayout iv_notice_submit_photo;
    LinearLayout iv_notice_submit_audio;
    LinearLayout iv_notice_submit_file;
    SwitchButton btn_needagree;
    LinearLayout ll_choosetime;
    TextView tv_classtime;
    TextView tv_launch;

    public static final int REQUEST_CODE_IMG = 25;//选择图片
    public static final int REQUEST_CODE_FILE = 200;//选择文件
    /**
     * Number of uploaded images accepted into the attachment list; postImageFile stops adding
     * images once this reaches 9.
     */
    public int picCount = 0;
    /**
     * Same role as picCount for non-image uploads, capped at 3 in postVoiceFile.
     */
    private int fileCount = 0;
    /**
     * Single ordered list of all attachments, both images (type 1) and other files (type 0); the
     * grid adapter draws it by position and launchhomework splits it back into imageIds and
     * fileIds.
     */
    private List<SubmitJobFileEntity> submitJobFileEntities = new ArrayList<>();

    private HomeworkBackDialog homeworkBackDialog;
    private HomeworkBackDialog.Builder homeworkBackDialogbuilder;

    private Dialog_waiting dialog_waiting;
    private Dialog_waiting.Builder dialog_waitingbuilder;

    private TextView dialog_cancel;
    private TextView dialog_leave;
    List<Long> homeworkclassidlist = new ArrayList<>();
    /**
     * Class ids chosen on the class-picker screen; refilled in onActivityResult for request 999
     * and joined into the classIds parameter only when a new assignment is created.
     */
    List<Integer> myclasshomeworkclassidlist = new ArrayList<>();
    private TimePickerView pvTime1;
    private LiveHelper liveHelper;
    private ImageView iv_audio_stop;
    private FrameLayout fl_record_container;
    private LinearLayout ll_audio_begging;
    private LinearLayout ll_audio_reconning;
    private ImageView iv_record_flash;
    private ImageView iv_audio_save;
    private TextView tv_record_durance;
    private ImageView iv_audio_delete;
    /**
     * Current recording, or null when idle; the counting thread loops only while this is non-null,
     * so setting it to null is what stops the timer.
     */
    private volatile AudioRecordBean mRecorder;

    private MyAdapter myAdapter;
    /**
     * Image count used to size the album picker, which offers 9 minus this value; it grows before
     * compression finishes, drops by one when a grid image is removed, and is reset to 0 whenever a
     * non-image upload starts.
     */
    int getpicnum;
    ClassListByCourseIdEntity getdata;
    String getgroupname;
    long getgroupId;
    /**
     * Path of the MP3 currently or last recorded; set by AudioRecordPopWindow and read by the
     * stop, delete and 60-second auto-stop paths.
     */
    private String audioPath;
    /**
     * Length in seconds of the last stopped recording, taken from the 0.1-second ticks accumulated
     * by mCountTime.
     */
    private double audioDuration;
    private String mExamId;//作业id

    /**
     * @param context
     * @param examId  为空时老师布置作业，不为空时老师编辑作业
     */
    public static void startToActivity(Context context, String examId) {
        // Only examId is passed, so an activity started here reads groupId as its default 0 and
        // groupName as null, which leaves the class picker enabled.
        Intent intent = new Intent(context, IM_HomeworkActivity.class);
        intent.putExtra("examId", examId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN shifts the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_im_homework);

        StatusBarUtil.setImmersiveStatusBar(this, true);
        // Registers this activity in the shared list once; the contains check prevents a duplicate
        // entry when onCreate runs again for the same instance.
        if (!IMCacheActivityListUtil.activityList.contains(IM_HomeworkActivity.this)) {
            IMCacheActivityListUtil.addActivity(IM_HomeworkActivity.this);
        }

        // Order matters: the intent data must be read before initview checks getgroupId, and the
        // dialogs and time picker must exist before any click can show them.
        getintentdata();
        initview();
        dialoginit();
        waitdialoginit();
        inittimer();
        // Edit mode: the detail request fills the form asynchronously, and the class row is hidden
        // because editExam is sent without class ids.
        if (mExamId != null) {
            getExamDetail(mExamId);
            ll_classrange.setVisibility(View.GONE);
        } else {
            ll_classrange.setVisibility(View.VISIBLE);
        }
    }

    private void getintentdata() {
        // 0 is the default when no groupId extra is supplied, and initview treats 0 as having no
        // fixed group.
        getgroupId = getIntent().getLongExtra("groupId", 0);
        getgroupname = getIntent().getStringExtra("groupName");
        mExamId = getIntent().getStringExtra("examId");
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
        ll_choosetime = findViewById(R.id.ll_choosetime);
        tv_classtime = findViewById(R.id.tv_classtime);
        tv_launch = findViewById(R.id.tv_launch);
        iv_audio_stop = findViewById(R.id.iv_audio_stop);
        iv_record_flash = findViewById(R.id.iv_record_flash);
        ll_audio_begging = findViewById(R.id.ll_audio_begging);
        ll_audio_reconning = findViewById(R.id.ll_audio_reconning);
        iv_audio_save = findViewById(R.id.iv_audio_save);
        tv_record_durance = findViewById(R.id.tv_record_durance);
        fl_record_container = findViewById(R.id.fl_record_container);
        iv_audio_delete = findViewById(R.id.iv_audio_delete);

        // LiveHelper supplies the rxPermissions instance used by every permission request here and
        // the photo directory used by compressWithLs.
        liveHelper = new LiveHelper(this);

        // The adapter reads submitJobFileEntities directly, so changes to that list show only
        // after notifyDataSetChanged or setDatas is called.
        myAdapter = new MyAdapter(this);
        gv_notive_imgs.setAdapter(myAdapter);

        // With no fixed group the teacher picks classes on the picker screen; with a group id the
        // row is disabled and its arrow is hidden.
        if (getgroupId == 0) {
            iv_classrange.setVisibility(View.VISIBLE);
            ll_classrange.setEnabled(true);
        } else {
            iv_classrange.setVisibility(View.GONE);
            ll_classrange.setEnabled(false);
            List<Long> classidlist = new ArrayList<>();
            classidlist.add(getgroupId);

        }

        iv_back.setOnClickListener(this);
        ll_choosetime.setOnClickListener(this);
        ll_classrange.setOnClickListener(this);
        iv_notice_submit_img.setOnClickListener(this);
        iv_notice_submit_photo.setOnClickListener(this);
        iv_notice_submit_audio.setOnClickListener(this);
        iv_notice_submit_file.setOnClickListener(this);
        iv_audio_save.setOnClickListener(this);
        iv_audio_stop.setOnClickListener(this);
        iv_audio_delete.setOnClickListener(this);
        tv_launch.setOnClickListener(this);


        // Keeps the character counter below the body text in step with the text's length.
        et_content.addTextChangedListener(new TextWatcher() {
            //文本变化前
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            //文本变化时
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            //文本变化后
            @Override
            public void afterTextChanged(Editable editable) {
                // Example: typing "hello" shows "5/300"; clearing the field shows "0/300".
                if (editable.toString() != null && editable.toString().length() > 0) {
                    tv_textnum.setText(editable.toString().length() + "/300");
                } else {
                    tv_textnum.setText("0/300");
                }
            }
        });

        // The schedule switch only controls whether the time row is visible; it does not clear the
        // time label.
        btn_needagree.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    if (isChecked) {
                        ll_choosetime.setVisibility(View.VISIBLE);
                    } else {
                        ll_choosetime.setVisibility(View.GONE);
                    }
            }
        });
    }

    /**
     * Builds the leave-confirmation dialog used by both the back arrow and onBackPressed; touches
     * outside it do not close it.
     */
    private void dialoginit() {
        //返回确认dialog
        homeworkBackDialogbuilder = new HomeworkBackDialog.Builder(this);
        homeworkBackDialog = homeworkBackDialogbuilder.create();
        homeworkBackDialog.setCanceledOnTouchOutside(false);
        dialog_cancel = homeworkBackDialogbuilder.getBtn_one();
        dialog_leave = homeworkBackDialogbuilder.getBtn_two();

        // Cancel only closes the dialog and keeps the user on the form.
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeworkBackDialog.dismiss();
            }
        });

        // Leave dismisses the dialog first and then finishes the activity, discarding the unsent
        // form.
        dialog_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeworkBackDialog.dismiss();
                finish();

            }
        });
    }


    /**
     * Modal waiting dialog shown while createExam or editExam is in flight; both callbacks of each
     * request dismiss it.
     */
    private void waitdialoginit() {
        //等待dialog
        dialog_waitingbuilder = new Dialog_waiting.Builder(this);
        dialog_waiting = dialog_waitingbuilder.create();
        dialog_waiting.setCanceledOnTouchOutside(false);
    }

    /**
     * Builds the publish-time picker once; the ll_choosetime click only shows it.
     */
    private void inittimer() {
        //时间选择器--------------------------------------------------------------------------------------
        pvTime1 = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The chosen date is written in getTime's "yyyy-MM-dd HH:mm" form, which
                // launchhomework extends with ":00" seconds.
                tv_classtime.setText(getTime(date));
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .setTitleText("发布时间")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setBackgroundId(0x00FFFFFF) //设置外部遮罩颜色
                .setDecorView(null)
                .build();
        // The picker opens on the current time.
        pvTime1.setDate(Calendar.getInstance());
    }


    @Override
    public void onClick(View view) {
        // All clickable views share this activity as their listener and are dispatched by view id.
        switch (view.getId()) {
            case R.id.iv_back:
                // Back asks for confirmation rather than finishing immediately.
                homeworkBackDialog.show();
                break;
            case R.id.iv_notice_submit_img://第三方图片选择器选择
                // Album picking needs storage access; chooseAlbums runs only when every requested
                // permission is granted, otherwise a toast reports the failure.
                liveHelper.rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isAllGranted) throws Exception {
                        if (isAllGranted) {
                            chooseAlbums();
                        } else {
                            Toast.makeText(IM_HomeworkActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case R.id.iv_notice_submit_photo://自定义拍照获取图片

                // Camera capture writes to a timestamped JPEG under the app's external pictures
                // directory; the result comes back to onActivityResult under REQUEST_CODE_IMG.
                liveHelper.rxPermissions.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean isAllGranted) throws Exception {
                                if (isAllGranted) {
                                    String outFilePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                                            + "/camera_" + System.currentTimeMillis() + ".jpg";
                                    CameraActivity.startForResult(IM_HomeworkActivity.this, outFilePath, REQUEST_CODE_IMG);
                                } else {
                                    Toast.makeText(IM_HomeworkActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                break;
            case R.id.iv_notice_submit_audio:

                // Only opens the recorder panel in its idle state with a zeroed timer; recording
                // itself begins on iv_audio_save.
                fl_record_container.setVisibility(View.VISIBLE);
                tv_record_durance.setText("00:00");
                ll_audio_begging.setVisibility(View.VISIBLE);
                ll_audio_reconning.setVisibility(View.GONE);
                break;

            case R.id.iv_notice_submit_file:
                // The file browser returns its selection to onActivityResult, which sends image
                // extensions through compression and uploads everything else with postVoiceFile.
                liveHelper.rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isAllGranted) throws Exception {
                        if (isAllGranted) {
                            Intent intent = new Intent(IM_HomeworkActivity.this, AllFileActivity.class);
                            startActivityForResult(intent, REQUEST_CODE_FILE);
                        } else {
                            Toast.makeText(IM_HomeworkActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case R.id.ll_choosetime:
                // Both text fields give up the keyboard first so it does not cover the picker.
                KeyBoardUtils.closeKeybord(et_title, this);
                KeyBoardUtils.closeKeybord(et_content, this);
                pvTime1.show();
                break;
            case R.id.ll_classrange:
                // The picker screen reports back with result code 999 and leaves the selection in
                // MyApplication rather than in the returned intent.
                startActivityForResult(new Intent(IM_HomeworkActivity.this, IM_HomeworkChooseClassActivity.class), 999);
                break;
            case R.id.tv_launch://发布作业
                launchhomework();
                break;
            case R.id.iv_audio_stop:
                // Stop: hides the panel, stops the recorder, keeps its accumulated seconds in
                // audioDuration, then clears mRecorder so the counting thread's loop ends.
                ll_audio_begging.setVisibility(View.VISIBLE);
                ll_audio_reconning.setVisibility(View.GONE);
                fl_record_container.setVisibility(View.GONE);
                //结束录制
                audioDuration = 0;
                if (mRecorder != null) {
                    mRecorder.getmRecorder().stopRecording();
                    String endTime = TimeUtils.getCurrentTimeInString("yyyy-MM-dd HH:mm:ss");
                    mRecorder.setEndTime(endTime);

                    audioDuration = mRecorder.getRecordSeconds();
                    if (mRecorder.getmRecorder().isRecording()) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) iv_record_flash.getDrawable();
                        animationDrawable.stop();
                        iv_record_flash.setImageResource(R.drawable.ic_record_volume1);

                    }
                    mRecorder = null;
                }
                // Recordings of one second or less, e.g. 0.8 s, are rejected with a toast and not
                // uploaded; a 4.3 s take is uploaded from audioPath.
                if (audioDuration <= 1) {

                    Toast.makeText(this, "录制时长过短", Toast.LENGTH_LONG).show();

                } else {
                    // Resetting getpicnum here means the next album pick can again offer up to 9
                    // images.
                    getpicnum = 0;
                    postVoiceFile(audioPath);

                }
                iv_record_flash.setVisibility(View.GONE);

                break;
            case R.id.iv_audio_save:
                // Switches the panel to its recording state and then requests microphone and
                // storage permission; the recorder starts only after both are granted.
                ll_audio_begging.setVisibility(View.GONE);
                ll_audio_reconning.setVisibility(View.VISIBLE);
                //开始录音
                requestOpenAudio();
                break;
            case R.id.iv_audio_delete:
                //结束录制
                if (mRecorder != null) {
                    // Delete: stops and drops the recorder as the stop branch does, but uploads
                    // nothing and removes the recorded file from disk.
                    mRecorder.getmRecorder().stopRecording();
                    String endTime = TimeUtils.getCurrentTimeInString("yyyy-MM-dd HH:mm:ss");
                    mRecorder.setEndTime(endTime);
                    if (mRecorder.getmRecorder().isRecording()) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) iv_record_flash.getDrawable();
                        animationDrawable.stop();
                        iv_record_flash.setImageResource(R.mipmap.img_flash_01);
                    }

                    mRecorder = null;
                }

                // A failing delete is only logged, so the panel still closes.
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
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While no class selection exists the label is blanked, so launchhomework's class check
        // fails in create mode until classes are chosen.
        if (getdata == null) {
            tv_classrange.setText("");
        }
    }

    /**
     * 作业中心 老师端已创建的作业 详情
     * /api/homework/getExamDetail
     */
    public void getExamDetail(String examId) {
        // A fresh list replaces any earlier class selection, since edit mode never sends class
        // ids.
        myclasshomeworkclassidlist = new ArrayList<>();
        GetRequest getRequest = EasyHttp.get("/api/homework/getExamDetail")
                .params("examId", examId);
        getRequest.execute(new SimpleCallBack<ExamDetailEntity>() {
            @Override
            public void onError(ApiException e) {
                Toast.makeText(IM_HomeworkActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onSuccess(ExamDetailEntity entity) {
                // The form is filled only on a "200" code; other codes leave it empty
                // without telling the user.
                if ("200".equals(entity.getCode())) {

                    et_title.setText(entity.getData().getTitle());
                    et_content.setText(entity.getData().getDetail());
                    // A nonzero gmtStart is treated as a scheduled start: the switch is turned on,
                    // which also reveals the time row, and the time is shown to the minute.
                    if (0 != entity.getData().getGmtStart()) {
                        btn_needagree.setChecked(true);
                        SimpleDateFormat simpledate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        tv_classtime.setText(simpledate.format(entity.getData().getGmtStart()));

                    }
                    // Existing images are rewrapped as type-1 entries whose SubmitResultEntity
                    // carries only the source id, so launchhomework reads ids from loaded and
                    // newly uploaded attachments the same way.
                    for (ExamDetailEntity.DataBean.ImageListBean imageListBean : entity.getData().getImageList()) {
                        SubmitResultEntity.DataBean dataBean = new SubmitResultEntity.DataBean();
                        dataBean.setCommonSourceId(imageListBean.getImageId());
                        SubmitResultEntity submitResultEntity = new SubmitResultEntity();
                        submitResultEntity.setData(dataBean);
                        SubmitJobFileEntity submitJobFileEntity = new SubmitJobFileEntity(1, imageListBean.getImageUrl(), submitResultEntity);
                        submitJobFileEntities.add(submitJobFileEntity);
                    }


                    // Existing files become type-0 entries in the same way; their path is the file
                    // URL, which the adapter only checks for an extension.
                    for (ExamDetailEntity.DataBean.FileListBean fileListBean : entity.getData().getFileList()) {
                        SubmitResultEntity.DataBean dataBean = new SubmitResultEntity.DataBean();
                        dataBean.setCommonSourceId(fileListBean.getFileId());
                        SubmitResultEntity submitResultEntity = new SubmitResultEntity();
                        submitResultEntity.setData(dataBean);
                        SubmitJobFileEntity submitJobFileEntity = new SubmitJobFileEntity(0, fileListBean.getFileUrl(), submitResultEntity);
                        submitJobFileEntities.add(submitJobFileEntity);
                    }
                    // Redraws the grid once, after both lists have been appended.
                    myAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    //选择图片文件result回调
    private static final int REQUEST_CODE_FILE_TWO = 23;


    @Override
    public void onBackPressed() {
        // The back key leads to the same confirmation as the back arrow.
        homeworkBackDialog.show();
    }


    //    提交作业
    private void launchhomework() {
        // Builds comma-separated id strings in list order; example: images with ids 11 and 12 and
        // a file with id 30 give imageIds "11,12" and fileIds "30".
        String fileIds = "";
        String imageIds = "";
        for (int i = 0; i < submitJobFileEntities.size(); i++) {
            if (submitJobFileEntities.get(i).type == 1) {
                if (TextUtils.isEmpty(imageIds)) {
                    imageIds = imageIds + submitJobFileEntities.get(i).entity.getData().getCommonSourceId();
                } else {
                    imageIds = imageIds + "," + submitJobFileEntities.get(i).entity.getData().getCommonSourceId();
                }
            }
            if (submitJobFileEntities.get(i).type == 0) {
                if (TextUtils.isEmpty(fileIds)) {
                    fileIds = fileIds + submitJobFileEntities.get(i).entity.getData().getCommonSourceId();
                } else {
                    fileIds = fileIds + "," + submitJobFileEntities.get(i).entity.getData().getCommonSourceId();

                }
            }
        }

        // Content counts as present if there is body text or at least one attachment; the title is
        // always required, and in create mode a class must also be chosen.
        if (mExamId == null) {
            //内容为空
            if ((TextUtils.isEmpty(et_content.getText().toString().trim()) && myAdapter.getCount() == 0) || TextUtils.isEmpty(tv_classrange.getText().toString().trim()) || myclasshomeworkclassidlist.isEmpty()
                    || TextUtils.isEmpty(et_title.getText().toString().trim())) {
                Toast.makeText(IM_HomeworkActivity.this, "标题,班级,内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            if ((TextUtils.isEmpty(et_content.getText().toString().trim()) && myAdapter.getCount() == 0)
                    || TextUtils.isEmpty(et_title.getText().toString().trim())) {
                Toast.makeText(IM_HomeworkActivity.this, "标题,内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The five-character minimum applies only to non-empty text with no attachments; e.g.
        // "abcd" alone is rejected, but "abcd" plus one image passes.
        if (!TextUtils.isEmpty(et_content.getText().toString().trim()) && et_content.getText().toString().length() < 5 && myAdapter.getCount() == 0) {
            Toast.makeText(IM_HomeworkActivity.this, "内容不得少于5个字", Toast.LENGTH_SHORT).show();
            return;
        }

        // A scheduled assignment must have a time; the check reads the label text, not the picker.
        if (btn_needagree.isChecked() && TextUtils.isEmpty(tv_classtime.getText().toString().trim())) {
            Toast.makeText(IM_HomeworkActivity.this, "开启定时发布，需要选择时间", Toast.LENGTH_SHORT).show();
            return;
        }
        String textTime = "";
        // Appends seconds so the minute-precision label becomes "yyyy-MM-dd HH:mm:ss".
        if (btn_needagree.isChecked() && tv_classtime.getText() != null) {
            textTime = tv_classtime.getText().toString() + ":00";
        }
        String classIds = "";
        // Class ids are joined only in create mode; example: a selection of 3 and 7 gives "3,7".
        if (mExamId == null) {
            for (int i = 0; i < myclasshomeworkclassidlist.size(); i++) {

                if (TextUtils.isEmpty(classIds)) {
                    classIds = classIds + String.valueOf(myclasshomeworkclassidlist.get(i));
                } else {
                    classIds = classIds + "," + String.valueOf(myclasshomeworkclassidlist.get(i));

                }
            }
        }

        // The waiting dialog stays up until one of the request callbacks dismisses it.
        dialog_waiting.show();
        if (mExamId == null) {//发布作业
            // Create request: the class, image and file id strings and the start time go as JSON
            // fields; sendType is fixed at 1 in both create and edit.
            PostRequest postRequest = EasyHttp.post("/api/homework/createExam")
                    .json("sendType", 1)//布置作业
                    .json("title", et_title.getText().toString())
                    .json("detail", et_content.getText().toString())
                    .json("classIds", classIds)
                    .json("imageIds", imageIds)
                    .json("fileIds", fileIds)
                    .json("gmtStart", textTime)
            ;
            postRequest.execute(new SimpleCallBack<String>() {

                @Override
                public void onError(ApiException e) {
                    // On failure the form stays open so the teacher can retry, and the server's
                    // message is shown as a toast.
                    dialog_waiting.dismiss();
                    HttpLog.e("###############　ApiException message: " + e.getMessage());
                    Log.i("Homework", "发布作业e: " + e.getMessage());
                    Toast.makeText(IM_HomeworkActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String response) {
                    dialog_waiting.dismiss();
                    LLog.w("ZuoYeDetailEntity  response: " + response);
                    List<Long> classidlist = new ArrayList<>();

                    // On success the screen closes.
                    Toast.makeText(IM_HomeworkActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });

        } else {//编辑作业
            // The edit request sends examId instead of classIds, so no class change is part of an
            // edit.
            PostRequest postRequest = EasyHttp.post("/api/homework/editExam")//编辑作业
                    .json("detail", et_content.getText().toString())
                    .json("title", et_title.getText().toString())
                    .json("imageIds", imageIds)
                    .json("fileIds", fileIds)
                    .json("examId", mExamId)
                    .json("gmtStart", textTime)
                    .json("sendType", 1)//布置作业
            ;
            postRequest.execute(new SimpleCallBack<String>() {

                @Override
                public void onError(ApiException e) {
                    // As in create, a failure keeps the form open for another attempt.
                    dialog_waiting.dismiss();
                    HttpLog.e("###############　ApiException message: " + e.getMessage());
                    Log.i("Homework", "发布作业e: " + e.getMessage());
                    Toast.makeText(IM_HomeworkActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String response) {
                    dialog_waiting.dismiss();
                    LLog.w("ZuoYeDetailEntity  response: " + response);
                    List<Long> classidlist = new ArrayList<>();

                    Toast.makeText(IM_HomeworkActivity.this, "编辑成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }
    }

    private void chooseAlbums() {
        // Album picker without a camera button; setCount limits the pick to the free image slots,
        // e.g. a getpicnum of 4 allows 5 more.
        EasyPhotos.createAlbum(this, false, GlideEngine.getInstance())//参数说明：上下文，是否显示相机按钮，[配置Glide为图片加载引擎]
                .setFileProviderAuthority("com.videoulimt.android.UploadFileProvider")//参数说明：包名 + ".UploadFileProvider”
                .setCount(9 - getpicnum)//参数说明：最大可选择数
                .setPuzzleMenu(false)
                .start(REQUEST_CODE_FILE_TWO);//请求码
    }

    public void requestOpenAudio() {

        // After both permissions are granted, recording is started through runOnUiThread so the
        // view changes in AudioRecordPopWindow happen on the main thread.
        liveHelper.rxPermissions.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isAllGranted) throws Exception {
                if (isAllGranted) {
                    LLog.w("++++++++++++++++++++++++++++++++");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestAudio();
                        }
                    });
                } else {
                    Toast.makeText(IM_HomeworkActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void requestAudio() {
        // Recordings go to an AudioRecord folder on external storage and are named by the current
        // milliseconds with an .mp3 extension, so each take gets a new file.
        String audioDir = Environment.getExternalStorageDirectory().getPath() + "//AudioRecord";
        FileUtils.createFolder(audioDir);
        AudioRecordPopWindow(IM_HomeworkActivity.this, audioDir + "/" + TimeUtils.getCurrentMillis() + ".mp3");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /*选择文件后回来*/
        if (resultCode == REQUEST_CODE_FILE) {
            // This branch runs when the result code equals REQUEST_CODE_FILE; each returned item
            // is tested by substring for an image extension.
            if (data != null) {
                List<FileItem> resultFileList = data.getParcelableArrayListExtra("file");
                LLog.w("resultFileList:  " + resultFileList.toString());
                for (int i = 0; i < resultFileList.size(); i++) {


                    // Matching uses contains, so ".jpg" anywhere in the path counts as an image;
                    // each such item is compressed and uploaded on its own.
                    if (resultFileList.get(i).getPath().contains(".jpg")
                            || resultFileList.get(i).getPath().contains(".jpeg")
                            || resultFileList.get(i).getPath().contains(".png")
                            || resultFileList.get(i).getPath().contains(".gif")) {//判断图片文件格式
                        List<String> phothoFilepathList = new ArrayList<>();
                        phothoFilepathList.add(resultFileList.get(i).getPath());
                        getpicnum++;
                        compressWithLs(phothoFilepathList);

                    } else {//其余文件 上传
                        // Non-image items, e.g. "report.pdf", are uploaded directly, and each one
                        // resets getpicnum to 0.
                        getpicnum = 0;
                        postVoiceFile(resultFileList.get(i).getPath());
                    }
                }
            }
        }
        /*选择图片后回来*/
        if (resultCode == Activity.RESULT_OK) {
            // Album results carry their paths in the EasyPhotos result extra; the count is added
            // to getpicnum before the asynchronous compression and uploads finish.
            if (requestCode == REQUEST_CODE_FILE_TWO) {

                List<String> resultPhotos = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
                if (resultPhotos.size() != 0) {
                    getpicnum = getpicnum + resultPhotos.size();
                    compressWithLs(resultPhotos);
                }
            } else if (requestCode == REQUEST_CODE_IMG) {
                // The returned data string is taken as the photo path and compressed only when the
                // camera screen's intent_camera extra differs from 1.
                int intExtra = data.getIntExtra("intent_camera", 0);

                if (intExtra != 1) {
                    String path = data.getDataString();

                    List<String> phothoFilepathList = new ArrayList<>();
                    phothoFilepathList.add(path);
                    getpicnum++;
                    compressWithLs(phothoFilepathList);

                    LLog.w("REQUEST_CODE_IMG path: " + path);
                }
            }
        }
        //选择班级后回来
        if (resultCode == 999 && requestCode == 999) {
            // The selection is read from the application singleton, which the class-picker screen
            // fills before it returns.
            getdata = MyApplication.getInstance().getLittleclassdata();//拿到选择的班级数据
            if (getdata.getData() != null && getdata.getData().size() > 0) {
                tv_classrange.setTextColor(getResources().getColor(R.color.textColor_333));
                tv_classrange.setText("");
                // Each new selection replaces both the previous ids and the previous label text.
                myclasshomeworkclassidlist.clear();
                for (int i = 0; i < getdata.getData().size(); i++) {
                    tv_classrange.setText(tv_classrange.getText() + getdata.getData().get(i).getClassName() + ",");
                    myclasshomeworkclassidlist.add(getdata.getData().get(i).getClassId());
                }
                // Drops the trailing comma, e.g. "Class A,Class B," becomes "Class A,Class B".
                tv_classrange.setText(tv_classrange.getText().toString().substring(0, tv_classrange.getText().toString().length() - 1));
            } else {
                // An empty selection shows a grey prompt in place of class names.
                tv_classrange.setTextColor(getResources().getColor(R.color.textColor_999));
                tv_classrange.setText("请选择班级");
                myclasshomeworkclassidlist.clear();
            }
        }
    }

    /**
     * Luban技术，对图片进行压缩，上传服务器
     */
    public void compressWithLs(List<String> folder_bp) {

        // Compresses each path into LiveHelper's photo directory; ignoreBy(50) leaves files under
        // Luban's 50 KB threshold uncompressed, and onSuccess fires once per image, so each file
        // is uploaded separately.
        Luban.with(this)
                .load(folder_bp)
                .ignoreBy(50)
                .setTargetDir(liveHelper.getPhotoPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        //  压缩开始前调用，可以在方法内启动 loading UI
                    }

                    // Every compressed file goes straight to postImageFile; compression errors are
                    // reported and the failed image's slot is released.
                    @Override
                    public void onSuccess(File file) {
                        //  压缩成功后调用，返回压缩后的图片文件
                        LLog.w("---头像的路径: " + file.getAbsolutePath());
                        LLog.w("---大小: " + file.length());
                        LLog.w("---name: " + file.getName());
                        postImageFile(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        getpicnum--;
                        Toast.makeText(IM_HomeworkActivity.this, "图片处理失败", Toast.LENGTH_SHORT).show();
                    }
                }).launch();
    }

    /**
     * 上传文件  压缩好的图片用来上传服务器
     */
    private void postImageFile(final File file) {
        // Luban hands back the picked file itself when it skips compression; only its own copies,
        // in the photo directory, are deleted.
        final boolean isCompressedCopy = liveHelper.getPhotoPath().equals(file.getParent());

        // Multipart upload tagged with busType exam_image, with EasyHttp asked to add a timestamp
        // to the request.
        PostRequest postRequest = EasyHttp.post("/api/common/upload")
                .params("busType", "exam_image")
                .params("file", file, file.getName(), null)
                .timeStamp(true);
        postRequest.execute(new ProgressDialogCallBack<SubmitResultEntity>(null, false, false) {
            @Override
            public void onSuccess(SubmitResultEntity response) {//成功
                LLog.w("response: " + response);
                // The nine-image cap is checked after the server accepts the file: once nine are
                // held, a further reply is shown as a toast and not added to the list.
                if (picCount >= 9) {
                    Toast.makeText(IM_HomeworkActivity.this, "图片总计不超过9个", Toast.LENGTH_LONG).show();
                } else {
                    picCount++;
                    // The stored path is the server's source path, which the adapter prefixes with
                    // the saved domain to load the thumbnail; the local compressed copy is deleted
                    // afterwards.
                    submitJobFileEntities.add(new SubmitJobFileEntity(1, response.getData().getSourcePath(), response));
                    myAdapter.setDatas();
                    if (isCompressedCopy) {
                        com.melnolia.jsb.Util.FileUtils.deleteDirWihtFile(file);
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LLog.w("onError: " + e.getMessage());
                Toast.makeText(IM_HomeworkActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                // A failed upload also removes the local compressed file.
                if (isCompressedCopy) {
                    com.melnolia.jsb.Util.FileUtils.deleteDirWihtFile(file);
                }

            }
        });

    }

    /**
     * 上传文件  录音文件 等 其余文件
     */
    private void postVoiceFile(final String filepath) {
        final File voicefile = new File(filepath);
        final boolean isRecordingFile = filepath.equals(audioPath);

        // Same upload endpoint, tagged exam_other, used for recordings and non-image files.
        PostRequest postRequest = EasyHttp.post("/api/common/upload")
                .params("busType", "exam_other")
                .params("file", voicefile, voicefile.getName(), null)
                .timeStamp(true);
        postRequest.execute(new ProgressDialogCallBack<SubmitResultEntity>(null, false, false) {
            @Override
            public void onSuccess(SubmitResultEntity response) {//成功
                LLog.w("commonUpload response: " + response);
                // At most three non-image attachments are added; a fourth successful upload is
                // dropped with a toast.
                if (fileCount >= 3) {
                    Toast.makeText(IM_HomeworkActivity.this, "视频、音频、文档总计不超过3个", Toast.LENGTH_LONG).show();
                } else {
                    fileCount++;
                    // The local path is kept as the entry's path because the adapter only needs
                    // its extension to pick an icon; the uploaded source id travels inside
                    // response.
                    submitJobFileEntities.add(new SubmitJobFileEntity(0, filepath, response));

                    myAdapter.setDatas();
                    if (isRecordingFile) {
                        com.melnolia.jsb.Util.FileUtils.deleteDirWihtFile(voicefile);
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LLog.w("commonUpload onError: " + e.getMessage());
                if (isRecordingFile) {
                    com.melnolia.jsb.Util.FileUtils.deleteDirWihtFile(voicefile);
                }

            }
        });

    }

    /**
     * Grid adapter over submitJobFileEntities that shows a thumbnail for images and a type icon
     * for other files, each with a close button.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater;
        private final Context context;

        public MyAdapter(Context context) {

            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The grid's size follows the shared attachment list.
            return (submitJobFileEntities == null) ? 0 : submitJobFileEntities.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            // A new item view is inflated for every position; the recycled view argument is not
            // used.
            View mView = layoutInflater.inflate(R.layout.item_zuoye_img_container, null);

            ImageView imageView = mView.findViewById(R.id.iv_gridView_item);
            ImageView img = mView.findViewById(R.id.iv_gridView_onther);
            FrameLayout frameLayout = mView.findViewById(R.id.fl_gridView_onther);
            frameLayout.setVisibility(View.GONE);

            ImageView ivclose = mView.findViewById(R.id.iv_submit_photo_close);
            ivclose.setVisibility(View.VISIBLE);

            // Removing an item deletes it from the shared list by the captured position, lowers
            // the matching image or file counts by one and redraws the grid.
            ivclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (submitJobFileEntities.get(position).type == 1) {
                        getpicnum = Math.max(0, getpicnum - 1);
                        picCount = Math.max(0, picCount - 1);
                    } else {
                        fileCount = Math.max(0, fileCount - 1);
                    }
                    submitJobFileEntities.remove(submitJobFileEntities.get(position));
                    notifyDataSetChanged();

                }
            });
            //type   int    附件类型。0: 其他 (文档、视频、音频等)1: 图片
            if (submitJobFileEntities.get(position).type == 1) {
                // Image entries load from the saved domain prefix plus the relative server path,
                // centre-cropped to fill the cell.
                frameLayout.setVisibility(View.GONE);
                GlideUtils.load(context, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + submitJobFileEntities.get(position).path)
                        .dontAnimate()
                        .centerCrop()
                        .into(imageView);
            } else {
                frameLayout.setVisibility(View.VISIBLE);
                // Other files get an icon from the first matching substring; ".doc" also matches
                // ".docx" paths, and a path matching nothing keeps the layout's default image.
                if (submitJobFileEntities.get(position).path.contains(".doc") || submitJobFileEntities.get(position).path.contains(".docx")) {
                    img.setImageResource(R.drawable.ic_zuoye_doc);
                } else if (submitJobFileEntities.get(position).path.contains(".xls") || submitJobFileEntities.get(position).path.contains(".xlsx")) {
                    img.setImageResource(R.drawable.ic_zuoye_excel);
                } else if (submitJobFileEntities.get(position).path.contains(".ppt") || submitJobFileEntities.get(position).path.contains(".pptx") || submitJobFileEntities.get(position).path.contains(".pps")) {
                    img.setImageResource(R.drawable.ic_zuoye_ppt);
                } else if (submitJobFileEntities.get(position).path.contains(".pdf")) {
                    img.setImageResource(R.drawable.ic_zuoye_pdf);
                } else if (submitJobFileEntities.get(position).path.contains(".flv") || submitJobFileEntities.get(position).path.contains(".mp4") || submitJobFileEntities.get(position).path.contains(".swf")
                        || submitJobFileEntities.get(position).path.contains(".mov") || submitJobFileEntities.get(position).path.contains(".wmv")
                        || submitJobFileEntities.get(position).path.contains(".mpg") || submitJobFileEntities.get(position).path.contains(".avi")
                        || submitJobFileEntities.get(position).path.contains(".rmvb")) {
                    img.setImageResource(R.drawable.ic_zuoye_video);
                } else if (submitJobFileEntities.get(position).path.contains(".mp3")) {
                    img.setImageResource(R.drawable.ic_zuoye_mp3);
                }
            }

            return mView;

        }

        /**
         * Redraws the grid after an upload has added an entry.
         */
        public void setDatas() {
            notifyDataSetChanged();

        }
    }


    /**
     * 语音录制
     *
     * @param mContext
     * @param audioPath
     */
    public void AudioRecordPopWindow(Context mContext, String audioPath) {
        // Stores the target path in the field shared with the stop, delete and auto-stop code, and
        // removes any old file at that path before recording.
        this.audioPath = audioPath;
        try {
            if (!TextUtils.isEmpty(this.audioPath)) {
                FileUtils.deleteFile(this.audioPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String recordTime = TimeUtils.getCurrentTimeInString("yyyy-MM-dd HH:mm:ss");
        try {
            // The recorder's metadata starts at zero seconds; failures to create or start it are
            // reported and end the attempt.
            mRecorder = new AudioRecordBean();
            mRecorder.setmRecorder(new MP3Recorder(new File(this.audioPath)));
            mRecorder.setFilePath(this.audioPath);
            mRecorder.setRecordSeconds(0);
            mRecorder.setBeginTime(recordTime);
            mRecorder.getmRecorder().startRecording();
        } catch (IllegalStateException e) {
            onRecordStartFailed(e);
            return;
        } catch (IOException e) {
            onRecordStartFailed(e);
            return;
        }

        // The counting thread is started after mRecorder has been assigned, because its loop ends
        // as soon as mRecorder is null.
        new Thread(mCountTime).start();
        // The stop button shows an animated recording drawable while the take is in progress.
        iv_audio_stop.setImageResource(R.drawable.volume_recoding_list);
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_audio_stop.getDrawable();
        animationDrawable.start();
    }

    private void onRecordStartFailed(Exception e) {
        e.printStackTrace();
        mRecorder = null;
        ll_audio_begging.setVisibility(View.VISIBLE);
        ll_audio_reconning.setVisibility(View.GONE);
        Toast.makeText(this, "录制失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Background timer: every 100 ms, while mRecorder is non-null and recording, it adds 0.1 s and
     * posts a label update to the UI thread.
     */
    private Runnable mCountTime = new Runnable() {
        @Override
        public void run() {
            while (mRecorder != null) {
                try {

                    Thread.sleep(100);
                    AudioRecordBean recorder = mRecorder;
                    if (recorder != null) {
                        // Time is built from tick counts rather than read from a clock, e.g. 25
                        // ticks give 2.5 s, shown as whole seconds through formatSeconds.
                        if (recorder.getmRecorder().isRecording()) {
                            // 录音中每100毫秒累计一次时长
                            recorder.setRecordSeconds(recorder.getRecordSeconds() + 0.1);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mRecorder != null) {
                                        int duration = Double.valueOf(mRecorder.getRecordSeconds()).intValue();
                                        tv_record_durance.setText(TimeUtils.formatSeconds(duration));
                                        // At 60 whole seconds, about 600 ticks, the take is
                                        // stopped and uploaded automatically, following the same
                                        // steps as the stop button.
                                        if (duration >= 60) {
                                            ll_audio_begging.setVisibility(View.VISIBLE);
                                            ll_audio_reconning.setVisibility(View.GONE);
                                            fl_record_container.setVisibility(View.GONE);
                                            //结束录制
                                            if (mRecorder != null) {
                                                mRecorder.getmRecorder().stopRecording();
                                                String endTime = TimeUtils.getCurrentTimeInString("yyyy-MM-dd HH:mm:ss");
                                                mRecorder.setEndTime(endTime);

                                                audioDuration = mRecorder.getRecordSeconds();

                                                if (mRecorder.getmRecorder().isRecording()) {
                                                    AnimationDrawable animationDrawable = (AnimationDrawable) iv_record_flash.getDrawable();
                                                    animationDrawable.stop();
                                                    iv_record_flash.setImageResource(R.mipmap.img_flash_01);

                                                }
                                                // Clearing mRecorder here also ends the outer while
                                                // loop at its next check.
                                                mRecorder = null;
                                            }
                                            getpicnum = 0;
                                            postVoiceFile(audioPath);
                                            iv_record_flash.setVisibility(View.GONE);
                                        } else if (!mRecorder.getmRecorder().isRecording()) {
                                            Toast.makeText(IM_HomeworkActivity.this, "录制失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });

                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        IMCacheActivityListUtil.activityList.remove(IM_HomeworkActivity.this);
        if (mRecorder != null) {
            mRecorder.getmRecorder().stopRecording();
            mRecorder = null;
        }
        new ArrayList<>();
    }

    /**
     * 时间样式
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        // Minute-precision format that matches what getExamDetail writes and what launchhomework
        // extends with seconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }


    /**
     * 上传多个附件  type选0 为非图片文件  选1图片文件
     */
    public class SubmitJobFileEntity {
        /**
         * 1 for images and 0 for other files; launchhomework and the adapter both branch on this
         * value.
         */
        public int type;
        /**
         * Server reply whose data carries the commonSourceId that is sent in imageIds or fileIds.
         */
        private final SubmitResultEntity entity;
        /**
         * Server-relative image path for type 1; a local path or file URL for type 0.
         */
        public String path;

        public SubmitJobFileEntity(int type, String path, SubmitResultEntity entity) {
            this.type = type; //0: 其他 (文档、视频、音频等) 1: 图片
            this.path = path;
            this.entity = entity;
        }
    }
}
