/*
 * Shows one question's detail page in a WebView and links it to native features. The page is
 * loaded with a stored token and calls the methods exposed under the name "android". One opens a
 * bottom action sheet (share, follow or unfollow, delete), and one shows a recording panel. The
 * panel records an MP3 while a background runnable counts tenths of a second. Stopping, by tap or
 * at 60 seconds, uploads the file and passes the returned source id back to the page through a
 * javascript: URL. The mRecorder field is shared by the UI thread and the counting thread, and it
 * is non-null only while a recording is in progress.
 */
package com.melnolia.jsb.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.czt.mp3recorder.AudioRecordBean;
import com.czt.mp3recorder.MP3Recorder;
import com.czt.mp3recorder.util.FileUtils;
import com.czt.mp3recorder.util.TimeUtils;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GloableWebUtils;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.customview.LiveHelper;
import com.melnolia.jsb.customview.ToastCenter;
import com.melnolia.jsb.entity.AnswerAudioEntity;
import com.melnolia.jsb.entity.AnswerCareEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.popupwindows.PopUpWindowShare;
import com.melnolia.jsb.popupwindows.PopupAnswerDetail;
import com.melnolia.jsb.setting.AppConstant;
import com.melnolia.jsb.web.X5Utils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;
import com.zhouyou.http.request.PutRequest;
import com.zhouyou.http.utils.HttpLog;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class H5AnswerActivity extends BaseEyeActivity implements View.OnClickListener {
    private static final int ANSWER_ADD_CODE = 388;
    TitleBar tb_title_bar;
    FrameLayout fl_lodding;
    ImageView ic_back;
    ImageView lefttitle_back;
    TextView lefttitle_title;
    FrameLayout fl_webContainer;
    WebView web_answer_detail;
    PopupAnswerDetail popupAnswerDetail;
    TextView tv_share;
    View view_line_one;
    TextView tv_care;
    TextView tv_delete;
    TextView tv_cancel;
    /**
     * Id of the question, read from the intent. It builds the page URL and the share link and is
     * sent with the follow and delete requests.
     */
    private int commonCommentId;
    /**
     * Whether the question is currently followed. It sets the sheet label and the isCollection
     * value, and it is flipped only after a successful follow response.
     */
    private boolean booleancare;
    private FrameLayout fl_record_container;
    private ImageView iv_record_flash;
    private TextView tv_record_durance;
    private LinearLayout ll_audio_begging;
    private ImageView iv_audio_save;
    private LinearLayout ll_audio_reconning;
    private ImageView iv_audio_stop;
    private ImageView iv_audio_delete;
    /**
     * Title quoted inside the share text; onCreate replaces it with the "courseWareName" extra.
     */
    private String mCourseWareName = "";
    /**
     * Current recording. The counting loop runs while this is non-null, so setting it to null is
     * what ends that thread.
     */
    private AudioRecordBean mRecorder;
    /**
     * Length in seconds captured at stop; stops at 1.0 second or less are not uploaded.
     */
    private double audioDuration;
    /**
     * Path of the latest recording, used both when it is discarded and when it is uploaded.
     */
    private String audioPath;
    PopUpWindowShare popUpWindowShare;
    private LinearLayout btn_share_wechat;
    private LinearLayout btn_share_friendcircle;
    private LinearLayout btn_share_qq;
    private LinearLayout btn_share_qqzone;
    private LinearLayout btn_share_xinlang;
    private TextView btn_share_cancel;
    /**
     * Value of the "entertype" extra. When it is 1, a successful delete sets result code 999
     * before finishing.
     */
    int getentertype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_h5_answer);
        MyApplication.getInstance().addactivity(this);

        tb_title_bar = findViewById(R.id.tb_title_bar);
        fl_lodding = findViewById(R.id.fl_lodding);
        ic_back = findViewById(R.id.ic_back);
        lefttitle_back = findViewById(R.id.lefttitle_back);
        lefttitle_title = findViewById(R.id.lefttitle_title);
        fl_webContainer = findViewById(R.id.fl_webContainer);
        web_answer_detail = findViewById(R.id.web_answer_detail);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        tb_title_bar.setOnTitleBarListener(new TitleBarListener());
        Intent intent = getIntent();
        if (intent != null) {
            commonCommentId = intent.getIntExtra("commonCommentId", 90003);
            booleancare = intent.getBooleanExtra("booleancare", false);
            mCourseWareName = intent.getStringExtra("courseWareName");
            getentertype = intent.getIntExtra("entertype", 0);
        }
        // Both setup calls must come before the page loads, because the bridge callbacks touch
        // fl_record_container and popupAnswerDetail.
        initView();
        popupinit();


        // Reads the token from preferences, or an empty string if none is stored. The same token
        // is set as a cookie header and appended to the page URL.
        String CookieToken = MyApplication.getInstance().getPref().getString(AppConstant.SP_TOKEN, "");
        GloableWebUtils.setCookieHeader(this, CookieToken);

        String alldomain = MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "");
        // With domain D, id 42 and token T, this gives
        // D/aroom/#/simplify/question/details/42?token=T. The id and query sit after "#", so they
        // belong to the fragment that the page's client-side router reads.
        String url = alldomain + "/aroom/#/simplify/question/details/" + commonCommentId + "?token=" + CookieToken;
        GloableWebUtils.initWebViewSettings(web_answer_detail);
        web_answer_detail.setWebViewClient(new AnswerWebViewClient());
        // Exposes this activity to page script as window.android. On API 17 and later, only the
        // methods marked @JavascriptInterface are reachable from the page.
        web_answer_detail.addJavascriptInterface(this, "android");
        web_answer_detail.loadUrl(url, X5Utils.setHeaders(this));

        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lefttitle_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The loading overlay stays visible until AnswerWebViewClient.onPageFinished hides it.
        fl_lodding.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the recording panel. The activity is the click listener for these views and tells them
     * apart by id in onClick.
     */
    private void initView() {
        fl_record_container = (FrameLayout) findViewById(R.id.fl_record_container);
        iv_record_flash = (ImageView) findViewById(R.id.iv_record_flash);
        tv_record_durance = (TextView) findViewById(R.id.tv_record_durance);
        ll_audio_begging = (LinearLayout) findViewById(R.id.ll_audio_begging);
        iv_audio_save = (ImageView) findViewById(R.id.iv_audio_save);
        ll_audio_reconning = (LinearLayout) findViewById(R.id.ll_audio_reconning);
        iv_audio_stop = (ImageView) findViewById(R.id.iv_audio_stop);
        iv_audio_delete = (ImageView) findViewById(R.id.iv_audio_delete);

        iv_audio_delete.setOnClickListener(this);
        iv_audio_save.setOnClickListener(this);
        iv_audio_stop.setOnClickListener(this);

        // A view with a click listener becomes clickable, so taps on the panel's background are
        // consumed by the empty branch in onClick and do not reach the page below.
        fl_record_container.setOnClickListener(this);
    }

    /**
     * Shares a plain-text invitation through the system chooser and returns early with a toast
     * when the id is 0. For id 42 and title N, the text ends with 《N》 followed by
     * D/aroom/#/simplify/question/details/42.
     */
    public void shareContent() {
        if (commonCommentId == 0) {
            ToastCenter.makeText(this, "课程ID为空", 0).show();
            return;
        }
        final String BaseUrl = MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "");
        // Unlike the URL loaded in onCreate, this link has no token query.
        String format = "%s/aroom/#/simplify/question/details/%d";
        String url = String.format(format, BaseUrl, commonCommentId);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, String.format("我邀请你一起参与讨论——— 《%s》%s", mCourseWareName, url));
        startActivity(Intent.createChooser(intent, "空中授课"));

    }

    /**
     * Builds the bottom action sheet that the page opens through
     * callAndroiOpenQuesDetailBottomDraw. Each action dismisses the sheet before it runs.
     */
    private void popupinit() {
        popupAnswerDetail = new PopupAnswerDetail(this);
        tv_share = popupAnswerDetail.getTv_share();
        view_line_one = popupAnswerDetail.getView_line_one();
        tv_care = popupAnswerDetail.getTv_care();
        tv_delete = popupAnswerDetail.getTv_delete();
        tv_cancel = popupAnswerDetail.getTv_cancel();


        // The starting label follows the "booleancare" extra; putcare updates it later.
        if (booleancare) {
            tv_care.setText("取消关注");
        } else {
            tv_care.setText("关注");
        }

        view_line_one.setVisibility(View.GONE);

        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupAnswerDetail.getPopupWindow().dismiss();
                shareContent();
            }
        });

        tv_care.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupAnswerDetail.getPopupWindow().dismiss();
                putcare();
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupAnswerDetail.getPopupWindow().dismiss();
                putdelete();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupAnswerDetail.getPopupWindow().dismiss();
            }
        });

        //分享
        popUpWindowShare = new PopUpWindowShare(this, 4);

        btn_share_wechat = popUpWindowShare.getBtn_share_wechat();
        btn_share_friendcircle = popUpWindowShare.getBtn_share_friendcircle();
        btn_share_qq = popUpWindowShare.getBtn_share_qq();
        btn_share_qqzone = popUpWindowShare.getBtn_share_qqzone();
        btn_share_xinlang = popUpWindowShare.getBtn_share_xinlang();
        btn_share_cancel = popUpWindowShare.getBtn_share_cancel();
    }

    /**
     * Sends the follow state the user wants: isCollection is 1 when not yet followed and 0 when
     * already followed. The flag and label change only when the response reports success, so a
     * failed request leaves both unchanged, and errors are only logged.
     */
    private void putcare() {
        PostRequest postRequest = (PostRequest) EasyHttp.post("/api/common/saveCollectionOrUpdate")
                .json("commonCommentId", commonCommentId + "")
                .json("isCollection", booleancare ? 0 : 1);

        postRequest.execute(new SimpleCallBack<AnswerCareEntity>() {
            @Override
            public void onError(ApiException e) {
                HttpLog.e("###############　" + "ApiException message: " + e.getMessage());
            }

            @Override
            public void onSuccess(AnswerCareEntity answerCareEntity) {
                if (answerCareEntity.isSuccess()) {
                    booleancare = !booleancare;
                    if (booleancare) {
                        tv_care.setText("取消关注");
                        Toast.makeText(H5AnswerActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                    } else {
                        tv_care.setText("关注");
                        Toast.makeText(H5AnswerActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    /**
     * Marks the question with state 3. Any successful response, whose body is only logged, shows a
     * toast and closes the activity.
     */
    private void putdelete() {
        PutRequest putRequest = (PutRequest) EasyHttp.put("/api/common/updateState")
                .json("commonCommentId", commonCommentId + "")
                .json("state", 3);
        putRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                HttpLog.e("###############　" + "ApiException message: " + e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                LLog.w("updateState  response: " + s);
                Toast.makeText(H5AnswerActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                if (getentertype == 1) {
                    // Code 999 lets a caller that started this screen with entertype 1 tell a
                    // deletion apart from a normal close.
                    setResult(999, new Intent(H5AnswerActivity.this, AnswerListActivity.class));
                }
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        AudioRecordBean recorder = mRecorder;
        mRecorder = null;
        if (recorder != null) {
            recorder.getmRecorder().stopRecording();
        }

        // The WebView is detached from its parent and its loading and script are stopped before
        // destroy(). The field is then nulled so nothing else uses the destroyed view.
        if (web_answer_detail != null) {
            ViewParent parent = web_answer_detail.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(web_answer_detail);
            }
            web_answer_detail.stopLoading();
            web_answer_detail.getSettings().setJavaScriptEnabled(false);
            web_answer_detail.clearHistory();
            web_answer_detail.clearView();
            web_answer_detail.removeAllViews();
            web_answer_detail.destroy();
            web_answer_detail = null;
        }
        super.onDestroy();
    }

    /**
     * Reacts to page loads: it hides the loading overlay and closes the screen when the page
     * navigates to a list route.
     */
    private class AnswerWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LLog.w("url  shouldOverrideUrlLoading   " + url);
            // Returning the default result lets the WebView load every navigation itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            GloableWebUtils.imgReset(web_answer_detail);
            LLog.w("url  onPageFinished   " + url);
            fl_lodding.setVisibility(View.GONE);
            web_answer_detail.setVisibility(View.VISIBLE);
            // When a finished URL contains "Answer/List", the activity returns result -1 (the
            // value of RESULT_OK) and closes.
            if (url.contains("Answer/List")) {
                setResult(-1);
                finish();
            }
        }
    }

    private class TitleBarListener implements OnTitleBarListener {

        @Override
        public void onLeftClick(View view) {
            finish();
        }

        @Override
        public void onTitleClick(View view) {

        }

        @Override
        public void onRightClick(View view) {

        }
    }


    /**
     * Asks for audio-recording and storage permissions. When the callback gets true, it moves to
     * the UI thread to start recording; otherwise it shows a toast.
     */
    public void requestOpenAudio() { //录音
        LiveHelper liveHelper = new LiveHelper(this);
        liveHelper.rxPermissions.request("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    LLog.w("++++++++++++++++++++++++++++++++");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //录制音频
                            requestAudio();
                        }
                    });
                } else {
                    Toast.makeText(H5AnswerActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public void requestAudio() {
        // Recordings go into an AudioRecord folder under external storage, each named <current
        // millis>.mp3, so every attempt gets a new file.
        String audioSavePath = Environment.getExternalStorageDirectory().getPath() + "//AudioRecord";
        FileUtils.createFolder(audioSavePath);// 创建文件夹
        final String audioFileName = audioSavePath + "/" + TimeUtils.getCurrentMillis() + ".mp3";
        //开始录音并启动计时线程
        AudioRecordPopWindow(this, audioFileName);
    }

    /**
     * Starts a fresh recording at fileName. Any file already at that path is deleted first, and
     * the recorder is built with a zero seconds count and a begin time. On a start failure the
     * recorder is dropped and the panel returns to its idle layout.
     */
    public void AudioRecordPopWindow(final Context context, String fileName) {
        audioPath = fileName;
        try {
            if (!TextUtils.isEmpty(audioPath)) {
                FileUtils.deleteFile(audioPath);// 删除录音音频文件
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String currentTime = TimeUtils.getCurrentTimeInString("yyyy-MM-dd HH:mm:ss");
        try {
            // mRecorder is assigned before startRecording, so it is non-null when the counting
            // thread starts. If it were null, the thread's loop would exit at once.
            mRecorder = new AudioRecordBean();
            mRecorder.setmRecorder(new MP3Recorder(new File(audioPath)));
            mRecorder.setFilePath(audioPath);
            mRecorder.setRecordSeconds(0.0);
            mRecorder.setBeginTime(currentTime);
            mRecorder.getmRecorder().startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mRecorder = null;
        } catch (IOException e) {
            e.printStackTrace();
            mRecorder = null;
        }
        if (mRecorder == null) {
            ll_audio_begging.setVisibility(View.VISIBLE);
            ll_audio_reconning.setVisibility(View.GONE);
            return;
        }
        // The counting thread must start after mRecorder is set, because its loop condition reads
        // that field.
        new Thread(mCountTime).start();
        iv_audio_stop.setImageResource(R.drawable.volume_recoding_list);
        AnimationDrawable animationDrwable = (AnimationDrawable) iv_audio_stop.getDrawable();
        animationDrwable.start();
    }

    /**
     * Handles the three panel controls by view id: delete discards the recording, save starts one,
     * and stop ends it and uploads it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_audio_delete) {
            //停止录制并删除音频文件
            if (mRecorder != null) {
                mRecorder.getmRecorder().stopRecording();
                String currentTime = TimeUtils.getCurrentTimeInString("yyyy-MM-dd HH:mm:ss");
                mRecorder.setEndTime(currentTime);
                if (mRecorder.getmRecorder().isRecording()) {
                    AnimationDrawable animationDrwable = (AnimationDrawable) iv_record_flash.getDrawable();
                    animationDrwable.stop();
                    iv_record_flash.setImageResource(R.mipmap.img_flash_01);
                }
                // Nulling the recorder also ends the counting loop at its next check.
                mRecorder = null;
            }
            // Removes the discarded audio file; any failure is printed and the panel still closes.
            try {
                if (!TextUtils.isEmpty(audioPath)) {
                    FileUtils.deleteFile(audioPath);// 删除录音音频文件
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            iv_record_flash.setVisibility(View.GONE);
            fl_record_container.setVisibility(View.GONE);
        } else if (v.getId() == R.id.iv_audio_save) {
            //申请权限并开始录音
            ll_audio_begging.setVisibility(View.GONE);
            // Switches the panel to its recording layout before the permission prompt, which may
            // then start the recording.
            ll_audio_reconning.setVisibility(View.VISIBLE);
            requestOpenAudio();
        } else if (v.getId() == R.id.iv_audio_stop) {
            ll_audio_begging.setVisibility(View.VISIBLE);
            ll_audio_reconning.setVisibility(View.GONE);
            fl_record_container.setVisibility(View.GONE);
            //停止录制并上传音频文件
            audioDuration = 0;
            if (mRecorder != null) {
                mRecorder.getmRecorder().stopRecording();
                String currentTime = TimeUtils.getCurrentTimeInString("yyyy-MM-dd HH:mm:ss");
                mRecorder.setEndTime(currentTime);
                // Captures the counted length before the recorder is dropped. For example, 0.9
                // seconds counted gives the "too short" toast, while 12.3 seconds is uploaded.
                audioDuration = mRecorder.getRecordSeconds();
                if (mRecorder.getmRecorder().isRecording()) {
                    AnimationDrawable animationDrwable = (AnimationDrawable) iv_record_flash.getDrawable();
                    animationDrwable.stop();
                    iv_record_flash.setImageResource(R.drawable.ic_record_volume1);
                }
                mRecorder = null;
            }
            if (audioDuration <= 1.0) {
                Toast.makeText(this, "录制时长过短", Toast.LENGTH_LONG).show();
            } else {

                postVoiceFile(audioPath);
            }
            iv_record_flash.setVisibility(View.GONE);
        } else if (v.getId() == R.id.fl_record_container) {

        }
    }

    //录音计时，满60秒自动停止并上传
    private Runnable mCountTime = new Runnable() {
        @Override
        public void run() {
            // Every 100 ms, adds 0.1 to the recorder's seconds while it reports recording. The
            // length is therefore a count of sleep ticks, not a clock reading, and the display
            // update is posted to the UI thread.
            while (mRecorder != null) {
                try {
                    Thread.sleep(100);
                    AudioRecordBean recorder = mRecorder;
                    if (recorder != null && recorder.getmRecorder().isRecording()) {
                        recorder.setRecordSeconds(recorder.getRecordSeconds() + 0.1);
                        H5AnswerActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // This runs later on the UI thread, and a tap may have nulled the
                                // recorder in between, so it is checked again.
                                if (mRecorder == null) {
                                    return;
                                }
                                // Truncates the count for display and for the limit check, so 59.9
                                // shows and tests as 59. Repeated additions of 0.1 in a double may
                                // land just under 60, which can delay the stop by one tick.
                                int second = Double.valueOf(mRecorder.getRecordSeconds())
                                        .intValue();
                                String times = TimeUtils.formatSeconds(second);
                                tv_record_durance.setText(times);
                                // The automatic stop at 60 seconds repeats the stop button's steps
                                // but uploads without the minimum-length check.
                                if (second >= 60) {
                                    ll_audio_begging.setVisibility(View.VISIBLE);
                                    ll_audio_reconning.setVisibility(View.GONE);
                                    fl_record_container.setVisibility(View.GONE);
                                    if (mRecorder != null) {
                                        mRecorder.getmRecorder().stopRecording();
                                        String currentTime = TimeUtils.getCurrentTimeInString("yyyy-MM-dd HH:mm:ss");
                                        mRecorder.setEndTime(currentTime);
                                        audioDuration = mRecorder.getRecordSeconds();
                                        if (mRecorder.getmRecorder().isRecording()) {
                                            AnimationDrawable animationDrwable = (AnimationDrawable) iv_record_flash.getDrawable();
                                            animationDrwable.stop();
                                            iv_record_flash.setImageResource(R.mipmap.img_flash_01);

                                        }
                                        // Nulling here ends the counting loop, so this block runs
                                        // only once per recording.
                                        mRecorder = null;
                                    }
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
     * Uploads the recording as multipart form data, with busType "ask_audio", the file under its
     * own name and a timestamp parameter. On success, the server's commonSourceId is handed to the
     * page script.
     */
    private void postVoiceFile(String filePath) {

        File voicefile = new File(filePath);
        final PostRequest postRequest = (PostRequest) EasyHttp.post("/api/common/upload")
                .params("busType", "ask_audio")
                .params("file", voicefile, voicefile.getName(), null)
                .timeStamp(true);

        postRequest.execute(new ProgressDialogCallBack<AnswerAudioEntity>(null, false, false) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LLog.w("commonUpload onError: " + e.getMessage());
                deleteDirWihtFile(voicefile);

            }

            @Override
            public void onSuccess(AnswerAudioEntity answerAudioEntity) {
                LLog.w("commonUpload response: " + answerAudioEntity);
                // The returned source id is the only value the page gets back from the upload.
                int commonSourceId = answerAudioEntity.getData().getCommonSourceId();

                JSONObject jsonObject = new JSONObject();
                try {
                    // Both values are stored as strings, so the page receives
                    // {"success":"true","data":"<id>"}.
                    jsonObject.put("success", "true");
                    jsonObject.put("data", commonSourceId + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The JSON goes inside a single-quoted JavaScript string. JSONObject writes double
                // quotes, and these values hold only digits and "true", so the literal stays
                // intact.
                String str = "javascript:appCalljsWithAnswer('" + jsonObject.toString() + "')";
                // Loading a javascript: URL runs the call inside the current page, where
                // appCalljsWithAnswer receives the JSON text.
                if (web_answer_detail != null) {
                    web_answer_detail.loadUrl(str);
                }
                deleteDirWihtFile(voicefile);
            }
        });

    }


    /**
     * Methods called from page script run on a WebView background thread, so the view changes are
     * posted to the UI thread. The panel is reset to its idle state showing 00:00.
     */
    @JavascriptInterface
    public void callAndroidForAnswer() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LLog.w("callAndroidForAnswer------");
                fl_record_container.setVisibility(View.VISIBLE);
                tv_record_durance.setText("00:00");
                ll_audio_begging.setVisibility(View.VISIBLE);
                ll_audio_reconning.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Opens the bottom action sheet, anchored to the window's decor view.
     */
    @JavascriptInterface
    public void callAndroiOpenQuesDetailBottomDraw() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                popupAnswerDetail.show(getWindow().getDecorView());
            }
        });
    }

    /**
     * 删除文件夹和文件夹里面的文件
     *
     * @param dir
     */
    public static void deleteDirWihtFile(File dir) {
        // A plain file is deleted directly. Otherwise returns without action when the argument is
        // null, missing or not a directory. Files are
        // deleted first and subfolders recursively, then the folder itself, because File.delete
        // cannot remove a non-empty directory.
        if (dir != null && dir.isFile()) {
            dir.delete();
            return;
        }
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(file); // 递规的方式删除文件夹
        }
        dir.delete();// 删除目录本身
    }
}
