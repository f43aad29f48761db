/*
 * Teacher-side screen for one live course. It reads the course entity from the intent and corrects
 * the device clock by the server offset. From that it decides whether the course is live, over
 * with a replay window, or over for good, and starts recorded playback through
 * RecordingController. A chat WebSocket's JSON messages are dispatched by their "type" into three
 * pager fragments and a shared client_list. Interaction requests join an Agora channel, render
 * remote users and publish a CDN transcoding layout. A separate RTMP camera push is rebuilt
 * through mHandler whenever the camera or quality changes. onCreate's order matters: views and
 * fragments, then intent data, then the socket, then status.
 */
package com.melnolia.jsb.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dhh.rxlifecycle.RxLifecycle;
import com.dhh.websocket.RxWebSocketUtil;
import com.dhh.websocket.WebSocketSubscriber;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hb.dialog.myDialog.ActionSheetDialog;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.FileUtils;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.Util.PUtil;
import com.melnolia.jsb.Util.StringUtils;
import com.melnolia.jsb.agora.AGEventHandler;
import com.melnolia.jsb.agora.ConstantApp;
import com.melnolia.jsb.agora.MyEngineEventHandler;
import com.melnolia.jsb.agora.WorkerThread;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.customview.CommonPopupWindow;
import com.melnolia.jsb.customview.ConfirmAlertDialog;
import com.melnolia.jsb.customview.FrameMoveLayout;
import com.melnolia.jsb.customview.LiveHelper;
import com.melnolia.jsb.customview.PopowinVideoSpeedManager;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.customview.draglayout.DragView;
import com.melnolia.jsb.cyber.RecordingCameraController;
import com.melnolia.jsb.entity.AgraTokenEntity;
import com.melnolia.jsb.entity.CourseWareInfoEntity;
import com.melnolia.jsb.entity.HasmisEntity;
import com.melnolia.jsb.entity.LiveInfoEntity;
import com.melnolia.jsb.entity.LiveShopEntity;
import com.melnolia.jsb.entity.TalkCloseCameraEntity;
import com.melnolia.jsb.entity.TalkHistoryMsgEntity;
import com.melnolia.jsb.entity.TalkInitEntity;
import com.melnolia.jsb.entity.TalkLeaveEntity;
import com.melnolia.jsb.entity.TalkLoginEntity;
import com.melnolia.jsb.entity.TalkLoginsEntity;
import com.melnolia.jsb.entity.TalkMsgEntity;
import com.melnolia.jsb.entity.TalkOpenCameraEntity;
import com.melnolia.jsb.entity.TalkRaiseEntity;
import com.melnolia.jsb.entity.TalkSendMsgEntity;
import com.melnolia.jsb.fragment.Live_ChatFragment;
import com.melnolia.jsb.fragment.Live_InteractFragment;
import com.melnolia.jsb.fragment.Live_UserFragment;
import com.melnolia.jsb.ijkplayer.control.RecordingController;
import com.melnolia.jsb.ijkplayer.control.ThVideoController;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;
import com.melnolia.jsb.websocket.FriendGagEntity;
import com.melnolia.jsb.websocket.TalkAllowraiseEntity;
import com.melnolia.jsb.websocket.TalkGagEntity;
import com.melnolia.jsb.websocket.TalkLockEntity;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;
import com.zhouyou.http.utils.HttpLog;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.models.UserInfo;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.lake.librestreaming.core.listener.RESConnectionListener;
import me.lake.librestreaming.ws.StreamAVOption;
import me.lake.librestreaming.ws.StreamLiveCameraView;

import okhttp3.WebSocket;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 直播课程  互动功能
 */
public class LiveCourseShamActivity extends BaseEyeActivity implements View.OnClickListener {

    /**
     * States held in live_state_current. FIRST_ACCESS (-1) is the initial value, and
     * initLiveStatus only does its work while the state still has it. handle_playBack_Time picks
     * among NOT_RECODING, RECODING_ING, NO_LIMIT_RECODING and LIVE_FINISH. LIVE_ING is set when
     * the server time has not passed the course end.
     */
    private static final int LIVE_STATE_NOT_BEGINNING = 0;
    private static final int LIVE_STATE_LIVE_ING = 1;
    private static final int LIVE_STATE_NOT_RECODING = 2;
    private static final int LIVE_STATE_RECODING_ING = 3;
    private static final int LIVE_STATE_NO_LIMIT_RECODING = 4;
    private static final int LIVE_STATE_LIVE_FINISH = 5;
    private static final int LIVE_STATE_FIRST_ACCESS = -1;
    /**
     * Set true in onResume and false in onPause. Handler message 2 keeps re-posting itself every
     * 2000 ms until this is true, so the RTMP push is never restarted while the screen is hidden.
     */
    private boolean isVisible;

    private LiveHelper liveHelper;
    /**
     * True once the RTMP camera push has been started. It decides whether leaving asks for
     * confirmation, whether the camera button opens or closes the push, and whether a camera or
     * quality change restarts streaming.
     */
    private boolean isPublished = false;

    private PopowinVideoSpeedManager speedManager;
    private CommonPopupWindow.LayoutGravity layoutGravity2;

    /**
     * Filled from the display metrics in layoutDragLayout, and used as the drag bounds for the
     * recorded-camera overlay in startReconddingPaly.
     */
    private int screenWidth, screenHeight;
    private ThVideoController videoController;
    private StreamLiveCameraView mLiveCameraView;
    private StreamAVOption streamAVOption;
    private View textfure_container;
    /**
     * Starts at LIVE_STATE_FIRST_ACCESS. It is also checked by the camera and watch buttons, which
     * do nothing once it equals LIVE_STATE_LIVE_FINISH.
     */
    private int live_state_current = LIVE_STATE_FIRST_ACCESS;
    private LinearLayout live_talk_camera_container;
    TextView tv_live_count;
    /**
     * limitAllowBack is set when allowBackView holds a comma-separated window. unLimitAllowBack is
     * set when the value has no window at all. In the finished state, playback still starts if
     * either flag is set; with neither set, only the course-ended notice is shown.
     */
    private boolean limitAllowBack;
    private boolean unLimitAllowBack;
    /**
     * Course start and end in milliseconds, taken from the course entity in initLiveStatus. They
     * are compared against getServicetTimeStamp rather than the raw device clock.
     */
    private long startTimeStamp;
    private long endTimeStamp;
    /**
     * The replay window parsed by handle_playBack_Time. Both stay 0 unless allowBackView contains
     * a comma.
     */
    private long startBackTimeStamp = 0;
    private long endBackTimeStamp = 0;
    /**
     * Server time minus device time, captured once in initLiveStatus. Adding it to
     * System.currentTimeMillis gives an estimate of the current server time.
     */
    private long d_ValueTimeStamp;
    private RecordingCameraController recordingCameraController;
    private RecordingController recordingController;

    FrameLayout main_framelayout;
    FrameLayout fl_course_state;
    FrameLayout fl_videoContainer;
    FrameLayout fl_live_default_container;
    FrameLayout videoContainer;
    FrameLayout videoContainer_container;
    FrameLayout cameraContainer_container;
    FrameLayout cameraController;

    FrameLayout video_VerticalContainer;
    FrameLayout video_VerticalCameraContainer;
    DragView mDragView;
    TextView tv_course_state;
    ImageView iv_finish_live;
    ImageView iv_finish_live2;
    ImageView iv_changeCamera;
    ImageView iv_live_setting;
    ImageView iv_live_switch;
    TextView tv_720p;
    TextView tv_live_look;
    TextView tv_live_camera;
    private CommonPopupWindow popupWindow;
    ListView lv_live_camlist;
    LinearLayout video_HorizontalWebrtcContainer;
    TabLayout tab_layout;
    ViewPager viewpager;


    private TalkInitEntity talkInitEntity;
    private Live_ChatFragment vpThGroupFragment;
    private Live_UserFragment vpThHUdongFragment;
    private Live_InteractFragment vpThAttachFragment;

    /**
     * Course details deserialized from the "detaildata" intent extra. Nearly every method returns
     * early or dereferences it, so it must be set before contectLink and initLiveStatus run.
     */
    private CourseWareInfoEntity mCourseDetailEntity;
    private WebSocket mWebSocket;
    private Subscription subscription;
    /**
     * Set by onJoinChannelSuccess and cleared when the Agora channel is left. While true,
     * interaction requests are sent straight over the socket instead of joining again, and leaving
     * the screen asks for confirmation.
     */
    private boolean inTalking;
    private static final int QUALITY_NORMAL = 0;
    private static final int QUALITY_HIGH = 1;
    private static final int QUALITY_SUPER_HIGHER = 2;
    /**
     * Picks the encoder preset inside initLiveConfig. It is changed only by the quality popup's
     * OnClickListener.
     */
    private int current_quality = QUALITY_NORMAL;
    private static final int MSG_SWITCH_CAMERA = 818;
    /**
     * Set when a quality is chosen during a push. When the push connection then closes, onCloseConnectionResult
     * posts handler message 2 after 500 ms to rebuild the push with the new preset, and message 2
     * clears the flag again.
     */
    private boolean inSwitch = false;
    /**
     * Participants announced through open_camera, each mapped to its tile view. A null value means
     * the user was announced but has not joined the Agora channel yet; doRenderRemoteUi replaces
     * it with a real view when onUserJoined fires. Lookups rely on CameraListBean equality between
     * separately converted entities.
     */
    private Map<TalkInitEntity.CameraListBean, View> talk_RendererMap = new HashMap<>();
    /**
     * Camera chosen for the RTMP push, toggled between 0 and 1. Index 0 gets a mirrored preview
     * before streaming starts.
     */
    private int cameraIndex = 0;

    /**
     * Heartbeat message. The "init" socket message starts it, and each run sends a ping and
     * re-posts itself 30 s later.
     */
    public static final int MSG_PING_HEART_PACKET = 514;
    public static final int MSG_FINIFH = 658;
    /**
     * Filled by getAgoraToken's success callback. joinChannel_agora reads its token, so a join
     * before the token arrives has nothing to authenticate with.
     */
    private AgraTokenEntity agraTokenEntity = null;
    /**
     * The pager pages, titles and count must line up by index: chat, users and interaction
     * fragments match the three titles, and NUM_ITEMS is 3.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private String[] strings = new String[]{"交流", "用户", "交互"};
    static final int NUM_ITEMS = 3;


    public LiveInfoEntity.DataBean liveInfoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView can find any views. MyApplication keeps the
        // activity until onDestroy calls closeactivity.
        setContentView(R.layout.activity_live_course_interact);
        MyApplication.getInstance().addactivity(this);
        liveHelper = new LiveHelper(this);
        // Gravity flags for the quality popup anchor. The value is passed to CommonPopupWindow as
        // it stands.
        layoutGravity2 = new CommonPopupWindow.LayoutGravity(144);
        // initView builds the fragments first so getintentdata can hand the course entity to them.
        // The socket is opened before status because its callbacks arrive asynchronously.
        initView();
        getintentdata();
        contectLink();
        initLiveStatus();
    }

    /**
     * Turns the course's allowBackView string into a replay window and a state. An empty value
     * gives LIVE_FINISH with neither playback flag set. A value with a comma is read as a
     * two-element list. A value without a comma allows unlimited replay.
     */
    private void handle_playBack_Time() {
        String allowBackTimes = mCourseDetailEntity.getData().getAllowBackView();
        if (TextUtils.isEmpty(allowBackTimes)) {
            //没有设置回放时间
            live_state_current = LIVE_STATE_LIVE_FINISH;
            return;
        }
        LLog.w("--allowBackTimes  " + allowBackTimes);
        if (!TextUtils.isEmpty(allowBackTimes)) {
            if (allowBackTimes.contains(",")) {
                String[] backTimeStamps = allowBackTimes.split(",");
                LLog.w("--backTimeStamps  " + backTimeStamps.length);
                // String.split drops trailing empty strings, so a value of only "," yields an
                // empty array. That is the one way to reach this branch, and it is treated as
                // unlimited replay.
                if (backTimeStamps.length == 0) {
                    unLimitAllowBack = true;
                    live_state_current = LIVE_STATE_NO_LIMIT_RECODING;
                    return;
                }
                // For a value like ["A","B"], the split gives ["A" and "B"]. Stripping brackets
                // and quotes leaves A and B, and each is parsed by StringUtils.dateToStamp.
                if (backTimeStamps[0] != null) {
                    backTimeStamps[0] = backTimeStamps[0].replace("[", "").replace("\"", "").trim();
                    if (TextUtils.isEmpty(backTimeStamps[0])) {
                        // A blank start bound falls back to the course start time.
                        startBackTimeStamp = startTimeStamp;
                    } else {
                        startBackTimeStamp = StringUtils.dateToStamp(backTimeStamps[0]);
                    }
                }
                // A missing second element is treated like a blank end bound.
                if (backTimeStamps.length < 2) {
                    endBackTimeStamp = (long) ((startTimeStamp) * 1.2);
                } else if (backTimeStamps[1] != null) {
                    backTimeStamps[1] = backTimeStamps[1].replace("]", "").replace("\"", "").trim();
                    if (TextUtils.isEmpty(backTimeStamps[1])) {
                        endBackTimeStamp = (long) ((startTimeStamp) * 1.2);
                    } else {
                        endBackTimeStamp = StringUtils.dateToStamp(backTimeStamps[1]);
                    }
                }
                LLog.w("getServicetTimeStamp(): " + getServicetTimeStamp());
                // All three outcomes set limitAllowBack. Before the window start the state is
                // NOT_RECODING (a waiting message). After the window end it is LIVE_FINISH.
                // Otherwise it is RECODING_ING (playback).
                if (getServicetTimeStamp() < startBackTimeStamp) {
                    live_state_current = LIVE_STATE_NOT_RECODING;
                    limitAllowBack = true;
                } else if (getServicetTimeStamp() > endBackTimeStamp) {
                    limitAllowBack = true;
                    live_state_current = LIVE_STATE_LIVE_FINISH;
                } else {
                    limitAllowBack = true;
                    live_state_current = LIVE_STATE_RECODING_ING;
                }
            } else {
                //没有回放时间
                unLimitAllowBack = true;
                live_state_current = LIVE_STATE_NO_LIMIT_RECODING;
            }
        }
    }

    /**
     * Decides once, at creation, what the main area shows. The interaction fragment is told the
     * live finished before any branching, whatever the outcome.
     */
    private void initLiveStatus() {
        if (vpThAttachFragment != null) vpThAttachFragment.setIsLiveFinish();
        if (live_state_current == LIVE_STATE_FIRST_ACCESS) {
            startTimeStamp = mCourseDetailEntity.getData().getGmtCourseStartTimeStamp();
            endTimeStamp = mCourseDetailEntity.getData().getGmtCourseEndTimeStamp();
            // Example: server stamp 1,000,500 and device clock 1,000,000 give an offset of 500.
            // Later calls to getServicetTimeStamp then return the device time plus 500.
            d_ValueTimeStamp = mCourseDetailEntity.getData().getTimeStamp() - System.currentTimeMillis();
            LLog.w(" System.currentTimeMillis():  " + System.currentTimeMillis());

            LLog.w(" d_ValueTimeStamp:  " + d_ValueTimeStamp);
            LLog.w(" getServicetTimeStamp:  " + getServicetTimeStamp());
            // Permissions are requested on every path. A refusal finishes the activity from
            // requestCamera's callback.
            requestCamera();
            //服务器时间   大于    课程结束时间
            if (getServicetTimeStamp() > endTimeStamp) {
                LLog.w("+++++++++++++++++++++++++++++++++++++++++");
                handle_playBack_Time();
                // Waiting for the replay window. If the course is still being transcoded (flag 0),
                // that is shown; otherwise the formatted window start is shown. The player, drag
                // view and camera area are hidden in both cases.
                if (live_state_current == LIVE_STATE_NOT_RECODING) {
                    if (mCourseDetailEntity.getData().getIsTranscoding() == 0) {
                        tv_course_state.setText("正在转码");
                        fl_course_state.setVisibility(View.VISIBLE);
                        fl_videoContainer.setVisibility(View.GONE);
                        mDragView.setVisibility(View.GONE);
                        cameraContainer_container.setVisibility(View.GONE);
                    } else {
                        String formateTime = StringUtils.formateTime(startBackTimeStamp);
                        tv_course_state.setText("回放将于" + formateTime + "开始");
                        fl_course_state.setVisibility(View.VISIBLE);
                        fl_videoContainer.setVisibility(View.GONE);
                        mDragView.setVisibility(View.GONE);
                        cameraContainer_container.setVisibility(View.GONE);
                    }
                } else if (live_state_current == LIVE_STATE_RECODING_ING || live_state_current == LIVE_STATE_NO_LIMIT_RECODING) {
                    startReconddingPaly();
                } else if (live_state_current == LIVE_STATE_LIVE_FINISH) {
                    LLog.w("+++++++++++++++++++++++++++++++++++++++++");
                    // LIVE_FINISH is reached either with no allowBackView at all, which shows the
                    // course-ended time, or after a configured window has passed. In the second
                    // case a playback flag is set, so this branch still starts playback.
                    if (!unLimitAllowBack && !limitAllowBack) {
                        String formateTime = StringUtils.formateTime(mCourseDetailEntity.getData().getGmtCourseEndTimeStamp());
                        tv_course_state.setText("本课程已于" + formateTime + "结束");
                        fl_course_state.setVisibility(View.VISIBLE);
                        fl_videoContainer.setVisibility(View.GONE);
                        mDragView.setVisibility(View.GONE);
                        cameraContainer_container.setVisibility(View.GONE);
                    } else {
                        startReconddingPaly();
                    }
                }
            } else {
                //直播
                live_state_current = LIVE_STATE_LIVE_ING;
                layoutDragLayout();
                getAgoraToken();
                startReconddingPaly();
            }
        }
    }


    /**
     * Builds the recorded player and its camera overlay once and starts playback. The main URL is
     * the stored domain plus the picture source path. For course-ware type "5" the plain source
     * path is used instead, and the separate teacher camera track is turned off.
     */
    private void startReconddingPaly() {
        if (mCourseDetailEntity == null) return;
        String playPath = MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + mCourseDetailEntity.getData().getPicSourceUrl();

        boolean hasTeach = true;
        if (mCourseDetailEntity.getData().getCourseWareType().equals("5")) {
            playPath = MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + mCourseDetailEntity.getData().getSourceUrl();
            hasTeach =  false;
        }
        // For any non-live state, an untranscoded course only shows the transcoding notice and no
        // player is created. live_state_current 1 is LIVE_STATE_LIVE_ING.
        if (mCourseDetailEntity.getData().getIsTranscoding() == 0 && live_state_current != 1) {
            tv_course_state.setText("正在转码");
            fl_course_state.setVisibility(View.VISIBLE);
            fl_videoContainer.setVisibility(View.GONE);
        } else {

            // The null check makes repeated calls a no-op once the controller exists, so the drag
            // overlay is added only once.
            if (recordingController == null) {
                video_VerticalContainer.setVisibility(View.VISIBLE);
                // The teacher-camera overlay is a 174x114 dp FrameMoveLayout placed in mDragView.
                // It uses screenWidth and screenHeight as its bounds.
                video_VerticalCameraContainer = new FrameMoveLayout(this);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(PUtil.dip2px(this, 174), PUtil.dip2px(this, 114));
                video_VerticalCameraContainer.setLayoutParams(params);
                mDragView.addDragView(video_VerticalCameraContainer, 30, PUtil.dip2px(this, 30), screenWidth, screenHeight, true, false);
                LLog.w(" -- create recordingController ----");
                recordingCameraController = new RecordingCameraController(video_VerticalCameraContainer, this);
                recordingCameraController.init();
                // The controller is created with the current orientation. In landscape it is also
                // told about the configuration change immediately, because no later callback is
                // relied on to do it.
                boolean isLandscape = getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_LANDSCAPE;
                recordingController = new RecordingController(video_VerticalContainer, recordingCameraController, isLandscape, this, null);
                recordingController.init();
                LLog.w("设置拖动监听");
                if (isLandscape) {
                    LLog.w("横屏");
                    recordingController.configurationChanged();
                }
                // Both controllers get the same flag. The camera track is used only when the
                // course has a teacher track and a camera source URL.
                recordingCameraController.setNeedRecoding(hasTeach&&!TextUtils.isEmpty(mCourseDetailEntity.getData().getCameraSourceUrl()));
                recordingController.setNeedRecoding(hasTeach&&!TextUtils.isEmpty(mCourseDetailEntity.getData().getCameraSourceUrl()));
                recordingCameraController.setDataSource(MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + mCourseDetailEntity.getData().getCameraSourceUrl());
                recordingController.setDataSource(playPath, mCourseDetailEntity.getData().getCourseWareName());
                // The controller was just assigned, so this always runs. It swaps the state views
                // for the player and camera overlay.
                if (recordingController != null) {
                    recordingController.play();
                    fl_videoContainer.setVisibility(View.GONE);
                    fl_course_state.setVisibility(View.GONE);
                    mDragView.setVisibility(View.VISIBLE);
                    cameraContainer_container.setVisibility(View.VISIBLE);
                }
            }
        }


    }

    /**
     * RxPermissions emits one Boolean for the whole set, true only if every permission is granted.
     * Any refusal closes the screen and shows a failure toast.
     */
    public void requestCamera() {
        liveHelper.rxPermissions
                .request(Manifest.permission.CHANGE_NETWORK_STATE,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            LLog.w("++++++++++++++++++++++++++++++++");
                        } else {
                            // 未获取权限
                            LiveCourseShamActivity.this.finish();
                            ToastMySystem.makeText(LiveCourseShamActivity.this, LiveCourseShamActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Binds views and click listeners, then builds the three fragments in the order the tab titles
     * expect.
     */
    private void initView() {
        fl_videoContainer = findViewById(R.id.fl_videoContainer);
        videoContainer = findViewById(R.id.videoContainer);
        videoContainer_container = findViewById(R.id.videoContainer_container);
        cameraContainer_container = findViewById(R.id.cameraContainer_container);
        fl_course_state = findViewById(R.id.fl_course_state);
        cameraController = findViewById(R.id.cameraContainer);

        tv_course_state = findViewById(R.id.tv_course_state);
        iv_finish_live = findViewById(R.id.iv_finish_live);
        iv_finish_live2 = findViewById(R.id.iv_finish_live2);
        iv_changeCamera = findViewById(R.id.iv_changeCamera);
        tv_720p = findViewById(R.id.tv_720p);
        tv_live_look = findViewById(R.id.tv_live_look);
        tv_live_camera = findViewById(R.id.tv_live_camera);
        tv_live_count = findViewById(R.id.tv_live_count);
        main_framelayout = findViewById(R.id.main_framelayout);
        fl_live_default_container = findViewById(R.id.fl_live_default_container);
        lv_live_camlist = findViewById(R.id.lv_live_camlist);
        tab_layout = findViewById(R.id.tab_layout);
        viewpager = findViewById(R.id.viewpager);
        mDragView = findViewById(R.id.dragview);
        iv_live_setting = findViewById(R.id.iv_live_setting);
        iv_live_switch = findViewById(R.id.iv_live_switch);
        video_VerticalContainer = findViewById(R.id.video_VerticalContainer);

        iv_changeCamera.setOnClickListener(this);
        tv_live_look.setOnClickListener(this);
        tv_live_camera.setOnClickListener(this);
        iv_finish_live.setOnClickListener(this);
        iv_finish_live2.setOnClickListener(this);
        tv_720p.setOnClickListener(this);
        iv_live_setting.setOnClickListener(this);
        iv_live_switch.setOnClickListener(this);
        // Clearing first keeps exactly three entries even if this ever runs again.
        fragmentList.clear();
        vpThGroupFragment = new Live_ChatFragment();
        vpThHUdongFragment = new Live_UserFragment();
        vpThAttachFragment = new Live_InteractFragment();

        fragmentList.add(vpThGroupFragment);
        fragmentList.add(vpThHUdongFragment);
        fragmentList.add(vpThAttachFragment);
        MyAdapter myAdapter = new MyAdapter(getSupportFragmentManager());
        viewpager.setAdapter(myAdapter);
        // A limit of 3 keeps every page's fragment alive, so the socket handler can update pages
        // that are not on screen.
        viewpager.setOffscreenPageLimit(3);
        tab_layout.setupWithViewPager(viewpager);
        viewpager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout pass, so the pager height is
                // measured and handed over only once.
                viewpager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                vpThAttachFragment.setDialogHeight(viewpager.getHeight());
            }
        });
    }

    /**
     * Estimated server time: the device clock plus the offset captured in initLiveStatus. The
     * offset is 0 until that method sets it.
     */
    private long getServicetTimeStamp() {
        return d_ValueTimeStamp + System.currentTimeMillis();
    }

    /**
     * Confirmation dialog for leaving. Confirm finishes the given activity, and cancel just closes
     * the dialog.
     */
    public void showExitIOSDiaglog(final Activity activity) {
        new ConfirmAlertDialog(activity).builder().setMsg("确定要退出吗？").setPositiveTextRedColor().setPositiveButton("确认",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
        LLog.w("onResume  ---");
    }


    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;

    }

    /**
     * Runs on the main looper, so the streaming and view changes it makes are on the UI thread.
     * Message codes: 2 restarts the push after a quality change, MSG_PING_HEART_PACKET is the
     * heartbeat, MSG_FINIFH is an exit request, and MSG_SWITCH_CAMERA rebuilds the push after a
     * camera flip.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject jsonObject;
            switch (msg.what) {
                case 2:
                    // Removing pending copies first keeps a single retry loop alive while the
                    // screen is hidden.
                    mHandler.removeMessages(2);
                    if (!isVisible) {
                        mHandler.sendEmptyMessageDelayed(2, 2000);
                    } else {
                        // initLiveConfig destroys and rebuilds the camera view with
                        // current_quality, then streaming restarts on the course's push URL.
                        if (mCourseDetailEntity == null) return;
                        initLiveConfig();
                        isPublished = true;
                        if (!mLiveCameraView.isStreaming()) {
                            if (cameraIndex == 0) {
                                mLiveCameraView.setMirror(true, false, false);
                            }
                            mLiveCameraView.startStreaming(mCourseDetailEntity.getData().getCampub());
                        }
                        inSwitch = false;
                    }
                    break;
                case MSG_PING_HEART_PACKET:
                    // The heartbeat reschedules itself. Removing queued copies first stops a
                    // second "init" from doubling the ping rate.
                    mHandler.removeMessages(MSG_PING_HEART_PACKET);
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("type", "ping");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (mWebSocket != null) {
                        mWebSocket.send(jsonObject.toString());
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_PING_HEART_PACKET, 30 * 1000l);
                    break;
                case MSG_FINIFH:
                    LLog.w("-------------finish--------------------");
                    // The check reads as a published camera view or an active Agora talk. Either
                    // one asks for confirmation; otherwise the screen closes at once.
                    if (mLiveCameraView != null && isPublished || inTalking) {
                        showExitIOSDiaglog(LiveCourseShamActivity.this);
                    } else {
                        LiveCourseShamActivity.this.finish();
                    }
                    break;
                case MSG_SWITCH_CAMERA:
                    // Rebuilds the push view so the new cameraIndex takes effect, then restarts
                    // streaming. It is posted 520 ms after the old view was torn down.
                    initLiveConfig();
                    isPublished = true;
                    if (!mLiveCameraView.isStreaming()) {
                        if (cameraIndex == 0) {
                            mLiveCameraView.setMirror(true, false, false);
                        }
                        mLiveCameraView.startStreaming(mCourseDetailEntity.getData().getCampub());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Listener added to each new push view in initLiveConfig. Only closing the connection has an
     * effect here: during a quality switch it schedules handler message 2 500 ms later, which
     * restarts streaming.
     */
    private RESConnectionListener resConnectionListener = new RESConnectionListener() {
        @Override
        public void onOpenConnectionResult(int result) {
        }

        @Override
        public void onWriteError(int error) {
            // Write error 0x09 is only logged; the stream is not restarted here.
            if (error == 0x09 && mLiveCameraView != null) {
                //推流异常
                try {
                    LLog.w(" -- onWriteError --");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onCloseConnectionResult(int result) {
            LLog.w(" -- onCloseConnectionResult " + result);
            if (inSwitch) {
                mHandler.sendEmptyMessageDelayed(2, 500);
            }

        }
    };


    /**
     * Tears down any existing push view and inflates a fresh one into cameraController. It then
     * configures the view with an audio-less StreamAVOption for the course push URL, cameraIndex
     * and current_quality. mCourseDetailEntity must be non-null. Example: QUALITY_NORMAL encodes
     * 480x720 at 1,000,000 bps and 20 fps, with a 720x1280 preview.
     */
    public void initLiveConfig() {
        iv_changeCamera.setVisibility(View.VISIBLE);
        // The old view is removed and destroyed before replacement, so only one preview ever
        // occupies cameraController.
        if (mLiveCameraView != null) {
            cameraController.removeAllViews();
            mLiveCameraView.destroy();
            mLiveCameraView = null;
        }
        textfure_container = LayoutInflater.from(this).inflate(R.layout.layout_live_rtmp_view, null);
        mLiveCameraView = textfure_container.findViewById(R.id.stream_previewView);
        cameraController.addView(textfure_container);
        streamAVOption = new StreamAVOption();
        streamAVOption.streamUrl = mCourseDetailEntity.getData().getCampub();
        streamAVOption.cameraIndex = cameraIndex;
        streamAVOption.noAudio = true;
        switch (current_quality) {
            case QUALITY_NORMAL:
                streamAVOption.videoBitrate = 1000 * 1000;
                streamAVOption.videoFramerate = 20;
                streamAVOption.videoHeight = 720;
                streamAVOption.videoWidth = 480;
                streamAVOption.previewHeight = 1280;
                streamAVOption.previewWidth = 720;
                break;
            case QUALITY_HIGH:
                streamAVOption.videoBitrate = 1500 * 1000;
                streamAVOption.videoFramerate = 15;
                streamAVOption.videoHeight = 1280;
                streamAVOption.videoWidth = 720;
                streamAVOption.previewHeight = 1280;
                streamAVOption.previewWidth = 720;
                break;
            case QUALITY_SUPER_HIGHER:
                streamAVOption.videoBitrate = 2000 * 1000;
                streamAVOption.videoFramerate = 12;
                streamAVOption.videoHeight = 1920;
                streamAVOption.videoWidth = 1080;
                streamAVOption.previewHeight = 1920;
                streamAVOption.previewWidth = 1080;
                break;
        }
        mLiveCameraView.init(this, streamAVOption);
        // The listener is attached to every new instance, so quality-switch restarts keep working
        // after each rebuild.
        mLiveCameraView.addStreamStateListener(resConnectionListener);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_changeCamera:
                if (mCourseDetailEntity == null) return;
                if (mLiveCameraView == null) return;

                // The modulo flips the index: (0+1)%2 = 1 and (1+1)%2 = 0.
                cameraIndex = (cameraIndex + 1) % 2;
                // The view is destroyed right away. Only while publishing is the push rebuilt 520
                // ms later by MSG_SWITCH_CAMERA; otherwise the preview stays closed until the
                // camera button opens it.
                stopCamera();
                if (isPublished)
                    mHandler.sendEmptyMessageDelayed(MSG_SWITCH_CAMERA, 520);
                break;
            case R.id.iv_finish_live:
                if (mLiveCameraView != null && isPublished || inTalking) {
                    showExitIOSDiaglog(LiveCourseShamActivity.this);
                } else {
                    // With no push and no talk, any channel state is still left before finishing.
                    doLeaveChannel();
                    finish();
                }
                break;
            case R.id.iv_finish_live2:
                finish();
                break;
            case R.id.iv_live_setting:
                // Each ratio option gets this class's own OnClickListener with types 1 to 3. That
                // inner class shadows View.OnClickListener by name, so the type decides 480P, 720P
                // or 1080P.
                popupWindow = new CommonPopupWindow(LiveCourseShamActivity.this, R.layout.layout_popup_ratio, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                    @Override
                    protected void initView() {
                        View view = getContentView();
                        view.findViewById(R.id.tv_ratio_480).setOnClickListener(new OnClickListener(1));
                        view.findViewById(R.id.tv_ratio_720).setOnClickListener(new OnClickListener(2));
                        view.findViewById(R.id.tv_ratio_1080).setOnClickListener(new OnClickListener(3));
                    }

                    @Override
                    protected void initEvent() {
                    }

                };
                popupWindow.showBashOfAnchor(iv_live_setting, layoutGravity2, PUtil.dip2px(this, 4), 0);
                break;
            case R.id.iv_live_switch:
                LLog.w("iv_live_switch----");
                // Swaps which frame hosts the camera view and which hosts the video view. isNormal
                // records the current arrangement so the next tap reverses it.
                if (isNormal) {
                    attachContainer(videoContainer_container, cameraController);
                    attachContainer(cameraContainer_container, videoContainer);
                } else {
                    attachContainer(cameraContainer_container, cameraController);
                    attachContainer(videoContainer_container, videoContainer);
                }
                isNormal = !isNormal;
                break;
            case R.id.tv_live_camera:
                // Opening is refused once the course is finished or past its end time. Closing is
                // always allowed through the else branch.
                if (live_state_current == LIVE_STATE_LIVE_FINISH) return;
                if (getServicetTimeStamp() > endTimeStamp) {
                    return;
                }
                // Opening builds the push view and starts streaming, then flips the button to its
                // close label.
                if (!isPublished) {
                    cameraContainer_container.setVisibility(View.VISIBLE);
                    if (mCourseDetailEntity != null)
                        initLiveConfig();
                    isPublished = true;
                    if (!mLiveCameraView.isStreaming()) {
                        if (cameraIndex == 0) {
                            mLiveCameraView.setMirror(true, false, false);
                        }
                        if (mCourseDetailEntity != null)
                            mLiveCameraView.startStreaming(mCourseDetailEntity.getData().getCampub());
                    }
                    tv_live_camera.setText("关闭摄像头");
                    tv_live_camera.setTextColor(getResources().getColor(R.color.textColot_student));
                } else {
                    // stopPushAndDestory runs first because it needs the live view to stop
                    // streaming; stopCamera then destroys that view.
                    stopPushAndDestory();
                    stopCamera();
                    cameraContainer_container.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_live_look:
                if (live_state_current == LIVE_STATE_LIVE_FINISH) return;
                if (mCourseDetailEntity == null) return;
                if (videoController == null) return;
                // The button's own label serves as the state, so both texts must stay exactly as
                // written here and below.
                if (tv_live_look.getText().toString().equals("停止观看")) {
                    videoContainer.setVisibility(View.GONE);
                    tv_live_look.setText("观看直播");
                    tv_live_look.setTextColor(getResources().getColor(R.color.color_white));
                    fl_live_default_container.setVisibility(View.VISIBLE);
                    videoController.pause();
                } else {
                    fl_live_default_container.setVisibility(View.GONE);
                    videoContainer.setVisibility(View.VISIBLE);
                    tv_live_look.setText("停止观看");
                    tv_live_look.setTextColor(getResources().getColor(R.color.textColot_student));
                    videoController.setDataSource(mCourseDetailEntity.getData().getDocPlay(), mCourseDetailEntity.getData().getCourseWareName());
                    videoController.play();
                }
                break;
        }
    }

    /**
     * True while the video view sits in its original frame; flipped on each switch tap.
     */
    private boolean isNormal = true;

    /**
     * A view can have only one parent, and addView rejects a view that still has one, so the view
     * is detached first. A null target just detaches it.
     */
    public void attachContainer(ViewGroup sContainer, ViewGroup gContainer) {
        detachSuperContainer(gContainer);
        if (sContainer != null) {
            ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            sContainer.addView(gContainer, params1);
        }
    }

    private void detachSuperContainer(ViewGroup viewGroup) {
        ViewParent p = viewGroup.getParent();
        if (p != null && p instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) p;
            vp.removeView(viewGroup);
        }
    }

    /**
     * Stops the preview, removes it from cameraController and destroys it. It does not stop
     * streaming or touch isPublished; stopPushAndDestory handles those.
     */
    private void stopCamera() {
        if (mLiveCameraView != null) {
            mLiveCameraView.stopPreView();
            cameraController.removeAllViews();
            mLiveCameraView.destroy();
            mLiveCameraView = null;
        }
    }

    /**
     * Stops streaming and clears isPublished only when a view exists. The labels and buttons are
     * reset to the closed state either way.
     */
    private void stopPushAndDestory() {
        LLog.w(" -- stopPushAndDestory ---");
        if (mLiveCameraView != null) {
            stopPush();
            isPublished = false;
        }
        tv_live_camera.setText("打开摄像头");
        tv_live_camera.setTextColor(getResources().getColor(R.color.color_white));
        iv_changeCamera.setVisibility(View.GONE);
        tv_720p.setVisibility(View.GONE);
    }

    /**
     * Callers must make sure mLiveCameraView is non-null; this is not checked here.
     */
    private void stopPush() {
        if (mLiveCameraView.isStreaming()) {
            mLiveCameraView.stopStreaming();
        }
    }

    /**
     * Reads the course entity and gives it to the interaction and chat fragments. This works only
     * because initView has already constructed those fragments.
     */
    private void getintentdata() {
        Intent intent = getIntent();
        mCourseDetailEntity = (CourseWareInfoEntity) intent.getSerializableExtra("detaildata");
        if (vpThAttachFragment != null && mCourseDetailEntity != null)
            vpThAttachFragment.setCourseDetailEntity(mCourseDetailEntity);
        if (vpThGroupFragment != null) {
            if (mCourseDetailEntity != null)
                vpThGroupFragment.setCourseDetailEntity(mCourseDetailEntity);
        }
    }

    /**
     *  连接聊天室WebSocket
     */
    protected void contectLink() {
        if (mCourseDetailEntity == null) return;
        String host = AppConstant.websocketHost + "teacher/" + mCourseDetailEntity.getData().getCourseWareId();
        subscription = RxWebSocketUtil.getInstance()
                .getWebSocketInfo(host, getApplicationContext())
                .compose(RxLifecycle.with(this).bindOnDestroy())
                .subscribe(new WebSocketSubscriber() {
                    @Override
                    public void onOpen(WebSocket webSocket) {
                        mWebSocket = webSocket;
                        LLog.w("*** onOpen: ");
                        String token = MyApplication.getInstance().getPref().getString(AppConstant.SP_TOKEN, "");
                        TalkLoginEntity loginEntity = new TalkLoginEntity(token, "login", "Android TH app");
                        String jsonEntity = loginEntity.toJSONObj().toString();
                        Log.i("Ming", "jsonEntity: " + jsonEntity);
                        mWebSocket.send(jsonEntity);
                    }

                    @Override
                    public void onMessage(ByteString bytes) {
                    }

                    @Override
                    public void onMessage(String string) {
                        String type;
                        Gson gson = new Gson();

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(string);
                            LLog.w("jsonStr = " + string);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject == null) return;
                        if (jsonObject.has("type")) {
                            try {

                                type = jsonObject.getString("type");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                type = "";
                            }
                            int type_int;
                            switch (type) {
                                case "init":
                                    type_int = 1;
                                    break;
                                case "login":
                                    type_int = 2;
                                    break;
                                case "checkin":
                                    type_int = 3;
                                    break;
                                case "startcheckin":
                                    type_int = 4;
                                    break;
                                case "recheckin":
                                    type_int = 5;
                                    break;
                                case "leave":
                                    type_int = 6;
                                    break;
                                case "set_notice":
                                    type_int = 7;
                                    break;
                                case "repeat_login":
                                    type_int = 8;
                                    break;
                                case "take_off":
                                    type_int = 9;
                                    break;
                                case "gag":
                                    type_int = 10;
                                    break;
                                case "friendGag":
                                    type_int = 11;
                                    break;
                                case "allow_raise":
                                    type_int = 12;
                                    break;
                                case "lock":
                                    type_int = 13;
                                    break;
                                case "add_black_list":
                                    type_int = 14;
                                    break;
                                case "del_black_list":
                                    type_int = 15;
                                    break;
                                case "classover":
                                    type_int = 16;
                                    break;
                                case "answersheetinfo":
                                    type_int = 17;
                                    break;
                                case "pushattachment":
                                    type_int = 18;
                                    break;
                                case "unpushattachment":
                                    type_int = 19;
                                    break;
                                case "setLiveShop":
                                    type_int = 20;
                                    break;
                                case "chatlist":
                                    type_int = 21;
                                    break;
                                case "raise":
                                    type_int = 22;
                                    break;
                                case "open_camera":
                                    type_int = 23;
                                    break;
                                case "close_camera":
                                    type_int = 24;
                                    break;
                                case "close_camera_all":
                                    type_int = 25;
                                    break;
                                case "hasmic":
                                    type_int = 26;
                                    break;
                                case "groupMsg":
                                    type_int = 0;
                                    break;
                                default:
                                    type_int = -1;
                            }

                            switch (type_int) {
                                case 1:
                                    // "init" starts the heartbeat, stores TalkInitEntity and
                                    // passes it to the chat fragment along with the socket. It
                                    // rebuilds client_list from the clients whose group id is "6".
                                    // If the current user is among them, the app-wide
                                    // other-teacher flag is set, which stops this screen from
                                    // starting interactions.
                                    mHandler.sendEmptyMessage(MSG_PING_HEART_PACKET);
                                    Type type_init = new TypeToken<TalkInitEntity>() {
                                    }.getType();
                                    talkInitEntity = gson.fromJson(string, type_init);
                                    if (vpThGroupFragment != null) {
                                        vpThGroupFragment.talkmodelManager.initTalk(talkInitEntity);
                                        vpThGroupFragment.setWebSocket(mWebSocket);
                                        if (talkInitEntity.getUserinfo().getGroupid().equals("4"))
                                            vpThGroupFragment.talkmodelManager.setOnItemClickListener();
                                    }
                                    client_list.clear();
                                    if (talkInitEntity.getClient_list() != null && talkInitEntity.getClient_list().size() != 0) {
                                        for (int i = 0; i < talkInitEntity.getClient_list().size(); i++) {
                                            if (talkInitEntity.getClient_list().get(i).getGroupid().equals("6")) {
                                            Log.i("Ming", "互动的人类型id: "+ talkInitEntity.getClient_list().get(i).getUid());
                                            Log.i("Ming","互动的人名字: "+ MyApplication.getInstance().getMyUserId());
                                                client_list.add(talkInitEntity.getClient_list().get(i));
                                                if (talkInitEntity.getClient_list().get(i).getUid() == MyApplication.getInstance().getMyUserId()) {
                                                    MyApplication.getInstance().setIsotherteacher(true);
                                                }
                                            }
                                        }
                                    }
                                    if (vpThHUdongFragment != null) {
                                        // Tapping a user opens the interaction sheet only when the
                                        // other-teacher flag is not set.
                                        vpThHUdongFragment.initTalkList(client_list, new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                if (!MyApplication.getInstance().isIsotherteacher()) {
                                                    setHudong(position);
                                                }
                                            }
                                        });
                                    }
                                    if (vpThAttachFragment != null) {
                                        vpThAttachFragment.initTalk(talkInitEntity);
                                        vpThAttachFragment.setCwid(mCourseDetailEntity.getData().getCourseWareId());
                                        vpThAttachFragment.setWebSocket(mWebSocket);
                                    }
                                    tv_live_count.setText(String.format("%d", talkInitEntity.getOnline_count()));
                                    break;
                                case 0:
                                    // Group chat messages go straight to the chat fragment's
                                    // message manager.
                                    TalkMsgEntity msgEntity = gson.fromJson(string, new TypeToken<TalkMsgEntity>() {
                                    }.getType());
                                    if (vpThGroupFragment != null) {
                                        vpThGroupFragment.talkmodelManager.refreshMessages(msgEntity);
                                    }
                                    break;
                                case 2:
                                    // A login adds the client only if client_list.contains finds
                                    // no equal entry and its group id is "6". The online count is
                                    // updated in either case.
                                    TalkLoginsEntity talkLoginsEntity = gson.fromJson(string, new TypeToken<TalkLoginsEntity>() {
                                    }.getType());
                                    TalkInitEntity.ClientListBean clientListBean = talkLoginsEntity.toClientEntity();
                                    if (!client_list.contains(clientListBean)) {
                                        if (clientListBean.getGroupid().equals("6")) client_list.add(clientListBean);
                                        if (vpThHUdongFragment != null) {
                                            vpThHUdongFragment.setTalkList(client_list);
                                        }
                                    }
                                    try {
                                        tv_live_count.setText(String.format("%d", talkLoginsEntity.getOnline_count()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 6:
                                    // Removes the first client with the leaving uid and refreshes
                                    // the user page. The online count is then updated whether or
                                    // not anyone matched.
                                    TalkLeaveEntity talkLeaveEntity = gson.fromJson(string, new TypeToken<TalkLeaveEntity>() {
                                    }.getType());
                                    for (int i = 0; i < client_list.size(); i++) {
                                        if (client_list.get(i).getUid() == talkLeaveEntity.getUid()) {
                                            client_list.remove(client_list.get(i));
                                            if (vpThHUdongFragment != null) {
                                                vpThHUdongFragment.setTalkList(client_list);
                                            }
                                            break;
                                        }
                                    }
                                    try {
                                        tv_live_count.setText(String.format("%d", talkLeaveEntity.getOnline_count()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 8:
                                    // Another device logged in: the subscription and socket are
                                    // closed before the dialog, so no more frames arrive. The
                                    // dialog can't be cancelled and finishes the screen.
                                    if (subscription != null && !subscription.isUnsubscribed()) {
                                        subscription.unsubscribe();
                                    }
                                    if (mWebSocket != null)
                                        mWebSocket.cancel();
                                    repeatLoginDialog(LiveCourseShamActivity.this, "确定", "您的账号已在其他设备登录");
                                    break;
                                case 10:
                                    // Mirrors the server's group-chat ban state onto the
                                    // interaction page's label and icon, shows a toast, and adds a
                                    // notice line to the chat.
                                    TalkGagEntity talkGagEntity = gson.fromJson(string, new TypeToken<TalkGagEntity>() {
                                    }.getType());
                                    if (talkGagEntity.isGag()) {
                                        if (vpThAttachFragment != null) {
                                            vpThAttachFragment.tv_teach_gag.setText("禁止群聊");
                                            vpThAttachFragment.iv_teach_gag.setImageResource(R.drawable.ic_teach_ban_talks_ed);
                                            ToastMySystem.makeText(LiveCourseShamActivity.this, LiveCourseShamActivity.this, "禁止群聊", Toast.LENGTH_SHORT).show();
                                            vpThGroupFragment.addChatInfo(1, true);
                                        }
                                    } else {
                                        if (vpThAttachFragment != null) {
                                            vpThAttachFragment.tv_teach_gag.setText("允许群聊");
                                            ToastMySystem.makeText(LiveCourseShamActivity.this, LiveCourseShamActivity.this, "允许群聊", Toast.LENGTH_SHORT).show();
                                            vpThAttachFragment.iv_teach_gag.setImageResource(R.drawable.ic_teach_ban_talks);
                                            vpThGroupFragment.addChatInfo(1, false);
                                        }
                                    }
                                    break;
                                case 11:
                                    // Same mirroring for the private-chat ban, without a chat
                                    // notice.
                                    FriendGagEntity friendGagEntity = gson.fromJson(string, new TypeToken<FriendGagEntity>() {
                                    }.getType());
                                    if (friendGagEntity.isFriendGag()) {
                                        if (vpThAttachFragment != null) {
                                            vpThAttachFragment.tv_teach_private_chat.setText("禁止私聊");
                                            vpThAttachFragment.iv_live_private_chat.setImageResource(R.drawable.ic_live_private_chat_ed);
                                            ToastMySystem.makeText(LiveCourseShamActivity.this, LiveCourseShamActivity.this, "禁止私聊", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        if (vpThAttachFragment != null) {
                                            vpThAttachFragment.tv_teach_private_chat.setText("允许私聊");
                                            vpThAttachFragment.iv_live_private_chat.setImageResource(R.drawable.ic_live_private_chat);
                                            ToastMySystem.makeText(LiveCourseShamActivity.this, LiveCourseShamActivity.this, "允许私聊", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    break;
                                case 12:
                                    // Mirrors the raise-hand permission. Note the inverted chat
                                    // flag: allowing raises passes false, and banning passes true.
                                    TalkAllowraiseEntity talkAllowraiseEntity = gson.fromJson(string, new TypeToken<TalkAllowraiseEntity>() {
                                    }.getType());
                                    if (talkAllowraiseEntity.isAllow_raise()) {
                                        if (vpThAttachFragment != null) {
                                            vpThAttachFragment.tv_teach_ban_raise.setText("允许举手");
                                            vpThAttachFragment.iv_teach_ban_raise.setImageResource(R.drawable.ic_teach_ban_raise);
                                            vpThGroupFragment.addChatInfo(2, false);
                                        }
                                    } else {
                                        if (vpThAttachFragment != null) {
                                            vpThAttachFragment.tv_teach_ban_raise.setText("禁止举手");
                                            vpThAttachFragment.iv_teach_ban_raise.setImageResource(R.drawable.ic_teach_ban_raise_ed);
                                            vpThGroupFragment.addChatInfo(2, true);
                                        }
                                    }
                                    break;

                                case 13:
                                    // While locked, the label shows the unlock action with the
                                    // normal icon. While unlocked, it shows the lock action with
                                    // the selected icon.
                                    TalkLockEntity talkLockEntity = gson.fromJson(string, new TypeToken<TalkLockEntity>() {
                                    }.getType());
                                    if (talkLockEntity.isLock()) {
                                        if (vpThAttachFragment != null) {
                                            vpThAttachFragment.tv_teach_ban_sock.setText("解锁");
                                            vpThAttachFragment.iv_teach_ban_sock.setImageResource(R.drawable.ic_teach_ban_sock);
                                            ToastMySystem.makeText(LiveCourseShamActivity.this, LiveCourseShamActivity.this, "解锁", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        if (vpThAttachFragment != null) {
                                            vpThAttachFragment.tv_teach_ban_sock.setText("锁屏");
                                            vpThAttachFragment.iv_teach_ban_sock.setImageResource(R.drawable.ic_teach_ban_sock_ed);
                                            ToastMySystem.makeText(LiveCourseShamActivity.this, LiveCourseShamActivity.this, "锁屏", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    break;
                                case 20:
                                    LiveShopEntity liveShopEntity = gson.fromJson(string, new TypeToken<LiveShopEntity>() {
                                    }.getType());
                                    if (vpThAttachFragment != null) {
                                        vpThAttachFragment.setIsLiveShop(liveShopEntity.getIsLiveShop());
                                    }
                                    break;
                                case 21:
                                    // History is prepended in two steps: the marker goes in at
                                    // index 0, then the history list goes in at index 0. The final
                                    // order is history, marker, then live messages. An empty
                                    // history shows the no-history text instead.
                                    TalkHistoryMsgEntity msgListEntity = gson.fromJson(string, new TypeToken<TalkHistoryMsgEntity>() {
                                    }.getType());
                                    List<TalkMsgEntity> historyList = msgListEntity.getChatlist();
                                    if (historyList != null && historyList.size() != 0) {
                                        if (vpThGroupFragment != null && vpThGroupFragment.talkmodelManager != null) {
                                            TalkMsgEntity entity = new TalkMsgEntity();
                                            entity.setType("history_message");
                                            entity.setContent("   以上为最近消息   ");
                                            vpThGroupFragment.talkmodelManager.msgEntities.add(0, entity);
                                            vpThGroupFragment.talkmodelManager.msgEntities.addAll(0, historyList);
                                            vpThGroupFragment.talkmodelManager.refreshTalksListView();
                                        }
                                    } else {
                                        if (vpThGroupFragment != null && vpThGroupFragment.talkmodelManager != null) {
                                            vpThGroupFragment.talkmodelManager.tv_talk_no_history_msg.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    break;
                                case 22:
                                    // Updates the raised-hand flag of the client with the same
                                    // client_id, then redraws the user list.
                                    TalkRaiseEntity talkRaiseEntity = gson.fromJson(string, new TypeToken<TalkRaiseEntity>() {
                                    }.getType());
                                    for (int i = 0; i < client_list.size(); i++) {
                                        if (client_list.get(i).getClient_id() == talkRaiseEntity.getClient_id()) {
                                            client_list.get(i).setRaise(talkRaiseEntity.getUserinfo().isRaise());
                                            break;
                                        }
                                    }
                                    if (vpThHUdongFragment != null) {
                                        vpThHUdongFragment.setTalkList(client_list);
                                    }
                                    break;
                                case 23:
                                    // A camera opened for someone: it clears that client's raised
                                    // hand, shows the drag area, and registers or rebuilds the
                                    // tile through open_Camera_agora.
                                    mDragView.setVisibility(View.VISIBLE);
                                    TalkOpenCameraEntity talkOpenCameraEntity = gson.fromJson(string, new TypeToken<TalkOpenCameraEntity>() {
                                    }.getType());
                                    for (int i = 0; i < client_list.size(); i++) {
                                        if (client_list.get(i).getClient_id() == talkOpenCameraEntity.getClient_id()) {
                                            client_list.get(i).setRaise(false);
                                            break;
                                        }
                                    }
                                    if (vpThHUdongFragment != null) {
                                        vpThHUdongFragment.setTalkList(client_list);
                                    }
                                    open_Camera_agora(talkOpenCameraEntity);
                                    break;
                                case 24:
                                    // Clears the raised hand and lets close_Camera drop the tile.
                                    // When the last tile goes, close_Camera also leaves the
                                    // channel.
                                    TalkCloseCameraEntity talkCloseCameraEntity = gson.fromJson(string, new TypeToken<TalkCloseCameraEntity>() {
                                    }.getType());
                                    for (int i = 0; i < client_list.size(); i++) {
                                        if (client_list.get(i).getClient_id() == talkCloseCameraEntity.getClient_id()) {
                                            client_list.get(i).setRaise(false);
                                            break;
                                        }
                                    }
                                    if (vpThHUdongFragment != null) {
                                        vpThHUdongFragment.setTalkList(client_list);
                                    }
                                    close_Camera(talkCloseCameraEntity);
                                    break;
                                case 25:
                                    //停止所有的互动

                                    mDragView.setVisibility(View.GONE);
                                    break;
                                case 26:

                                    //检查目标用户是否有麦克风
                                    HasmisEntity hasmisEntity = gson.fromJson(string, new TypeToken<HasmisEntity>() {
                                    }.getType());
                                    // Reply to the microphone check. With a microphone, an audio
                                    // open_camera request is built with skip_check. If no talk is
                                    // active, joining the channel sends it; otherwise it goes
                                    // straight over the socket.
                                    if (!hasmisEntity.isIshasmic()) {
                                        ToastMySystem.makeText(LiveCourseShamActivity.this, LiveCourseShamActivity.this, "对方没有麦克风，无法进行互动", Toast.LENGTH_LONG).show();
                                    } else {
                                        JSONObject jsonObject1 = new JSONObject();
                                        try {
                                            jsonObject1.put("type", "open_camera");
                                            jsonObject1.put("uid", hasmisEntity.getUid());
                                            jsonObject1.put("isaudio", true);
                                            jsonObject1.put("skip_check", true);
                                            if (!inTalking) {
                                                joinChannel_agora(jsonObject1);
                                            } else {
                                                if (mWebSocket != null)
                                                    mWebSocket.send(jsonObject1.toString());
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Non-cancellable notice whose single button finishes this screen.
     */
    public void repeatLoginDialog(final Activity activity, String button, String msg) {
        new ConfirmAlertDialog(activity).builder().setMsg(msg).setCancelable(false).setPositiveTextColor().setPositiveButton(button,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LiveCourseShamActivity.this.finish();
                    }
                }).show();
    }

    /**
     * Hides and forgets the closed user's tile. When no tiles remain, it leaves the channel,
     * clears the strip and the publish flag, and hides the drag area.
     */
    private void close_Camera(TalkCloseCameraEntity talkCloseCameraEntity) {
        TalkInitEntity.CameraListBean mDate = talkCloseCameraEntity.toCameraEntity();
        if (talk_RendererMap.containsKey(mDate)) {
            View view = talk_RendererMap.get(mDate);
            if (view != null) {
                view.setVisibility(View.GONE);
                LLog.w("containsKey:  " + mDate.getUid());
            }
            talk_RendererMap.remove(mDate);
        }
        if (talk_RendererMap.isEmpty()) {
            if (inTalking) {
                doLeaveChannel();
                inTalking = false;
                video_HorizontalWebrtcContainer.removeAllViews();
                boolAddPublish = false;
            }
            mDragView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back leaves any active talk before the default handling closes the screen, so the
        // channel is not left open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inTalking) {
                doLeaveChannel();
                video_HorizontalWebrtcContainer.removeAllViews();
                inTalking = false;
                boolAddPublish = false;
            }
            return super.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onStop() {
        // Pauses both recorded players while the screen is stopped. Nothing here resumes them.
        super.onStop();
        LLog.w("MSG_WAIT_30_SECONDS  onStop");
        if (recordingController != null && recordingController.mAssist != null)
            recordingController.mAssist.pause();
        if (recordingCameraController != null && recordingCameraController.mAssist != null)
            recordingCameraController.mAssist.pause();
    }

    @Override
    protected void onDestroy() {
        // Clears the app-wide other-teacher flag so the next course screen starts without it.
        MyApplication.getInstance().setIsotherteacher(false);
        MyApplication.getInstance().closeactivity(this);
        mHandler.removeCallbacksAndMessages(null);
        if (recordingCameraController != null) {
            recordingCameraController.destroy();
            recordingCameraController = null;
        }
        if (recordingController != null) {
            recordingController.destroy();
            recordingController = null;
        }
        // The push view is stopped before the channel is left. Agora handlers are removed and the
        // engine released before super.onDestroy, and the socket is cancelled last.
        if (mLiveCameraView != null) {
            stopCamera();
            isPublished = false;
        }
        if (inTalking) {
            doLeaveChannel();
        }
        if (mLiveCameraView != null) {
            mLiveCameraView.destroy();
            mLiveCameraView = null;
        }
        try {
            if (videoController != null) {
                videoController.destroy();
                videoController = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (agroaAGEventHandler != null)
            event().removeEventHandler(agroaAGEventHandler);
        if (mWorkerThread != null) {
            RtcEngine.destroy();
            MyApplication.getInstance().setmRtcEngine(null);
        }
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (mWebSocket != null)
            mWebSocket.cancel();
    }

    /**
     * Builds the interaction sheet for one user in client_list. A raised hand adds a video option,
     * and a video option is added again for each tile key with the same uid. Voice and cancel
     * options are always present. Every open option joins the channel if no talk is active;
     * joinChannel_agora then sends the request itself.
     */
    private void setHudong(final int position) {
        final ActionSheetDialog dialog = new ActionSheetDialog(LiveCourseShamActivity.this).builder();
        if (client_list.get(position).isRaise()) {
            dialog.addSheetItem("视频互动", null, new ActionSheetDialog.OnSheetItemClickListener() {

                @Override
                public void onClick(int which) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("type", "open_camera");
                        jsonObject.put("uid", client_list.get(position).getUid());
                        jsonObject.put("isaudio", false);
                        if (!inTalking) {
                            joinChannel_agora(jsonObject);
                        } else {
                            if (mWebSocket != null)
                                mWebSocket.send(jsonObject.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // A user who raised a hand and already has a tile gets two identical video entries.
        for (TalkInitEntity.CameraListBean talk_entity : talk_RendererMap.keySet()) {
            if (client_list.get(position).getUid() == talk_entity.getUid()) {
                dialog.addSheetItem("视频互动", null, new ActionSheetDialog.OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("type", "open_camera");
                            jsonObject.put("uid", client_list.get(position).getUid());
                            jsonObject.put("isaudio", false);
                            if (!inTalking) {
                                joinChannel_agora(jsonObject);
                            } else {
                                if (mWebSocket != null)
                                    mWebSocket.send(jsonObject.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        dialog.addSheetItem("语音互动", null, new ActionSheetDialog.OnSheetItemClickListener() {

            @Override
            public void onClick(int which) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type", "open_camera");
                    jsonObject.put("uid", client_list.get(position).getUid());
                    jsonObject.put("isaudio", true);
                    if (!inTalking) {
                        joinChannel_agora(jsonObject);
                    } else {
                        if (mWebSocket != null)
                            mWebSocket.send(jsonObject.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).addSheetItem("取消互动", null, new ActionSheetDialog.OnSheetItemClickListener() {

            // Cancel asks the server to close the user's camera. The tile is removed when the
            // close_camera echo reaches close_Camera.
            @Override
            public void onClick(int which) {
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("type", "close_camera");
                    jsonObject.put("uid", client_list.get(position).getUid());
                    if (mWebSocket != null)
                        mWebSocket.send(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).show();
    }

    /**
     * Participants with group id "6", rebuilt on "init" and kept current by login, leave and raise
     * messages. Interaction sheets index into it by list position.
     */
    private ArrayList<TalkInitEntity.ClientListBean> client_list = new ArrayList<>();


    private void open_Camera_agora(TalkOpenCameraEntity talkOpenCameraEntity) {
        // The matching client records the kind of media requested: microphone for audio-only,
        // camera otherwise.
        for (int i = 0; i < client_list.size(); i++) {
            if (client_list.get(i).getUid() == talkOpenCameraEntity.getUid()) {
                if (talkOpenCameraEntity.isIsaudio()) {
                    client_list.get(i).setOpen_mic(true);
                } else {
                    client_list.get(i).setOpen_cam(true);
                }
                break;
            }
        }
        LLog.w("-------4 ");
        TalkInitEntity.CameraListBean mDate = talkOpenCameraEntity.toCameraEntity();
        // If the user already has a tile, it is rebuilt at once with the new camera setting, and
        // the remote video is bound when the camera is on. Otherwise a null placeholder is stored,
        // and doRenderRemoteUi builds the tile when Agora reports the user joining.
        if (talk_RendererMap.containsKey(mDate)) {
            View view = talk_RendererMap.get(mDate);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            LLog.w("-------6 ");
            talk_RendererMap.remove(mDate);
            View talk_camera_view = LayoutInflater.from(this).inflate(R.layout.th_live_talk_container, null);
            TextView tv_live_talk_name = talk_camera_view.findViewById(R.id.tv_live_talk_name);
            tv_live_talk_name.setText(mDate.getName());
            talk_RendererMap.put(mDate, talk_camera_view);
            video_HorizontalWebrtcContainer.addView(talk_camera_view);
            LLog.w("cameraOpenEntity.isOpen_cam():  " + mDate.isOpen_cam());
            FrameLayout fl_talk_camera_view = talk_camera_view.findViewById(R.id.fl_remote_video_render);
            fl_talk_camera_view.removeAllViews();
            ((TextView) talk_camera_view.findViewById(R.id.tv_live_talk_name)).setText(mDate.getName());
            if (mDate.isOpen_cam() && rtcEngine() != null) {
                SurfaceView surfaceView_Remote = RtcEngine.CreateRendererView(getApplicationContext());
                rtcEngine().setupRemoteVideo(new VideoCanvas(surfaceView_Remote, VideoCanvas.RENDER_MODE_HIDDEN, mDate.getUid()));
                fl_talk_camera_view.addView(surfaceView_Remote);
                fl_talk_camera_view.setVisibility(View.VISIBLE);
            } else {
                fl_talk_camera_view.setVisibility(View.INVISIBLE);
            }
            LLog.e("-------------  S ");
        } else {
            if (!talk_RendererMap.containsKey(mDate)) {
                talk_RendererMap.put(mDate, null);
                LLog.w("-------8 ");
            }
        }
    }

    protected void getAgoraToken() {
        // Fetches the Agora token for this course-ware. Success stores it and starts the worker
        // thread and event handler; errors are only logged.
        EasyHttp.post("/api/webchat/getAgoraToken")
                .json("cwId", "" + mCourseDetailEntity.getData().getCourseWareId())
                .params("projectid", "12")
                .execute(new SimpleCallBack<AgraTokenEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        HttpLog.e("###############　ApiException message: " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(AgraTokenEntity agraTokenEntity) {
                        LLog.w("getAgoraToken:   " + agraTokenEntity);
                        LiveCourseShamActivity.this.agraTokenEntity = agraTokenEntity;
                        initAgora();
                    }
                });
    }

    private WorkerThread mWorkerThread = null;
    private AgroaAGEventHandler agroaAGEventHandler = null;

    /**
     * The worker must exist before event() can reach its handler, so initWorker runs first.
     */
    private void initAgora() {
        initWorker();
        agroaAGEventHandler = new AgroaAGEventHandler();
        event().addEventHandler(agroaAGEventHandler);
    }

    /**
     * Inflates the floating strip of interaction tiles and adds it to mDragView. The bounds are
     * fractions of the screen: 0.55 and 0.98 of the width, 0.1 and 0.6 of the height. For a
     * 1080x1920 screen that gives 594, 192, 1058 and 1152.
     */
    private void layoutDragLayout() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
        live_talk_camera_container = (LinearLayout) getLayoutInflater().inflate(R.layout.live_talk_camera_container, null);
        video_HorizontalWebrtcContainer = (LinearLayout) live_talk_camera_container.findViewById(R.id.video_HorizontalWebrtcContainer);
        TextView tv_control_camlst = live_talk_camera_container.findViewById(R.id.tv_control_camlst);
        tv_control_camlst.setOnClickListener(new CamContainerOnClickListener());
        mDragView.addDragView(live_talk_camera_container, (int) (screenWidth * 0.55), (int) (screenHeight * 0.1), (int) (screenWidth * 0.98), (int) (screenHeight * 0.6), true, false);
    }

    /**
     * Only valid after initWorker; before that worker() returns null.
     */
    protected final MyEngineEventHandler event() {
        return worker().eventHandler();
    }


    /**
     * Synchronized and null-guarded, so only one WorkerThread is started. waitForReady blocks the
     * caller until the thread has its engine ready.
     */
    public synchronized void initWorker() {
        if (mWorkerThread == null) {
            mWorkerThread = new WorkerThread(getApplicationContext());
            mWorkerThread.start();
            mWorkerThread.waitForReady();
        }
    }


    protected final WorkerThread worker() {
        return mWorkerThread;
    }

    /**
     * Returns null until the worker has been created.
     */
    @Override
    protected RtcEngine rtcEngine() {
        if (mWorkerThread != null) {
            return worker().getRtcEngine();
        }
        return null;
    }

    /**
     * Created once by initTranscoding on the first join. setTranscoding needs it to be non-null.
     */
    private LiveTranscoding mLiveTranscoding;

    /**
     * Joins the course channel (named by course-ware id) with the user's uid and the Agora token,
     * so talkInitEntity and agraTokenEntity must already be set. Local video is then disabled and
     * muted so the teacher sends no camera. The 640x480, 1800 kbps transcoding is prepared and
     * pushed, and the interaction request is sent last.
     */
    private void joinChannel_agora(JSONObject jsonObject) {
        if (mCourseDetailEntity == null) return;
        if (worker() == null || agraTokenEntity == null) return;
        worker().openCamera();
        worker().getRtcEngine().enableWebSdkInteroperability(true);
        final VideoEncoderConfiguration.VideoDimensions dimension = ConstantApp.VIDEO_DIMENSIONS[2];
        worker().configEngine(1, dimension);
        worker().joinChannel(mCourseDetailEntity.getData().getCourseWareId() + "", talkInitEntity.getUserinfo().getUid(), agraTokenEntity.getData().getToken());
        worker().preview(false, null, 0);

        worker().getRtcEngine().enableLocalVideo(false);
        worker().getRtcEngine().muteLocalVideoStream(true);
        initTranscoding(640, 480, 1800);
        setTranscoding();
        if (mWebSocket != null)
            mWebSocket.send(jsonObject.toString());
    }

    /**
     * Ensures the CDN publish URL is added only once per talk, on the first remote join. It is
     * reset whenever the channel is left.
     */
    private boolean boolAddPublish = false;
    /**
     * The local uid from onJoinChannelSuccess, always given the first slot at the top-left of the
     * CDN layout.
     */
    private int mBigUserId = 0;
    /**
     * The local user and remote users who have joined, keyed by uid. The CDN layout is rebuilt from this map on every
     * join or leave.
     */
    private Map<Integer, UserInfo> mUserInfo = new HashMap<>();

    /**
     * Agora callbacks. Work that touches views or the user map is posted with runOnUiThread. A
     * successful join marks the talk active.
     */
    private class AgroaAGEventHandler implements AGEventHandler {

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            Log.w("TAG", "onFirstRemoteVideoDecoded.    uid " + uid + "   width " + width + "   height " + height + "  elapsed " + elapsed);

        }

        @Override
        public void onLastmileQuality(int quality) {
            Log.w("TAG", "onLastmileQuality.   quality " + quality);

        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            mBigUserId = uid;
            Log.w("TAG", "onJoinChannelSuccess.    channel " + channel + "   uid " + uid + "   elapsed " + elapsed);
            inTalking = true;
            final int localUid = uid;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UserInfo localInfo = new UserInfo();
                    localInfo.uid = localUid;
                    mUserInfo.put(localUid, localInfo);
                }
            });
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {

        }

        @Override
        public void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult result) {

        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            LLog.w("onUserOffline.   uid " + uid + "   reason " + reason);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mUserInfo.remove(uid);
                    setTranscoding();
                }
            });
        }


        @Override
        public void onUserJoined(int uid, int elapsed) {
            LLog.w("onUserJoined.   uid " + uid + "   elapsed " + elapsed);
            doRenderRemoteUi(uid);
        }

        @Override
        public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        }
    }

    /**
     * Leaves the channel named by the course-ware id and removes the CDN publish URL. Callers
     * reset inTalking and the tile strip themselves.
     */
    private void doLeaveChannel() {
        LLog.w("doLeaveChannel");
        if (mCourseDetailEntity == null) return;
        if (TextUtils.isEmpty(mCourseDetailEntity.getData().getCourseWareId() + ""))
            return;
        if (worker() == null)
            return;
        worker().leaveChannel(mCourseDetailEntity.getData().getCourseWareId() + "");
        worker().getRtcEngine().removePublishStreamUrl(mCourseDetailEntity.getData().getRtcPub());
    }

    /**
     * Runs on the UI thread when a remote user joins. It builds the tile for a waiting
     * placeholder, shows the strip if any tile exists, and adds the user to the transcoding
     * layout. On the first join it also starts the CDN publish.
     */
    private void doRenderRemoteUi(final int uid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                LLog.e("-------------onuserjoined  S " + uid);
                for (final TalkInitEntity.CameraListBean talk_entity : talk_RendererMap.keySet()) {
                    if (uid == talk_entity.getUid()) {
                        // Only placeholders get a tile here; users whose tile open_Camera_agora
                        // already rebuilt are skipped.
                        if (talk_RendererMap.get(talk_entity) == null) {
                            View talk_camera_view = LayoutInflater.from(LiveCourseShamActivity.this).inflate(R.layout.th_live_talk_container, null);
                            TextView tv_live_talk_name = talk_camera_view.findViewById(R.id.tv_live_talk_name);
                            tv_live_talk_name.setText(talk_entity.getName());
                            final ImageView iv_voice_ban = talk_camera_view.findViewById(R.id.iv_voice_ban);
                            final ImageView closeView = talk_camera_view.findViewById(R.id.iv_voice_close);
                            talk_RendererMap.put(talk_entity, talk_camera_view);
                            video_HorizontalWebrtcContainer.addView(talk_camera_view);
                            LLog.w("talk_entity.isOpen_cam():  " + talk_entity.isOpen_cam());
                            FrameLayout fl_talk_camera_view = talk_camera_view.findViewById(R.id.fl_remote_video_render);
                            fl_talk_camera_view.removeAllViews();
                            ((TextView) talk_camera_view.findViewById(R.id.tv_live_talk_name)).setText(talk_entity.getName());
                            if (talk_entity.isOpen_cam()) {
                                SurfaceView surfaceView_Remote = RtcEngine.CreateRendererView(getApplicationContext());
                                rtcEngine().setupRemoteVideo(new VideoCanvas(surfaceView_Remote, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                                fl_talk_camera_view.addView(surfaceView_Remote);
                                fl_talk_camera_view.setVisibility(View.VISIBLE);
                            } else {
                                fl_talk_camera_view.setVisibility(View.INVISIBLE);
                            }

                            iv_voice_ban.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Flips the stored mute state, swaps the icon, and sends
                                    // closeSingleMic with the new value.
                                    if (!talk_entity.isMute()) {
                                        iv_voice_ban.setBackground(getResources().getDrawable(R.drawable.ic_voice_not_ban));
                                        talk_entity.setMute(true);
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("type", "closeSingleMic");
                                            jsonObject.put("uid", talk_entity.getUid());
                                            jsonObject.put("mute", true);
                                            if (mWebSocket != null) {
                                                mWebSocket.send(jsonObject.toString());
                                                LLog.w("tv_live_talk_name  1");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        iv_voice_ban.setBackground(getResources().getDrawable(R.drawable.ic_voice_ban));
                                        talk_entity.setMute(false);
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("type", "closeSingleMic");
                                            jsonObject.put("uid", talk_entity.getUid());
                                            jsonObject.put("mute", false);
                                            if (mWebSocket != null) {
                                                mWebSocket.send(jsonObject.toString());
                                                LLog.w("tv_live_talk_name  2");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            LLog.e("-------------  S ");
                            // Asks the server to close this user's camera; the tile is removed
                            // when close_camera comes back.
                            closeView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("type", "close_camera");
                                        jsonObject.put("uid", talk_entity.getUid());
                                        if (mWebSocket != null)
                                            mWebSocket.send(jsonObject.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }
                    }
                }
                // The strip is visible only while at least one tile view exists.
                boolean hasView = false;
                for (TalkInitEntity.CameraListBean talk_entity : talk_RendererMap.keySet()) {
                    View view = talk_RendererMap.get(talk_entity);
                    if (view != null) {
                        hasView = true;
                    }
                }
                if (hasView) {
                    live_talk_camera_container.setVisibility(View.VISIBLE);
                } else {
                    live_talk_camera_container.setVisibility(View.GONE);
                }
                UserInfo userInfo = new UserInfo();
                userInfo.uid = uid;
                mUserInfo.put(uid, userInfo);
                setTranscoding();
                // addPublishStreamUrl is called with transcoding enabled, so the layout set by
                // setTranscoding is what is published.
                if (!boolAddPublish) {
                    LLog.w("addPublishStreamUrl:  " + worker().getRtcEngine().addPublishStreamUrl(mCourseDetailEntity.getData().getRtcPub(), true));
                    boolAddPublish = true;
                }

            }
        });
    }

    /**
     * Rebuilds the layout from mUserInfo, with mBigUserId first, and applies it to the engine.
     * initTranscoding must have run first, or mLiveTranscoding is null.
     */
    private void setTranscoding() {
        ArrayList<UserInfo> arrayList = getAllVideoUser(mUserInfo);
        ArrayList<LiveTranscoding.TranscodingUser> transcodingUsers = cdnLayout(mBigUserId, arrayList, mLiveTranscoding.width, mLiveTranscoding.height);
        mLiveTranscoding.setUsers(transcodingUsers);
        worker().getRtcEngine().setLiveTranscoding(mLiveTranscoding);
    }

    /**
     * Copies the map's values into a list in HashMap iteration order, which decides the remote
     * users' grid slots.
     */
    public static ArrayList<UserInfo> getAllVideoUser(Map<Integer, UserInfo> mVideoInfo) {
        ArrayList<UserInfo> infos = new ArrayList<>();
        Iterator<Map.Entry<Integer, UserInfo>> iter = mVideoInfo.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, UserInfo> entry = iter.next();
            infos.add(entry.getValue());
        }
        return infos;
    }

    /**
     * 设置旁路传流的参数
     *
     * @param width   传流界面宽
     * @param height  传流界面高
     * @param bitRate 码率
     */
    private void initTranscoding(int width, int height, int bitRate) {
        if (mLiveTranscoding == null) {
            mLiveTranscoding = new LiveTranscoding();
            mLiveTranscoding.width = width;
            mLiveTranscoding.height = height;
            mLiveTranscoding.videoBitrate = bitRate;
            mLiveTranscoding.videoFramerate = 15;
        }
    }


    /**
     * Lays users out in two columns. More than one entry halves the width; more than two divide
     * the height into rows. Example for 640x480 with two users: each cell is 320x480, the local
     * user is at (0,0) and the remote at (320,0). With three entries, the cells are 320x240 and
     * the second remote goes to (0,240).
     */
    public static ArrayList<LiveTranscoding.TranscodingUser> cdnLayout(int uid, ArrayList<UserInfo> mVideoInfo, int mWidth, int mHeight) {
        ArrayList<LiveTranscoding.TranscodingUser> transcodingUsers = new ArrayList<>(mVideoInfo.size());
        int width = mWidth;
        int height = mHeight;
        if (mVideoInfo.size() > 1) {
            width = mWidth / 2;
        }
        if (mVideoInfo.size() > 2) {
            height = mHeight / ((mVideoInfo.size() - 1) / 2 + 1);
        }

        LiveTranscoding.TranscodingUser user0 = new LiveTranscoding.TranscodingUser();
        user0.uid = uid;
        user0.alpha = 1;
        user0.zOrder = 0;
        user0.audioChannel = 0;

        user0.x = 0;
        user0.y = 0;
        user0.width = width;
        user0.height = height;

        transcodingUsers.add(user0);
        int idx = 1;
        for (UserInfo info : mVideoInfo) {
            if (info.uid == uid)
                continue;
            // 远端画面按两列网格排布
            float remoteX = idx % 2;
            float remoteY = idx / 2;
            LiveTranscoding.TranscodingUser user1 = new LiveTranscoding.TranscodingUser();
            user1.uid = info.uid;
            user1.x = (int) (remoteX * width);
            user1.y = (int) (height * remoteY);
            user1.width = width;
            user1.height = height;
            idx++;
            user1.zOrder = idx;
            user1.audioChannel = 0;
            user1.alpha = 1;
            transcodingUsers.add(user1);
        }
        return transcodingUsers;

    }


    /**
     * Shows or hides the tile strip itself while the header stays in place.
     */
    private class CamContainerOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (video_HorizontalWebrtcContainer.getVisibility() == View.VISIBLE) {
                video_HorizontalWebrtcContainer.setVisibility(View.GONE);
            } else {
                video_HorizontalWebrtcContainer.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Request 23 returns the picked image paths under the
        // EasyPhotos result key.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 23: {
                ArrayList<String> paths = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
                if (paths.size() != 0)
                    compressWithLs(paths);
            }
            break;
            default:
                break;
        }

    }

    /**
     * Luban compresses each picked image into the helper's photo folder. ignoreBy(50) leaves files
     * under 50 KB as they are. Each result is uploaded on its own, and a compression error is
     * shown as a toast.
     */
    public void compressWithLs(List<String> imgfileURL) {
        Luban.with(this)
                .load(imgfileURL)
                .ignoreBy(50)
                .setTargetDir(liveHelper.getPhotoPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        //压缩开始前调用
                    }

                    @Override
                    public void onSuccess(File file) {
                        //压缩成功后调用，返回压缩后的图片文件
                        postImageFile(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        //当压缩过程出现问题时调用
                        Toast.makeText(LiveCourseShamActivity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
                    }
                }).launch();
    }

    /**
     * Deletes the file only when it lies in the compression target directory, so an original
     * photo passed through uncompressed is kept.
     */
    private void deleteCompressedFile(File file) {
        String targetDir = new File(liveHelper.getPhotoPath()).getAbsolutePath();
        if (file.getAbsolutePath().startsWith(targetDir + File.separator)) {
            FileUtils.deleteDirWihtFile(file);
        }
    }

    /**
     * Uploads one image as a chat image. A compressed copy is deleted on both success and failure.
     * The returned sourcePath is wrapped as img[...] and sent as a chat message.
     */
    private void postImageFile(final File file) {
        PostRequest postRequest = (PostRequest) EasyHttp.post("/api/common/upload")
                .params("busType", "chat_image")
                .params("file", file, file.getName(), null)
                .timeStamp(true);
        postRequest.execute(new ProgressDialogCallBack<String>(null, false, false) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LLog.w("onError: " + e.getMessage());
                deleteCompressedFile(file);
            }

            @Override
            public void onSuccess(String s) {
                LLog.w("response: " + s);
                deleteCompressedFile(file);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String sourcePath = jsonObject.getString("sourcePath");
                    String sendStr = "img[" + sourcePath + "]";
                    LLog.w("    --showur: " + sendStr);
                    sendChartMsg(sendStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Refuses to send before the socket and init data exist, or when the text is only whitespace.
     * Otherwise the message is wrapped in TalkSendMsgEntity's JSON.
     */
    public void sendChartMsg(String chartMsg) {

        if (talkInitEntity == null || mWebSocket == null) {
            ToastMySystem.makeText(LiveCourseShamActivity.this, LiveCourseShamActivity.this, "聊天室初始化失败", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(chartMsg.trim())) {
            ToastMySystem.makeText(LiveCourseShamActivity.this, LiveCourseShamActivity.this, "对不起，待发消息不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        TalkSendMsgEntity msgEntity = new TalkSendMsgEntity(chartMsg);
        mWebSocket.send(msgEntity.toJSONObj().toString());
    }


    /**
     * Serves the pages and titles by index from fragmentList and strings. Both must hold NUM_ITEMS
     * entries.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return strings[position];
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }
    }

    /**
     * Quality picker for the popup. It stores the preset and label.
     * If a push is running, it marks a switch in progress and stops streaming; the connection-closed callback then restarts it
     * with the new preset. Otherwise the choice applies at the next initLiveConfig.
     */
    private class OnClickListener implements View.OnClickListener {
        private final int type;

        private OnClickListener(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            switch (type) {
                case 1:
                    current_quality = QUALITY_NORMAL;
                    tv_720p.setText("480P");
                    break;
                case 2:
                    current_quality = QUALITY_HIGH;
                    tv_720p.setText("720P");
                    break;
                case 3:
                    current_quality = QUALITY_SUPER_HIGHER;
                    tv_720p.setText("1080P");
                    break;
            }
            if (isPublished) {
                inSwitch = true;
                stopPush();
                isPublished = false;
            }
            popupWindow.dismiss();
        }
    }
}
