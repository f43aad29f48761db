/*
 * Shows one course-ware item passed in as the "courseDetailEntity" intent extra, choosing the
 * viewer by the file suffix. Images load with Glide. Office, PDF and text files go to a WebView
 * page that receives the file through an injected playPpt call. Video streams through
 * VideoController, and mp3 files are first downloaded into the cache dir and then played by
 * Mp3Controller. Content appears only after three steps succeed in order: the view-right check,
 * the course time-window check and the storage permission grant. Delayed handler messages then
 * record study time and open a questionnaire. The collect icon is always redrawn from a fresh
 * server list, and lifecycle callbacks pause, resume and destroy whichever player exists.
 */
package com.melnolia.jsb.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.Util.GloableWebUtils;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.Util.StringUtils;
import com.melnolia.jsb.base.BaseCourseActivity;
import com.melnolia.jsb.callback.ExSimpleCallBack;
import com.melnolia.jsb.customview.AlertDialogManager;
import com.melnolia.jsb.customview.ConfirmAlertDialog;
import com.melnolia.jsb.customview.LiveHelper;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.entity.CheckUserViewRightEntity;
import com.melnolia.jsb.entity.CollectCourseWareListEntity;
import com.melnolia.jsb.entity.CourseWareInfoEntity;
import com.melnolia.jsb.entity.StudyWarnBean;
import com.melnolia.jsb.entity.StudyWarnBean2;
import com.melnolia.jsb.eventbus.OnGetAnswerMessageEvent;
import com.melnolia.jsb.eventbus.OnSummaryMessageEvent;
import com.melnolia.jsb.ijkplayer.control.Mp3Controller;
import com.melnolia.jsb.ijkplayer.control.VideoController;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;
import com.melnolia.jsb.websocket.AnswersheetEntity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.utils.HttpLog;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 课件播放页面
 */
public class DocCourseActivity extends BaseCourseActivity {

    ImageView iv_back;                    //返回按钮
    ImageView iv_course_share;// 分享按钮
    ImageView iv_course_collect; // 课程收藏
    TextView tv_course_title;            //课程标题
    ImageView iv_document_type;         //课件类型
    TextView tv_document_name;          // 课件名称
    Button bt_document_download;
    ImageView iv_no_content;                //无文件或文件为空
    LinearLayout ll_cant_look_container;      //提示无法阅读布局
    LinearLayout ll_title_layout;
    ImageView iv_doc_fullscreen;            //fullscreen view
    LinearLayout doc_container;                //文档容器对象
    ImageView iv_pictures;
    FrameLayout multi_media_container;
    WebView web_ppt_container;
    ViewPager viewpager;

    /**
     * Course start in epoch milliseconds, read once in onCreate; getCurrentTime measures the
     * elapsed seconds of a document or image view from it.
     */
    private long startTimeStamp;
    private long endTimeStamp;

    private RxPermissions rxPermissions;//权限申请
    /**
     * Overwritten by executJS and by the fullscreen click; a suffix missing from their switches
     * (for example txt) leaves the previous value, which starts at 1.
     */
    private int type = 1;               // 1 表示ppt, 2表示doc ,3表示pdf. , 4表示xls ,
    /**
     * Lets executJS run only once per activity even if onPageFinished fires again for the same
     * WebView.
     */
    private boolean isload = false; // 是否加载完成
    private SuperWebViewClient webViewClient;

    /**
     * Created only for video suffixes in initContent and null otherwise, so every lifecycle hook
     * null-checks it before use.
     */
    private VideoController videoController;

    /**
     * Created only for the mp3 suffix and null otherwise; at most one of the two players exists
     * for a given item.
     */
    private Mp3Controller mp3Controller;

    RelativeLayout rl_doc_not_allow_look;
    /**
     * Written only by getCollectCourseWareList from the server list; onClick reads it to choose
     * between collecting and cancelling.
     */
    public boolean bool_CollectCourse;
    TextView tv_retry;
    /**
     * Example: entity time 1,000,500 ms while the phone reads 1,000,000 gives 500, and
     * getServicetTimeStamp adds that 500 back to later phone readings.
     */
    private long d_ValueTimeStamp; // 课程time时间戳 与手机系统时间的差值
    /**
     * Set to 0 when a study warning is scheduled and copied into the reminder bundle in
     * getUserStudyRemindState.
     */
    private int isFinishLive;
    private List<StudyWarnBean2> studyWarnBean2s;


    /**
     * Returns the position cached by the last getplayEnd call, so the start value lags until that
     * method has run.
     */
    @Override
    protected int getplayStart() {
        return lastPlayTimes;
    }

    /**
     * Player position wins: video first, then mp3, converted from ms to seconds (95,400 ms gives
     * 95). With no player it falls back to server-clock seconds since course start. Each branch
     * also caches the value in lastPlayTimes for getplayStart.
     */
    @Override
    protected int getplayEnd() {
        if (videoController != null) {
            lastPlayTimes = videoController.mAssist.getCurrentPosition() / 1000;

            return lastPlayTimes;
        }

        if (mp3Controller != null) {
            lastPlayTimes = mp3Controller.mAssist.getCurrentPosition() / 1000;
            return lastPlayTimes;
        }
        lastPlayTimes = (int) getCurrentTime();

        LLog.w("lastPlayTimes:  " + lastPlayTimes);
        return lastPlayTimes;
    }

    /**
     * Corrects the phone clock by the offset taken at launch, so timing matches the server even if
     * the device clock is off.
     */
    @Override
    public long getServicetTimeStamp() {

        return d_ValueTimeStamp + System.currentTimeMillis();

    }


    /**
     * Setup order: bind views and listeners, read the entity, derive the clock offset, then fire
     * three requests. Without an entity the views stay bound but no request is sent and nothing is
     * shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_doc_course);
        MyApplication.getInstance().addactivity(this);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_course_title = (TextView) findViewById(R.id.tv_course_title);
        iv_course_collect = (ImageView) findViewById(R.id.iv_course_collect);
        iv_course_share = (ImageView) findViewById(R.id.iv_course_share);
        doc_container = (LinearLayout) findViewById(R.id.doc_container);  //PPT/PDF/DOCX 显示区域
        iv_pictures = (ImageView) findViewById(R.id.iv_pictures);
        multi_media_container = (FrameLayout) findViewById(R.id.multi_media_container);// 音视频显示区域
        ll_title_layout = (LinearLayout) findViewById(R.id.ll_title_layout);
        iv_document_type = (ImageView) findViewById(R.id.iv_document_type);
        tv_document_name = (TextView) findViewById(R.id.tv_document_name);
        bt_document_download = (Button) findViewById(R.id.bt_document_download);
        ll_cant_look_container = (LinearLayout) findViewById(R.id.ll_cant_look_container);
        iv_no_content = (ImageView) findViewById(R.id.iv_no_content);
        iv_doc_fullscreen = (ImageView) findViewById(R.id.iv_doc_fullscreen);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        web_ppt_container = (WebView) findViewById(R.id.web_ppt_container);
        rl_doc_not_allow_look = (RelativeLayout) findViewById(R.id.rl_doc_not_allow_look);
        tv_retry = (TextView) findViewById(R.id.tv_retry);

        iv_doc_fullscreen.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_course_collect.setOnClickListener(this);
        iv_course_share.setOnClickListener(this);

        StatusBarUtil.setImmersiveStatusBar(this, true);

        rxPermissions = new RxPermissions(this);

        Intent intent = getIntent();
        if (intent != null) {
            mCourseDetailEntity = (CourseWareInfoEntity) intent.getSerializableExtra("courseDetailEntity");
        }

        if (mCourseDetailEntity != null) {
            cwid = mCourseDetailEntity.getData().getCourseWareId();

            startTimeStamp = mCourseDetailEntity.getData().getGmtCourseStartTimeStamp();
            if (startTimeStamp == 0) {
                startTimeStamp = mCourseDetailEntity.getData().getGmtCourseStart();
            }
            endTimeStamp = mCourseDetailEntity.getData().getGmtCourseEndTimeStamp();
            // Computed once here; later clock reads rely on it through getServicetTimeStamp.
            d_ValueTimeStamp = mCourseDetailEntity.getData().getTimeStamp() == 0 ? 0 : mCourseDetailEntity.getData().getTimeStamp() - System.currentTimeMillis();


            // The helper is built before initView, so the rest of setup can use it.
            liveHelper = new LiveHelper(this);
            initView();

            LLog.w("DocCourseActivity");

            // The homework, collection and view-right requests run in parallel. Only the
            // view-right callback goes on to display content.
            getUserHomeworkList(mCourseDetailEntity.getData().getCourseWareId()); //获取作业记录
            getCollectCourseWareList();
            checkUserViewRight();
            return;
        }
    }

    //检查观看权限
    protected void checkUserViewRight() {
        EasyHttp.get("/api/course/checkUserViewRight")
                .params("courseWareId", "" + cwid)
                .params("courseId", "" + mCourseDetailEntity.getData().getCourseId())
                .params("projectId", "12")
                .execute(new ExSimpleCallBack<CheckUserViewRightEntity>(this) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        HttpLog.e("###############　ApiException message: " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(CheckUserViewRightEntity rightEntity) {
                        LLog.w("rightEntity:   " + rightEntity);
                        if (rightEntity.getData().getUserType() == 1) {
                            if (!rightEntity.getData().isCheckViewRight()) {
                                AlertDialogManager.showCheckUserViewRightIOSDiaglog(DocCourseActivity.this);
                                return;
                            }
                        }
                        initStatus();

                    }
                });

    }


    /**
     * Each timestamp has a fallback: start uses getGmtCourseStart when the stamp is 0, now uses
     * the phone clock when the entity time is 0, and end uses getGmtCourseEnd. The three branches
     * are: not started (overlay with start time), ended (overlay with end time), or in progress
     * (content plus timers). Example: start 10,000, now 9,000 takes the first branch.
     */
    private void initStatus() {
        long startTimeStamp = mCourseDetailEntity.getData().getGmtCourseStartTimeStamp();
        if (startTimeStamp == 0) {
            startTimeStamp = mCourseDetailEntity.getData().getGmtCourseStart();
        }
        // Uses the server time carried by the entity at fetch, not the live clock, so the window
        // is judged at the moment the data was loaded.
        long timeStamp = mCourseDetailEntity.getData().getTimeStamp();
        if (timeStamp == 0) {
            timeStamp = System.currentTimeMillis();
        }
        long endTimeStamp = mCourseDetailEntity.getData().getGmtCourseEndTimeStamp();
        if (endTimeStamp == 0) {
            endTimeStamp = mCourseDetailEntity.getData().getGmtCourseEnd();
        }
        LLog.w("timeStamp:  " + timeStamp);
        LLog.w("endTimeStamp:  " + endTimeStamp);
        LLog.w("getAllowBackView:  " + mCourseDetailEntity.getData().getAllowBackView());
        if (timeStamp < startTimeStamp) {
            rl_doc_not_allow_look.setVisibility(View.VISIBLE);
            LLog.w("----------------------2");
            String startTimeStr = StringUtils.formateTime(startTimeStamp);
            tv_retry.setText("本课程于" + startTimeStr + "开始");
            LLog.w("----------------------1");
        } else if (timeStamp >= endTimeStamp && endTimeStamp != 0) {
            rl_doc_not_allow_look.setVisibility(View.VISIBLE);
            LLog.w("----------------------2");
            String endTimeStr = StringUtils.formateTime(endTimeStamp);
            tv_retry.setText("本课程已于" + endTimeStr + "结束");
        } else {
            // Start time is taken after initContent so studyTime counts from when display begins.
            initContent();
            startPlayTimeMillis = System.currentTimeMillis();

            mHandler.sendEmptyMessageDelayed(528, 10000);
            // The 535 message fires once the live length in seconds has passed and is handled by
            // sHandleMessage, which records study time and opens the questionnaire.
            mHandler.sendEmptyMessageDelayed(535, mCourseDetailEntity.getData().getLiveLength() * 1000);
            LLog.w("(long) (mCourseDetailEntity.getData().getLiveLength() * 1000):  " + (mCourseDetailEntity.getData().getLiveLength() * 1000));
            LLog.w("----------------------1");
            // The random factor is truncated before multiplying, so the delay is a whole number of
            // seconds from 0 to 29.
            mHandler.sendEmptyMessageDelayed(532, (int) (Math.random() * 30) * 1000);
        }

        // Runs in all three branches, so the link starts even when the content overlay blocks
        // viewing.
        contectLink();

    }

    /**
     * 判断文件类型
     */
    private void initContent() {
        tv_course_title.setText(mCourseDetailEntity.getData().getCourseWareName());
        //判断文件类型
        switch (mCourseDetailEntity.getData().getSourceSuffix()) {
            case "":
                break;

            case "mp4":
            case "rmvb":
            case "mpg":
            case "wmv":
            case "mov":
            case "swf":
            case "avi":
            case "flv":
                setVisible();
                videoController = new VideoController(multi_media_container, this);
                videoController.init();
                multi_media_container.setVisibility(View.VISIBLE);
                // The title bar is hidden only for video; the mp3 player shares the container but
                // keeps the title visible.
                ll_title_layout.setVisibility(View.GONE);
                initVideoMapping(DocCourseActivity.this);
                searchDevices();
                videoController.setOnPlayerEventListener(new BaseCourseActivity.PlayerEventListener(true));
                break;
            case "mp3":
                setVisible();
                mp3Controller = new Mp3Controller(multi_media_container, this);
                mp3Controller.init();
                mp3Controller.hideBack();
                multi_media_container.setVisibility(View.VISIBLE);
                mp3Controller.setOnPlayerEventListener(new BaseCourseActivity.PlayerEventListener(true));
                break;
        }
        requestExternalStorage();
    }


    /**
     * 读写sd卡
     */
    public void requestExternalStorage() {
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isGranted) throws Exception {
                        if (isGranted) {
                            LLog.w("++++++++++++++++++++++++++++++++");
                            disPlay();
                        } else {
                            ToastMySystem.makeText(DocCourseActivity.this, DocCourseActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The full address is the stored domain preference plus the relative path, and the domain
     * falls back to an empty string when unset. Each suffix group reveals exactly one display area
     * after setVisible hides them all.
     */
    private void disPlay() {
        //文件url地址
        String downloadUrl = MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + mCourseDetailEntity.getData().getDownloadUrl();
        setVisible();
        switch (mCourseDetailEntity.getData().getSourceSuffix()) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
                iv_pictures.setVisibility(View.VISIBLE);
                if (mCourseDetailEntity.getData().getSourceSuffix().equals("gif")) {
                    // GIFs keep their source in the disk cache and animate; other images decode as
                    // a still bitmap without a fade. Both show the placeholder drawable on load
                    // error.
                    GlideUtils.load(this, downloadUrl).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).fitCenter().error(R.drawable.bg_no_content).into(iv_pictures);
                } else {
                    GlideUtils.load(this, downloadUrl).asBitmap().dontAnimate().fitCenter().error(R.drawable.bg_no_content).into(iv_pictures);
                }

                break;
            case "xls":
            case "ppt":
            case "pptx":
            case "doc":
            case "docx":
            case "pdf":
            case "pps":
            case "txt":
            case "xlsx":
                // Only makes the WebView visible and loads the host page; the document itself is
                // passed later, from onPageFinished through executJS.
                web_ppt_container.setVisibility(View.VISIBLE);
                iv_doc_fullscreen.setVisibility(View.VISIBLE);
                InitGloableWebview();
                break;
            case "mp4":
            case "rmvb":
            case "mpg":
            case "wmv":
            case "mov":
            case "swf":
            case "avi":
            case "flv":
                setVisible();
                multi_media_container.setVisibility(View.VISIBLE);
                if (videoController != null) {
                    // Video streams from getSourceUrl, not the download path used by the other
                    // types, and plays only if initContent created the controller.
                    videoController.setDataSource(MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + mCourseDetailEntity.getData().getSourceUrl(), mCourseDetailEntity.getData().getCourseWareName());
                    videoController.play();
                }
                break;
            case "mp3":
                setVisible();
                multi_media_container.setVisibility(View.VISIBLE);
                // Audio is not streamed; it is fetched or taken from the cache before playing.
                downloadMP3(downloadUrl);
                break;
            default:
                // Any unlisted suffix shows the cannot-read panel with the file name.
                ll_cant_look_container.setVisibility(View.VISIBLE);
                tv_document_name.setText(mCourseDetailEntity.getData().getFileName());
                break;
        }
    }

    /**
     * The cache file name is the last path segment of getFileName, so a repeat visit finds the
     * file in the cache dir and plays it with no network call. Otherwise OkGo saves the download
     * under the same name in the same directory, which makes it the cache hit next time.
     */
    private void downloadMP3(String url) {
        File file = new File(mCourseDetailEntity.getData().getFileName());
        String fileName = file.getName();
        String downLoadPath = getCacheDir().getAbsolutePath() + "/" + fileName;
        File localFile = new File(downLoadPath);
        if (localFile.exists()) {
            LLog.w("localFile.exists():  " + localFile.getAbsolutePath());
            if (mp3Controller != null) {
                mp3Controller.setDataSource(localFile.getAbsolutePath(), " ");
                mp3Controller.play();
            }

            return;
        }

        // Tagging with the activity groups this request under one tag so it can be cancelled with
        // others that share it.
        OkGo.<File>get(url).tag(this).execute(new FileCallback(getCacheDir().getAbsolutePath(), fileName) {
            @Override
            public void onSuccess(final Response<File> response) {
                LLog.e("localFile onSuccess: " + "下载成功" + response.body().getAbsolutePath());
                if (response.body().exists() == true) {
                    if (mp3Controller != null) {
                        // The player calls are posted to the UI thread before setting the source
                        // and playing.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mp3Controller.setDataSource(response.body().getAbsolutePath(), " ");
                                mp3Controller.play();
                            }
                        });

                    }
                }

            }

            @Override
            public void onError(final Response<File> response) {
                // Failure is only logged; the mp3 area stays empty with no message to the user.
                LLog.e("onError:downloadProgress ---" + response.getException().getMessage());
                LLog.e("onError: " + "下载失败");
            }

            @Override
            public void downloadProgress(Progress progress) {
                LLog.e("onError:downloadProgress ---" + progress.currentSize);
            }
        });

    }

    /**
     * Only the video controller reacts to rotation; the mp3 and document views ignore it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (videoController != null) {
            videoController.configurationChanged(newConfig);
        }
    }

    /**
     * Applies shared WebView settings, reuses one client instance, and loads the domain's host
     * page that offers playPpt.
     */
    private void InitGloableWebview() {
        GloableWebUtils.initWebViewSettings(web_ppt_container);
        if (webViewClient == null) {
            webViewClient = new SuperWebViewClient();
        }
        web_ppt_container.setWebViewClient(webViewClient);
        String loadUrl = MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + "/views/common/creatPptBox.html";
        web_ppt_container.loadUrl(loadUrl);
    }

    /**
     * 隐藏所有可能显示的 View
     */
    private void setVisible() {
        iv_pictures.setVisibility(View.GONE);
        multi_media_container.setVisibility(View.GONE);
        ll_cant_look_container.setVisibility(View.GONE);
        iv_no_content.setVisibility(View.GONE);
        web_ppt_container.setVisibility(View.GONE);
        if (videoController != null) {
            videoController.pause();
        }

        if (mp3Controller != null) {
            mp3Controller.pause();
        }
    }


    private class SuperWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LLog.w("url  shouldOverrideUrlLoading   " + url);
            // Defers to the default handling, so links open inside this WebView.
            return super.shouldOverrideUrlLoading(view, url);

        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                // Setting the flag before the call means the injection runs once even if executJS
                // throws. The encoding exception is caught here and only printed.
                if (!isload) {
                    isload = true;
                    executJS();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            LLog.w("--onPageFinished---");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LLog.w("---onPageStarted ----");
        }
    }


    /**
     * 调用js解析方法
     */
    public void executJS() throws UnsupportedEncodingException {
        if (mCourseDetailEntity == null) {
            return;
        }

        switch (mCourseDetailEntity.getData().getSourceSuffix()) {
            case "ppt":
                type = 1;
                break;
            case "doc":
                type = 2;
                break;
            case "docx":
                type = 2;
                break;
            case "pptx":
                type = 1;
                break;
            case "pdf":
                type = 3;
                break;
            case "xls":
                type = 4;
                break;
            case "pps":
                type = 1;
                break;
            case "xlsx":
                type = 4;
                break;

            default:
                break;
        }
        web_ppt_container.loadUrl("javascript:playPpt(" + type + ", '" + URLEncoder.encode(mCourseDetailEntity.getData().getPptPreviewUrl(), "UTF-8") + "')");

    }


    /**
     * Only message 535 is handled here, and teachers return without recording.
     */
    @Override
    protected void sHandleMessage(int what) {
        if (what == 535) {
            if (isTeacher) {
                return;
            }
            //发送学习记录
            studyTime = (int) (System.currentTimeMillis() - startPlayTimeMillis) / 1000; //学习时长
            studyNew();  //学习新接口
            // Cancels the pending 528 message so it cannot fire after study time has been
            // recorded.
            mHandler.removeMessages(528);
            LLog.w("when play complete");
            // Waits 500 ms after recording before asking for the questionnaire.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //课件播放完成后发送问卷
                    getFeedbackQuestionnaire();
                }
            }, 500);
        }
    }

    @Override
    protected void onGetMessage(String messageType, Object jsonMessage) {
        switch (messageType) {
            case "init":
                //通过 EventBus 分发课程信息
                EventBus.getDefault().postSticky(new OnSummaryMessageEvent(mCourseDetailEntity));
                EventBus.getDefault().post(new OnGetAnswerMessageEvent(mCourseDetailEntity));

                break;
            case "groupMsg":
                break;
        }
    }

    /**
     * Returns 0 when the window manager or its display is missing; the result is used only for
     * logging in onResume.
     */
    private int getScreenWidthPX() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm == null || wm.getDefaultDisplay() == null) {
            return 0;
        } else {
            wm.getDefaultDisplay().getMetrics(dm);
            LLog.w("heightPixels()：  " + dm.heightPixels);
            return dm.widthPixels;
        }

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Pending handler messages are removed first, so no 535 recording or questionnaire runs during
     * teardown. Both players are destroyed and nulled, then the WebView is stopped, has JavaScript
     * turned off, is cleared and is destroyed after super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        MyApplication.getInstance().closeactivity(this);
        try {
            if (multi_media_container != null) {
                multi_media_container = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (videoController != null) {
                videoController.destroy();
                videoController = null;
            }

            if (mp3Controller != null) {
                mp3Controller.destroy();
                mp3Controller = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();

        if (web_ppt_container != null) {
            web_ppt_container.stopLoading();
            web_ppt_container.getSettings().setJavaScriptEnabled(false);
            web_ppt_container.clearHistory();
            web_ppt_container.clearView();
            web_ppt_container.removeAllViews();
            web_ppt_container.destroy();
        }


    }

    /**
     * The fullscreen button recomputes type and opens DocCourDialogActivity2 with the entity as
     * the "courseDetailEntity" extra. The collect button sends the opposite of the current server
     * state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_doc_fullscreen:
                switch (mCourseDetailEntity.getData().getSourceSuffix()) {
                    case "":
                        break;
                    case "ppt":
                        type = 1;
                        break;
                    case "doc":
                        type = 2;
                        break;
                    case "docx":
                        type = 2;
                        break;
                    case "pptx":
                        type = 1;
                        break;
                    case "pdf":
                        type = 3;
                        break;
                    case "xls":
                        type = 4;
                        break;
                    case "pps":
                        type = 1;
                        break;
                    case "xlsx":
                        type = 4;
                        break;

                    default:
                        break;
                }
                LLog.w("type--  " + type);
                LLog.w(":iv_doc_fullscreen");
                Bundle data = new Bundle();
                data.putString("filename", mCourseDetailEntity.getData().getFileName());
                data.putString("type", mCourseDetailEntity.getData().getSourceSuffix());
                if (type == 4 || type == 2) {
                    data.putInt("intOrientation", 1);
                } else {
                    data.putInt("intOrientation", 0);
                }
                data.putString("type", mCourseDetailEntity.getData().getSourceSuffix());
                data.putSerializable("courseDetailEntity", mCourseDetailEntity);
                // The receiving screen gets only the entity extra.
                this.startActivity(new Intent(this, DocCourDialogActivity2.class).putExtra("courseDetailEntity", mCourseDetailEntity));

                break;
            case R.id.iv_course_collect:
                if (bool_CollectCourse) {
                    cancelCollectCourseWare();
                } else {
                    collectCourseWare();
                }

                break;
        }
    }

    /**
     * Returns early while the device dialog is showing, so playback does not resume behind it.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (diviceDialog != null && diviceDialog.isShowing()) {
            return;
        }

        if (videoController != null) {
            videoController.resume();
        }

        if (mp3Controller != null) {
            mp3Controller.resume();
        }
        LLog.w("getScreenWidthPX()：  " + getScreenWidthPX());
    }


    /**
     * Both players pause whenever the screen is no longer visible; onResume resumes them.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (videoController != null) {
            videoController.pause();
        }

        if (mp3Controller != null) {
            mp3Controller.pause();
        }
    }

    /**
     * Seconds from the player position, or for documents and images the server-clock seconds since
     * course start. Example: start 60,000 ms and adjusted now 180,000 ms gives 120.
     */
    @Override
    public long getCurrentTime() {
        if (videoController != null && videoController.mAssist != null) {
            return (videoController.mAssist.getCurrentPosition()) / 1000;
        } else if (mp3Controller != null && mp3Controller.mAssist != null) {
            return (mp3Controller.mAssist.getCurrentPosition()) / 1000;
        } else {
            return (getServicetTimeStamp() - startTimeStamp) / 1000;
        }
    }


    /**
     * Resets the flag, then does a linear search of the server list for this cwid. The icon and
     * the video controller's collect button are updated from the result, so the UI always reflects
     * the server.
     */
    private void getCollectCourseWareList() {
        EasyHttp.get("/api/course/getCollectCourseWareList")
                .execute(new ExSimpleCallBack<CollectCourseWareListEntity>(DocCourseActivity.this) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        HttpLog.e("###############　ApiException message: " + e.getCode());
                    }

                    @Override
                    public void onSuccess(CollectCourseWareListEntity response) {
                        LLog.w("response: " + response);
                        bool_CollectCourse = false;
                        if (response.getData() != null && response.getData().size() > 0) {
                            for (int i = 0; i < response.getData().size(); i++) {
                                if (response.getData().get(i).getCourseWareId() == cwid) {
                                    LLog.w("收藏了");
                                    bool_CollectCourse = true;
                                    break;
                                }
                            }
                        }

                        if (bool_CollectCourse) {
                            iv_course_collect.setImageResource(R.drawable.ic_doc_collec_press);
                        } else {
                            iv_course_collect.setImageResource(R.drawable.ic_doc_collet);
                        }

                        if (videoController != null) {
                            videoController.setCollectSrc(bool_CollectCourse);
                        }
                    }
                });
    }


    /**
     * On success the list is fetched again instead of flipping the flag locally, so the icon
     * changes only after the server confirms.
     */
    private void cancelCollectCourseWare() {
        EasyHttp.get("api/course/cancelCollectCourseWare")
                .params("courseWareId", "" + cwid)
                .execute(new ExSimpleCallBack<String>(DocCourseActivity.this) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        HttpLog.e("###############　ApiException message: " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        LLog.w("response: " + response);
                        getCollectCourseWareList();
                    }
                });
    }

    /**
     * Same refresh-after-success pattern as cancelling; on error the flag and icon stay unchanged.
     */
    private void collectCourseWare() {
        EasyHttp.get("api/course/collectCourseWare")
                .params("courseWareId", "" + cwid)
                .execute(new ExSimpleCallBack<String>(DocCourseActivity.this) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        HttpLog.e("###############　ApiException message: " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        LLog.w("response: " + response);
                        getCollectCourseWareList();
                    }
                });
    }


    /**
     * Only RESULT_OK is handled. Request 23 passes the chosen photo paths to compression, skipping
     * an empty list. Request 257 sends the answer-sheet choice over the socket, sending an empty
     * string when none was picked, and drops it when no socket exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 23:
                        ArrayList<String> resultPaths = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
                        if (resultPaths.size() != 0) {
                            compressWithLs(resultPaths);
                        }
                        break;
                    case 257:
                        String choice = data.getStringExtra("choice");
                        AnswersheetEntity answersheetJSON = new AnswersheetEntity("answersheet", TextUtils.isEmpty(choice) ? "" : choice);
                        if (mWebSocket != null) {
                            mWebSocket.send(answersheetJSON.toJSONObj().toString());
                        }

                        break;
                }
                break;
        }
    }

    /**
     * The video controller gets the back press first; when it reports it handled the press, the
     * activity stays open.
     */
    @Override
    public void onBackPressed() {
        if (videoController != null && videoController.backPressed()) {
            return;
        }
        super.onBackPressed();
    }

    protected void popupStudyRemind(long currentTimeMillis, int type, String toastMsg) {
    }

    /**
     * Parses the study-warning JSON array. Play length comes from the live length, then the play
     * length, then the course end minus start in seconds. When the length falls between a
     * warning's start and end minutes, the end is clamped to the length. Example: start 5, end 20,
     * length 600 s gives end 10, so the reminder lands at a random second from 300 to 599, stored
     * in ms.
     */
    private void initStudyWain() throws Exception { //初始化学习提醒信息
        studyWarnBean2s = new ArrayList<>();
        String jsonStr = mCourseDetailEntity.getData().getStudyWarn();
        Gson gson = new Gson();
        LLog.w("jsonStr = " + jsonStr);
        List<StudyWarnBean> list = gson.fromJson(jsonStr, new TypeToken<ArrayList<StudyWarnBean>>() {
        }.getType());
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            StudyWarnBean studyWarnBean = list.get(i);
            LLog.w("studyWarnBean: " + studyWarnBean);
            int liveLength = mCourseDetailEntity.getData().getLiveLength();
            LLog.w("liveLength1: " + liveLength);
            if (liveLength <= 0) {
                liveLength = mCourseDetailEntity.getData().getPlayLength();
            }

            LLog.w("liveLength2: " + liveLength);

            if (liveLength <= 0) {
                liveLength = (int) ((mCourseDetailEntity.getData().getGmtCourseEnd() - mCourseDetailEntity.getData().getGmtCourseStart()) / 1000);
            }
            LLog.w("liveLength3: " + liveLength);

            if (liveLength > 0) {
                int start = studyWarnBean.getMinutes();
                int end = studyWarnBean.getEnd();
                LLog.w("start: " + start);
                LLog.w("end: " + end);
                if (start * 60 < liveLength && liveLength < end * 60) {
                    end = liveLength / 60;
                }
                if (end > 0) {
                    // 在提醒区间内随机选取提醒时刻（秒）
                    int gapTimes = (int) (start * 60 + (Math.random() * (end - start) * 60));
                    LLog.w("gapTimes:  " + gapTimes);
                    isFinishLive = 0;
                    StudyWarnBean2 studyWarnBean2 = new StudyWarnBean2(list.get(i), gapTimes * 1000, i);
                    studyWarnBean2s.add(studyWarnBean2);
                }
            }
        }
    }


    /**
     * The isShowStudyWarn flag blocks overlapping reminders and is cleared only when the dialog is
     * confirmed. A mid-study reminder with remind state "1" shows the dialog when type is 1. Every
     * finished case goes to popupStudyRemind.
     */
    protected void getUserStudyRemindState(long currentTimeMillis, int type, int isFinish, String toastMsg) {
        if (isShowStudyWarn) return;

        if (isFinish == 0 && mCourseDetailEntity.getData().getRemindState().equals("1")) {  //学习到一半
            if (type == 1) {
                isShowStudyWarn = true;
                showStudyWarnDiaglog(DocCourseActivity.this, currentTimeMillis, toastMsg);
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("courseDetailEntity", mCourseDetailEntity);
                bundle.putInt("isFinishLive", isFinishLive);
                bundle.putLong("remindTime", currentTimeMillis);
            }
        } else { //学习到结束
            popupStudyRemind(currentTimeMillis, type, toastMsg);
        }
    }

    /**
     * The shown time is captured when the dialog is built and passed to doneStudy with the
     * scheduled reminder time. Confirming clears the guard so the next reminder can show.
     */
    public void showStudyWarnDiaglog(Activity activity, long remindTimeStamp, String content) {
        long nowTime = System.currentTimeMillis();
        new ConfirmAlertDialog(activity)
                .builder()
                .setMsg(content)
                .setTitle("学习提醒")
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isShowStudyWarn = false;
                        doneStudy(nowTime, remindTimeStamp);
                    }
                })
                .show();
    }

    private void doneStudy(long nowTime, long remindTimeStamp) {

    }

}
