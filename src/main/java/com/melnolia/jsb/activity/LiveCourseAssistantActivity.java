/*
 * Runs one live-course screen in two modes. While the course is live, it plays two server streams,
 * one in a main container and one in a smaller container. After the course ends, it plays recorded
 * playback inside a drag view. A tabbed pager with chat, users and interaction pages, and an Agora
 * audio/video call strip, sit alongside either mode. onCreate binds views, reads the course
 * entity, opens the course WebSocket and then picks the mode in initLiveStatus from a
 * server-corrected clock. Incoming frames are turned into JSON objects keyed by "type" and fed to
 * the fragments, to the shared client_list and to the call code. Call tiles live in
 * talk_RendererMap, while mUserInfo and mLiveTranscoding drive the mixed layout published to the
 * course's publish URL.
 */
package com.melnolia.jsb.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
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
import android.widget.RelativeLayout;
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
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.hb.dialog.myDialog.ActionSheetDialog;
import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.FileUtils;
import com.melnolia.jsb.Util.GsonTypeAdapter;
import com.melnolia.jsb.Util.KeyBoardUtils;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.Util.PUtil;
import com.melnolia.jsb.Util.StringUtils;
import com.melnolia.jsb.agora.AGEventHandler;
import com.melnolia.jsb.agora.ConstantApp;
import com.melnolia.jsb.agora.MyEngineEventHandler;
import com.melnolia.jsb.agora.WorkerThread;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.customview.ConfirmAlertDialog;
import com.melnolia.jsb.customview.FrameMoveLayout;
import com.melnolia.jsb.customview.LiveHelper;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.customview.draglayout.DragView;
import com.melnolia.jsb.cyber.RecordingCameraController;
import com.melnolia.jsb.dialog.Dialog_twobutton_notitle;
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
import com.melnolia.jsb.websocket.TalkAddBlackListEntity;
import com.melnolia.jsb.websocket.TalkAllowraiseEntity;
import com.melnolia.jsb.websocket.TalkDelBlackListEntity;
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
import io.reactivex.functions.Consumer;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.WebSocket;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Most views are bound in initView, but the call strip (video_HorizontalWebrtcContainer,
 * mTvDragCount, mImgDragArrow, live_talk_camera_container) is built only by layoutDragLayout,
 * which runs only in the live branch of initLiveStatus, so those fields stay null in playback
 * mode.
 */
public class LiveCourseAssistantActivity extends BaseEyeActivity implements View.OnClickListener {
    TextView tv_720p;
    TextView tv_course_state;
    FrameLayout fl_course_state;
    ImageView iv_finish_live;
    ImageView iv_live_switch;
    FrameLayout fl_videoContainer;
    FrameLayout videoContainer_container;
    FrameLayout cameraContainer_container;
    FrameLayout videoContainer;
    TextView tv_live_look;
    TextView tv_live_camera;
    TextView tv_live_count;
    FrameLayout main_framelayout;
    FrameLayout fl_live_default_container;
    ListView lv_live_camlist;
    TabLayout tab_layout;
    ViewPager viewpager;
    DragView mDragView;
    ImageView iv_finish_live2;
    ImageView iv_live_setting;
    FrameLayout cameraContainer;
    FrameLayout video_VerticalContainer;
    FrameLayout video_VerticalCameraContainer;
    private ImageView mImgDragArrow;
    private TextView mTvDragCount;
    LinearLayout video_HorizontalWebrtcContainer;
    private long startTimeStamp;
    private long endTimeStamp;
    private long d_ValueTimeStamp;
    /**
     * Player for the first live stream, shown in videoContainer; created only in the live branch
     * of initLiveStatus, so it is null in playback mode and when the intent carried no course
     * entity.
     */
    private ThVideoController videoController;
    /**
     * Player for the second live stream in cameraContainer; built with an extra argument 2 and,
     * like videoController, only in the live branch.
     */
    private ThVideoController cameraController;
    private boolean isPublished = false;
    private static final int LIVE_STATE_NOT_BEGINNING = 0;
    private static final int LIVE_STATE_LIVE_ING = 1;
    private static final int LIVE_STATE_NOT_RECODING = 2;
    private static final int LIVE_STATE_RECODING_ING = 3;
    private static final int LIVE_STATE_NO_LIMIT_RECODING = 4;
    private static final int LIVE_STATE_LIVE_FINISH = 5;
    private static final int LIVE_STATE_FIRST_ACCESS = -1;
    /**
     * Starts at LIVE_STATE_FIRST_ACCESS, and initLiveStatus does its work only from that value. It
     * then moves to LIVE_STATE_LIVE_ING, or to whichever playback state handle_playBack_Time
     * derives from the allowed playback window.
     */
    private int live_state_current = LIVE_STATE_FIRST_ACCESS;
    private CourseWareInfoEntity mCourseDetailEntity;
    /**
     * Message codes handled by mHandler: the heartbeat ping, a request to finish the activity, and
     * a flag-setting code; the first two are public so other code can post them.
     */
    public static final int MSG_PING_HEART_PACKET = 0x202;
    public static final int MSG_FINIFH = 0x292;
    private static final int MSG_SWITCH_CAMERA = 0x332;
    public LiveInfoEntity.DataBean liveInfoEntity;
    private TalkInitEntity talkInitEntity;
    /**
     * Tracks whether the activity is between onResume and onPause; mHandler's message 2 keeps
     * rescheduling itself every 2 seconds while this is false.
     */
    private boolean isVisible;
    /**
     * Lets OnCameraErrorEvent collapse the second-stream window only on its first error; later
     * errors just retry playback.
     */
    boolean isFirstJoin = true;

    /**
     * Chooses the screen mode once, on first entry. It computes the server-clock offset, asks for
     * permissions, and then either starts both live players plus the call strip, or resolves the
     * playback window and shows playback, a waiting message or an ended message. It reads
     * mCourseDetailEntity before any null check, so it depends on the intent having supplied the
     * entity.
     */
    private void initLiveStatus() {
        if (live_state_current == LIVE_STATE_FIRST_ACCESS) {
            startTimeStamp = mCourseDetailEntity.getData().getGmtCourseStartTimeStamp();
            endTimeStamp = mCourseDetailEntity.getData().getGmtCourseEndTimeStamp();
            // The offset is server time minus local time when the entity was read; for example, a
            // server stamp of 1000 read at local 900 gives 100, so getServicetTimeStamp later
            // returns local time plus 100.
            d_ValueTimeStamp = mCourseDetailEntity.getData().getTimeStamp() - System.currentTimeMillis();
            LLog.w(" System.currentTimeMillis():  " + System.currentTimeMillis());
            LLog.w(" d_ValueTimeStamp:  " + d_ValueTimeStamp);
            LLog.w(" getServicetTimeStamp:  " + getServicetTimeStamp());
            // The permission result arrives asynchronously; a denial shows
            // dialog_twobutton_notitle, which dialoginit must already have built.
            requestCamera();
            // The comparison is inclusive, so the course counts as live up to and including its
            // end stamp by the server clock.
            if (getServicetTimeStamp() <= endTimeStamp) {
                fl_course_state.setVisibility(View.GONE);

                // Must run before any WebSocket call message is handled, because open_Camera_agora
                // and close_Camera write to the views this creates.
                layoutDragLayout();
                live_state_current = LIVE_STATE_LIVE_ING;
                // Token fetch is asynchronous; the Agora worker is only created in its success
                // callback, so call handling before then finds worker() null.
                getAgoraToken();
                videoController = new ThVideoController(videoContainer, LiveCourseAssistantActivity.this);
                videoController.init();
                cameraController = new ThVideoController(cameraContainer, LiveCourseAssistantActivity.this, 2);
                cameraController.init();
                if (mCourseDetailEntity == null) {
                    return;
                }
                videoContainer.setVisibility(View.VISIBLE);
                tv_live_look.setText("关闭画面1");
                tv_live_look.setTextColor(getResources().getColor(R.color.textColot_student));
                // Plays the first live stream from the entity's doc URL; OnVideoErrorEvent
                // schedules a replay through videoHandler when a given error code is reported.
                videoController.setDataSource(mCourseDetailEntity.getData().getDocPlay(), mCourseDetailEntity.getData().getCourseWareName());
                videoController.play();
                if (videoController != null && videoController.mAssist != null) {
                    videoController.mAssist.setOnErrorEventListener(new OnVideoErrorEvent());
                }
               // Plays the second live stream from the cam URL; its error listener also hides the
               // second window the first time playback fails.
               cameraController.setDataSource(mCourseDetailEntity.getData().getCamPlay(), mCourseDetailEntity.getData().getCourseWareName());

                cameraController.play();
                if(cameraController != null && cameraController.mAssist != null){
                    cameraController.mAssist.setOnErrorEventListener(new OnCameraErrorEvent());
                }

            } else {
                // Ended course: the interaction fragment is told first, then handle_playBack_Time
                // sets live_state_current, which the branches below read.
                if (vpThAttachFragment != null) {
                    vpThAttachFragment.setIsLiveFinish();
                }
                handle_playBack_Time();
                // Playback exists but has not started yet: show either the transcoding message
                // (when the flag is 0) or the formatted playback start time, and hide the live
                // containers.
                if (live_state_current == LIVE_STATE_NOT_RECODING) {
                    if(mCourseDetailEntity.getData().getIsTranscoding() == 0){
                        tv_course_state.setText("正在转码");
                        fl_course_state.setVisibility(View.VISIBLE);
                        fl_videoContainer.setVisibility(View.GONE);
                        mDragView.setVisibility(View.GONE);
                        cameraContainer_container.setVisibility(View.GONE);
                    }else{
                        String s = StringUtils.formateTime(startBackTimeStamp);
                        tv_course_state.setText("回放将于" + s + "开始");
                        fl_course_state.setVisibility(View.VISIBLE);
                        fl_videoContainer.setVisibility(View.GONE);
                        mDragView.setVisibility(View.GONE);
                    }
                } else if (live_state_current == LIVE_STATE_RECODING_ING || live_state_current == LIVE_STATE_NO_LIMIT_RECODING) {
                    startReconddingPaly();
                } else if (live_state_current == LIVE_STATE_LIVE_FINISH) {
                    // LIVE_STATE_LIVE_FINISH is reached both when no playback is configured and
                    // when the window has passed; only when neither playback flag was set is the
                    // ended message shown instead of playback.
                    if (!unLimitAllowBack && !limitAllowBack) {
                        StringUtils.formateTime(mCourseDetailEntity.getData().getGmtCourseEndTimeStamp());
                        tv_course_state.setText("直播已结束");
                        fl_course_state.setVisibility(View.VISIBLE);
                        fl_videoContainer.setVisibility(View.GONE);
                        mDragView.setVisibility(View.GONE);
                        cameraContainer_container.setVisibility(View.GONE);
                    }else{
                        startReconddingPaly();
                    }
                }
            }
        }
    }

    /**
     * Recorded-playback player in video_VerticalContainer; its null check in startReconddingPaly
     * keeps playback from being built twice.
     */
    private RecordingController recordingController;
    private Dialog_twobutton_notitle dialog_twobutton_notitle;
    private Dialog_twobutton_notitle.Builder dialog_twobutton_notitlebuilder;
    private TextView exit_dialog_title;
    private TextView exit_btn_one;
    private TextView exit_btn_two;
    /**
     * Player for the recorded second stream, placed in a movable window inside mDragView and
     * passed to recordingController, which drives it.
     */
    private RecordingCameraController recordingCameraController;

    /**
     * Builds and starts recorded playback once. It picks the main source URL from the courseware
     * type, refuses to play while the transcoding flag is 0, and creates a movable second-stream
     * window plus the two recording players. Dual playback is enabled only when the type requires
     * it and a camera source URL exists.
     */
    private void startReconddingPaly() {
        if (mCourseDetailEntity == null) {
            return;
        }
        boolean needRecoding = false;
        // Every playback URL is the stored domain prefix from preferences joined to a relative
        // path from the entity; when the prefix is missing, the relative path is used alone.
        String docPlay = MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN,"") + mCourseDetailEntity.getData().getPicSourceUrl();
        if (mCourseDetailEntity.getData().getCourseWareType().equals("5")) {
            needRecoding = false;
            docPlay = MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN,"") + mCourseDetailEntity.getData().getSourceUrl();
        } else {
            needRecoding = true;
        }
        // A transcoding flag of 0 shows the transcoding message and returns before any player is
        // created, so a later call can still build the players.
        if (mCourseDetailEntity.getData().getIsTranscoding() ==0) {
            tv_course_state.setText("正在转码");
            fl_course_state.setVisibility(View.VISIBLE);
            fl_videoContainer.setVisibility(View.GONE);
            cameraContainer_container.setVisibility(View.GONE);
            return;
        }
        if (recordingController == null) {
            video_VerticalContainer.setVisibility(View.VISIBLE);
            // The movable second-stream window is created in code at 174×114 dp, converted to
            // pixels with PUtil.dip2px so its size is the same on every screen density.
            video_VerticalCameraContainer = new FrameMoveLayout(LiveCourseAssistantActivity.this);
            FrameLayout.LayoutParams recodinCam_layoutParams = new FrameLayout.LayoutParams(PUtil.dip2px(this, 174), PUtil.dip2px(this, 114));
            video_VerticalCameraContainer.setLayoutParams(recodinCam_layoutParams);
            mDragView.addDragView(video_VerticalCameraContainer,30,PUtil.dip2px(this, 30),PUtil.dip2px(this, 160), PUtil.dip2px(this,90),true,false);
            LLog.w(" -- create recordingController ----");
            recordingCameraController = new RecordingCameraController(video_VerticalCameraContainer, LiveCourseAssistantActivity.this);
            recordingCameraController.init();
            // Orientation is read once at creation; later rotations reach recordingController
            // through onConfigurationChanged.
            boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            recordingController = new RecordingController(video_VerticalContainer, recordingCameraController, isLandscape, LiveCourseAssistantActivity.this, null);
            recordingController.init();
            recordingController.showScreenLarge();
            LLog.w("设置拖动监听");
            if (isLandscape) {
                LLog.w("横屏");
                recordingController.configurationChanged();
            }
            // An empty camera source URL disables dual playback for both controllers, even when
            // the courseware type asks for it.
            boolean has2Camera = !TextUtils.isEmpty(mCourseDetailEntity.getData().getCameraSourceUrl());
            recordingCameraController.setNeedRecoding(needRecoding && has2Camera);
            recordingController.setNeedRecoding(needRecoding && has2Camera);
            recordingCameraController.setDataSource(MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN,"") + mCourseDetailEntity.getData().getCameraSourceUrl());
            recordingController.setDataSource(docPlay, mCourseDetailEntity.getData().getCourseWareName());
            if (recordingController != null) {
                recordingController.play();
                fl_videoContainer.setVisibility(View.GONE);
                fl_course_state.setVisibility(View.GONE);
                mDragView.setVisibility(View.VISIBLE);
                cameraContainer_container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Turns the comma-separated allowBackView text into a playback window and a state. Empty text
     * means no playback, so the state is FINISH. Text without a comma means unlimited playback.
     * Otherwise the first and second parts bound the window, and the current server time picks
     * NOT_RECODING before it, FINISH after it, or RECODING_ING inside it.
     */
    private void handle_playBack_Time() {
        String allowBackTimes = mCourseDetailEntity.getData().getAllowBackView();
        if (TextUtils.isEmpty(allowBackTimes)) {
            live_state_current = LIVE_STATE_LIVE_FINISH;
            return;
        }
        LLog.w("--allowBackTimes  " + allowBackTimes);
        // The windowed case expects two comma-separated parts; a missing second part is treated
        // like a blank end bound.
        if (!TextUtils.isEmpty(allowBackTimes) && allowBackTimes.contains(",")) {
            String[] backTimeStamps = allowBackTimes.split(",");
            LLog.w("--backTimeStamps  " + backTimeStamps.length);
            if(backTimeStamps.length == 0){
                unLimitAllowBack = true;
                live_state_current = LIVE_STATE_NO_LIMIT_RECODING;
                return;
            }
            if (backTimeStamps[0] != null) {
                // Strips the JSON-array bracket and quotes from the first part; for example, the
                // part ["X" becomes X. An empty result falls back to the course start stamp.
                backTimeStamps[0] = backTimeStamps[0].replace("[", "").replace("\"", "").trim();
                if (TextUtils.isEmpty(backTimeStamps[0])) {
                    startBackTimeStamp = startTimeStamp;
                } else {
                    startBackTimeStamp = StringUtils.dateToStamp(backTimeStamps[0]);
                }
            }
            if (backTimeStamps.length < 2) {
                endBackTimeStamp = (long) (startTimeStamp * 1.2);
            } else if (backTimeStamps[1] != null) {
                backTimeStamps[1] = backTimeStamps[1].replace("]", "").replace("\"", "").trim();
                if (TextUtils.isEmpty(backTimeStamps[1])) {
                    endBackTimeStamp = (long) (startTimeStamp * 1.2);
                } else {
                    endBackTimeStamp = StringUtils.dateToStamp(backTimeStamps[1]);
                }

            }
            LLog.w("getServicetTimeStamp(): " + getServicetTimeStamp());
            // The comparisons use the server clock. Every windowed outcome sets limitAllowBack, so
            // the FINISH branch of initLiveStatus still starts playback rather than showing the
            // ended message.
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
            // Non-empty text with no comma is treated as playback allowed without a time limit.
            unLimitAllowBack = true;
            live_state_current = LIVE_STATE_NO_LIMIT_RECODING;
        }
    }

    /**
     * Set by handle_playBack_Time: unLimitAllowBack when playback has no window, limitAllowBack
     * when a window was parsed; initLiveStatus reads both to decide between playback and the ended
     * message.
     */
    private boolean unLimitAllowBack;
    private boolean limitAllowBack;
    /**
     * Playback window bounds in milliseconds, filled by handle_playBack_Time; startBackTimeStamp
     * is also formatted for the waiting message.
     */
    private long startBackTimeStamp = 0;
    private long endBackTimeStamp = 0;

    /**
     * Created in onCreate before initView; supplies the RxPermissions instance for requestCamera
     * and the target directory for compressed photos.
     */
    private LiveHelper liveHelper;

    /**
     * Requests all six permissions in one RxPermissions call, which emits a single Boolean that is
     * true only when every permission was granted.
     */
    public void requestCamera() {
        liveHelper.rxPermissions.request(
                Manifest.permission.CHANGE_NETWORK_STATE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // All requested permissions are granted
                            LLog.w("++++++++++++++++++++++++++++++++");
                        } else {
                            // Any denied permission opens the two-button dialog; both of its
                            // buttons end this activity.
                            dialog_twobutton_notitle.show();
                        }
                    }
                });
    }

    /**
     * Builds the permission-denied dialog once: the first button finishes the activity, the second
     * opens this app's system settings page and then finishes.
     */
    private void dialoginit() {
        dialog_twobutton_notitlebuilder = new Dialog_twobutton_notitle.Builder(this);
        dialog_twobutton_notitle = dialog_twobutton_notitlebuilder.create();
        exit_dialog_title = dialog_twobutton_notitlebuilder.getDialog_title();
        exit_btn_one = dialog_twobutton_notitlebuilder.getBtn_one();
        exit_btn_two = dialog_twobutton_notitlebuilder.getBtn_two();
        exit_dialog_title.setText("您没有授权权限，请在设置中打开(相机、录音、设备信息、设备存储)授权");
        exit_btn_one.setText("取消");
        exit_btn_two.setText("前往");
        exit_btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        exit_btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens this package's application-details settings screen so the user can grant
                // the permissions by hand; the activity then closes, so it is not left running
                // without them.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.fromParts("package", getPackageName(), null));

                startActivity(intent);
                dialog_twobutton_notitle.dismiss();
                finish();
            }
        });
    }


    /**
     * Bound in initView and hidden by stopPushAndDestory; clicks reach onClick, which has no case
     * for this id.
     */
    ImageView iv_changeCamera;

    /**
     * Order matters: views and fragments must exist before getintentdata passes the entity to
     * fragments, contectLink needs the entity for the socket URL, and dialoginit must run before
     * initLiveStatus because its permission request may show that dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_course_assistant);
        MyApplication.getInstance().addactivity(this);
        liveHelper = new LiveHelper(this);
        initView();
        getintentdata();
        contectLink();
        dialoginit();
        initLiveStatus();
    }

    /**
     * Hides the tab strip and pager in landscape and restores them in portrait, then forwards the
     * new configuration to the recording player when playback is active.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int rotation = getResources().getConfiguration().orientation;
        if (rotation == Configuration.ORIENTATION_LANDSCAPE) {
            if (viewpager != null) {
                viewpager.setVisibility(View.GONE);
            }
            if (tab_layout != null) {
                tab_layout.setVisibility(View.GONE);
            }
        } else if (rotation == Configuration.ORIENTATION_PORTRAIT) {
            if (viewpager != null) {
                viewpager.setVisibility(View.VISIBLE);
            }
            if (tab_layout != null) {
                tab_layout.setVisibility(View.VISIBLE);
            }
        }

        if (recordingController != null) {
            recordingController.configurationChanged(newConfig);
        }
    }

    /**
     * What codes posted to videoHandler and cameraHandler use; each handler replays its player
     * only for its own code and only when that player is not already playing.
     */
    public final int VideoHander_Code = 0x22;
    public final int CameraHander_Code = 0x11;
    /**
     * Main-thread handler that retries the first live stream; finish() clears and nulls it, and
     * OnVideoErrorEvent checks for null before posting.
     */
    public Handler videoHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == VideoHander_Code && !videoController.isPlaying()) {
                videoController.play();
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Main-thread handler that retries the second live stream; cleared and nulled in finish() the
     * same way as videoHandler.
     */
    public Handler cameraHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CameraHander_Code && !cameraController.isPlaying()) {
                cameraController.play();
            }
            super.handleMessage(msg);
        }
    };
    /**
     * True while each container holds its usual player view; the switch button swaps the two views
     * and flips this flag.
     */
    private boolean isNormal = true;
    /**
     * The activity's copy of the room's clients, rebuilt on "init" and kept current by login,
     * leave, raise, camera and black-list frames; the users fragment receives the same list after
     * each change.
     */
    private ArrayList<TalkInitEntity.ClientListBean> client_list = new ArrayList<>();


    /**
     * Binds the views, wires click handling to onClick, and creates the three pager fragments in
     * the order chat, users, interaction, which matches the titles in strings.
     */
    private void initView() {
        fl_videoContainer = (FrameLayout) findViewById(R.id.fl_videoContainer);
        videoContainer = (FrameLayout) findViewById(R.id.videoContainer);
        videoContainer_container = (FrameLayout) findViewById(R.id.videoContainer_container);
        cameraContainer_container = (FrameLayout) findViewById(R.id.cameraContainer_container);
        cameraContainer = (FrameLayout) findViewById(R.id.cameraContainer);
        tv_course_state = (TextView) findViewById(R.id.tv_course_state);
        fl_course_state = (FrameLayout) findViewById(R.id.fl_course_state);
        iv_finish_live = (ImageView) findViewById(R.id.iv_finish_live);
        iv_changeCamera = (ImageView) findViewById(R.id.iv_changeCamera);
        tv_720p = (TextView) findViewById(R.id.tv_720p);
        tv_live_look = (TextView) findViewById(R.id.tv_live_look);
        tv_live_camera = (TextView) findViewById(R.id.tv_live_camera);
        tv_live_count = (TextView) findViewById(R.id.tv_live_count);
        main_framelayout = (FrameLayout) findViewById(R.id.main_framelayout);
        fl_live_default_container = (FrameLayout) findViewById(R.id.fl_live_default_container);
        lv_live_camlist = (ListView) findViewById(R.id.lv_live_camlist);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        mDragView = (DragView) findViewById(R.id.dragview);
        iv_live_setting = (ImageView) findViewById(R.id.iv_live_setting);
        iv_live_switch = (ImageView) findViewById(R.id.iv_live_switch);

        video_VerticalContainer = (FrameLayout) findViewById(R.id.video_VerticalContainer);
        iv_finish_live = (ImageView) findViewById(R.id.iv_finish_live);
        iv_finish_live2 = (ImageView) findViewById(R.id.iv_finish_live2);
        iv_changeCamera.setOnClickListener(this);
        tv_live_look.setOnClickListener(this);
        tv_live_camera.setOnClickListener(this);
        iv_finish_live.setOnClickListener(this);
        iv_finish_live2.setOnClickListener(this);
        tv_720p.setOnClickListener(this);
        iv_live_setting.setOnClickListener(this);
        iv_live_switch.setOnClickListener(this);

        // Clearing first keeps fragmentList at exactly NUM_ITEMS entries even if initView runs
        // again.
        fragmentList.clear();
        vpThGroupFragment = new Live_ChatFragment();
        vpThHUdongFragment = new Live_UserFragment();
        vpThAttachFragment = new Live_InteractFragment();

        fragmentList.add(vpThGroupFragment);
        fragmentList.add(vpThHUdongFragment);
        fragmentList.add(vpThAttachFragment);

        MyAdapter myAdapter = new MyAdapter(getSupportFragmentManager());
        viewpager.setAdapter(myAdapter);
        // An offscreen limit equal to the page count keeps all three fragments alive, so the
        // socket handler can update any of them whatever tab is showing.
        viewpager.setOffscreenPageLimit(NUM_ITEMS);
        tab_layout.setupWithViewPager(viewpager);

        // Waits for the first layout so the pager has a real height, hands it to the interaction
        // fragment, and removes itself so this runs only once.
        viewpager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewpager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                vpThAttachFragment.setDialogHeight(viewpager.getHeight());
            }
        });

        // Switching tabs hides the soft keyboard and emoji panel so they do not stay open over a
        // different page.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                KeyBoardUtils.hideKeyboardAndEmoji(LiveCourseAssistantActivity.this);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Drops any pending retry messages and nulls both retry handlers before finishing, so a late
     * player error cannot post a replay; the error listeners check for null for this reason.
     */
    @Override
    public void finish() {
        if (videoHandler != null) {
            videoHandler.removeCallbacksAndMessages(null);
            videoHandler = null;
        }
        if (cameraHandler != null) {
            cameraHandler.removeCallbacksAndMessages(null);
            cameraHandler = null;
        }
        super.finish();
    }

    /**
     * 获取服务器时间戳
     */
    private long getServicetTimeStamp() {
        // Local time plus the offset from initLiveStatus; with an offset of 100 and local time
        // 5000, this returns 5100. Before initLiveStatus the offset is 0, so this returns local
        // time.
        return (d_ValueTimeStamp + System.currentTimeMillis());
    }


    /**
     * 是否正在连麦
     */
    private boolean inTalking;

    /**
     * Confirmation dialog whose positive button finishes the given activity and whose negative
     * button only closes the dialog.
     */
    public void showExitIOSDiaglog(final Activity activity) {
        new ConfirmAlertDialog(activity).builder().setMsg("确定要退出吗？")
                .setPositiveTextRedColor()
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Read by the message-2 branch of mHandler, which waits until the screen is visible again.
        isVisible = true;
        LLog.w("onResume  ---");
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    /**
     * Handles the activity's buttons. The two finish buttons differ in that only the first leaves
     * the Agora channel. The remaining cases switch stream views or show and hide each live
     * stream, and do nothing once the course has finished or when no entity was loaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finish_live:
                // Leaving the channel before finish stops this device's call; finish() alone would
                // leave that to onDestroy, which only does so while inTalking is set.
                doLeaveChannel();
                finish();
                break;
            case R.id.iv_finish_live2:
                finish();
                break;
            case R.id.iv_live_switch:
                LLog.w("iv_live_switch----");
                // Swaps the two player views between their containers: in the normal state the
                // camera view moves into the video slot and the video view into the camera slot,
                // and the else branch puts them back.
                if (isNormal) {
                    attachContainer(videoContainer_container, cameraContainer);
                    attachContainer(cameraContainer_container, videoContainer);
                } else {
                    attachContainer(cameraContainer_container, cameraContainer);
                    attachContainer(videoContainer_container, videoContainer);
                }
                isNormal = !isNormal;
                break;
            case R.id.tv_live_camera:
                if (live_state_current == LIVE_STATE_LIVE_FINISH) {
                    return;
                }
                if (mCourseDetailEntity == null) {
                    return;
                }
                // The button's label doubles as its state: when it shows the close text, the
                // second stream is paused and hidden; otherwise playback resumes if stopped and
                // the window is shown.
                if (tv_live_camera.getText().toString().equals("关闭画面2")) {
                    tv_live_camera.setText("观看画面2");
                    tv_live_camera.setTextColor(getResources().getColor(R.color.color_white));
                    cameraContainer_container.setVisibility(View.GONE);
                    cameraController.pause();
                } else {

                    if (cameraController != null && !cameraController.isPlaying()) {
                        cameraController.play();
                    }
                    cameraContainer_container.setVisibility(View.VISIBLE);
                    tv_live_camera.setText("关闭画面2");
                    tv_live_camera.setTextColor(getResources().getColor(R.color.textColot_student));
                }
                break;
            case R.id.tv_live_look:
                if (live_state_current == LIVE_STATE_LIVE_FINISH) {
                    return;
                }
                if (mCourseDetailEntity == null) {
                    return;
                }
                // Like the second-stream button, the label holds the state; closing hides the
                // view, shows the default placeholder and pauses the player.
                if (tv_live_look.getText().toString().equals("关闭画面1")) {
                    videoContainer.setVisibility(View.GONE);
                    tv_live_look.setText("观看画面1");
                    tv_live_look.setTextColor(getResources().getColor(R.color.color_white));
                    fl_live_default_container.setVisibility(View.VISIBLE);
                    videoController.pause();
                } else {
                    fl_live_default_container.setVisibility(View.GONE);
                    videoContainer.setVisibility(View.VISIBLE);
                    tv_live_look.setText("关闭画面1");
                    tv_live_look.setTextColor(getResources().getColor(R.color.textColot_student));
                    // Reopening sets the data source again before play, so the stream restarts
                    // from the entity's URL rather than resuming the paused position.
                    videoController.setDataSource(mCourseDetailEntity.getData().getDocPlay(), mCourseDetailEntity.getData().getCourseWareName());
                    videoController.play();
                }
                break;
        }
    }

    /**
     * A view can have only one parent, and Android throws if addView is given a view that already
     * has one, so the target is removed from its current parent first and then added to fill the
     * new container.
     */
    public void attachContainer(ViewGroup container, ViewGroup target) {
        detachSuperContainer(target);
        if (container != null) {
            container.addView(target, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void detachSuperContainer(ViewGroup target) {
        ViewParent parent = target.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(target);
        }
    }

    /**
     * Resets the second-stream button to its open-camera label and hides the camera-switch and
     * resolution controls.
     */
    private void stopPushAndDestory() {
        LLog.w(" -- stopPushAndDestory ---");
        tv_live_camera.setText("打开摄像头");
        tv_live_camera.setTextColor(getResources().getColor(R.color.color_white));
        iv_changeCamera.setVisibility(View.GONE);
        tv_720p.setVisibility(View.GONE);
    }

    /**
     * Reads the course entity from the "detaildata" extra and passes it to the interaction and
     * chat fragments; when it is missing, the fragments get nothing and later methods return early
     * on the null entity.
     */
    private void getintentdata() {
        mCourseDetailEntity = (CourseWareInfoEntity) getIntent().getSerializableExtra("detaildata");

        if ((vpThAttachFragment != null) && (mCourseDetailEntity != null)) {
            vpThAttachFragment.setCourseDetailEntity(mCourseDetailEntity);
        }
        if (vpThGroupFragment != null) {
            if (mCourseDetailEntity != null) {
                vpThGroupFragment.setCourseDetailEntity(mCourseDetailEntity);
            }
        }
    }

    /**
     * Returns the text between each outermost [" and "] pair, counting nested pairs so inner ones
     * stay inside the result. For x["a","b"]y the opening bracket is at 1 and the closing one at
     * 9, giving "a","b".
     */
    public static List<String> extractMessage(String msg) {
        List<String> list = new ArrayList<>();
        int left = 0, l = 0, r = 0;
        for (int i = 0; i < msg.length(); i++) {
            if (msg.charAt(i) == '[' && i + 1 < msg.length() && msg.charAt(i + 1) == '"') {
                l++;
                if (l == r + 1) left = i;
            }
            else if (msg.charAt(i) == ']' && i - 1 > 0 && msg.charAt(i - 1) == '"') {
                r++;
                if (r == l) list.add(msg.substring(left + 1, i));
            }
        }
        return list;
    }

    /**
     * Splits the body of an array frame on commas that lie outside quoted strings, keeping each
     * field's raw text, quotes included.
     */
    static String[] splitFrameFields(String body) {
        List<String> fields = new ArrayList<>();
        boolean inQuotes = false;
        int start = 0;
        for (int i = 0; i < body.length(); i++) {
            char c = body.charAt(i);
            if (c == '\\' && inQuotes) {
                i++;
            } else if (c == '"') {
                inQuotes = !inQuotes;
            } else if (c == ',' && !inQuotes) {
                fields.add(body.substring(start, i));
                start = i + 1;
            }
        }
        fields.add(body.substring(start));
        return fields.toArray(new String[0]);
    }

    /**
     * Socket captured in onOpen and used for every outgoing frame; it stays null until the
     * connection opens, which is why senders check it first.
     */
    private WebSocket mWebSocket;

    /**
     * Subscription to the WebSocket stream; repeat_login and onDestroy end it.
     */
    private Subscription subscription;

    /**
     * Opens the course WebSocket at the configured host plus "teacher/" plus the courseware id,
     * sends a login frame on open, and handles every incoming text frame. Array frames are first
     * rewritten into JSON objects, and all frames are then dispatched on their "type" field.
     */
    protected void contectLink() {
        // Gson with a custom adapter registered for Map<String, Object>; the history frame is read
        // with List.class, whose numbers Gson returns as Double, which is why the code below
        // checks instanceof Double.
        final Gson mGson = new GsonBuilder()

                .registerTypeAdapter(
                        new TypeToken<Map<String, Object>>() {
                        }.getType(),
                        new GsonTypeAdapter()).create();
        // Without a course entity there is no courseware id for the URL, so no socket is opened
        // and every socket-dependent feature stays off.
        if (mCourseDetailEntity == null) {
            return;
        }
        // RxLifecycle binding ends the stream on destroy, alongside the explicit unsubscribe in
        // onDestroy.
        subscription = RxWebSocketUtil.getInstance().getWebSocketInfo(AppConstant.websocketHost + "teacher/" + mCourseDetailEntity.getData().getCourseWareId(), getApplicationContext())
                .compose(RxLifecycle.with(LiveCourseAssistantActivity.this).bindOnDestroy())
                .subscribe(new WebSocketSubscriber() {
                    @Override
                    public void onOpen(WebSocket webSocket) {
                        mWebSocket = webSocket;
                        LLog.w("*** onOpen: ");
                        String token = MyApplication.getInstance().getPref().getString(AppConstant.SP_TOKEN, "");
                        // The first frame after connecting logs in with the stored token; the
                        // server's "init" reply then starts the heartbeat.
                        TalkLoginEntity talkLoginEntity = new TalkLoginEntity(token, "login", "Android TH app");
                        String jsonEntity = talkLoginEntity.toJSONObj().toString();
                        LLog.w("*** jsonEntity sent");
                        mWebSocket.send(jsonEntity);
                    }

                    @Override
                    public void onMessage(String jsonStr) {
                        LLog.w("jsonStr = " + jsonStr);
                        // Frames that begin with "[" are compact arrays; the three prefixes below
                        // rebuild them as JSON objects with a "type" so the shared switch can
                        // handle them.
                        if (jsonStr != null && jsonStr.substring(0, 1).equals("[")) {
                            // History frame: each inner list becomes a chat message using content
                            // at index 1, timestamp at 2, uid at 3, group id at 4, name at 5 and
                            // avatar at 6, and the result is re-encoded as a "chatlist" object.
                            if (jsonStr.startsWith("[\"b")) {
                                if (jsonStr.length() <= 4){
                                    return;
                                }
                              List list = mGson.fromJson(jsonStr, List.class);
                              TalkHistoryMsgEntity historyMsgEntity = new TalkHistoryMsgEntity();
                              List<TalkMsgEntity>  chatlist = new ArrayList<>();
                              for (int i=0; i<list.size(); i++) {
                                  Log.d("fromJsonList", "onMessage:  "+list.size()+" "+i+" "+list.get(i));
                                  if (list.get(i) instanceof List) {
                                      TalkMsgEntity entity = new TalkMsgEntity();
                                      entity.setType("groupMsg");
                                      List msgList = (List) list.get(i);
                                      // Audio content has the form audio[...],length: the part
                                      // before the first comma is kept as content and the part
                                      // after it becomes the audio length.
                                      if (((String) msgList.get(1)).startsWith("audio[")) {
                                          entity.setContent(((String) msgList.get(1)).substring(0, ((String) msgList.get(1)).indexOf(",")));
                                          entity.setAudioLength(((String) msgList.get(1)).split(",")[1]);
                                          // The timestamp arrives as a Double whose text may use
                                          // exponent form, such as 1.6E12;
                                          // BigDecimal.toPlainString turns that into 1600000000000
                                          // so Long.parseLong can read it.
                                          BigDecimal time = new BigDecimal(""+msgList.get(2));
                                          entity.setTimestamp(Long.parseLong(time.toPlainString()));
                                          TalkMsgEntity.UserOnlineBean userOnlineBean = new TalkMsgEntity.UserOnlineBean();
                                          // A non-numeric uid or group id becomes 0 or "0", and a
                                          // non-string name or avatar becomes empty, so odd
                                          // entries still yield a message.
                                          userOnlineBean.setUid(msgList.get(3) instanceof Double ? ((Double) msgList.get(3)).intValue() : 0);
                                          userOnlineBean.setGroupid(msgList.get(4) instanceof Double ? ((Double) msgList.get(4)).intValue() + "" : "0");
                                          userOnlineBean.setName(msgList.get(5) instanceof String ? (String) msgList.get(5) : "");
                                          userOnlineBean.setAvatar(msgList.get(6) instanceof String ? (String) msgList.get(6) : "");
                                          entity.setUserOnline(userOnlineBean);
                                      } else {
                                          entity.setContent(msgList.get(1) instanceof String ? (String) msgList.get(1) : "");
                                          BigDecimal time = new BigDecimal(""+msgList.get(2));
                                          entity.setTimestamp(Long.parseLong(time.toPlainString()));
                                          TalkMsgEntity.UserOnlineBean userOnlineBean = new TalkMsgEntity.UserOnlineBean();
                                          userOnlineBean.setUid(msgList.get(3) instanceof Double ? ((Double) msgList.get(3)).intValue() : 0);
                                          userOnlineBean.setGroupid(msgList.get(4) instanceof Double ? ((Double) msgList.get(4)).intValue() + "" : "0");
                                          userOnlineBean.setName(msgList.get(5) instanceof String ? (String) msgList.get(5) : "");
                                          userOnlineBean.setAvatar(msgList.get(6) instanceof String ? (String) msgList.get(6) : "");
                                          entity.setUserOnline(userOnlineBean);
                                      }
                                      chatlist.add(entity);
                                  }
                              }
                              historyMsgEntity.setType("chatlist");
                              historyMsgEntity.setChatlist(chatlist);
                                 jsonStr = new Gson().toJson(historyMsgEntity);
                                LLog.w("groupMsg- " + historyMsgEntity.toString());
                                LLog.w("groupMsg- " + jsonStr);
                            }  else if (jsonStr.startsWith("[\"a")) {
                                 if (jsonStr.length() <= 4){
                                    return;
                                }
                                String[] msgs = splitFrameFields(jsonStr.substring(1, jsonStr.length()-1));
                                TalkMsgEntity entity = new TalkMsgEntity();
                                entity.setType("groupMsg");
                                if (msgs[1].startsWith("\"audio")) {
                                    int cut = msgs[1].indexOf(",");
                                    entity.setContent(msgs[1].substring(1, cut));
                                    entity.setAudioLength(msgs[1].substring(cut + 1, msgs[1].length() - 1));
                                    entity.setTimestamp(Long.parseLong(msgs[2]));
                                    TalkMsgEntity.UserOnlineBean userOnlineBean = new TalkMsgEntity.UserOnlineBean();
                                    userOnlineBean.setUid(Integer.parseInt(msgs[3]));
                                    userOnlineBean.setGroupid(msgs[4]);
                                    // Name and avatar arrive quoted, so the first and last
                                    // characters are cut off.
                                    userOnlineBean.setName(msgs[5].substring(1, msgs[5].length() - 1));
                                    userOnlineBean.setAvatar(msgs[6].substring(1, msgs[6].length() - 1));
                                    entity.setUserOnline(userOnlineBean);
                                    jsonStr = new Gson().toJson(entity);
                                } else {
                                    entity.setContent(msgs[1].substring(1, msgs[1].length() - 1));
                                    entity.setTimestamp(Long.parseLong(msgs[2]));
                                    TalkMsgEntity.UserOnlineBean userOnlineBean = new TalkMsgEntity.UserOnlineBean();
                                    userOnlineBean.setUid(Integer.parseInt(msgs[3]));
                                    userOnlineBean.setGroupid(msgs[4]);
                                    userOnlineBean.setName(msgs[5].substring(1, msgs[5].length() - 1));
                                    userOnlineBean.setAvatar(msgs[6].substring(1, msgs[6].length() - 1));
                                    entity.setUserOnline(userOnlineBean);
                                    jsonStr = new Gson().toJson(entity);
                                }
                                LLog.w("groupMsg- " + entity.toString());
                            } else if (jsonStr.startsWith("[\"f")) {
                                 if (jsonStr.length() <= 4){
                                    return;
                                }
                                String[] msgs = splitFrameFields(jsonStr.substring(1, jsonStr.length()-1));
                                TalkMsgEntity entity = new TalkMsgEntity();
                                entity.setTimestamp(System.currentTimeMillis());
                                entity.setContent(msgs[1].replace("\"", ""));
                                entity.setColor(msgs[3].replace("\"", ""));
                                entity.setType("groupMsg");
                                TalkMsgEntity.UserOnlineBean userOnlineBean = new TalkMsgEntity.UserOnlineBean();
                                userOnlineBean.setUid(Integer.parseInt(msgs[4]));
                                userOnlineBean.setName(msgs[5].replace("\"", ""));
                                userOnlineBean.setAvatar(msgs[6].replace("\"", ""));
                                userOnlineBean.setGroupid(msgs[7].replace("\"", ""));
                                entity.setUserOnline(userOnlineBean);
                                jsonStr = new Gson().toJson(entity);
                                LLog.w("groupMsg- " + entity.toString());
                            }
                        }
                        // A frame that is not valid JSON leaves jsonObject null and is ignored
                        // after the stack trace is printed; a frame without "type" is ignored too.
                        JSONObject jsonObject = null;
                        Gson gson = new Gson();
                        try {
                            jsonObject = new JSONObject(jsonStr);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                         if (jsonObject != null && jsonObject.has("type")) {
                            String type = "";
                            try {
                                type = jsonObject.getString("type");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            switch (type) {
                                case "init"	:  //收到消息确认连接服务器,获取初始化数据
                                    if (type.equals("init")) {
                                        // The first init frame starts the heartbeat; the
                                        // MSG_PING_HEART_PACKET handler then reschedules itself
                                        // every 30 seconds.
                                        mHandler.sendEmptyMessage(MSG_PING_HEART_PACKET);
                                        TalkInitEntity talkInitEntity = gson.fromJson(jsonStr, new TypeToken<TalkInitEntity>(){}.getType());
                                        // Stored for later use: joining a call reads its user
                                        // info, and sendChartMsg refuses to send until it is set.
                                        LiveCourseAssistantActivity.this.talkInitEntity = talkInitEntity;
                                        if (vpThGroupFragment != null) {
                                            vpThGroupFragment.talkmodelManager.initTalk(talkInitEntity);
                                            vpThGroupFragment.setWebSocket(mWebSocket);
                                            // Only when this user's group id is "4" does the chat
                                            // fragment's list get its item-click handling.
                                            if(talkInitEntity.getUserinfo().getGroupid().equals("4")) {
                                                vpThGroupFragment.talkmodelManager.setOnItemClickListener();
                                            }
                                        }
                                        // client_list is rebuilt from the init payload; a client
                                        // in group "6" whose uid equals this user's id marks this
                                        // user through MyApplication.setIsotherteacher.
                                        client_list.clear();
                                        if (null != talkInitEntity.getClient_list() && talkInitEntity.getClient_list().size() != 0) {
                                            for (int i = 0; i < talkInitEntity.getClient_list().size(); i++) {
                                                client_list.add(talkInitEntity.getClient_list().get(i));
                                                if (talkInitEntity.getClient_list().get(i).getGroupid().equals("6")) {
                                                    if (talkInitEntity.getClient_list().get(i).getUid() == MyApplication.getInstance().getMyUserId()) {
                                                        MyApplication.getInstance().setIsotherteacher(true);
                                                    }
                                                }
                                            }
                                        }
                                        if (vpThHUdongFragment != null) {
                                            // A tap on the users list opens the moderation sheet
                                            // only for clients in group "6" that are not this
                                            // user, passing their current black-list and
                                            // raised-hand state.
                                            vpThHUdongFragment.initTalkList(client_list, new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    if ("6".equals(client_list.get(position).getGroupid()) && client_list.get(position).getUid() != MyApplication.getInstance().getMyUserId()) {
                                                        setHudong(client_list.get(position).isIs_black_list(), client_list.get(position).isRaise(), client_list.get(position).getUid());
                                                    }
                                                }
                                            });
                                        }

                                        if (vpThAttachFragment != null) {
                                            vpThAttachFragment.initTalk(talkInitEntity);
                                            vpThAttachFragment.setCwid(mCourseDetailEntity.getData().getCourseWareId());
                                            vpThAttachFragment.setWebSocket(mWebSocket);
                                        }
                                        // The online count is shown as plain decimal text; leave
                                        // and login frames overwrite it with their own counts.
                                        tv_live_count.setText(String.format("%d", talkInitEntity.getOnline_count()));
                                        // Raised-hand list kept from the init payload.
                                        raise_list = talkInitEntity.getRaise_list();
                                        if (getServicetTimeStamp() < endTimeStamp) {
                                            //直播中
                                            return;
                                        } else if (getServicetTimeStamp() == endTimeStamp) {
                                            // 刚好到时间

                                        } else {
                                            //直播结束了
                                            return;
                                        }
                                    }
                                    break;
                                case "groupMsg" : {//群消息
                                    // Real-time chat message, including those rebuilt from "[\"a"
                                    // and "[\"f" arrays, appended by the chat fragment's message
                                    // manager.
                                    TalkMsgEntity entity = gson.fromJson(jsonStr, new TypeToken<TalkMsgEntity>(){}.getType());
                                    if (vpThGroupFragment != null) {
                                        vpThGroupFragment.talkmodelManager.refreshMessages(entity);
                                    }
                                }
                                    break;
                                case "raise":	//用户举手
                                {
                                    // Updates the raised-hand flag of the client with the matching
                                    // client_id, then pushes the whole list to the users fragment.
                                    TalkRaiseEntity entity = gson.fromJson(jsonStr, new TypeToken<TalkRaiseEntity>(){}.getType());
                                    for (int i=0; i<client_list.size(); i++) {
                                        if (client_list.get(i).getClient_id() == entity.getClient_id()) {
                                            client_list.get(i).setRaise(entity.getUserinfo().isRaise());
                                            break;
                                        }
                                    }
                                    if (vpThHUdongFragment != null) {
                                        vpThHUdongFragment.setTalkList(client_list);
                                    }
                                }
                                    break;
                                case "open_camera":
                                {
                                  /*用户打开摄像头 显示连麦*/
                                    mDragView.setVisibility(View.VISIBLE);
                                    // A client started a call: its raise flag is cleared, its mic
                                    // is marked open, and its camera is marked open only for a
                                    // video call (isaudio false), before the call tile is built.
                                    TalkOpenCameraEntity cameraOpenEntity = gson.fromJson(jsonStr, new TypeToken<TalkOpenCameraEntity>(){}.getType());
                                    for (int i=0; i<client_list.size(); i++) {
                                        if (client_list.get(i).getClient_id() == cameraOpenEntity.getClient_id()) {
                                            client_list.get(i).setRaise(false);
                                            client_list.get(i).setOpen_mic(true);
                                            client_list.get(i).setOpen_cam(!cameraOpenEntity.isIsaudio());
                                            break;
                                        }
                                    }
                                    if(vpThHUdongFragment != null){
                                        vpThHUdongFragment.setTalkList(client_list);
                                    }
                                    open_Camera_agora(cameraOpenEntity);
                                }
                                    break;
                                case "close_camera"	://关闭摄像头(结束连麦)
                                    // A client ended its call: all three flags are cleared, the
                                    // list is refreshed, and close_Camera removes the tile and may
                                    // leave the channel.
                                    TalkCloseCameraEntity cameraCloseEntity = gson.fromJson(jsonStr, new TypeToken<TalkCloseCameraEntity>(){}.getType());
                                   for (int i=0; i<client_list.size(); i++) {
                                        if (client_list.get(i).getClient_id() == cameraCloseEntity.getClient_id()) {
                                            client_list.get(i).setRaise(false);
                                            client_list.get(i).setOpen_mic(false);
                                            client_list.get(i).setOpen_cam(false);
                                            break;
                                        }
                                    }
                                    if (vpThHUdongFragment != null) {
                                        vpThHUdongFragment.setTalkList(client_list);
                                    }
                                    close_Camera(cameraCloseEntity);
                                    break;
                                case "close_camera_all"://关闭全部摄像头
                                    // Hides the call strip only; tiles, map entries and channel
                                    // membership are left as they are.
                                    mDragView.setVisibility(View.GONE);
                                    break;
                                case "leave"	://用户下线
                                    // When the departing uid is this user's own id, every tile is
                                    // dropped and every client's raise, mic and camera flags are
                                    // reset. Then the first client_list entry with that uid is
                                    // removed and the online count is updated.
                                    TalkLeaveEntity talkLeaveEntity = gson.fromJson(jsonStr, new TypeToken<TalkLeaveEntity>(){}.getType());
                                    if (mCourseDetailEntity != null) {
                                        if (mCourseDetailEntity.getData().getMyUserId() == talkLeaveEntity.getUid()) {
                                            talk_RendererMap.clear();
                                            if (talk_RendererMap.isEmpty()) {
                                                video_HorizontalWebrtcContainer.removeAllViews();
                                                mDragView.setVisibility(View.GONE);
                                            }
                                            for (TalkInitEntity.ClientListBean client : client_list) {
                                                client.setRaise(false);
                                                client.setOpen_mic(false);
                                                client.setOpen_cam(false);
                                            }
                                        }
                                    }
                                    for (int i=0; i<client_list.size(); i++) {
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
                                // Accepted and ignored here, as are several other types below that
                                // have no handling on this screen.
                                case "take_off"	://请出房间
                                    break;
                                case "hasmic"	://询问是否有麦克风
                                {
                                    // Reply to a microphone check. When the user has a mic, an
                                    // open_camera request marked audio-only and skip_check is
                                    // sent. If this device is not yet in a call, it joins the
                                    // channel first and sends the request after joining; otherwise
                                    // it sends directly. Without a mic, a toast is shown.
                                    HasmisEntity hasmisEntity = gson.fromJson(jsonStr, new TypeToken<HasmisEntity>(){}.getType());
                                    boolean isHasmic = hasmisEntity.isIshasmic();
                                    if (isHasmic) {//判断是否ishasmic（true 有麦克风;false 无麦克风）
                                        JSONObject obj = new JSONObject();
                                        try {
                                            obj.put("type", "open_camera");
                                            obj.put("uid", hasmisEntity.getUid());
                                            obj.put("isaudio", true);
                                            obj.put("skip_check", true);
                                            if (!inTalking) {
                                                joinChannel_agora(obj);
                                            } else {
                                                 if (mWebSocket != null) {
                                                    mWebSocket.send(obj.toString());
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        ToastMySystem.makeText(LiveCourseAssistantActivity.this,LiveCourseAssistantActivity.this,
                                                "对方没有麦克风，无法进行互动", Toast.LENGTH_LONG).show();
                                    }
                                    break;
                                }
                                case "set_notice"://设置公告
                                    break;
                                case "unpushattachment"://取消推送附件
                                    break;
                                case "pushattachment"://推送附件
                                    break;
                                case "answersheetinfo"://答题卡数据
                                    break;
                                case "classover"://课程结束
                                    break;
                                case "checkin"://签到通知
                                    break;
                                case "chatlist"://历史聊天记录
                                    // History arrives as the "chatlist" object built from "[\"b"
                                    // arrays. Inserting the marker at 0 and then the history at 0
                                    // leaves the order history, marker, earlier live messages. An
                                    // empty history shows the no-history label instead.
                                    TalkHistoryMsgEntity historyMsgEntity = gson.fromJson(jsonStr, new TypeToken<TalkHistoryMsgEntity>(){}.getType());
                                    List<TalkMsgEntity> chatlist = historyMsgEntity.getChatlist();
                                        if (chatlist != null && chatlist.size() != 0) {
                                            if (vpThGroupFragment != null && vpThGroupFragment.talkmodelManager != null) {
                                                TalkMsgEntity end = new TalkMsgEntity();
                                                end.setType("history_message");
                                                end.setContent("   以上为最近消息   ");
                                                vpThGroupFragment.talkmodelManager.msgEntities.add(0,end);
                                                vpThGroupFragment.talkmodelManager.msgEntities.addAll(0,chatlist);
                                                vpThGroupFragment.talkmodelManager.refreshTalksListView();
                                            }
                                        } else {
                                            if (vpThGroupFragment != null && vpThGroupFragment.talkmodelManager != null) {
                                                vpThGroupFragment.talkmodelManager.tv_talk_no_history_msg.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    break;
                                case "startcheckin"://开启签到服务
                                    break;
                                case "recheckin"://重新开始签到
                                    break;
                                case "setLiveShop"://直播间商店权限开关
                                    // Forwards the live-shop switch to the interaction fragment.
                                    LiveShopEntity liveShopEntity = gson.fromJson(jsonStr, new TypeToken<LiveShopEntity>(){}.getType());
                                    if (vpThAttachFragment != null) {
                                        vpThAttachFragment.setIsLiveShop(liveShopEntity.getIsLiveShop());
                                    }
                                    break;
                                case "login":
                                    // A new client is appended only if the list does not already
                                    // contain an equal entry, so a repeated login frame does not
                                    // duplicate it; the online count is updated either way.
                                    TalkLoginsEntity entity = gson.fromJson(jsonStr, new TypeToken<TalkLoginsEntity>(){}.getType());
                                    TalkInitEntity.ClientListBean clientEntity = entity.toClientEntity();
                                    if (!client_list.contains(clientEntity)) {
                                        client_list.add(clientEntity);
                                        if (vpThHUdongFragment != null) {
                                            vpThHUdongFragment.setTalkList(client_list);
                                        }
                                    }
                                    try {
                                        tv_live_count.setText(String.format("%d", entity.getOnline_count()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "repeat_login"://登录重复 ,APP提示用户重复登录
                                    // Another device logged in with this account: the subscription
                                    // is ended and the socket cancelled so no more frames are
                                    // handled, and a dialog that cannot be cancelled finishes the
                                    // activity.
                                    if (subscription != null && !subscription.isUnsubscribed()) {
                                        subscription.unsubscribe();
                                    }
                                    if (mWebSocket != null) {
                                        mWebSocket.cancel();
                                    }
                                    repeatLoginDialog(LiveCourseAssistantActivity.this, "确定", "您的账号已在其他设备登录");
                                    break;
                                case "friendGag"://私聊开关
                                    // Private-chat switch: updates the interaction fragment's
                                    // label and icon and shows a toast matching the new state.
                                    FriendGagEntity friendGagEntity = gson.fromJson(jsonStr, new TypeToken<FriendGagEntity>(){}.getType());
                                    if (friendGagEntity.isFriendGag()) {
                                        if (vpThAttachFragment != null) {
                                            vpThAttachFragment.tv_teach_private_chat.setText("禁止私聊");
                                            vpThAttachFragment.iv_live_private_chat.setImageResource(R.drawable.ic_live_private_chat_ed);
                                            ToastMySystem.makeText(LiveCourseAssistantActivity.this,LiveCourseAssistantActivity.this, "禁止私聊", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        if (vpThAttachFragment != null) {
                                            vpThAttachFragment.tv_teach_private_chat.setText("允许私聊");
                                            vpThAttachFragment.iv_live_private_chat.setImageResource(R.drawable.ic_live_private_chat);
                                            ToastMySystem.makeText(LiveCourseAssistantActivity.this,LiveCourseAssistantActivity.this, "允许私聊", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    break;
                                case "gag"://群聊开关
                                    // Group-chat switch: besides the label and icon, an info line
                                    // is added to the chat with code 1 and the new state.
                                    TalkGagEntity talkGagEntity = gson.fromJson(jsonStr, new TypeToken<TalkGagEntity>(){}.getType());
                                    if (talkGagEntity.isGag()) {
                                        if (vpThAttachFragment != null) {
                                            vpThAttachFragment.tv_teach_gag.setText("禁止群聊");
                                            vpThAttachFragment.iv_teach_gag.setImageResource(R.drawable.ic_teach_ban_talks_ed);
                                            ToastMySystem.makeText(LiveCourseAssistantActivity.this,LiveCourseAssistantActivity.this, "禁止群聊", Toast.LENGTH_SHORT).show();
                                            vpThGroupFragment.addChatInfo(1,true);
                                        }
                                    } else {
                                        if(vpThAttachFragment != null){
                                            vpThAttachFragment.tv_teach_gag.setText("允许群聊");
                                            ToastMySystem.makeText(LiveCourseAssistantActivity.this,LiveCourseAssistantActivity.this, "允许群聊", Toast.LENGTH_SHORT).show();
                                            vpThAttachFragment.iv_teach_gag.setImageResource(R.drawable.ic_teach_ban_talks);
                                            vpThGroupFragment.addChatInfo(1,false);
                                        }
                                    }
                                    break;
                                case "allow_raise"://允许举手和禁止举手
                                    // Raise-hand switch: mirrors the gag case, adding a chat info
                                    // line with code 2 whose flag is the opposite of allow_raise.
                                    TalkAllowraiseEntity talkAllowraiseEntity = gson.fromJson(jsonStr, new TypeToken<TalkAllowraiseEntity>(){}.getType());
                                    if (talkAllowraiseEntity.isAllow_raise()) {
                                        if (vpThAttachFragment != null) {
                                            vpThAttachFragment.tv_teach_ban_raise.setText("允许举手");

                                            vpThAttachFragment.iv_teach_ban_raise.setImageResource(R.drawable.ic_teach_ban_raise);
                                            ToastMySystem.makeText(LiveCourseAssistantActivity.this,LiveCourseAssistantActivity.this, "允许举手", Toast.LENGTH_SHORT).show();
                                            vpThGroupFragment.addChatInfo(2,false);
                                        }
                                    } else {
                                        if (vpThAttachFragment != null) {
                                            vpThAttachFragment.tv_teach_ban_raise.setText("禁止举手");
                                            vpThAttachFragment.iv_teach_ban_raise.setImageResource(R.drawable.ic_teach_ban_raise_ed);
                                            ToastMySystem.makeText(LiveCourseAssistantActivity.this,LiveCourseAssistantActivity.this, "禁止举手", Toast.LENGTH_SHORT).show();
                                            vpThGroupFragment.addChatInfo(2,true);
                                        }
                                    }
                                    break;
                                case "lock"://锁屏开关
                                    // Lock switch: updates the interaction fragment's lock label
                                    // and icon and shows a long toast.
                                    TalkLockEntity talkLockEntity = gson.fromJson(jsonStr, new TypeToken<TalkLockEntity>(){}.getType());
                                    if (talkLockEntity.isLock()) {
                                        if (vpThAttachFragment != null) {
                                            vpThAttachFragment.tv_teach_ban_sock.setText("解锁");
                                            ToastMySystem.makeText(getApplicationContext(),LiveCourseAssistantActivity.this, "解锁", Toast.LENGTH_LONG).show();
                                            vpThAttachFragment.iv_teach_ban_sock.setImageResource(R.drawable.ic_teach_ban_sock);
                                        }
                                    } else {

                                        if (vpThAttachFragment != null) {
                                            vpThAttachFragment.tv_teach_ban_sock.setText("锁屏");
                                            ToastMySystem.makeText(getApplicationContext(),LiveCourseAssistantActivity.this, "锁屏", Toast.LENGTH_LONG).show();
                                            vpThAttachFragment.iv_teach_ban_sock.setImageResource(R.drawable.ic_teach_ban_sock_ed);
                                        }
                                    }
                                    break;
                                case "add_black_list"://添加至黑名单-禁言
                                    // Marks the first client with the matching uid as
                                    // black-listed, refreshes the users list, and lets the chat
                                    // manager restyle that user's messages.
                                    TalkAddBlackListEntity talkAddBlackListEntity = gson.fromJson(jsonStr, new TypeToken<TalkAddBlackListEntity>(){}.getType());
                                    for (TalkInitEntity.ClientListBean clientListBean  : client_list) {
                                        if (talkAddBlackListEntity.getUid() == clientListBean.getUid()) {
                                            clientListBean.setIs_black_list(true);
                                            break;
                                        }
                                    }
                                    if(vpThHUdongFragment != null) {
                                      vpThHUdongFragment.setTalkList(client_list);
                                    }
                                    if(vpThGroupFragment != null && vpThGroupFragment.talkmodelManager != null) {
                                        vpThGroupFragment.talkmodelManager.refreshBlackTalksListView(talkAddBlackListEntity.getUid(), true);
                                    }
                                    break;
                                case "del_black_list"://移出黑名单-取消禁言
                                    // Reverse of add_black_list: clears the flag for the matching
                                    // uid and refreshes both lists.
                                    TalkDelBlackListEntity talkDelBlackListEntity = gson.fromJson(jsonStr, new TypeToken<TalkDelBlackListEntity>(){}.getType());
                                    for (TalkInitEntity.ClientListBean clientListBean  : client_list) {
                                        if (talkDelBlackListEntity.getUid() == clientListBean.getUid()) {
                                            clientListBean.setIs_black_list(false);
                                            break;
                                        }
                                    }
                                    if(vpThHUdongFragment != null) {
                                        vpThHUdongFragment.setTalkList(client_list);
                                    }
                                    if(vpThGroupFragment != null && vpThGroupFragment.talkmodelManager != null) {
                                        vpThGroupFragment.talkmodelManager.refreshBlackTalksListView(talkDelBlackListEntity.getUid(), false);
                                    }
                                     break;
                                default:
                                    break;
                            }
                        }
                    }

                    // Binary frames are not used by this screen.
                    @Override
                    public void onMessage(ByteString bytes) {

                    }
                });
    }

    /**
     * Blocking one-button dialog; its button finishes this activity, not the activity passed in.
     */
    public void repeatLoginDialog(Activity activity, String btn, String title) {
        new ConfirmAlertDialog(activity).builder().setMsg(title).setCancelable(false)
                .setPositiveTextColor()
                .setPositiveButton(btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).show();
    }


    /**
     * Removes the tile for the closed camera, when one exists, from both the map and the
     * container. When no tiles are left and this device is in a call, it also leaves the channel,
     * resets the counter, clears the strip and allows the publish URL to be added again on the
     * next join. The drag view's child count and counter are then brought in line with the
     * container.
     */
    private void close_Camera(TalkCloseCameraEntity cameraCloseEntity) {
        if (video_HorizontalWebrtcContainer == null) {
            return;
        }
        TalkInitEntity.CameraListBean closeCameraEntity = cameraCloseEntity.toCameraEntity();
        // The key is rebuilt from the frame, so it is found only if it equals the key stored by
        // open_Camera_agora or doRenderRemoteUi.
        if (talk_RendererMap.containsKey(closeCameraEntity)) {
            View view = talk_RendererMap.get(closeCameraEntity);
            if (view != null) {
                view.setVisibility(View.GONE);
                LLog.w("containsKey:  " + closeCameraEntity.getUid());
            }
            video_HorizontalWebrtcContainer.removeView(view);
            talk_RendererMap.remove(closeCameraEntity);
        }
        if (talk_RendererMap.isEmpty()) {
            if (inTalking) {
                doLeaveChannel();
                inTalking = false;
                mTvDragCount.setText(String.format("连麦(%d)", 0));
                video_HorizontalWebrtcContainer.removeAllViews();
                // Cleared so that doRenderRemoteUi adds the publish URL again after the next join;
                // otherwise a later call would never publish.
                boolAddPublish = false;
            }
            mDragView.setVisibility(View.GONE);
        }
        mDragView.setChildCount(video_HorizontalWebrtcContainer.getChildCount());
        mTvDragCount.setText(String.format("连麦(%d)", video_HorizontalWebrtcContainer.getChildCount()));
    }

    /**
     * Back key: when in a call, leave the channel and reset the strip and publish flag first, then
     * let the default handling run.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (inTalking) {
                    doLeaveChannel();
                    mTvDragCount.setText(String.format("连麦(%d)", 0));
                    video_HorizontalWebrtcContainer.removeAllViews();
                    inTalking = false;
                    boolAddPublish = false;
                }
                return super.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Pauses both recorded-playback players when the screen is hidden; nothing here resumes them.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LLog.w("MSG_WAIT_30_SECONDS  onStop");
        if (recordingController != null && recordingController.mAssist != null) {
            recordingController.mAssist.pause();
        }
        if (recordingCameraController != null && recordingCameraController.mAssist != null) {
            recordingCameraController.mAssist.pause();
        }
    }

    /**
     * Releases recording and live players and leaves the call when one is active. It unregisters
     * the RTC handler while the worker still exists, then releases the engine, and only after
     * super.onDestroy ends the socket subscription and cancels the socket.
     */
    @Override
    protected void onDestroy() {
        MyApplication.getInstance().setIsotherteacher(false);
        MyApplication.getInstance().closeactivity(this);
        if (recordingCameraController != null) {
            recordingCameraController.destroy();
            recordingCameraController = null;
        }
        if (recordingController != null) {
            recordingController.destroy();
            recordingController = null;
        }
        if (inTalking) {
            doLeaveChannel();
        }
        try{
            if (videoController != null) {
                videoController.destroy();
                videoController = null;
            }
            if (cameraController != null) {
                cameraController.destroy();
                cameraController = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The handler is non-null only if initAgora ran, which also guarantees that event() has a
        // worker to read from.
        if (agroaAGEventHandler != null) {
            event().removeEventHandler(agroaAGEventHandler);
        }
        if (mWorkerThread != null) {
            RtcEngine.destroy();
            MyApplication.getInstance().setmRtcEngine(null);
        }
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (mWebSocket != null) {
            mWebSocket.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Shows a moderation sheet for one user. The first item sends take_off with the uid. The
     * second sends add_black_list or del_black_list with the uid, chosen from the user's current
     * state, and its label is chosen the same way.
     */
    private void setHudong(boolean is_black_list, boolean isRaise, final int uid) {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder();
        actionSheetDialog.addSheetItem("请出房间", null, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                JSONObject obj = new JSONObject();
                try {
                    try {
                        obj.put("type", "take_off");
                        obj.put("uid", uid);
                        // The success toast appears before the frame is sent, so it shows even if
                        // sending fails.
                        ToastMySystem.makeText(LiveCourseAssistantActivity.this,LiveCourseAssistantActivity.this, "请出成功", Toast.LENGTH_LONG).show();
                        if (mWebSocket != null) {
                            Log.d("mWebSocket发送", "mWebSocket: " + obj.toString());
                        }
                        mWebSocket.send(obj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("mWebSocket发送", e.getMessage() + " ");
                }
            }
        });
        actionSheetDialog.addSheetItem((is_black_list) ? "取消禁言" : "禁言", null, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("type", (is_black_list) ? "del_black_list" : "add_black_list");
                    obj.put("uid", uid);
                    if (mWebSocket != null) {
                        Log.d("mWebSocket发送", "mWebSocket: " + obj.toString());
                    }
                    mWebSocket.send(obj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("mWebSocket发送", e.getMessage() + " ");
                }
            }
        });
        actionSheetDialog.show();
    }


    /**
     * Pager adapter over fragmentList; NUM_ITEMS, fragmentList and strings must have the same
     * length, because each index is read from all three.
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
     * Page count for the adapter and the offscreen limit; it has to match the three fragments
     * added in initView and the three titles.
     */
    static final int NUM_ITEMS = 3;

    private Live_ChatFragment vpThGroupFragment;
    private Live_UserFragment vpThHUdongFragment;
    private Live_InteractFragment vpThAttachFragment;
    private List<Fragment> fragmentList = new ArrayList<>();
    private String[] strings = {"交流", "用户", "交互"};
    /**
     * Set from the init payload.
     */
    private List<TalkInitEntity.RaiseListBean> raise_list;

    /**
     * Maps each call participant to its tile view. A null value is a placeholder for a participant
     * whose tile doesn't exist yet; doRenderRemoteUi fills only null entries, and the container
     * visibility depends on whether any value is non-null.
     */
    private Map<TalkInitEntity.CameraListBean, View> talk_RendererMap = new HashMap<>();
    /**
     * Builds the call tile for a client that opened its camera or mic. It updates that client's
     * flags, starts this device's camera and joins the channel when the uid is this user, then
     * replaces any old tile with a fresh one. The fresh tile shows the local preview, a remote
     * renderer, or nothing when the camera is off.
     */
    private void open_Camera_agora(TalkOpenCameraEntity cameraOpenEntity) {

        // Marks either the mic or the camera of the first client with the same uid, depending on
        // whether this is an audio-only call.
        for (int i=0; i<client_list.size(); i++) {
            if (client_list.get(i).getUid() == cameraOpenEntity.getUid()) {
                if (cameraOpenEntity.isIsaudio()) {
                    client_list.get(i).setOpen_mic(true);
                } else {
                    client_list.get(i).setOpen_cam(true);
                }
               break;
            }
        }
        LLog.w("-------4 ");
        TalkInitEntity.CameraListBean cameraListBean = cameraOpenEntity.toCameraEntity();

        // A null placeholder is stored first; because the key is now always present, the
        // replacement block below always runs.
        if (!talk_RendererMap.containsKey(cameraListBean)){
            talk_RendererMap.put(cameraListBean, null);
            LLog.w("-------8 ");
        }
        boolean isSelf = false;
        SurfaceView surfaceView = null;
        // For this user's own uid the camera starts and the channel is joined here, and the
        // returned preview view is put into the tile below.
        if (cameraOpenEntity.getUid() == MyApplication.getInstance().getMyUserId()) {
            isSelf = true;
            surfaceView = open_Camera_agoraSelf();
        }

        if (talk_RendererMap.containsKey(cameraListBean)){
            View holder_view = talk_RendererMap.get(cameraListBean);
            if(holder_view != null){
                holder_view.setVisibility(View.GONE);
                video_HorizontalWebrtcContainer.removeView(holder_view);
            }
            LLog.w("-------6 ");
            talk_RendererMap.remove(cameraListBean);
            // Tile layout is inflated without a parent; the name label is set, and the close
            // button acts only on this user's own tile, sending close_camera for their uid.
            View inflate = LayoutInflater.from(this).inflate(R.layout.th_live_talk_container, null);
            final FrameLayout ll_content = (FrameLayout) inflate.findViewById(R.id.LL_content);
            TextView tv_title = (TextView) inflate.findViewById(R.id.tv_live_talk_name);
            tv_title.setText(cameraListBean.getName());
        ImageView iv_voice_ban = (ImageView) inflate.findViewById(R.id.iv_voice_ban);
            ImageView iv_voice_close = (ImageView) inflate.findViewById(R.id.iv_voice_close);
            LLog.e( "-------------  S ");
            iv_voice_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cameraOpenEntity.getUid() == MyApplication.getInstance().getMyUserId()) {
                       JSONObject obj = new JSONObject();
                        try {
                            obj.put("type", "close_camera");
                            obj.put("uid", cameraOpenEntity.getUid());
                            if (mWebSocket != null) {
                                mWebSocket.send(obj.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            talk_RendererMap.put(cameraListBean, inflate);
            video_HorizontalWebrtcContainer.addView(inflate);
            // The drag view needs the tile's content height once; until it is known, the counter
            // update waits for the first layout of the new tile, then runs once and removes its
            // listener.
            if (mDragView.getContentHeight() == 0) {
                ll_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ll_content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        mDragView.setContentHeight(ll_content.getLayoutParams().height);
                        mTvDragCount.setText(String.format("连麦(%d)", video_HorizontalWebrtcContainer.getChildCount()));
                        mDragView.setChildCount(video_HorizontalWebrtcContainer.getChildCount());
                    }
                });
            } else {
                mTvDragCount.setText(String.format("连麦(%d)", video_HorizontalWebrtcContainer.getChildCount()));
                mDragView.setChildCount(video_HorizontalWebrtcContainer.getChildCount());
            }
            LLog.w("cameraOpenEntity.isOpen_cam():  " + cameraListBean.isOpen_cam());
            final FrameLayout fl_remote_video_render = (FrameLayout) inflate.findViewById(R.id.fl_remote_video_render);
                fl_remote_video_render.removeAllViews();
                TextView tv_live_talk_name = (TextView) inflate.findViewById(R.id.tv_live_talk_name);
                tv_live_talk_name.setText(cameraListBean.getName());
                // The camera-open flag comes from the frame's converted key. Remote renderers are
                // created against the client's uid, and an audio-only participant keeps an
                // invisible, empty render area.
                if (cameraListBean.isOpen_cam() && rtcEngine() != null) {
                    if (isSelf && (surfaceView != null)) {
                        fl_remote_video_render.addView(surfaceView);
                    } else {
                        SurfaceView surfaceView2 = RtcEngine.CreateRendererView(getApplicationContext());
                        rtcEngine().setupRemoteVideo(new VideoCanvas(surfaceView2, VideoCanvas.RENDER_MODE_HIDDEN, cameraListBean.getUid()));
                        fl_remote_video_render.addView(surfaceView2);
                    }
                    fl_remote_video_render.setVisibility(View.VISIBLE);
            } else {
                fl_remote_video_render.setVisibility(View.INVISIBLE);
            }

            LLog.e( "-------------  S ");
        }

    }

    /**
     * Created on first use by initWorker and never replaced; worker() returns this field, so
     * callers before initAgora get null.
     */
    private WorkerThread mWorkerThread = null;
    private AgroaAGEventHandler agroaAGEventHandler = null;

    /**
     * Starts this device's camera in the call and joins the channel. The channel name is the
     * courseware id, the uid comes from the init payload, and the token is used when one was
     * fetched, an empty string otherwise. The preview SurfaceView it returns has to be added to a
     * tile by the caller.
     */
    private SurfaceView open_Camera_agoraSelf() {

        // Creates the transcoding setup on first use only; later calls keep the existing size and
        // bitrate.
        initTranscoding(640, 480, 1800);
        LLog.w("-------2 ");
        worker().getRtcEngine().enableVideo();
        worker().openCamera();
        LLog.w("agraToken set:  " + (agraTokenEntity != null));
        worker().configEngine(1, ConstantApp.VIDEO_DIMENSIONS[2]);

        SurfaceView view = RtcEngine.CreateRendererView(getApplicationContext());
        // Setup local video to render your local camera preview
        rtcEngine().setupLocalVideo(new VideoCanvas(view, 1, 0));
        worker().getRtcEngine().setLocalVideoMirrorMode(2);
        worker().preview(true, view, 0);
        worker().getRtcEngine().enableVideo();
        worker().getRtcEngine().enableAudio();
        worker().getRtcEngine().enableLocalVideo(true);
        worker().getRtcEngine().muteLocalVideoStream(false);

        // Needs talkInitEntity from the init frame and a running worker, so it can only succeed
        // after both the socket init and the token request have completed.
        worker().joinChannel(mCourseDetailEntity.getData().getCourseWareId() + "", talkInitEntity.getUserinfo().getUid(), agraTokenEntity!=null?agraTokenEntity.getData().getToken():"");
        return view;
    }
private AgraTokenEntity agraTokenEntity = null;
    /**
     * Asks the server for an Agora token for this courseware. On success it stores the token and
     * creates the worker and event handler. Errors are only logged, which leaves the worker null
     * and call features off.
     */
    protected void getAgoraToken() {
        ((PostRequest) EasyHttp.post("/api/webchat/getAgoraToken")
                .json("cwId", mCourseDetailEntity.getData().getCourseWareId()+"")
                .params("projectid", "12"))
                .execute(new SimpleCallBack<AgraTokenEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        HttpLog.e("###############　ApiException message: " + e.getMessage());

                    }

                    @Override
                    public void onSuccess(AgraTokenEntity agraTokenEntity1) {
                        LLog.w("getAgoraToken:   "+agraTokenEntity1);
                            LiveCourseAssistantActivity.this.agraTokenEntity = agraTokenEntity1;
                        initAgora();
                    }
                });
    }

    /**
     * Starts the worker thread, turns on speaker volume reports every 200 ms, and registers the
     * handler whose callbacks drive the call tiles.
     */
    private void initAgora() {
        initWorker();
        LLog.w("enableAudioVolumeIndication:  "+ rtcEngine().enableAudioVolumeIndication(200, 3, true));

        agroaAGEventHandler = new AgroaAGEventHandler();
        event().addEventHandler(agroaAGEventHandler);
    }

    /**
     * Measures the screen, inflates the call strip, and adds it to mDragView with bounds taken as
     * fractions of the screen. On 1080×1920 the four values are 594, 192, 1058 and 1152.
     */
    private void layoutDragLayout() {
        DisplayMetrics  metric = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;     // 屏幕宽度（像素）
        screenHeight = metric.heightPixels;   // 屏幕高度（像素）
        live_talk_camera_container = (LinearLayout) getLayoutInflater().inflate(R.layout.live_talk_camera_container, null);
        video_HorizontalWebrtcContainer = (LinearLayout) live_talk_camera_container.findViewById(R.id.video_HorizontalWebrtcContainer);
        RelativeLayout LL_camera_top = (RelativeLayout) live_talk_camera_container.findViewById(R.id.LL_camera_top);
        mImgDragArrow = (ImageView) live_talk_camera_container.findViewById(R.id.Img_drag_arrow);
        mTvDragCount = (TextView) live_talk_camera_container.findViewById(R.id.tv_control_camlst);

        // The top bar height is measured once, after its first layout; the listener removes itself
        // so it runs a single time.
        if (mDragView.getTopbarHeight() == 0) {
            LL_camera_top.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    LL_camera_top.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mDragView.setTopbarHeight(LL_camera_top.getLayoutParams().height);
                }
            });
        }
        ((LinearLayout) live_talk_camera_container.findViewById(R.id.LL_drag_arrow)).setOnClickListener(new CamContainerOnClickListener());
        mDragView.addDragView(live_talk_camera_container, (int) (screenWidth * 0.55), (int) (screenHeight * 0.1), (int) (screenWidth * 0.98), (int) (screenHeight * 0.6), true, false);
    }
    private LinearLayout live_talk_camera_container;

    /**
     * Event dispatcher of the worker; only valid after initWorker, since worker() is otherwise
     * null.
     */
    protected final MyEngineEventHandler event()  {
        return worker().eventHandler();
    }

    /**
     * Synchronized with a null check so only one worker is ever started; waitForReady blocks until
     * the thread has its engine, so callers can use it right after this returns.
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
     * Returns null until the worker exists, so callers that set up renderers depend on the token
     * request having succeeded.
     */
    @Override
    protected RtcEngine rtcEngine() {
        if (mWorkerThread != null) {
            return worker().getRtcEngine();
        }

        return null;
    }

    /**
     * True once the publish URL has been added to the engine; keeps doRenderRemoteUi from adding
     * it for every joining user, and cleared whenever the call ends so the next call adds it
     * again.
     */
    private boolean boolAddPublish;
    /**
     * Joins the call as audio only. It opens the camera and joins with the stored token, then
     * turns off the preview and local video and mutes the local video stream. It prepares
     * transcoding and, last, sends the open_camera frame built by the caller. It returns without
     * joining until the token request has succeeded.
     */
    private void joinChannel_agora(JSONObject obj) {
        if (mCourseDetailEntity == null || worker() == null || agraTokenEntity == null) {
            return;
        }
        worker().openCamera();
        worker().getRtcEngine().enableWebSdkInteroperability(true);
        worker().configEngine(1, ConstantApp.VIDEO_DIMENSIONS[2]);
        worker().joinChannel(mCourseDetailEntity.getData().getCourseWareId() + "", talkInitEntity.getUserinfo().getUid(), agraTokenEntity.getData().getToken());
        worker().preview(false,null,0);
        worker().getRtcEngine().enableLocalVideo(false);
        worker().getRtcEngine().muteLocalVideoStream(true);
        // setTranscoding needs mLiveTranscoding, which is created here when still missing.
        initTranscoding(640,480,1800);
        setTranscoding();
        if (mWebSocket != null) {
            mWebSocket.send(obj.toString());
        }
    }

    /**
     * Leaves the courseware channel and removes the publish URL. Does nothing when there is no
     * entity or no worker, for example when the token request failed.
     */
    private void doLeaveChannel() {
        LLog.w("doLeaveChannel");
        if (mCourseDetailEntity == null) {
            return;
        }
        if (TextUtils.isEmpty(mCourseDetailEntity.getData().getCourseWareId() + "")) {
            return;
        }
        if (worker() == null) {
            return;
        }
        worker().leaveChannel(mCourseDetailEntity.getData().getCourseWareId() + "");
        worker().getRtcEngine().removePublishStreamUrl(mCourseDetailEntity.getData().getRtcPub());

    }


    /**
     * event handler registered into RTC engine for RTC callbacks.
     * note that UI operations needs to be in UI thread because RTC
     * engine deals with the events in a separate thread.
     */
    private class AgroaAGEventHandler implements AGEventHandler {

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            Log.w("TAG", "onFirstRemoteVideoDecoded.    uid " + uid + "   width " + width + "   height " + height + "  elapsed " + elapsed);
        }

        /**
         * Records this device's uid as the large, first item of the mixed layout, and marks the
         * call as active so close_Camera, back and onDestroy know to leave.
         */
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            mBigUserId = uid;
            Log.w("TAG", "onJoinChannelSuccess.    channel " + channel + "   uid " + uid + "   elapsed " + elapsed);
            inTalking = true;
        }

        /**
         * Resizes each tile's volume bar on the UI thread in proportion to the reported speaker
         * volume.
         */
        @Override
        public void onAudioVolumeIndication(final IRtcEngineEventHandler.AudioVolumeInfo [] speakers, int totalVolume) {
            if ((speakers == null) || (speakers.length == 0)) {
                return;
            }
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    for (IRtcEngineEventHandler.AudioVolumeInfo speaker : speakers) {
                        for (TalkInitEntity.CameraListBean key : talk_RendererMap.keySet()) {
                            View holder_view = talk_RendererMap.get(key);
                            if((holder_view != null) && (key.getUid() == speaker.uid)){
                                ImageView iv_volume_mic = (ImageView) holder_view.findViewById(R.id.iv_volume_mic);
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_volume_mic.getLayoutParams();
                                layoutParams.width = -1;
                                // Bar height is volume/255 of 12 dp; a volume of 255 gives 12 dp
                                // and 128 gives 6 dp after truncation.
                                layoutParams.height = PUtil.dip2px(getApplicationContext(), (int) (speaker.volume / 255.0f * 12.0f));
                                iv_volume_mic.setLayoutParams(layoutParams);
                            }else if((holder_view != null) && (speaker.uid == 0) && (key.getUid() == MyApplication.getInstance().getMyUserId())){
                                ImageView iv_volume_mic = (ImageView) holder_view.findViewById(R.id.iv_volume_mic);
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_volume_mic.getLayoutParams();
                                layoutParams.width = -1;
                                layoutParams.height = PUtil.dip2px(getApplicationContext(), (int) (speaker.volume / 255.0f * 12.0f));
                                iv_volume_mic.setLayoutParams(layoutParams);
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
			LLog.w("onUserJoined.   uid "+uid+"   elapsed "+elapsed);
            // Each joined remote user gets a tile if a placeholder is waiting for its uid, and is
            // added to the mixed layout.
            doRenderRemoteUi(uid);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
			LLog.w("onUserOffline.   uid "+uid+"   reason "+reason);
            // Removes the departed user from the mixed layout on the UI thread; its tile stays
            // until a close_camera frame removes it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mUserInfo.remove(uid);
                    setTranscoding();
                }
            });
        }

        @Override
        public void onLastmileQuality(int quality) {
			Log.w("TAG", "onLastmileQuality.   quality "+quality);
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {

        }

        @Override
        public void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult result) {

        }
    }

    /**
     * Remote users keyed by uid, added in doRenderRemoteUi and removed in onUserOffline; the mixed
     * layout is built from its values.
     */
    private Map<Integer, UserInfo> mUserInfo = new HashMap<>();
    /**
     * On the UI thread, builds a tile for every placeholder whose uid matches the joined user. It
     * shows the strip when any tile exists, adds the user to the mixed layout, and adds the
     * publish URL the first time.
     */
    private void doRenderRemoteUi(final int uid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                LLog.e( "-------------onuserjoined  S "+uid);
                boolean hasUid = false;
                for (final TalkInitEntity.CameraListBean talk_entity : talk_RendererMap.keySet()) {
                    // Only null placeholders are filled, so a tile already built by
                    // open_Camera_agora for the same uid is left alone.
                    if((uid == talk_entity.getUid()) && (talk_RendererMap.get(talk_entity)==null)){

                        final View inflate = LayoutInflater.from(LiveCourseAssistantActivity.this).inflate(R.layout.th_live_talk_container, null);
                        TextView tv_title = (TextView) inflate.findViewById(R.id.tv_live_talk_name);
                        tv_title.setText(talk_entity.getName());
                        final ImageView iv_voice_ban = (ImageView) inflate.findViewById(R.id.iv_voice_ban);
                        ImageView iv_voice_close = (ImageView) inflate.findViewById(R.id.iv_voice_close);
                        talk_RendererMap.put(talk_entity, inflate);
                        video_HorizontalWebrtcContainer.addView(inflate);
                        LLog.w("talk_entity.isOpen_cam():  " + talk_entity.isOpen_cam());
                        final FrameLayout fl_remote_video_render = (FrameLayout) inflate.findViewById(R.id.fl_remote_video_render);
                        final FrameLayout ll_content = (FrameLayout) inflate.findViewById(R.id.LL_content);
                        // Same one-time content-height measurement as in open_Camera_agora, so the
                        // drag view is sized from the first tile that is laid out.
                        if (mDragView.getContentHeight() == 0) {
                            ll_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    ll_content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    mDragView.setContentHeight(ll_content.getLayoutParams().height);
                                    mTvDragCount.setText(String.format("连麦(%d)", video_HorizontalWebrtcContainer.getChildCount()));
                                    mDragView.setChildCount(video_HorizontalWebrtcContainer.getChildCount());
                                }
                            });
                        } else {
                            mTvDragCount.setText(String.format("连麦(%d)", video_HorizontalWebrtcContainer.getChildCount()));
                            mDragView.setChildCount(video_HorizontalWebrtcContainer.getChildCount());
                        }

                            fl_remote_video_render.removeAllViews();
                            TextView tv_live_talk_name = (TextView) inflate.findViewById(R.id.tv_live_talk_name);
                            tv_live_talk_name.setText(talk_entity.getName());
                        // With the camera off, the tile is taken out of the container again but
                        // stays in the map, so the strip-visibility check below still counts it.
                        if (talk_entity.isOpen_cam()) {
                            SurfaceView surfaceView2 = RtcEngine.CreateRendererView(getApplicationContext());
                            rtcEngine().setupRemoteVideo(new VideoCanvas(surfaceView2, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                            fl_remote_video_render.addView(surfaceView2);
                            fl_remote_video_render.setVisibility(View.VISIBLE);
                            } else {
                                fl_remote_video_render.setVisibility(View.INVISIBLE);
                                video_HorizontalWebrtcContainer.removeView(inflate);
                                mTvDragCount.setText(String.format("连麦(%d)", video_HorizontalWebrtcContainer.getChildCount()));
                            }

                            // Toggles the participant's mute state locally and sends
                            // closeSingleMic with the uid and the new mute value; the icon is
                            // swapped first, and so changes even when there is no socket.
                            iv_voice_ban.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!talk_entity.isMute()) {
                                        iv_voice_ban.setBackground(getResources().getDrawable(R.drawable.ic_voice_not_ban));
                                        talk_entity.setMute(true);
                                        JSONObject obj = new JSONObject();
                                        try {
                                            obj.put("type", "closeSingleMic");
                                            obj.put("uid", talk_entity.getUid());
                                            obj.put("mute", true);
                                            if (mWebSocket != null) {
                                                mWebSocket.send(obj.toString());
                                                LLog.w("tv_live_talk_name  1");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        iv_voice_ban.setBackground(getResources().getDrawable(R.drawable.ic_voice_ban));
                                        talk_entity.setMute(false);
                                        JSONObject obj = new JSONObject();
                                        try {
                                            obj.put("type", "closeSingleMic");
                                            obj.put("uid", talk_entity.getUid());
                                            obj.put("mute", false);
                                            if (mWebSocket != null) {
                                                mWebSocket.send(obj.toString());
                                                LLog.w("tv_live_talk_name  2");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            LLog.e( "-------------  S ");
                            // Asks the server to end this participant's call; the strip is updated
                            // when the close_camera frame comes back.
                            iv_voice_close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JSONObject obj = new JSONObject();
                                    try {
                                        obj.put("type", "close_camera");
                                        obj.put("uid", talk_entity.getUid());
                                        if (mWebSocket != null) {
                                            mWebSocket.send(obj.toString());
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
            }
                // The strip is visible when at least one map entry has a tile view, even if that
                // tile was removed from the container.
                for (TalkInitEntity.CameraListBean talk_entity : talk_RendererMap.keySet()){
                    View view = talk_RendererMap.get(talk_entity);
                    if(view != null){
                        hasUid = true;
                    }
                }
                if(hasUid){
                    live_talk_camera_container.setVisibility(View.VISIBLE);
                }else{
                    live_talk_camera_container.setVisibility(View.GONE);
                }

                UserInfo userInfo = new UserInfo();
                userInfo.uid = uid;
                mUserInfo.put(uid, userInfo);
                setTranscoding();
                // The publish URL is added only on the first joined user after each call starts;
                // the return code is just logged.
                if(!boolAddPublish) {
                    LLog.w("addPublishStreamUrl:  " + worker().getRtcEngine().addPublishStreamUrl(mCourseDetailEntity.getData().getRtcPub(),true));
                    boolAddPublish = true;
                }
            }
        });
    }


    /**
     * Rebuilds the mixed layout from the current remote users, keeping mBigUserId first, and sends
     * it to the engine. mLiveTranscoding and the worker must already exist.
     */
    private void setTranscoding() {

        ArrayList<UserInfo> videoUser = getAllVideoUser(mUserInfo);
        ArrayList<LiveTranscoding.TranscodingUser> transcodingUserlist =
                cdnLayout(mBigUserId, videoUser, mLiveTranscoding.width, mLiveTranscoding.height);
        mLiveTranscoding.setUsers(transcodingUserlist);
        worker().getRtcEngine().setLiveTranscoding(mLiveTranscoding);
    }

    /**
     * Copies the map's values into a list in map iteration order, so the order of remote tiles in
     * the layout is not fixed.
     */
    public static ArrayList<UserInfo> getAllVideoUser(Map<Integer, UserInfo> mUserInfo) {
        ArrayList<UserInfo> readyUser = new ArrayList<>();
        for (Map.Entry<Integer, UserInfo> info : mUserInfo.entrySet()) {
            readyUser.add(info.getValue());
        }
        return readyUser;
    }

    private LiveTranscoding mLiveTranscoding;

    /**
     * Only the first call sets width, height and bitrate, with a fixed 15 frames per second; later
     * calls with other values are ignored.
     */
    private void initTranscoding(int width, int height, int bitrate) {
        if (mLiveTranscoding == null) {
            mLiveTranscoding = new LiveTranscoding();
            mLiveTranscoding.width = width;
            mLiveTranscoding.height = height;
            mLiveTranscoding.videoBitrate = bitrate;
            mLiveTranscoding.videoFramerate = 15;
        }
    }

    /**
     * Places the local user full-size at the top left and the others on a two-column grid, each
     * cell having the local tile's size. With 640×480 and three remote entries, cells are 320×240
     * and the remotes land at (320,0), (0,240) and (320,240).
     */
    public static ArrayList<LiveTranscoding.TranscodingUser> cdnLayout(int localId, ArrayList<UserInfo> readyUser,
                                                                       int width, int height) {
        ArrayList<LiveTranscoding.TranscodingUser> transcodingUserList = new ArrayList<>(readyUser.size());

        // Columns: one when the local tile is alone, two otherwise, which halves the cell width.
        int span = 1;
        if (readyUser.size() > 0) {
            span = 2;
        }
        width = width / span;
        // Rows are added once the local tile and remote entries exceed two; with n remote entries
        // there are 1 + n/2 rows, for example 3 entries give 2 rows.
        if (readyUser.size() > 1) {
            int row = 1 + readyUser.size() / 2;
            height = height / row;
        }

        int itemNum = 1;
        LiveTranscoding.TranscodingUser local = new LiveTranscoding.TranscodingUser();
        local.uid = localId;
        local.alpha = 1.0f;
        local.zOrder = 0;
        local.audioChannel = 0;
        local.x = 0;
        local.y = 0;
        local.width = width;
        local.height = height;
        transcodingUserList.add(local);

        // 远端用户按两列排布
        for (UserInfo info : readyUser) {
            // The local uid already has its tile at the origin, so an entry with the same uid is
            // skipped to avoid drawing it twice.
            if (info.uid == localId) {
                continue;
            }
            // itemNum starts at 1 because slot 0 is the local tile; odd numbers go in the right
            // column and each pair moves one row down.
            int xIndex = itemNum % 2;
            int yIndex = itemNum / 2;
            LiveTranscoding.TranscodingUser remote = new LiveTranscoding.TranscodingUser();
            remote.uid = info.uid;
            remote.x = (int) (xIndex * width);
            remote.y = (int) (yIndex * height);
            remote.width = width;
            remote.height = height;
            // Each later remote gets a higher zOrder than the ones before it, and all are above
            // the local tile at 0.
            remote.zOrder = itemNum + 1;
            remote.audioChannel = 0;
            remote.alpha = 1.0f;
            transcodingUserList.add(remote);
            itemNum++;
        }
        return transcodingUserList;
    }
    /**
     * This device's uid in the channel, set on join success; the mixed layout always puts it
     * first.
     */
    private int mBigUserId;
    /**
     * Screen size in pixels, read in layoutDragLayout and used only for the drag-view bounds.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * The arrow in the strip header collapses or expands the tile row, tells mDragView to close or
     * open, and turns the arrow by 180 degrees to match.
     */
    private class CamContainerOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (video_HorizontalWebrtcContainer.getVisibility() == View.VISIBLE) {
                video_HorizontalWebrtcContainer.setVisibility(View.GONE);
                mDragView.closeHudong();
                mImgDragArrow.setRotation(180);
            } else {
                video_HorizontalWebrtcContainer.setVisibility(View.VISIBLE);
                mDragView.openHudong();
                mImgDragArrow.setRotation(0);
            }
        }
    }

    /**
     * A successful result for request code 23 carries uncompressed photo paths, which are
     * compressed and uploaded one by one; an empty list is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 23) {
                ArrayList<String> keyOfEasyPhotosResultPaths = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");//未压缩图片
                if (keyOfEasyPhotosResultPaths.size() != 0) {
                    compressWithLs(keyOfEasyPhotosResultPaths);
                }
            }
        }
    }


    /**
     * Compresses each photo into the helper's photo directory, and uploads each output file as
     * soon as it is ready; a compression error is shown as a toast.
     */
    public void compressWithLs(List<String> photos) {
        // 传入原图
        Luban.with(this)
                .load(photos)
                .ignoreBy(50)// 原图大小小于50kb直接输出
                .setTargetDir(liveHelper.getPhotoPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        postImageFile(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(LiveCourseAssistantActivity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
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

    //上传文件到服务器
    private void postImageFile(final File file) {
        // Uploads one compressed image as a chat image with a timestamp. A compressed copy is
        // deleted on both success and error, and on success the returned sourcePath is sent to
        // chat as img[path].
        PostRequest postFile = (PostRequest) EasyHttp.post("/api/common/upload")
                .params("busType", "chat_image")
                .params("file", file,file.getName(), null)
                .timeStamp(true);
        // The callback is created with a null context and both flags false.
        ProgressDialogCallBack callBack = new ProgressDialogCallBack<String>(null, false, false) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LLog.w("onError: " + e.getMessage());
                deleteCompressedFile(file);
            }

            @Override
            public void onSuccess(String response) {
                LLog.w("response: " + response);
                deleteCompressedFile(file);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    String imgUrl = jsonObject.getString("sourcePath");
                    // Chat image messages use the form img[url]; a sourcePath of a/b.jpg becomes
                    // img[a/b.jpg].
                    String showur = "img[" + imgUrl + "]";
                    LLog.w("    --showur: " + showur);
                    sendChartMsg(showur);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        postFile.execute(callBack);
    }


    /**
     * Sends a chat text frame. It needs both the init payload and an open socket, and rejects text
     * that is blank after trimming; each failure shows a toast.
     */
    public void sendChartMsg(String showur) {
        if(talkInitEntity == null || mWebSocket == null){
            ToastMySystem.makeText(LiveCourseAssistantActivity.this,LiveCourseAssistantActivity.this, "聊天室初始化失败", Toast.LENGTH_LONG).show();
            return ;
        }
        if(TextUtils.isEmpty(showur.trim())){
            ToastMySystem.makeText(LiveCourseAssistantActivity.this,LiveCourseAssistantActivity.this, "对不起，待发消息不能为空", Toast.LENGTH_LONG).show();
            return ;
        }
        TalkSendMsgEntity sendMsgEntity = new TalkSendMsgEntity(showur);
        mWebSocket.send(sendMsgEntity.toJSONObj().toString());
    }

    /**
     * Main-thread handler for the heartbeat, finish requests and publish flags.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PING_HEART_PACKET:
                    // Removing pending pings first keeps only one heartbeat queued, even if init
                    // arrives more than once.
                    mHandler.removeMessages(MSG_PING_HEART_PACKET);
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("type", "ping");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if(mWebSocket != null){
                        mWebSocket.send(obj.toString());
                    }
                    // Re-queues itself every 30000 ms; a ping is sent only when the socket exists,
                    // and finish() does not remove these messages.
                    mHandler.sendEmptyMessageDelayed(MSG_PING_HEART_PACKET, 30000);

                    break;
                case MSG_FINIFH:
                    LLog.w("-------------finish--------------------");
                    finish();
                    break;
                case MSG_SWITCH_CAMERA:
                    isPublished = true;
                    break;
                // While the screen is not visible this reposts itself every 2 seconds; once
                // visible, and if the entity exists, it sets isPublished.
                case 2:
                    // 页面不可见时每2秒重试一次
                    mHandler.removeMessages(2);
                    if (!isVisible) {
                        mHandler.sendEmptyMessageDelayed(2, 2000);
                        return;
                    }
                    if (mCourseDetailEntity == null) {
                        return;
                    }
                    isPublished = true;
                    break;
            }
        }
    };

    /**
     * Replays the first live stream 2 seconds after error code -88011, provided the handler has
     * not been cleared by finish().
     */
    private class OnVideoErrorEvent implements OnErrorEventListener{

        @Override
        public void onErrorEvent(int what, Bundle extra) {
            if(what == -88011 && videoHandler != null){
                videoHandler.sendEmptyMessageDelayed(VideoHander_Code, 2000);
            }
            Log.d("onErrorEventVideo", "onErrorEvent: "+what);
        }
    }

    /**
     * Replays the second live stream 2 seconds after error code -88011, and on the first error of
     * any code hides the second window and resets its button to the open label.
     */
    private class OnCameraErrorEvent implements OnErrorEventListener {

        @Override
        public void onErrorEvent(int what, Bundle extra) {
            if(what == -88011 && cameraHandler != null){
                cameraHandler.sendEmptyMessageDelayed(CameraHander_Code, 2000);
            }
            Log.d("onErrorEventCamera", "onErrorEvent: "+what);
            // isFirstJoin limits this to one time, so a later user choice to show the window is
            // not undone by further errors.
            if(cameraController != null && cameraController.mAssist != null && isFirstJoin){
                cameraContainer_container.setVisibility(View.GONE);
                tv_live_camera.setText("观看画面2");
                tv_live_camera.setTextColor(LiveCourseAssistantActivity.this.getResources().getColor(R.color.color_white));
                isFirstJoin = false;
            }
        }

    }
}
