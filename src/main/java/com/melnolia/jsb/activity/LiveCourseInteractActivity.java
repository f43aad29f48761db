/*
 * Runs a teacher's screen for one live course. It uses the server clock to decide whether the
 * course is live or past, then either plays the live stream and supports voice or video
 * co-hosting, or plays the recorded lesson. A chat WebSocket opened at start sends every room
 * event through one dispatcher in contectLink. That dispatcher updates the shared roster
 * client_list, the tab fragments and the co-host tile map talk_RendererMap. Co-hosting runs
 * through joinChannel_agora, the engine callbacks in AgroaAGEventHandler, doRenderRemoteUi and
 * setTranscoding, and ends in doLeaveChannel. The screen also pushes the local camera, looks for
 * cameras still streaming before it closes, and uploads compressed chat images.
 */
package com.melnolia.jsb.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.hb.dialog.myDialog.ActionSheetDialog;
import com.hb.dialog.myDialog.ActionSheetDialog.OnSheetItemClickListener;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.FileUtils;
import com.melnolia.jsb.Util.GsonTypeAdapter;
import com.melnolia.jsb.Util.KeyBoardUtils;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.Util.PUtil;
import com.melnolia.jsb.Util.StringUtils;
import com.melnolia.jsb.activity.device.player.ReconnectionCover;
import com.melnolia.jsb.agora.AGEventHandler;
import com.melnolia.jsb.agora.ConstantApp;
import com.melnolia.jsb.agora.MyEngineEventHandler;
import com.melnolia.jsb.agora.WorkerThread;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.callback.ExSimpleCallBack;
import com.melnolia.jsb.customview.CommonPopupWindow;
import com.melnolia.jsb.customview.ConfirmAlertDialog;
import com.melnolia.jsb.customview.FrameMoveLayout;
import com.melnolia.jsb.customview.LiveHelper;
import com.melnolia.jsb.customview.PopowinVideoSpeedManager;
import com.melnolia.jsb.customview.ToastCenter;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.customview.draglayout.DragView;
import com.melnolia.jsb.cyber.RecordingCameraController;
import com.melnolia.jsb.dialog.Dialog_twobutton_notitle;
import com.melnolia.jsb.entity.AgraTokenEntity;
import com.melnolia.jsb.entity.CameraDeviceEntity;
import com.melnolia.jsb.entity.ClassDetailToEditEntity;
import com.melnolia.jsb.entity.CourseWareInfoEntity;
import com.melnolia.jsb.entity.HasmisEntity;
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
import com.melnolia.jsb.entity.ws.WsWarnEntity;
import com.melnolia.jsb.fragment.Live_ChatFragment;
import com.melnolia.jsb.fragment.Live_InteractFragment;
import com.melnolia.jsb.fragment.Live_StudioFragment;
import com.melnolia.jsb.fragment.Live_UserFragment;
import com.melnolia.jsb.ijkplayer.control.RecordingController;
import com.melnolia.jsb.ijkplayer.control.ThVideoController;
import com.melnolia.jsb.ijkplayer.listener.SpeedRateListener;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;
import com.melnolia.jsb.websocket.FriendGagEntity;
import com.melnolia.jsb.websocket.TalkAddBlackListEntity;
import com.melnolia.jsb.websocket.TalkAllowraiseEntity;
import com.melnolia.jsb.websocket.TalkDelBlackListEntity;
import com.melnolia.jsb.websocket.TalkGagEntity;
import com.melnolia.jsb.websocket.TalkLockEntity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.wj.camera.net.ISAPI;
import com.wj.camera.net.RxConsumer;
import com.wj.camera.response.ResponseStatus;
import com.wj.camera.response.RtmpConfig;
import com.wj.uikit.db.DeviceInfo;
import com.wj.uikit.subscribe.LoadingObserver;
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
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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
 * 直播课程的详情界面
 */
public class LiveCourseInteractActivity extends BaseEyeActivity implements View.OnClickListener {
    private static final String TAG = "LiveCourseInteractActiv";
    private static final int QUALITY_NORMAL = 0;
    private static final int QUALITY_HIGH = 1;
    private static final int QUALITY_SUPER_HIGHER = 2;
    /**
     * Lifecycle codes for live_state_current. Their numeric order matters: checkOpenStudio treats
     * any value below LIVE_STATE_NOT_RECODING (2) as a live session, which covers first access,
     * not started and live.
     */
    private static final int LIVE_STATE_FIRST_ACCESS = -1;
    private static final int LIVE_STATE_NOT_BEGINNING = 0;
    private static final int LIVE_STATE_LIVE_ING = 1;
    private static final int LIVE_STATE_NOT_RECODING = 2;
    private static final int LIVE_STATE_RECODING_ING = 3;
    private static final int LIVE_STATE_NO_LIMIT_RECODING = 4;
    private static final int LIVE_STATE_LIVE_FINISH = 5;
    /**
     * The handler re-posts this code to itself, so one message keeps the heartbeat chain running
     * until onDestroy clears the queue.
     */
    public static final int MSG_PING_HEART_PACKET=514;//每隔30s发一次心跳包
    private static final int MSG_SWITCH_CAMERA=818;//切换摄像头
    private static final int MSG_NOAUDIO=819;//无声音
    private static final int MSG_AUDIO=820;
    /**
     * Posting this code finishes the activity from the main looper. onDestroy clears the same
     * queue with removeCallbacksAndMessages.
     */
    public static final int MSG_FINIFH = 0x292;//离开房间

    /**
     * Static, so the chosen quality carries over into the next instance of this screen. Values 1,
     * 2 and 3 map to the three radio buttons of the quality popup, and initAgora passes the same
     * number to setVideoProfile.
     */
    public static int current_quality=3;//默认超清
    private TXLivePusher mTXLivePusher;
    private TXLivePushConfig mTXLivePushConfig;

    private RecordingController recordingController;//文档和老师的录屏
    private RecordingCameraController recordingCameraController;//老师的录屏

    /**
     * Hosts the floating views: the co-host strip from layoutDragLayout and the teacher-camera
     * frame from startReconddingPaly. Its content height and child count are kept in step with the
     * tile row.
     */
    DragView mDragView;
    TXCloudVideoView mTXCloudVideoView;//推流
    FrameLayout mFlMyCamera;//推流布局

    FrameLayout videoContainer;//录播
    FrameLayout fl_videoContainer;//直播播放
    FrameLayout fl_live_default_container;//直播封面
    FrameLayout videoContainer_container;//重构的直播布局
    FrameLayout cameraContainer_container;//重构的摄像头布局
    FrameLayout fl_course_state;//直播状态如：回放将于24号开始
    FrameLayout cameraController;//推流布局
    FrameLayout main_framelayout;//互动对话框
    LinearLayout video_HorizontalWebrtcContainer;

    ListView lv_live_camlist;

    ViewPager viewpager;
    TabLayout tab_layout;

    TextView tv_720p;
    TextView tv_live_look;//观看教师端直播
    TextView tv_live_camera;//开启摄像头视频互动
    TextView tv_live_count;//观看人数
    TextView tv_course_state;//直播状态

    private ImageView mIv_live_mic;// 是否禁用麦克风
    ImageView iv_changeCamera;//切换摄像头
    ImageView iv_finish_live;
    ImageView iv_finish_live2;
    ImageView iv_live_audio;
    ImageView iv_live_setting;
    ImageView iv_live_switch;
    ImageView iv_voice_ban;
    FrameLayout video_VerticalCameraContainer;//老师录屏的摄像头
    FrameLayout video_VerticalContainer;//老师录屏


    private LiveHelper liveHelper;
    private boolean isVisible;
    private View textfure_container;//推流的surfaceview
    private View textfure_container2;//推流的surfaceview

    private CommonPopupWindow popupWindow;
    private CommonPopupWindow.LayoutGravity  layoutGravity2;
    private ImageView mImgDragArrow;
    private TextView mTvDragCount;

    private ThVideoController videoController;
    private PopowinVideoSpeedManager speedManager;
    private Live_ChatFragment vpThGroupFragment;
    private Live_UserFragment vpThHUdongFragment;
    private Live_InteractFragment vpThAttachFragment;
    private TalkInitEntity talkInitEntity;
    private boolean isPublished=false;

    private long startTimeStamp;
    private long endTimeStamp;
    /**
     * Starts at LIVE_STATE_FIRST_ACCESS. initLiveStatus does its timing work only while the field
     * still holds that value, so the state is computed once per instance.
     */
    private int live_state_current=-1;
    /**
     * Cleared by handler code 2 on the first poll after the screen becomes visible again.
     */
    private boolean inSwitch=false;//切换摄像头的标志
    /**
     * Keys are co-host entries built from open_camera frames. A value is the inflated tile, or
     * null while the tile is not built yet. close_Camera builds a fresh key from the close frame,
     * so lookups depend on CameraListBean equals and hashCode.
     */
    private Map<TalkInitEntity.CameraListBean, View> talk_RendererMap = new HashMap<>();
    boolean isPause=false;
    private int cameraIndex=0;
    private LinearLayout live_talk_camera_container;
    private AgraTokenEntity agraTokenEntity=null;
    /**
     * Page count reported by MyAdapter. It must match both fragmentList and strings, because
     * getItem and getPageTitle index them directly. checkOpenStudio raises it to 4.
     */
    private int NUM_ITEMS=3;
    private List<Fragment> fragmentList = new ArrayList<>();
    private String[] strings = {"交流" ,"用户","交互"};

    private CourseWareInfoEntity mCourseDetailEntity;
    private CountDownTimer mCountDownTimer;

    /**
     * Bound to the main looper, so every case can touch views and the pusher directly. The unnamed
     * code 2 is a visibility poll.
     */
    public Handler mHandler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PING_HEART_PACKET:
                    // Dropping any queued heartbeat first keeps a single 30-second chain. If init
                    // arrives twice, two messages are queued, and the first one handled removes
                    // the second before it re-posts one.
                    mHandler.removeMessages(MSG_PING_HEART_PACKET);
                    JSONObject heartPacket = new JSONObject();//每隔30s发一次心跳包保持连接不断开
                    try {
                        heartPacket.put("type", "ping");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Until onOpen stores the socket this is null and the ping is skipped, yet the
                    // chain still re-arms below.
                    if(mWebSocket!=null){
                        mWebSocket.send(heartPacket.toString());
                    }
                    this.sendEmptyMessageDelayed(MSG_PING_HEART_PACKET, 30 * 1000);
                    break;
                case MSG_SWITCH_CAMERA :
                    mTXLivePusher.switchCamera();
                    break;
                case MSG_FINIFH:
                    finish();
                    break;
                case MSG_AUDIO:
                    mTXLivePusher.setMute(isNoAudio);
                    break;
                // Code 2 polls every 2000 ms while isVisible is false. It clears inSwitch on the
                // first run after onResume sets isVisible to true.
                case 2 :
                    mHandler.removeMessages(2);
                    if(!isVisible){
                        mHandler.sendEmptyMessageDelayed(2,2000);
                    }else{
                        inSwitch=false;
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set true in onJoinChannelSuccess. It is set false when the last co-host tile goes or when
     * the user backs out. It decides whether an open request first joins the channel or goes
     * straight over the socket.
     */
    private boolean inTalking;
    private LiveTranscoding mLiveTranscoding;
    /**
     * Set by handle_playBack_Time when the playback value has no time window.
     */
    private boolean unLimitAllowBack;

    private WebSocket mWebSocket;
    private Subscription subscription;
    /**
     * Set by handle_playBack_Time: true before or inside the playback window, false once the
     * window has ended.
     */
    private boolean limitAllowBack;
    private long startBackTimeStamp=0;
    private long endBackTimeStamp=0;

    /**
     * 1 means the live player plays at volume 100, 0 means it plays at volume 0. The iv_live_mic
     * button flips it.
     */
    private int liveMic=1;
    /**
     * Mute flag for the camera pusher. It is applied when the pusher is created, and on each audio
     * toggle while pushing.
     */
    boolean isNoAudio=false;
    /**
     * Example: if the server reports 1,000,500 while the device clock reads 1,000,000, the offset
     * is 500, and getServicetTimeStamp adds it to every later device reading.
     */
    private long d_ValueTimeStamp;//服务器时间与系统的差值

    /**
     * True while the pusher view sits in cameraContainer_container and the player sits in
     * videoContainer_container. iv_live_switch swaps both and flips this flag.
     */
    private boolean isNormal=true;
    /**
     * Room roster, rebuilt on init and patched by login, leave, raise, camera and blacklist
     * frames. After each change the user fragment gets this same list instance.
     */
    private ArrayList<TalkInitEntity.ClientListBean> client_list=new ArrayList<>();
    private WorkerThread mWorkerThread = null;

    /**
     * Kept so onDestroy can unregister it from the engine's event handler.
     */
    private AgroaAGEventHandler agroaAGEventHandler=null;
    private Dialog_twobutton_notitle dialog_twobutton_notitle;
    private Dialog_twobutton_notitle.Builder dialog_twobutton_notitlebuilder;
    private TextView exit_dialog_title;
    private TextView exit_btn_one;
    private TextView exit_btn_two;
    /**
     * Makes doRenderRemoteUi call addPublishStreamUrl once per talk. Every path that ends a talk
     * resets it to false.
     */
    private boolean boolAddPublish=false;
    /**
     * Our own channel uid from onJoinChannelSuccess. cdnLayout places it in the top-left cell.
     */
    private int mBigUserId=0;
    /**
     * Remote uids are added in doRenderRemoteUi and removed in onUserOffline. Their values feed
     * the transcoding layout.
     */
    private Map<Integer,UserInfo> mUserInfo= new HashMap<>();
    private boolean init=false;//解决刚加载滚动一次的问题

    /**
     * Static, so other screens or fragments can pause incoming chat. While it is true, groupMsg
     * frames are dropped. onDestroy resets it so the next screen receives chat again.
     */
    public static boolean stopGetMsg = false;
    /**
     * Order matters. initView creates the fragments that getintentdata feeds. contectLink needs
     * the course entity read just above. dialoginit must come before initLiveStatus because the
     * permission request there can show its dialog. checkOpenStudio reads the state that
     * initLiveStatus computed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_course_interact);
        MyApplication.getInstance().addactivity(this);
        liveHelper = new LiveHelper(this);
        layoutGravity2=new CommonPopupWindow.LayoutGravity(144);                     //直播设置弹框
        // Some later steps return early when this is null, but others, such as checkOpenStudio and
        // the exit buttons, read it without a check. The launching intent must therefore carry it
        // under detaildata.
        mCourseDetailEntity = (CourseWareInfoEntity) getIntent().getSerializableExtra("detaildata");

        initView();
        getintentdata();
        contectLink();//建立websocket连接
        dialoginit();

        initLiveStatus();


        checkOpenStudio();

    }

    /**
     * Adds a fourth 导播 tab, but only for courseware type "4" with live type "1" and a state below
     * LIVE_STATE_NOT_RECODING. strings is replaced before NUM_ITEMS grows, so getPageTitle has a
     * title for index 3. notifyDataSetChanged then makes the pager and tabs pick up the new page
     * before the pager switches to it.
     */
    private void checkOpenStudio() {
        if(mCourseDetailEntity.getData().getCourseWareType().equals("4")&& "1".equals(mCourseDetailEntity.getData().getLiveType())){
            if(live_state_current<LIVE_STATE_NOT_RECODING){
                strings = new String[]{"交流" ,"用户","交互","导播"};
                Live_StudioFragment vpThStudioFragment=new Live_StudioFragment();
                Bundle bundle=new Bundle();
                bundle.putSerializable("detaildata", mCourseDetailEntity);
                vpThStudioFragment.setArguments(bundle);
                fragmentList.add(vpThStudioFragment);
                NUM_ITEMS=fragmentList.size();
                viewpager.getAdapter().notifyDataSetChanged();
                viewpager.setCurrentItem(3);   //默认切到导播台


            }
        }

    }

    //获取设备  操作
    private void checkRtmpDevice() {
        // Reloads the courseware to get its registered camera devices and copies each device code
        // and verify code into a DeviceInfo for checkDevice. A failed request or a missing device
        // list finishes the screen at once.
        EasyHttp.get("/api/course/getCourseWareById")
                .params("courseWareId", mCourseDetailEntity.getData().getCourseWareId() + "")
                .params("projectid", "14")
                .execute(new SimpleCallBack<ClassDetailToEditEntity>() {
            @Override
            public void onError(ApiException e) {
                finish();
            }

            @Override
            public void onSuccess(ClassDetailToEditEntity data) {
                List<CameraDeviceEntity> cameraDeviceEntities = data.getData().getCameraDeviceList();
                List<DeviceInfo> devices = new ArrayList<>();
                if(cameraDeviceEntities != null){
                    for (CameraDeviceEntity  deviceEntity: cameraDeviceEntities) {
                        DeviceInfo deviceInfo = new DeviceInfo();
                        deviceInfo.device_serial =deviceEntity.getDeviceCode();
                        deviceInfo.device_code =deviceEntity.getVerifyCode();
                        devices.add(deviceInfo);
                    }
                    checkDevice(devices);
                } else finish();
            }
        });
    }


    /**
     * On an io thread, reads each device's RTMP settings one by one. It keeps only devices that
     * are enabled, point at this course's docpub URL and have PrivatelyEnabled "false". On the
     * main thread, an empty result finishes the screen. Otherwise a confirm dialog either stops
     * those devices through closeRtmp or finishes without touching them.
     */
    public void checkDevice(List<DeviceInfo> devices) {
        Observable.just(devices)
                .map(new Function<List<DeviceInfo>, List<DeviceInfo>>() {
                    @Override
                    public List<DeviceInfo> apply(List<DeviceInfo> deviceInfos) throws Exception {
                        List<DeviceInfo> list = new ArrayList<>();
                        for (DeviceInfo d : deviceInfos) {
                            // A device whose config or RTMP block is null is skipped, not treated
                            // as an error.
                            RtmpConfig config = ISAPI.getInstance().getRTMP(d.device_serial);
                            if (config != null && config.getRTMP() != null) {
                                RtmpConfig.RTMPDTO dto = config.getRTMP();
                                if (
                                        "true".equals(dto.getEnabled())
                                                && mCourseDetailEntity.getData().getDocpub().equals(dto.getURL())
                                                && "false".equals(dto.getPrivatelyEnabled())
                                ) {
                                    d.rtmpConfig = config;
                                    list.add(d);
                                }
                            }
                        }
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new RxConsumer(this))
                .subscribe(new LoadingObserver<List<DeviceInfo>>(this) {
                    @Override
                    public void onNext(List<DeviceInfo> o) {
                        super.onNext(o);
                        if(o.size() ==0 ){
                            finish();
                        }else{
                            new XPopup.Builder(LiveCourseInteractActivity.this).asConfirm("当前有设备正在推流", "是否停止直播并关闭摄像机推流？",
                                    new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            closeRtmp(o);
                                        }
                                    }, new OnCancelListener() {
                                        @Override
                                        public void onCancel() {
                                            finish();
                                        }
                                    }).show();
                        }
                    }
                });
    }

    /**
     * Sets PrivatelyEnabled to "true" in each device's saved RTMP config and writes it back. The
     * loop stops at the first device whose response is missing or whose statusCode is not "1", so
     * later devices stay as they are. The screen finishes in onComplete, which follows onNext
     * whether the result was true or false.
     */
    public  void closeRtmp(List<DeviceInfo> deviceInfos){
        Observable.just(deviceInfos)
                .map(new Function<List<DeviceInfo>, Boolean>() {
                    @Override
                    public Boolean apply(List<DeviceInfo> deviceInfos) throws Exception {
                        for (DeviceInfo info : deviceInfos) {
                            if (info.rtmpConfig != null &&  info.rtmpConfig.getRTMP() != null) {
                                info.rtmpConfig.getRTMP().setPrivatelyEnabled("true");
                                Log.i(TAG, "apply:开始关闭推流 "+info.device_serial);
                                ResponseStatus setRtmp = ISAPI.getInstance().setRtmp(info.device_serial, info.rtmpConfig);
                                if (setRtmp == null || setRtmp.ResponseStatus == null || !"1".equals(setRtmp.ResponseStatus.statusCode)) return false;
                            }
                        }
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new RxConsumer(this))
                .subscribe(new LoadingObserver<Boolean>(this){
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        finish();
                    }
                });
    }

    /**
     * Turns the allowBackView string into a playback state. An empty value means no playback, a
     * value without a comma means unlimited playback, and a two-part value is a window checked
     * against the server clock. For ["S","E"], splitting gives ["S and "E"], stripping brackets
     * and quotes leaves S and E, and each goes through StringUtils.dateToStamp.
     */
    private void handle_playBack_Time() {
        String allowBackTimes = mCourseDetailEntity.getData().getAllowBackView();
        if (TextUtils.isEmpty(allowBackTimes)) {
            //没有回放时间，直播结束
            live_state_current = LIVE_STATE_LIVE_FINISH;
            return;
        }
        LLog.w("--allowBackTimes  " + allowBackTimes);
        if (!TextUtils.isEmpty(allowBackTimes) && allowBackTimes.contains(",")) {
            String[] backTimeStamps = allowBackTimes.split(",");
            LLog.w("--backTimeStamps  " + backTimeStamps.length);

            // Reached when the value holds only commas: "," splits to an empty array because
            // String.split drops trailing empty strings.
            if (backTimeStamps.length == 0) {
                unLimitAllowBack = true;
                live_state_current = LIVE_STATE_NO_LIMIT_RECODING;
                return;
            }
            if(backTimeStamps[0]!=null ){
                backTimeStamps[0]=backTimeStamps[0].replace("[","").replace("\"","").trim();
                // An empty first part, as in [,"E"], falls back to the course start timestamp.
                if(TextUtils.isEmpty(backTimeStamps[0])){
                    startBackTimeStamp=startTimeStamp;
                }else{
                    startBackTimeStamp = StringUtils.dateToStamp(backTimeStamps[0]);  //回放开始时间
                }
            }

            // With one part, or an empty second part, the end becomes the start timestamp times
            // 1.2. The absolute value is scaled: a start of 1,000,000 gives 1,200,000.
            if(backTimeStamps.length<2){
                endBackTimeStamp=(long)(startTimeStamp*1.2);
            }else if(backTimeStamps[1]!=null){
                backTimeStamps[1]=backTimeStamps[1].replace("]","").replace("\"","").trim();
                if(TextUtils.isEmpty(backTimeStamps[1])){
                    endBackTimeStamp=(long)(startTimeStamp*1.2);
                }else{
                    endBackTimeStamp = StringUtils.dateToStamp(backTimeStamps[1]);  //回放结束时间
                }
            }



            LLog.w("getServicetTimeStamp(): " + getServicetTimeStamp());

            // Before the window the state is waiting for playback, after it finished, and inside
            // it playback running. Only the two branches up to the window end set limitAllowBack.
            if (getServicetTimeStamp() < startBackTimeStamp) {
                live_state_current = LIVE_STATE_NOT_RECODING; //直播结束了 但是回放没有开始
                limitAllowBack = true;
            } else if (getServicetTimeStamp() > endBackTimeStamp) {
                limitAllowBack = false;
                live_state_current = LIVE_STATE_LIVE_FINISH;  //回放结束了
            } else {
                limitAllowBack = true;
                live_state_current = LIVE_STATE_RECODING_ING;  //在回放中
            }
            return;
        } else {
            unLimitAllowBack = true;  //直接就是在回放中
            live_state_current = LIVE_STATE_NO_LIMIT_RECODING;
            return;
        }
    }




    /**
     * Builds the camera pusher whenever the entity exists. On first access only, it then fixes the
     * server clock offset, asks for camera permission and picks a branch. More than 30 minutes
     * (1800 * 1000 ms) past the course end goes to playback. Anything earlier, including before
     * the start, counts as live. With the end at E, a server time of E plus 29 minutes plays live,
     * and E plus 31 minutes runs handle_playBack_Time.
     */
    private void initLiveStatus() {

        if (mCourseDetailEntity != null) {
            initLiveConfig(isNoAudio);
        }

        if(live_state_current!=LIVE_STATE_FIRST_ACCESS){
            return;
        }

        startTimeStamp = mCourseDetailEntity.getData().getGmtCourseStartTimeStamp();  //timestamp
        endTimeStamp = mCourseDetailEntity.getData().getGmtCourseEndTimeStamp();  //timestamp
        long ts = mCourseDetailEntity.getData().getTimeStamp();  //timestamp
        // The offset of server time over device time is taken once here. Every later server-time
        // reading adds it to the current device clock.
        d_ValueTimeStamp=ts- System.currentTimeMillis();
        LLog.w(" System.currentTimeMillis():  " + System.currentTimeMillis());
        LLog.w(" d_ValueTimeStamp:  " + d_ValueTimeStamp);

        LLog.w(" getServicetTimeStamp:  " + getServicetTimeStamp());
        // Requested in both branches. A denial shows the settings dialog that dialoginit prepared.
        requestCamera();
        if (getServicetTimeStamp() > endTimeStamp + 1800 * 1000) {
            // Tells the interact fragment the lesson is over before any playback UI is chosen.
            if(vpThAttachFragment!=null){
                vpThAttachFragment.setIsLiveFinish();
            }

            LLog.w("+++++++++++++++++++++++++++++++++++++++++");
            handle_playBack_Time();

            // Playback is set but has not opened yet. A courseware with getIsTranscoding 0 shows
            // 正在转码, otherwise the text shows the formatted window start. In both cases all video
            // areas are hidden.
            if (live_state_current == LIVE_STATE_NOT_RECODING) {
                if(mCourseDetailEntity.getData().getIsTranscoding()==0){
                    tv_course_state.setText("正在转码");
                    fl_course_state.setVisibility(View.VISIBLE);
                    fl_videoContainer.setVisibility(View.GONE);
                    mDragView.setVisibility(View.GONE);
                    cameraContainer_container.setVisibility(View.GONE);
                }else{
                    String startText = StringUtils.formateTime(startBackTimeStamp);
                    tv_course_state.setText("回放将于" + startText + "开始");
                    fl_course_state.setVisibility(View.VISIBLE);
                    fl_videoContainer.setVisibility(View.GONE);
                    mDragView.setVisibility(View.GONE);
                    cameraContainer_container.setVisibility(View.GONE);
                }


            } else if (live_state_current == LIVE_STATE_RECODING_ING ||live_state_current == LIVE_STATE_NO_LIMIT_RECODING) {
                // Inside the window, or with no window at all, the recorded lesson starts right
                // away.
                startReconddingPaly();
            } else if (live_state_current == LIVE_STATE_LIVE_FINISH) {

                LLog.w("+++++++++++++++++++++++++++++++++++++++++");

                // After the window, playback runs only if one of the two flags from
                // handle_playBack_Time is set. Otherwise the ended text shows and all video areas
                // are hidden.
                if(unLimitAllowBack || limitAllowBack){
                    startReconddingPaly();
                }else{
                    String endLiveText = StringUtils.formateTime(mCourseDetailEntity.getData().getGmtCourseEndTimeStamp());
                    tv_course_state.setText("直播已结束");
                    fl_course_state.setVisibility(View.VISIBLE);
                    fl_videoContainer.setVisibility(View.GONE);
                    mDragView.setVisibility(View.GONE);
                    cameraContainer_container.setVisibility(View.GONE);
                }
            }
        } else {  //在直播的时间
            fl_course_state.setVisibility(View.GONE);   //直播状态为null
            // Creates video_HorizontalWebrtcContainer and mTvDragCount for the co-host code. In
            // the playback branches the container stays null, and close_Camera and close_OneCamera
            // return early.
            layoutDragLayout();

            // The state passes through LIVE_STATE_LIVE_ING and ends as LIVE_STATE_NOT_BEGINNING
            // below. Both are under LIVE_STATE_NOT_RECODING, so checkOpenStudio still treats the
            // course as live.
            live_state_current=LIVE_STATE_LIVE_ING;  //修改直播的状态了

            // Asynchronous: the RTC worker exists only after the token request succeeds, so a
            // co-host action before that finds no engine.
            getAgoraToken();  //拿到Token去授权
            videoController = new ThVideoController(videoContainer,this);
            // Courseware type "4" with live type "1" gets a ReconnectionCover on the player. The
            // same pair decides the studio tab and the device check on exit.
            if(mCourseDetailEntity.getData().getCourseWareType().equals("4") && "1".equals(mCourseDetailEntity.getData().getLiveType())){
                videoController.setCompleteCover(new ReconnectionCover(this));
            }
            videoController.init();
            if(mCourseDetailEntity==null){
                return;
            }
            // Auto-play is remembered per courseware under LIVE_PLAYER plus its id, defaulting to
            // true. The tv_live_look button writes the same key.
            boolean isChecked = MyApplication.getInstance().getPref().getBoolean(AppConstant.LIVE_PLAYER + mCourseDetailEntity.getData().getCourseWareId(),true);
            Log.i("李", "mCourseDetailEntity.getData().getDocPlay(): " + mCourseDetailEntity.getData().getDocPlay());
                if(isChecked){
                    videoContainer.setVisibility(View.VISIBLE);
                    tv_live_look.setText("停止观看");
                    tv_live_look.setTextColor(getResources().getColor(R.color.textColot_student));
                    videoController.setDataSource(mCourseDetailEntity.getData().getDocPlay(),mCourseDetailEntity.getData().getCourseWareName());
                    videoController.play();
                }else{
                    videoContainer.setVisibility(View.GONE);
                    tv_live_look.setText("观看直播");
                    tv_live_look.setTextColor(getResources().getColor(R.color.color_white));
                    fl_live_default_container.setVisibility(View.VISIBLE);
                }


            live_state_current=LIVE_STATE_NOT_BEGINNING;

        }
    }

    /**
     * Rotations are forwarded only once the recording player exists. The live branch does not
     * react here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (recordingController != null)
            recordingController.configurationChanged(newConfig);
    }

    /**
     * Starts the recorded lesson: the document and teacher recording in video_VerticalContainer,
     * and the teacher's camera recording in a small movable frame. Both URLs are prefixed with the
     * domain stored under SP_ALLDOMAIN. Type "5" uses getSourceUrl and has no camera recording,
     * while other types use getPicSourceUrl. Controllers are built only while recordingController
     * is null, so a second call does nothing.
     */
    private void startReconddingPaly() {   //老师的录屏开始
        if(mCourseDetailEntity ==null){
            return;
        }
        String url =   MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN,"")+mCourseDetailEntity.getData().getPicSourceUrl();
        boolean needRecoding =true;
        if(mCourseDetailEntity.getData().getCourseWareType().equals("5")){
            url =MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN,"")+ mCourseDetailEntity.getData().getSourceUrl();
            needRecoding =false;
        }
        // An untranscoded courseware shows 正在转码 and skips creating the players.
        if(mCourseDetailEntity.getData().getIsTranscoding()==0){
            tv_course_state.setText("正在转码");
            fl_course_state.setVisibility(View.VISIBLE);
            fl_videoContainer.setVisibility(View.GONE);
            return;
        }else if(recordingController == null){
            video_VerticalContainer.setVisibility(View.VISIBLE);
            video_VerticalCameraContainer = new FrameMoveLayout(this);
            mDragView.addDragView(video_VerticalCameraContainer, 30, PUtil.dip2px(this, 30), PUtil.dip2px(this, 160), PUtil.dip2px(this, 90), true, false);
            LLog.w(" -- create recordingController ----");
            recordingCameraController = new RecordingCameraController(video_VerticalCameraContainer, this);
            recordingCameraController.init();

            // The orientation at creation is passed in. If the screen is already landscape,
            // configurationChanged is applied once so the layout matches. Later rotations arrive
            // through onConfigurationChanged.
            boolean score = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            //        video_VerticalContainer录播老师视频和课件父容器，video_VerticalCameraContainer 老师摄像头容器
            recordingController = new RecordingController(video_VerticalContainer, recordingCameraController, score, this, null);
            recordingController.init();
            recordingController.showScreenLarge();

            LLog.w("设置拖动监听");
            if (score) {
                LLog.w("横屏");
                recordingController.configurationChanged();
            }

            //判断老师摄像头的录屏地址是否存在
            if (TextUtils.isEmpty(mCourseDetailEntity.getData().getCameraSourceUrl())) {
                // Without a camera recording URL, both controllers are told the camera has nothing
                // to play, whatever the courseware type.
                needRecoding = false;
            }
            recordingCameraController.setNeedRecoding(needRecoding);
            //        needRecoding标记用来判断老师摄像头是否有视频
            recordingController.setNeedRecoding(needRecoding);

            Log.i("李", "mCourseDetailEntity.getData(): " + mCourseDetailEntity.getData().getCourseWareId());
            Log.i("李", "BASEURL + mCourseDetailEntity.getData().getVideoM3u8FileAddress(): " + MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + mCourseDetailEntity.getData().getSourceUrl());
            //        这是老师的摄像头录屏URL
            recordingCameraController.setDataSource(MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + mCourseDetailEntity.getData().getCameraSourceUrl());
            //        这是ppt文档的录屏URL
            recordingController.setDataSource(url,mCourseDetailEntity.getData().getCourseWareName());

            if (recordingController != null) {
                recordingController.play();
                fl_videoContainer.setVisibility(View.GONE);
                fl_course_state.setVisibility(View.GONE);
                mDragView.setVisibility(View.VISIBLE);
                cameraContainer_container.setVisibility(View.VISIBLE);
            }
        }

    }


    /**
     * Asks for camera and phone-state permission. A grant only logs, and a denial shows the
     * settings dialog, so dialoginit must have run first.
     */
    public void requestCamera() {  //请求摄像机的设置
        liveHelper.rxPermissions.request(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            LLog.w("++++++++++++++++++++++++++++++++");

                        } else {
                            dialog_twobutton_notitle.show();
                        }
                    }
                });

    }

    /**
     * Prepares the permission-denied dialog without showing it. Cancel finishes the screen. The
     * other button opens this app's system settings page through a package URI, then dismisses the
     * dialog and finishes, so this screen is gone when the user comes back.
     */
    private void dialoginit() {
        dialog_twobutton_notitlebuilder = new Dialog_twobutton_notitle.Builder(LiveCourseInteractActivity.this);
        dialog_twobutton_notitle = dialog_twobutton_notitlebuilder.create();
        exit_dialog_title = dialog_twobutton_notitlebuilder.getDialog_title();
        exit_btn_one = dialog_twobutton_notitlebuilder.getBtn_one();
        exit_btn_two = dialog_twobutton_notitlebuilder.getBtn_two();

        exit_dialog_title.setText("您没有授权权限，请在设置中打开(相机、设备信息)授权");
        exit_btn_one.setText("取消");
        exit_btn_two.setText("前往");

        exit_btn_one.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        exit_btn_two.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                dialog_twobutton_notitle.dismiss();
                finish();
            }
        });


    }

    /**
     * Binds the views, routes the buttons to onClick and builds the three base tabs.
     * setOffscreenPageLimit(4) keeps up to four pages on each side alive, so none of the at most
     * four tabs is destroyed while swiping. The first onPageSelected only sets init, and later
     * ones hide the keyboard.
     */
    private void initView() {
        fl_videoContainer=   (FrameLayout) findViewById(R.id.fl_videoContainer);
        videoContainer = (FrameLayout) findViewById(R.id.videoContainer);
        videoContainer_container = (FrameLayout) findViewById(R.id.videoContainer_container);
        cameraContainer_container = (FrameLayout) findViewById(R.id.cameraContainer_container);
        fl_course_state = (FrameLayout) findViewById(R.id.fl_course_state);
        cameraController = (FrameLayout)findViewById(R.id.cameraContainer);

        tv_course_state = (TextView) findViewById(R.id.tv_course_state);
        iv_finish_live = (ImageView) findViewById(R.id.iv_finish_live);
        iv_live_audio = (ImageView) findViewById(R.id.iv_live_audio);
        iv_finish_live2 = (ImageView) findViewById(R.id.iv_finish_live2);
        iv_changeCamera = (ImageView)findViewById(R.id.iv_changeCamera);

        tv_720p = (TextView) findViewById(R.id.tv_720p);
        tv_live_look = (TextView) findViewById(R.id.tv_live_look);
        tv_live_camera = (TextView) findViewById(R.id.tv_live_camera);
        tv_live_count = (TextView) findViewById(R.id.tv_live_count);
        main_framelayout = (FrameLayout) findViewById(R.id.main_framelayout);
        mFlMyCamera = (FrameLayout) findViewById(R.id.Fl_Mycamera);

        fl_live_default_container = (FrameLayout) findViewById(R.id.fl_live_default_container);

        lv_live_camlist = (ListView) findViewById(R.id.lv_live_camlist);

        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        mDragView = (DragView) findViewById(R.id.dragview);

        iv_live_setting = (ImageView) findViewById(R.id.iv_live_setting);
        iv_live_switch = (ImageView) findViewById(R.id.iv_live_switch);

        video_VerticalContainer =(FrameLayout)findViewById(R.id.video_VerticalContainer);
        mIv_live_mic =(ImageView)findViewById(R.id.iv_live_mic);
        mIv_live_mic.setVisibility(View.VISIBLE);

        mIv_live_mic.setOnClickListener(this);
        iv_changeCamera.setOnClickListener(this);
        tv_live_look.setOnClickListener(this);
        tv_live_camera.setOnClickListener(this);
        iv_finish_live.setOnClickListener(this);
        iv_finish_live2.setOnClickListener(this);
        iv_live_audio.setOnClickListener(this);
        tv_720p.setOnClickListener(this);
        iv_live_setting.setOnClickListener(this);
        iv_live_switch.setOnClickListener(this);


        // Cleared first so the three base fragments sit at indexes 0 to 2, which checkOpenStudio
        // then extends.
        fragmentList.clear();
        //创建fragment的数据源
         vpThGroupFragment = new Live_ChatFragment();
         vpThHUdongFragment = new Live_UserFragment();
         vpThAttachFragment = new Live_InteractFragment();

        //将fragment装进列表中
        fragmentList.add(vpThGroupFragment);
        fragmentList.add(vpThHUdongFragment);
        fragmentList.add(vpThAttachFragment);

        //设置ViewPager的适配器
        MyAdapter myAdapter = new MyAdapter(getSupportFragmentManager());
        viewpager.setAdapter(myAdapter);
        viewpager.setOffscreenPageLimit(4);
        //将TabLayout和ViewPager关联起来。
        tab_layout.setupWithViewPager(viewpager);

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (init) {
                    KeyBoardUtils.hideKeyboardAndEmoji(LiveCourseInteractActivity.this);
                } else {
                    init = true;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewpager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first call, so the pager height, which is no longer 0 after the
                // first layout pass, is sent to the interact fragment exactly once.
                viewpager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                vpThAttachFragment.setDialogHeight(viewpager.getHeight());
            }
        });


    }

    /**
     * Serves fragmentList by position and takes titles from strings, both read through the outer
     * fields. Replacing strings and raising NUM_ITEMS, as checkOpenStudio does, is enough to add a
     * page.
     */
    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return strings[position];
        }
    }

    /**
     * Estimates server time as device time plus d_ValueTimeStamp. Before initLiveStatus sets the
     * offset, it returns plain device time.
     */
    private long getServicetTimeStamp() {
        return d_ValueTimeStamp+System.currentTimeMillis();
    }

    //ios 弹框样式
    public void showExitIOSDiaglog(final Activity activity) {
        // Confirm finishes the passed activity and cancel does nothing. The finish leads to
        // onDestroy, which stops the pusher and leaves the channel if a talk is running.
        new ConfirmAlertDialog(activity).builder().setMsg("确定要退出吗？")
                .setPositiveTextRedColor().setPositiveButton("确认",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                }).setNegativeButton("取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();

    }

    /**
     * Marks the screen visible for handler code 2. If the watch button reads 停止观看 but no player
     * exists, a new player is built and started with the live play URL.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isVisible=true;


        LLog.w("onResume  ---");
        if(tv_live_look.getText().toString().equals("停止观看")&&videoController==null){
            fl_live_default_container.setVisibility(View.GONE);
            videoContainer.setVisibility(View.VISIBLE);
            tv_live_look.setText("停止观看");
            tv_live_look.setTextColor(getResources().getColor(R.color.textColot_student));
            if(mCourseDetailEntity==null){
                return;
            }
            videoController = new ThVideoController(videoContainer,this);
            if(mCourseDetailEntity.getData().getCourseWareType().equals("4") && "1".equals(mCourseDetailEntity.getData().getLiveType())){
                videoController.setCompleteCover(new ReconnectionCover(this));
            }
            videoController.init();
            videoController.setDataSource(mCourseDetailEntity.getData().getDocPlay(),mCourseDetailEntity.getData().getCourseWareName());
            videoController.play();
        }

    }

    /**
     * Clearing the flag makes handler code 2 keep polling until the next onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();

        isVisible=false;
    }

    /**
     * Builds the pusher config (bitrate 1800, 30 fps) and starts the local preview in
     * mTXCloudVideoView, which initLiveConfig must have inflated first. The chat fragment receives
     * the same pusher instance. The preview starts here, but pushing waits for the tv_live_camera
     * button.
     */
    private void initTxLive() {

        mTXLivePushConfig = new TXLivePushConfig();
        mTXLivePushConfig.setTouchFocus(false);  // 自动对焦
        mTXLivePushConfig.setVideoBitrate(1800);//设置视频码率
        mTXLivePushConfig.setVideoFPS(30);//设置视频帧率
        mTXLivePushConfig.enableHighResolutionCaptureMode(true);        // 打开still capture高清采集模式
        mTXLivePushConfig.setVideoResolution(16);//视频分辨率
        mTXLivePushConfig.setHomeOrientation(1);
        mTXLivePusher = new TXLivePusher(this);
        mTXLivePusher.setMute(isNoAudio);
        mTXLivePusher.setVideoQuality(3,true,false);
        if(vpThGroupFragment!=null){
            vpThGroupFragment.setTXLivePusher(mTXLivePusher);
        }
        mTXLivePusher.setConfig(mTXLivePushConfig);
        mTXLivePusher.startCameraPreview(mTXCloudVideoView);
        mTXLivePusher.setPushListener(new ITXLivePushListener() {
            @Override
            public void onPushEvent(int i, Bundle bundle) {
                Log.d("推流生命周期onPushEvent", i + " " + bundle.toString());
                // Only event code 1008 gets extra logging, of the maximum zoom.
                if (i == 1008) {
                    Log.d("最大焦距", mTXLivePusher.getMaxZoom() + " ");
                }
            }

            @Override
            public void onNetStatus(Bundle bundle) {
                Log.d("推流生命周期onNetStatus", bundle.toString() + " ");
            }
        });
    }

    /**
     * Stores the mute flag, inflates the pusher layout into cameraController and creates the
     * pusher. Each call adds another inflated view to cameraController. initLiveStatus calls it
     * once per screen.
     */
    public void initLiveConfig(boolean isNoAudio) {
        this.isNoAudio=isNoAudio;
        iv_changeCamera.setVisibility(View.VISIBLE);
        textfure_container2 = LayoutInflater.from(this).inflate(R.layout.layout_live_rtmp_view2, null);
        mTXCloudVideoView = (TXCloudVideoView) textfure_container2.findViewById(R.id.pusher_tx_cloud_view);
        cameraController.addView(textfure_container2);

        initTxLive();
    }

    /**
     * Dispatches the screen's buttons. Several branches act only while the pusher is pushing. Both
     * exit buttons share the type "4", live "1" device check with onKeyUp.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_changeCamera:
                if (mTXLivePusher != null && mTXLivePusher.isPushing()) {
                    mTXLivePusher.switchCamera();
                }
                break;
            case R.id.iv_finish_live:
                // While pushing or co-hosting, exit goes through a confirm dialog. Otherwise it
                // leaves the channel and then either checks the cameras or finishes.
                if ((mTXLivePusher != null && mTXLivePusher.isPushing()) || inTalking) {
                    showExitIOSDiaglog(this);
                } else {
                    doLeaveChannel();
                    if (mCourseDetailEntity.getData().getCourseWareType().equals("4") && "1".equals(mCourseDetailEntity.getData().getLiveType())) {
                        checkRtmpDevice();
                    } else finish();
                }
                break;
            case R.id.iv_finish_live2:
                if (mCourseDetailEntity.getData().getCourseWareType().equals("4") && "1".equals(mCourseDetailEntity.getData().getLiveType())) {
                    checkRtmpDevice();
                } else finish();
                break;
            case R.id.iv_live_audio:
                // The current icon is the toggle state: comparing the drawable's ConstantState
                // with icon_live_audio shows whether audio is on. The new flag reaches the pusher
                // right away only while it is pushing.
                if (iv_live_audio.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.icon_live_audio).getConstantState())) {
                    iv_live_audio.setImageResource(R.drawable.icon_live_close_audio);
                    isNoAudio = true;
                } else {
                    iv_live_audio.setImageResource(R.drawable.icon_live_audio);
                    isNoAudio = false;
                }
                if (mTXLivePusher != null && mTXLivePusher.isPushing()) {
                    mTXLivePusher.setMute(isNoAudio);
                }
                break;
            case R.id.tv_live_look:
                // Disabled once the lesson has finished.
                if (live_state_current == LIVE_STATE_LIVE_FINISH) return;
                if (mCourseDetailEntity == null) {
                    return;
                }
                // The label text doubles as the state: 停止观看 means the player is running, so this
                // branch stops and destroys it and stores false for auto-play.
                if(tv_live_look.getText().toString().equals("停止观看")){
                    videoContainer.setVisibility(View.GONE);
                    tv_live_look.setText("观看直播");
                    tv_live_look.setTextColor(getResources().getColor(R.color.color_white));
                    fl_live_default_container.setVisibility(View.VISIBLE);
                    if(null != videoContainer){
                        videoController.pause();
                        videoController.destroy();
                        videoController=null;
                    }
                    MyApplication.getInstance().getEditor().putBoolean(AppConstant.LIVE_PLAYER + mCourseDetailEntity.getData().getCourseWareId(),false).commit();
                }else{   //  实际观看直播播放的 是这个客户端推流回来的流地址，就是播放地址
                    fl_live_default_container.setVisibility(View.GONE);
                    videoContainer.setVisibility(View.VISIBLE);
                    tv_live_look.setText("停止观看");
                    tv_live_look.setTextColor(getResources().getColor(R.color.textColot_student));
                    if(mCourseDetailEntity==null){
                        return;
                    }
                    // A new controller is built on each start because the stop branch destroys the
                    // old one and sets the field to null.
                    videoController = new ThVideoController(videoContainer,this);
                    if(mCourseDetailEntity.getData().getCourseWareType().equals("4") && "1".equals(mCourseDetailEntity.getData().getLiveType())){
                        videoController.setCompleteCover(new ReconnectionCover(this));
                    }
                    videoController.init();
                    videoController.setDataSource(mCourseDetailEntity.getData().getDocPlay(), mCourseDetailEntity.getData().getCourseWareName());  //获取直播的播放地址
                    videoController.play();

                    MyApplication.getInstance().getEditor().putBoolean(AppConstant.LIVE_PLAYER + mCourseDetailEntity.getData().getCourseWareId(),true).commit();
                }


                break;
            case R.id.tv_live_camera:
                if (live_state_current == LIVE_STATE_LIVE_FINISH) return;

                // After the scheduled end, by server time, the button no longer starts or stops
                // pushing.
                if (getServicetTimeStamp() > endTimeStamp) return;
                if (mTXLivePusher != null && !mTXLivePusher.isPushing()) {
                    Log.i("tv_live_camera", "onClick: " + mCourseDetailEntity.getData().getCampub());
                    // Pushes the local camera to the campub URL. Tapping again resets the button
                    // through stopPushAndDestory and stops the push, but the preview keeps
                    // running.
                    mTXLivePusher.startPusher(mCourseDetailEntity.getData().getCampub());
                    mFlMyCamera.setVisibility(View.VISIBLE);
                    tv_live_camera.setText("关闭摄像头");
                    tv_live_camera.setTextColor(getResources().getColor(R.color.textColot_student));
                } else {
                    stopPushAndDestory();
                    if (mTXLivePusher != null) {
                        mTXLivePusher.stopPusher();
                        isPause=true;
                    }
                }
                break;
            case R.id.iv_live_mic:
                // Toggles the live player's volume between 0 and 100. Without a player the tap
                // changes nothing.
                if(videoController!=null){
                    if(liveMic==1){
                        mIv_live_mic.setImageResource(R.mipmap.wj_device_mic_close);
                        liveMic=0;
                        videoController.setVolume(0,0);
                    }else{
                        mIv_live_mic.setImageResource(R.mipmap.wj_device_mic_open);
                        liveMic=1;
                        videoController.setVolume(100,100);
                    }
                }
                break;

            //切换码率分辨率
            case R.id.iv_live_setting:
                popupWindow = new CommonPopupWindow(
                        this,
                        R.layout.layout_popup_ratio2,
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ) {
                    @Override
                    protected void initView() {
                        RadioGroup rg=(RadioGroup)getContentView().findViewById(R.id.Rg_ratio);
                        // Pre-checks the radio that matches current_quality: 3 is child 2, 2 is
                        // child 1 and 1 is child 0.
                        switch(current_quality){
                            case 3:
                                RadioButton rb2=(RadioButton)rg.getChildAt(2);
                                rb2.setChecked(true);
                                break;
                            case 2:
                                RadioButton rb1=(RadioButton)rg.getChildAt(1);
                                rb1.setChecked(true);
                                break;
                            case 1:
                                RadioButton   rb0=(RadioButton)rg.getChildAt(0);
                                rb0.setChecked(true);
                                break;
                        }
                        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                // Each choice sets current_quality and a bitrate of 1200, 1800 or
                                // 3000, and relabels tv_720p. The new quality goes to
                                // setVideoQuality before the config is reapplied.
                                switch(checkedId){
                                    case R.id.tv_ratio_480:
                                        current_quality=1;
                                        mTXLivePushConfig.setVideoBitrate(1200);
                                        tv_720p.setText("标清");
                                        break;
                                    case R.id.tv_ratio_720:
                                        current_quality=2;
                                        mTXLivePushConfig.setVideoBitrate(1800);
                                        tv_720p.setText("高清");
                                        break;
                                    case R.id.tv_ratio_1080:
                                        current_quality=3;
                                        mTXLivePushConfig.setVideoBitrate(3000);
                                        tv_720p.setText("超清");
                                        break;
                                }
                                // popupWindow is the field assigned when this popup was created,
                                // so this dismisses the popup the user is looking at.
                                popupWindow.dismiss();
                                if (mTXLivePusher != null) {
                                    mTXLivePusher.setVideoQuality(current_quality,false,false);
                                    mTXLivePusher.setConfig(mTXLivePushConfig);
                                }
                            }
                        });
                    }

                    @Override
                    protected void initEvent() {


                    }

                };
                popupWindow.showBashOfAnchor(iv_live_setting, layoutGravity2
                        , PUtil.dip2px(LiveCourseInteractActivity.this, 4), 0);
                break;
            case R.id.iv_live_switch:

                LLog.w("iv_live_switch----");
                // Swaps the pusher view (cameraController) and the player (videoContainer) between
                // the two outer containers. attachContainer detaches each view from its current
                // parent first.
                if (isNormal) {
                    attachContainer(videoContainer_container, cameraController);
                    attachContainer(cameraContainer_container, videoContainer);
                } else {
                    attachContainer(cameraContainer_container,cameraController);
                    attachContainer(videoContainer_container, videoContainer);
                }
                isNormal = !isNormal;


                break;
            default:
                break;
        }
    }

    /**
     * Moves container under parent at match-parent size. The detach step is needed because
     * ViewGroup.addView throws if the child already has a parent. A null parent leaves the view
     * detached.
     */
    public void attachContainer(ViewGroup parent, ViewGroup container) {

        detachSuperContainer(container);
        if (parent != null) {
            parent.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void detachSuperContainer(ViewGroup container) {
        ViewParent superParent = container.getParent();
        if (superParent != null && superParent instanceof ViewGroup) {
            ((ViewGroup) superParent).removeView(container);
        }
    }

    public void destroyPusher() {
        if (mTXLivePusher != null) {
            mTXLivePusher.stopPusher();
            mTXLivePusher.stopCameraPreview(true);
        }

    }

    /**
     * Resets only the UI: it hides the local camera frame, restores the button text and color, and
     * hides the quality label. The caller stops the pusher itself.
     */
    private void stopPushAndDestory() {
        mFlMyCamera.setVisibility(View.GONE);
        tv_live_camera.setText("打开摄像头");
        tv_live_camera.setTextColor(getResources().getColor(R.color.color_white));
        tv_720p.setVisibility(View.GONE);
    }


    /**
     * Hands the course entity to the interact fragment. It relies on initView having created that
     * fragment.
     */
    private void getintentdata() {

        if (vpThAttachFragment != null && mCourseDetailEntity != null) {
            vpThAttachFragment.setCourseDetailEntity(mCourseDetailEntity);
        }
    }

    /**
     * Opens the teacher socket for this courseware and, once open, logs in with the token stored
     * under SP_TOKEN. RxLifecycle ends the subscription in onDestroy. Incoming text first passes a
     * converter that rewrites compact array frames into JSON objects, then a switch on type routes
     * each event. The Gson built here registers GsonTypeAdapter for Map<String, Object> and parses
     * history frames.
     */
    protected void contectLink(){
        final Gson mGson = new GsonBuilder().
                registerTypeAdapter(new TypeToken<Map<String, Object>>() {}.getType(),
                        new GsonTypeAdapter()).create();

        if(mCourseDetailEntity ==null){
            return;
        }
        Log.i("李", AppConstant.websocketHost+"teacher/"+mCourseDetailEntity.getData().getCourseWareId());
         subscription = RxWebSocketUtil.getInstance().getWebSocketInfo(AppConstant.websocketHost+"teacher/"+mCourseDetailEntity.getData().getCourseWareId(),getApplicationContext())
                 .compose(RxLifecycle.with(this).bindOnDestroy())
                 .subscribe(new WebSocketSubscriber() {
                     @Override
                     public void onOpen(WebSocket webSocket) {
                         // Stored so the heartbeat, the fragments and the action sheets can send
                         // on it. It is null until this callback runs.
                         mWebSocket = webSocket;
                         LLog.w("*** onOpen: ");
                         String myid=MyApplication.getInstance().getPref().getString(AppConstant.SP_TOKEN, "");
                         String jsonEntity = new TalkLoginEntity(myid, "login","Android TH app").toJSONObj().toString();
                         mWebSocket.send(jsonEntity);
                     }



                     @Override
                     public void onMessage(String msg) {

                         LLog.w("mWebSocket发送=="+msg);
                         try {
                         // Frames that start with [ are compact arrays. The a, f and b forms are
                         // rewritten as groupMsg or chatlist JSON and then reach the type switch
                         // below. Any other array stays unchanged and fails to parse as an object.
                         if (null != msg && msg.substring(0, 1).equals("[")) {
                             // Frames starting with ["a carry one chat message as a flat array.
                             // Fields are found by splitting on commas outside quoted strings and
                             // then read at fixed indexes.
                             if (msg.startsWith("[\"a")) {
                                 // A frame of four characters or fewer has no fields to read and
                                 // is ignored.
                                 if (msg != null && msg.length() <= 4) {
                                     return;
                                 }
                                 // Drops the outer brackets so splitFrameFields sees only the
                                 // comma-separated fields.
                                 String mString = msg.substring(1, msg.length() - 1);
                                 String[] split = LiveCourseAssistantActivity.splitFrameFields(mString);
                                 TalkMsgEntity talkMsgEntity = new TalkMsgEntity();
                                 talkMsgEntity.setType("groupMsg");
                                 // An audio payload carries its own comma inside split[1], which
                                 // is cut there. For ["a","audio[x],12",1700,5,"4","n","p"] the
                                 // content becomes audio[x], the length 12 and the timestamp 1700.
                                 if (split[1].startsWith("\"audio")) {
                                     int cut = split[1].indexOf(",");
                                     talkMsgEntity.setContent(split[1].substring(1, cut));
                                     talkMsgEntity.setAudioLength(split[1].substring(cut + 1, split[1].length() - 1));
                                     talkMsgEntity.setTimestamp(Long.parseLong(split[2]));
                                     TalkMsgEntity.UserOnlineBean userOnline = new TalkMsgEntity.UserOnlineBean();
                                     userOnline.setUid(Integer.parseInt(split[3]));
                                     userOnline.setGroupid(split[4]);
                                     userOnline.setName(split[5].substring(1, split[5].length() - 1));
                                     userOnline.setAvatar(split[6].substring(1, split[6].length() - 1));
                                     talkMsgEntity.setUserOnline(userOnline);
                                     Gson mGson = new Gson();
                                     msg = mGson.toJson(talkMsgEntity);
                                 } else {
                                     // For plain text, split[1] loses its surrounding quotes.
                                     // split[2] and split[3] are parsed as numbers unchanged, and
                                     // split[4], the group id, is stored exactly as received.
                                     talkMsgEntity.setContent(split[1].substring(1, split[1].length() - 1));
                                     talkMsgEntity.setTimestamp(Long.parseLong(split[2]));
                                     TalkMsgEntity.UserOnlineBean userOnline = new TalkMsgEntity.UserOnlineBean();
                                     userOnline.setUid(Integer.parseInt(split[3]));
                                     userOnline.setGroupid(split[4]);
                                     userOnline.setName(split[5].substring(1, split[5].length() - 1));
                                     userOnline.setAvatar(split[6].substring(1, split[6].length() - 1));
                                     talkMsgEntity.setUserOnline(userOnline);
                                     Gson mGson = new Gson();
                                     msg = mGson.toJson(talkMsgEntity);
                                 }
                                 LLog.w("groupMsg- " + talkMsgEntity.toString());
                             } else if (msg.startsWith("[\"f")) {
                                 if (msg != null && msg.length() <= 4) {
                                     return;
                                 }
                                 String mString = msg.substring(1, msg.length() - 1);

                                 String[] split = LiveCourseAssistantActivity.splitFrameFields(mString);
                                 TalkMsgEntity talkMsgEntity = new TalkMsgEntity();
                                 talkMsgEntity.setTimestamp(System.currentTimeMillis());
                                 talkMsgEntity.setContent(split[1].replace("\"", ""));
                                 talkMsgEntity.setColor(split[3].replace("\"", ""));
                                 talkMsgEntity.setType("groupMsg");
                                 TalkMsgEntity.UserOnlineBean userOnline = new TalkMsgEntity.UserOnlineBean();
                                 userOnline.setUid(Integer.parseInt(split[4]));
                                 userOnline.setName(split[5].replace("\"", ""));
                                 userOnline.setAvatar(split[6].replace("\"", ""));
                                 userOnline.setGroupid(split[7].replace("\"", ""));
                                 talkMsgEntity.setUserOnline(userOnline);
                                 Gson mGson = new Gson();
                                 msg = mGson.toJson(talkMsgEntity);
                                 LLog.w("groupMsg- " + talkMsgEntity.toString());
                             } else if (msg.startsWith("[\"b")) {
                                 if (msg.length() <= 4) {
                                     return;
                                 }
                                 // History frames are parsed as one JSON array. Each element that
                                 // is itself a list becomes one message, and other elements are
                                 // skipped.
                                 List stringList = mGson.fromJson(msg, List.class);
                                 TalkHistoryMsgEntity talkHistoryMsgEntity = new TalkHistoryMsgEntity();
                                 List<TalkMsgEntity> list1 = new ArrayList<>();
                                 for (int i = 0; i < stringList.size(); i++) {
                                     Log.d("fromJsonList", "onMessage:  " + stringList.size() + " " + i + " " + stringList.get(i));
                                     if (stringList.get(i) instanceof List) {
                                         TalkMsgEntity talkMsgEntity = new TalkMsgEntity();
                                        talkMsgEntity.setType("groupMsg");
                                         List list = (List) stringList.get(i);
                                         // An audio entry keeps the text before the first comma as
                                         // content and the part after it as the audio length.
                                         if (((String) list.get(1)).startsWith("audio[")) {
                                             talkMsgEntity.setContent(((String) list.get(1)).substring(0, ((String) list.get(1)).indexOf(",")));
                                             talkMsgEntity.setAudioLength(((String) list.get(1)).split(",")[1]);
                                             // Gson reads numbers as Double, and + "" can print
                                             // them in exponent form, which Long.parseLong
                                             // rejects. BigDecimal turns them back into plain
                                             // digits: 1.7E12 becomes 1700000000000.
                                             String l = new BigDecimal(list.get(2) + "").toPlainString();
                                             talkMsgEntity.setTimestamp(Long.parseLong(l));
                                             TalkMsgEntity.UserOnlineBean userOnline = new TalkMsgEntity.UserOnlineBean();

                                             // A field of the wrong type falls back to a default
                                             // (uid 0, group "0", empty name or avatar) instead of
                                             // dropping the entry.
                                             if (list.get(3) instanceof Double) {
                                                 userOnline.setUid(((Double) list.get(3)).intValue());
                                             } else userOnline.setUid(0);

                                             if (list.get(4) instanceof Double) {
                                                 userOnline.setGroupid(((Double) list.get(4)).intValue() + "");
                                             } else userOnline.setGroupid("0");

                                             if (list.get(5) instanceof String) {
                                                 userOnline.setName((String) list.get(5));
                                             } else userOnline.setName("");

                                             if (list.get(6) instanceof String) {
                                                 userOnline.setAvatar((String) list.get(6));
                                             } else userOnline.setAvatar("");

                                             talkMsgEntity.setUserOnline(userOnline);
                                         } else {
                                             if (list.get(1) instanceof String) {
                                                 talkMsgEntity.setContent((String) list.get(1));
                                             } else talkMsgEntity.setContent("");

                                             String l = new BigDecimal(list.get(2) + "").toPlainString();
                                             talkMsgEntity.setTimestamp(Long.parseLong(l));
                                             TalkMsgEntity.UserOnlineBean userOnline = new TalkMsgEntity.UserOnlineBean();

                                             if (list.get(3) instanceof Double) {
                                                 userOnline.setUid(((Double) list.get(3)).intValue());
                                             } else userOnline.setUid(0);

                                             if (list.get(4) instanceof Double) {
                                                 userOnline.setGroupid(((Double) list.get(4)).intValue() + "");
                                             } else userOnline.setGroupid("0");

                                             if (list.get(5) instanceof String) {
                                                 userOnline.setName((String) list.get(5));
                                             } else userOnline.setName("");

                                             if (list.get(6) instanceof String) {
                                                 userOnline.setAvatar((String) list.get(6));
                                             } else userOnline.setAvatar("");
                                             talkMsgEntity.setUserOnline(userOnline);
                                         }
                                         list1.add(talkMsgEntity);
                                     }
                                 }
                                 // The rebuilt list is sent on as a chatlist message and handled
                                 // by that case below.
                                 talkHistoryMsgEntity.setType("chatlist");
                                 talkHistoryMsgEntity.setChatlist(list1);
                                 msg = new Gson().toJson(talkHistoryMsgEntity);
                                 LLog.w("groupMsg- " + talkHistoryMsgEntity.toString());
                                 LLog.w("groupMsg- " + msg);
                             }
                         }
                         } catch (NumberFormatException | IndexOutOfBoundsException | ClassCastException | JsonParseException e) {
                             e.printStackTrace();
                             return;
                         }

                         LLog.w("mWebSocket发送New===" + msg);
                         JSONObject object = null;
                         final Gson mGson = new Gson();
                         // A frame that is not a JSON object leaves object null, so no case runs.
                         try {
                             object = new JSONObject(msg);
                         } catch (JSONException e) {
                             e.printStackTrace();
                         }
                         if (object != null && object.has("type")) {
                             String type = "";
                             try {
                                 type = object.getString("type");
                             } catch (JSONException e) {
                                 e.printStackTrace();
                             }
                             switch (type) {
                                 case "init": {
                                     // The heartbeat chain starts when init arrives. The handler
                                     // keeps a single chain even if init comes again.
                                     mHandler.sendEmptyMessage(MSG_PING_HEART_PACKET);
                                     final Type type1 = new TypeToken<TalkInitEntity>() {
                                     }.getType();
                                     talkInitEntity = mGson.fromJson(msg, type1);
                                     if (vpThGroupFragment != null) {
                                         vpThGroupFragment.talkmodelManager.initTalk(talkInitEntity);
                                         vpThGroupFragment.setWebSocket(mWebSocket);
                                         // Group id "4" in our own userinfo turns on item clicks
                                         // in the chat list.
                                         if (talkInitEntity.getUserinfo().getGroupid().equals("4")) {
                                             vpThGroupFragment.talkmodelManager.setOnItemClickListener();
                                         }

                                     }
                                     // The roster is rebuilt from scratch on every init.
                                     client_list.clear();

                                     if (talkInitEntity.getClient_list() != null) {
                                         if (talkInitEntity.getClient_list().size() != 0) {
                                             for (int i = 0; i < talkInitEntity.getClient_list().size(); i++) {

                                                 Log.i("李", "互动的人类型id: " +talkInitEntity.getClient_list().get(i).getUid());
                                                 Log.i("李", "互动的人名字: " + MyApplication.getInstance().getMyUserId());
                                                 // A client in group "6" whose uid equals our own uid
                                                 // marks this user as another teacher in the app-wide
                                                 // flag. onDestroy clears that flag.
                                                 client_list.add(talkInitEntity.getClient_list().get(i));
                                                 //是否为其他老师。做权限控制
                                                 if(talkInitEntity.getClient_list().get(i).getGroupid().equals("6") &&
                                                         talkInitEntity.getClient_list().get(i).getUid()==MyApplication.getInstance().getMyUserId()){
                                                     //只要在名单里面那么他就是其他老师
                                                     MyApplication.getInstance().setIsotherteacher(true);
                                                 }
                                             }
                                         }
                                     }

                                     if (vpThHUdongFragment != null) {
                                         vpThHUdongFragment.initTalkList(client_list, new AdapterView.OnItemClickListener() {
                                             @Override
                                             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                 // Only rows in groups "6" or "4" open the action
                                                 // sheet. Taps on other rows are ignored.
                                                 if (!"6".equals(client_list.get(position).getGroupid())&&!"4".equals(client_list.get(position).getGroupid())) {
                                                         return;

                                                 }
                                                 setHudong(client_list.get(position).isIs_black_list(), client_list.get(position).isRaise(), client_list.get(position).getUid());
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
                                 }
                                 case "warn": {
                                     WsWarnEntity wsWarnEntity = mGson.fromJson(msg, new TypeToken<WsWarnEntity>() {
                                     }.getType());

                                     // The warning toast is posted through runOnUiThread.
                                     runOnUiThread(new Runnable() {
                                         @Override
                                         public void run() {
                                             ToastCenter.makeText(LiveCourseInteractActivity.this,wsWarnEntity.getContent(),Toast.LENGTH_SHORT).show();
                                         }
                                     });
                                     break;
                                 }
                                 case "login": {
                                     TalkLoginsEntity talkLoginsEntity = mGson.fromJson(msg, new TypeToken<TalkLoginsEntity>() {
                                     }.getType());
                                     TalkInitEntity.ClientListBean clientListBean = talkLoginsEntity.toClientEntity();

                                     // contains compares through ClientListBean.equals, so whether
                                     // a repeated login adds a second row depends on that
                                     // equality.
                                     if (!client_list.contains(clientListBean)) {
                                         client_list.add(clientListBean);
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
                                 }
                                 case "groupMsg": {
                                     // While stopGetMsg is set, chat messages are dropped, not
                                     // queued.
                                     if (stopGetMsg) {
                                         return;
                                     }
                                     TalkMsgEntity talkMsgEntity = mGson.fromJson(msg, new TypeToken<TalkMsgEntity>() {
                                     }.getType());
                                     if (vpThGroupFragment != null) {
                                         vpThGroupFragment.talkmodelManager.addMsg(talkMsgEntity);
                                     }
                                     break;
                                 }
                                 case "leave": {
                                     TalkLeaveEntity talkLeaveEntity = mGson.fromJson(msg, new TypeToken<TalkLeaveEntity>() {
                                     }.getType());
                                     // The leaving uid's tiles are removed first. Then the first
                                     // roster entry with that uid is removed and the user fragment
                                     // is refreshed.
                                     close_OneCamera(talkLeaveEntity);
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
                                 }
                                 case "gag": {
                                     TalkGagEntity talkGagEntity = mGson.fromJson(msg, new TypeToken<TalkGagEntity>() {
                                     }.getType());
                                     // The interact fragment's label and icon show the new chat
                                     // ban state. The chat fragment gets addChatInfo with 1 and
                                     // the same flag. Both updates sit inside the interact
                                     // fragment's null check.
                                     if (talkGagEntity.isGag()) {//禁止
                                         if (vpThAttachFragment != null) {
                                             vpThAttachFragment.tv_teach_gag.setText("禁止群聊");
                                             vpThAttachFragment.iv_teach_gag.setImageResource(R.drawable.ic_teach_ban_talks_ed);
                                             ToastMySystem.makeText(LiveCourseInteractActivity.this, LiveCourseInteractActivity.this, "禁止群聊", Toast.LENGTH_SHORT).show();
                                             vpThGroupFragment.addChatInfo(1, true);
                                         }
                                     } else {
                                         if (vpThAttachFragment != null) {
                                             vpThAttachFragment.tv_teach_gag.setText("允许群聊");
                                             vpThAttachFragment.iv_teach_gag.setImageResource(R.drawable.ic_teach_ban_talks);
                                             ToastMySystem.makeText(LiveCourseInteractActivity.this, LiveCourseInteractActivity.this, "允许群聊", Toast.LENGTH_SHORT).show();
                                             vpThGroupFragment.addChatInfo(1, false);
                                         }
                                     }
                                     break;
                                 }
                                 case "allow_raise": {
                                     TalkAllowraiseEntity talkAllowraiseEntity = mGson.fromJson(msg, new TypeToken<TalkAllowraiseEntity>() {
                                     }.getType());
                                     // The flag is inverted for the chat here: allowing raises
                                     // passes addChatInfo(2, false), and blocking passes true.
                                     if (talkAllowraiseEntity.isAllow_raise()) {
                                         if (vpThAttachFragment != null) {
                                             vpThAttachFragment.tv_teach_ban_raise.setText("允许举手");
                                             vpThAttachFragment.iv_teach_ban_raise.setImageResource(R.drawable.ic_teach_ban_raise);
                                             ToastMySystem.makeText(LiveCourseInteractActivity.this, LiveCourseInteractActivity.this, "允许举手", Toast.LENGTH_SHORT).show();
                                             vpThGroupFragment.addChatInfo(2, false);
                                         }
                                     } else {
                                         if (vpThAttachFragment != null) {
                                             vpThAttachFragment.tv_teach_ban_raise.setText("禁止举手");
                                             vpThAttachFragment.iv_teach_ban_raise.setImageResource(R.drawable.ic_teach_ban_raise_ed);
                                             ToastMySystem.makeText(LiveCourseInteractActivity.this, LiveCourseInteractActivity.this, "禁止举手", Toast.LENGTH_SHORT).show();
                                             vpThGroupFragment.addChatInfo(2, true);
                                         }
                                     }
                                     break;
                                 }
                                 case "friendGag": {
                                     FriendGagEntity talkGagEntity = mGson.fromJson(msg, new TypeToken<FriendGagEntity>() {
                                     }.getType());
                                     if (talkGagEntity.isFriendGag()) {//禁止
                                         if (vpThAttachFragment != null) {
                                             vpThAttachFragment.tv_teach_private_chat.setText("禁止私聊");
                                             vpThAttachFragment.iv_live_private_chat.setImageResource(R.drawable.ic_live_private_chat_ed);

                                             ToastMySystem.makeText(LiveCourseInteractActivity.this, LiveCourseInteractActivity.this, "禁止私聊", Toast.LENGTH_SHORT).show();
                                         }
                                     } else {//允许
                                         if (vpThAttachFragment != null) {
                                             vpThAttachFragment.tv_teach_private_chat.setText("允许私聊");
                                             vpThAttachFragment.iv_live_private_chat.setImageResource(R.drawable.ic_live_private_chat);
                                             ToastMySystem.makeText(LiveCourseInteractActivity.this, LiveCourseInteractActivity.this, "允许私聊", Toast.LENGTH_SHORT).show();
                                         }
                                     }
                                     break;
                                 }
                                 case "lock": {
                                     TalkLockEntity talkLockEntity = mGson.fromJson(msg, new TypeToken<TalkLockEntity>() {
                                     }.getType());
                                     // A locked state shows 解锁 with the ic_teach_ban_sock icon,
                                     // and an unlocked state shows 锁屏 with the _ed icon.
                                     if (talkLockEntity.isLock()) {
                                         if (vpThAttachFragment != null) {
                                             vpThAttachFragment.tv_teach_ban_sock.setText("解锁");
                                             ToastMySystem.makeText(LiveCourseInteractActivity.this, LiveCourseInteractActivity.this, "解锁", Toast.LENGTH_SHORT).show();
                                             vpThAttachFragment.iv_teach_ban_sock.setImageResource(R.drawable.ic_teach_ban_sock);

                                         }

                                     } else {
                                         if (vpThAttachFragment != null) {
                                             vpThAttachFragment.tv_teach_ban_sock.setText("锁屏");
                                             ToastMySystem.makeText(LiveCourseInteractActivity.this, LiveCourseInteractActivity.this, "锁屏", Toast.LENGTH_SHORT).show();

                                             vpThAttachFragment.iv_teach_ban_sock.setImageResource(R.drawable.ic_teach_ban_sock_ed);
                                         }
                                     }

                                     break;
                                 }
                                 case "set_notice":
                                     break;
                                 case "add_black_list": {
                                     TalkAddBlackListEntity talkAddBlackListEntity = mGson.fromJson(msg, new TypeToken<TalkAddBlackListEntity>() {
                                     }.getType());
                                     // Only the first roster entry with the uid is flagged. The
                                     // user list and the chat view for that uid are then
                                     // refreshed.
                                     for (TalkInitEntity.ClientListBean clientListBean : client_list) {
                                         if (talkAddBlackListEntity.getUid() == clientListBean.getUid()) {
                                             clientListBean.setIs_black_list(true);
                                             break;
                                         }
                                     }
                                     if (vpThHUdongFragment != null) {
                                         vpThHUdongFragment.setTalkList(client_list);
                                     }
                                     if (vpThGroupFragment != null && vpThGroupFragment.talkmodelManager != null) {
                                         vpThGroupFragment.talkmodelManager.refreshBlackTalksListView(talkAddBlackListEntity.getUid(), true);
                                     }
                                     break;
                                 }
                                 case "del_black_list": {
                                     TalkDelBlackListEntity talkDelBlackListEntity = mGson.fromJson(msg, new TypeToken<TalkDelBlackListEntity>() {
                                     }.getType());
                                     for (TalkInitEntity.ClientListBean clientListBean : client_list) {
                                         if (talkDelBlackListEntity.getUid() == clientListBean.getUid()) {
                                             clientListBean.setIs_black_list(false);
                                             break;
                                         }
                                     }
                                     if (vpThHUdongFragment != null) {
                                         vpThHUdongFragment.setTalkList(client_list);
                                     }
                                     if (vpThGroupFragment != null && vpThGroupFragment.talkmodelManager != null) {
                                         vpThGroupFragment.talkmodelManager.refreshBlackTalksListView(talkDelBlackListEntity.getUid(), false);
                                     }
                                     break;
                                 }
                                 case "repeat_login":
                                     // The subscription and socket are closed before the dialog,
                                     // so no more frames arrive. The dialog cannot be cancelled,
                                     // and its button finishes the screen.
                                     if (subscription != null && !subscription.isUnsubscribed()) {
                                         subscription.unsubscribe();
                                     }
                                     if (mWebSocket != null) {
                                         mWebSocket.cancel();
                                     }
                                     repeatLoginDialog(LiveCourseInteractActivity.this, "确定", "您的账号已在其他设备登录");
                                     break;
                                 case "close_camera": {
                                     TalkCloseCameraEntity talkleftroomEntity = mGson.fromJson(msg, new TypeToken<TalkCloseCameraEntity>() {
                                     }.getType());
                                     for (int i = 0; i < client_list.size(); i++) {
                                         // close_camera, raise and open_camera match the roster by
                                         // client_id. leave and the blacklist cases match by uid.
                                         if (client_list.get(i).getClient_id() == talkleftroomEntity.getClient_id()) {
                                             client_list.get(i).setRaise(false);
                                             client_list.get(i).setOpen_mic(false);
                                             client_list.get(i).setOpen_cam(false);
                                             break;
                                         }
                                     }
                                     if (vpThHUdongFragment != null) {
                                         vpThHUdongFragment.setTalkList(client_list);
                                     }
                                     // close_Camera then removes the tile and, if it was the last
                                     // one, ends the talk.
                                     close_Camera(talkleftroomEntity);
                                     break;
                                 }
                                 case "raise": {
                                     TalkRaiseEntity talkraiseEntity = mGson.fromJson(msg, new TypeToken<TalkRaiseEntity>() {
                                     }.getType());
                                     for (int i = 0; i < client_list.size(); i++) {
                                         if (client_list.get(i).getClient_id() == talkraiseEntity.getClient_id()) {
                                             client_list.get(i).setRaise(talkraiseEntity.getUserinfo().isRaise());
                                             break;
                                         }
                                     }
                                     if (vpThHUdongFragment != null) {
                                         vpThHUdongFragment.setTalkList(client_list);
                                     }
                                     break;
                                 }
                                 case "open_camera": {
                                     //打开摄像头请求
                                     mDragView.setVisibility(View.VISIBLE);
                                     // The strip was made visible before the tile exists.
                                     // open_Camera_agora builds the tile after the roster update.
                                     TalkOpenCameraEntity talkOpenCameraEntity = mGson.fromJson(msg, new TypeToken<TalkOpenCameraEntity>() {
                                     }.getType());
                                     for (int i = 0; i < client_list.size(); i++) {
                                         if (client_list.get(i).getClient_id() == talkOpenCameraEntity.getClient_id()) {
                                             client_list.get(i).setRaise(false);
                                             client_list.get(i).setOpen_mic(true);
                                             // An audio-only request clears open_cam and a video
                                             // request sets it. The mic counts as open either way.
                                             client_list.get(i).setOpen_cam(!talkOpenCameraEntity.isIsaudio());

                                             break;
                                         }
                                     }
                                     if (vpThHUdongFragment != null) {
                                         vpThHUdongFragment.setTalkList(client_list);
                                     }
                                     open_Camera_agora(talkOpenCameraEntity);
                                     break;
                                 }
                                 // Resets every roster entry and hides the strip, but leaves the
                                 // tiles in talk_RendererMap and the channel untouched.
                                 case "close_camera_all": {
                                     for (int i = 0; i < client_list.size(); i++) {
                                         client_list.get(i).setRaise(false);
                                         client_list.get(i).setOpen_cam(false);
                                         client_list.get(i).setOpen_mic(false);
                                     }
                                     if (vpThHUdongFragment != null) {
                                         vpThHUdongFragment.setTalkList(client_list);
                                     }
                                     mDragView.setVisibility(View.GONE);
                                     break;
                                 }
                                 // These types are recognised but need no action on this screen.
                                 case "take_off": {
                                     break;
                                 }
                                 case "startcheckin": {
                                     break;
                                 }
                                 case "checkin": {
                                     break;
                                 }
                                 case "recheckin": {
                                     break;
                                 }
                                 case "setLiveShop": {
                                     LiveShopEntity liveShopEntity = mGson.fromJson(msg, new TypeToken<LiveShopEntity>() {
                                     }.getType());
                                     if (vpThAttachFragment != null) {
                                         vpThAttachFragment.setIsLiveShop(liveShopEntity.getIsLiveShop());
                                     }
                                     break;
                                 }
                                 case "pushattachment":
                                     break;
                                 case "unpushattachment":
                                     break;
                                 case "classover":
                                     break;
                                 case "answersheetinfo":
                                     break;
                                 case "chatlist": {
                                     TalkHistoryMsgEntity talkHistory = mGson.fromJson(msg, new TypeToken<TalkHistoryMsgEntity>() {
                                     }.getType());
                                     List<TalkMsgEntity> chatlist = talkHistory.getChatlist();
                                     // History is prepended in two steps. The separator goes to
                                     // index 0, then the history list is inserted before it,
                                     // giving history first, then the separator, then the messages
                                     // already shown.
                                     if (chatlist != null && chatlist.size() != 0) {
                                         if (vpThGroupFragment != null && vpThGroupFragment.talkmodelManager != null) {
                                             TalkMsgEntity talkMsgEntity = new TalkMsgEntity();
                                             talkMsgEntity.setType("history_message");
                                             talkMsgEntity.setContent("   以上为最近消息   ");
                                             vpThGroupFragment.talkmodelManager.msgEntities.add(0, talkMsgEntity);
                                             vpThGroupFragment.talkmodelManager.msgEntities.addAll(0, chatlist);
                                             vpThGroupFragment.talkmodelManager.addDataHistory(vpThGroupFragment.talkmodelManager.msgEntities);
                                         }

                                     } else {
                                         // An empty or missing list shows the no-history hint
                                         // instead.
                                         if (vpThGroupFragment != null && vpThGroupFragment.talkmodelManager != null) {
                                             vpThGroupFragment.talkmodelManager.tv_talk_no_history_msg.setVisibility(View.VISIBLE);
                                         }

                                     }
                                     break;
                                 }
                                 case "hasmic":
                                     HasmisEntity hasmisEntity = mGson.fromJson(msg, new TypeToken<HasmisEntity>() {
                                     }.getType());
                                     // With a mic, an audio-only open_camera request is built.
                                     // Outside a talk, joinChannel_agora joins first and sends it.
                                     // Inside a talk it goes straight over the socket. Without a
                                     // mic, a long toast explains that no interaction is possible.
                                     if (hasmisEntity.isIshasmic()) {
                                         JSONObject mhasmicJson = new JSONObject();
                                         try {
                                             mhasmicJson.put("type", "open_camera");
                                             mhasmicJson.put("uid", hasmisEntity.getUid());
                                             mhasmicJson.put("isaudio", true);
                                             mhasmicJson.put("skip_check", true);
                                             if (!inTalking) {
                                                 joinChannel_agora(mhasmicJson);
                                             } else if (mWebSocket != null) {
                                                 mWebSocket.send(mhasmicJson.toString());
                                             }

                                         } catch (JSONException e) {
                                             e.printStackTrace();
                                         }
                                     } else {
                                         ToastMySystem.makeText(LiveCourseInteractActivity.this, LiveCourseInteractActivity.this, "对方没有麦克风，无法进行互动", Toast.LENGTH_LONG).show();
                                     }

                                     break;
                             }
                         }

                     }


                     @Override
                     public void onMessage(ByteString byteString) {
                     }
                 });

    }

    /**
     * Shows a non-cancellable notice whose only button finishes this screen, whichever activity
     * was passed for display.
     */
    public void repeatLoginDialog(Activity activity, String button, String msg) {
        new ConfirmAlertDialog(activity).builder()
                .setMsg(msg).setCancelable(false)
                .setPositiveTextColor()
                .setPositiveButton(button,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }).show();
    }

    /**
     * Removes the tile of the camera named in a close frame. The key is rebuilt with
     * toCameraEntity, so it matches only through CameraListBean equality. When the map becomes
     * empty during a talk, the channel is left and the strip is cleared. The strip is hidden
     * whenever the map is empty, and the counter then shows the tiles left.
     */
    private void close_Camera(TalkCloseCameraEntity talkCloseCameraEntity) {
        if (video_HorizontalWebrtcContainer == null) {
            return;
        }
        TalkInitEntity.CameraListBean cameraOpenEntity = talkCloseCameraEntity.toCameraEntity();

        if (talk_RendererMap.containsKey(cameraOpenEntity)) {
            View remoteContainer = talk_RendererMap.get(cameraOpenEntity);
            if (remoteContainer != null) {
                ((View) remoteContainer).setVisibility(View.GONE);
                LLog.w("containsKey:  " + cameraOpenEntity.getUid());
            }
            video_HorizontalWebrtcContainer.removeView(remoteContainer);
            talk_RendererMap.remove(cameraOpenEntity);
        }
        if (talk_RendererMap.isEmpty()) {
            if(inTalking){
                doLeaveChannel();
                inTalking = false;
                mTvDragCount.setText(String.format("连麦(%d)",0));
                video_HorizontalWebrtcContainer.removeAllViews();
                boolAddPublish=false;
            }
            mDragView.setVisibility(View.GONE);
        }
        mDragView.setChildCount(video_HorizontalWebrtcContainer.getChildCount());
        mTvDragCount.setText(String.format("连麦(%d)",video_HorizontalWebrtcContainer.getChildCount()));
    }

    /**
     * Removes every tile whose uid matches the leaving user. Iterator.remove is needed because
     * removing from talk_RendererMap inside its keySet loop would throw
     * ConcurrentModificationException. Handling of an empty map matches close_Camera.
     */
    private void close_OneCamera(TalkLeaveEntity talkLeaveEntity) {
        if (video_HorizontalWebrtcContainer == null) {
            return;
        }

        Log.d("map的长度", talk_RendererMap.size() + " ");
        Iterator<TalkInitEntity.CameraListBean> iterator = talk_RendererMap.keySet().iterator();
        while (iterator.hasNext()) {
            TalkInitEntity.CameraListBean cameraOpenEntity = iterator.next();
            if (cameraOpenEntity.getUid() == talkLeaveEntity.getUid()) {
                View remoteContainer = talk_RendererMap.get(cameraOpenEntity);
                if (remoteContainer != null) {
                    ((View) remoteContainer).setVisibility(View.GONE);
                }
                video_HorizontalWebrtcContainer.removeView(remoteContainer);
                iterator.remove();
            }
        }
        if (talk_RendererMap.isEmpty()) {
            if(inTalking){
                doLeaveChannel();
                inTalking=false;
                video_HorizontalWebrtcContainer.removeAllViews();
                mTvDragCount.setText(String.format("连麦(%d)",0));
                boolAddPublish=false;
            }
            mDragView.setVisibility(View.GONE);
        }
        mDragView.setChildCount(video_HorizontalWebrtcContainer.getChildCount());
        mTvDragCount.setText(String.format("连麦(%d)",video_HorizontalWebrtcContainer.getChildCount()));
    }

    /**
     * Back ends any running talk first. For type "4" with live "1", the key is consumed and
     * checkRtmpDevice decides when to finish. Otherwise the default handling runs.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if(inTalking){
                    doLeaveChannel();
                    mTvDragCount.setText(String.format("连麦(%d)",0));
                    video_HorizontalWebrtcContainer.removeAllViews();
                    inTalking=false;
                    boolAddPublish=false;
                }
                //判断是否废弃直播
                if(mCourseDetailEntity.getData().getCourseWareType().equals("4") && "1".equals(mCourseDetailEntity.getData().getLiveType())){
                    checkRtmpDevice();
                    return true;
                }
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Pauses both recording players when the screen leaves view.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LLog.w("MSG_WAIT_30_SECONDS  onStop");
        if(recordingController!=null&&recordingController.mAssist!=null){
            recordingController.mAssist.pause();
        }
        if(recordingCameraController!=null&&recordingCameraController.mAssist!=null){
            recordingCameraController.mAssist.pause();
        }
    }

    /**
     * Tears down in dependency order. It resets the static flags, clears handler messages and
     * destroys the players and pusher. It leaves the channel while a talk runs, unregisters the
     * engine handler, and destroys the RtcEngine only when a worker was started. The socket
     * subscription and the socket are closed last, after super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        stopGetMsg = false;
        MyApplication.getInstance().setIsotherteacher(false);
        MyApplication.getInstance().closeactivity(this);
        // A null token removes every pending message and callback, which ends the 30-second ping
        // chain.
        mHandler.removeCallbacksAndMessages(null);
        if(recordingCameraController!=null){
            recordingCameraController.destroy();
            recordingCameraController = null;
        }
        if(recordingController!=null){
            recordingController.destroy();
            recordingController = null;
        }
        destroyPusher();
        if(inTalking ){
            doLeaveChannel();
        }
        try {
            if (videoController != null) {
                videoController.destroy();
                videoController = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (agroaAGEventHandler != null) {
            event().removeEventHandler(agroaAGEventHandler);
        }
        if (mWorkerThread != null) {
            RtcEngine.destroy();
            MyApplication.getInstance().setmRtcEngine(null);
        }

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if(mWebSocket!=null){
            mWebSocket.cancel();
        }
    }

    /**
     * Builds the action sheet for one roster user. Unless the state text reads 直播已结束, the first
     * client with the uid gets two stream items chosen by state. An open camera offers voice and
     * cancel, an open mic offers video and cancel, and neither offers video and voice. Kick-out
     * (take_off) and the 禁言 toggle are always added.
     */
    private void setHudong(final boolean is_black_list, boolean raise, final int uid) {
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
        // Compares against the shown state text, so the check follows whatever initLiveStatus last
        // wrote there.
        if ("直播已结束".equals(tv_course_state.getText().toString().trim())) {
            //不添加
        } else {
            if (client_list != null && client_list.size() > 0) {
                for (int i = 0; i < client_list.size(); i++) {
                    TalkInitEntity.ClientListBean bean = client_list.get(i);
                    if (bean.getUid() == uid) {
                        if (bean.isOpen_cam()) {
                            dialog.addSheetItem("语音互动", null,
                                    new OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {

                                            JSONObject mjson = new JSONObject();
                                            try {
                                                mjson.put("type", "open_camera");
                                                mjson.put("uid", uid);
                                                mjson.put("skip_check", true);
                                                mjson.put("isaudio", true);
                                                if (!inTalking) {
                                                    joinChannel_agora(mjson);
                                                } else {
                                                    if (mWebSocket != null) {
                                                        Log.d("mWebSocket发送", "mWebSocket: " + mjson.toString());
                                                    }
                                                    mWebSocket.send(mjson.toString());
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                Log.d("mWebSocket发送", e.getMessage() + " ");
                                            }
                                        }
                                    });
                            dialog.addSheetItem("取消互动", null,
                                    new OnSheetItemClickListener() {

                                        @Override
                                        public void onClick(int which) {
                                            JSONObject mjson = new JSONObject();
                                            try {
                                                mjson.put("type", "close_camera");
                                                mjson.put("uid", uid);
                                                if (mWebSocket != null) {
                                                    Log.d("mWebSocket发送", "mWebSocket: " + mjson.toString());
                                                }
                                                mWebSocket.send(mjson.toString());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                Log.d("mWebSocket发送", e.getMessage() + " ");
                                            }


                                        }
                                    });
                        } else if (bean.isOpen_mic()) {
                            dialog.addSheetItem("视频互动", null,
                                    new OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            JSONObject mjson = new JSONObject();
                                            try {
                                                mjson.put("type", "open_camera");
                                                mjson.put("uid", uid);
                                                mjson.put("skip_check", true);
                                                mjson.put("isaudio", false);
                                                if (!inTalking) {
                                                    joinChannel_agora(mjson);
                                                } else {
                                                    if (mWebSocket != null) {
                                                        Log.d("mWebSocket发送", "mWebSocket: " + mjson.toString());
                                                    }
                                                    mWebSocket.send(mjson.toString());
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                Log.d("mWebSocket发送", e.getMessage() + " ");
                                            }
                                        }
                                    });
                            dialog.addSheetItem("取消互动", null,
                                    new OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            JSONObject mjson = new JSONObject();
                                            try {
                                                mjson.put("type", "close_camera");
                                                mjson.put("uid", uid);
                                                if (mWebSocket != null) {
                                                    Log.d("mWebSocket发送", "mWebSocket: " + mjson.toString());
                                                }
                                                mWebSocket.send(mjson.toString());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                Log.d("mWebSocket发送", e.getMessage() + " ");
                                            }


                                        }
                                    });
                        } else {
                            dialog.addSheetItem("视频互动", null,
                                    new OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            JSONObject mjson = new JSONObject();
                                            try {
                                                mjson.put("type", "open_camera");
                                                mjson.put("uid", uid);
                                                mjson.put("skip_check", true);
                                                mjson.put("isaudio", false);
                                                if (!inTalking) {
                                                    joinChannel_agora(mjson);
                                                } else {
                                                    if (mWebSocket != null) {
                                                        Log.d("mWebSocket发送", "mWebSocket: " + mjson.toString());
                                                    }
                                                    mWebSocket.send(mjson.toString());
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                Log.d("mWebSocket发送", e.getMessage() + " ");
                                            }
                                        }
                                    });
                            dialog.addSheetItem("语音互动", null,
                                    new OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            JSONObject mjson = new JSONObject();
                                            try {
                                                mjson.put("type", "open_camera");
                                                mjson.put("uid", uid);
                                                mjson.put("skip_check", true);
                                                mjson.put("isaudio", true);
                                                if (!inTalking) {
                                                    joinChannel_agora(mjson);
                                                } else {
                                                    if (mWebSocket != null) {
                                                        Log.d("mWebSocket发送", "mWebSocket: " + mjson.toString());
                                                    }
                                                    mWebSocket.send(mjson.toString());
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                Log.d("mWebSocket发送", e.getMessage() + " ");
                                            }
                                        }
                                    });

                        }
                        break;
                    }
                }
            }
        }

        // take_off shows its success toast before the frame is sent.
        dialog.addSheetItem("请出房间"
                , null, new OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {
                        JSONObject mjson = new JSONObject();
                        try {
                            mjson.put("type", "take_off");
                            mjson.put("uid", uid);
                            ToastMySystem.makeText(LiveCourseInteractActivity.this, LiveCourseInteractActivity.this, "请出成功", Toast.LENGTH_LONG).show();
                            if (mWebSocket != null) {
                                Log.d("mWebSocket发送", "mWebSocket: " + mjson.toString());
                            }
                            mWebSocket.send(mjson.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("mWebSocket发送", e.getMessage() + " ");
                        }

                    }
                });

        // is_black_list picks both the label and the frame type: del_black_list lifts the 禁言 state
        // and add_black_list sets it.
        dialog.addSheetItem(is_black_list ? "取消禁言" : "禁言"
                , null, new OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {
                        JSONObject mjson = new JSONObject();
                        try {
                            mjson.put("type", is_black_list ? "del_black_list" : "add_black_list");
                            mjson.put("uid", uid);
                            if (mWebSocket != null) {
                                Log.d("mWebSocket发送", "mWebSocket: " + mjson.toString());
                            }
                            mWebSocket.send(mjson.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();

                            Log.d("mWebSocket发送", e.getMessage() + " ");
                        }

                    }
                });

        dialog.show();
    }

    /**
     * Marks the roster and builds or rebuilds the tile for an open_camera frame. The key is
     * removed and put back instead of just overwritten, because HashMap.put on an equal key keeps
     * the old key object. Removing first makes the new bean, with its current mute and camera
     * flags, the stored key. Remote video is attached only when the camera is open and the engine
     * exists.
     */
    private void open_Camera_agora(final TalkOpenCameraEntity talkOpenCameraEntity) {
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
        final TalkInitEntity.CameraListBean cameraOpenEntity = talkOpenCameraEntity.toCameraEntity();
        if (!talk_RendererMap.containsKey(cameraOpenEntity)) {
            talk_RendererMap.put(cameraOpenEntity, null);
            LLog.w("-------8 ");
        }

        if (talk_RendererMap.containsKey(cameraOpenEntity)) {
            View remoteContainer = talk_RendererMap.get(cameraOpenEntity);
            if (remoteContainer != null) {
                ((View) remoteContainer).setVisibility(View.GONE);
                video_HorizontalWebrtcContainer.removeView(remoteContainer);
            }
            LLog.w("-------6 ");
            talk_RendererMap.remove(cameraOpenEntity);


            final View view = LayoutInflater.from(this).inflate(R.layout.th_live_talk_container, null);
            final FrameLayout LL_content = (FrameLayout) view.findViewById(R.id.LL_content);
            TextView name = (TextView) view.findViewById(R.id.tv_live_talk_name);
            name.setText(cameraOpenEntity.getName());
            final ImageView iv_voice_ban = (ImageView) view.findViewById(R.id.iv_voice_ban);

            ImageView iv_voice_close = (ImageView) view.findViewById(R.id.iv_voice_close);
            iv_voice_close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject mjson = new JSONObject();
                    try {
                        mjson.put("type", "close_camera");
                        mjson.put("uid", cameraOpenEntity.getUid());
                        if (mWebSocket != null) {
                            Log.d("mWebSocket发送", "mWebSocket: " + mjson.toString());
                        }
                        mWebSocket.send(mjson.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            iv_voice_ban.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LLog.w("tv_live_talk_name");
                    // The tile's mute button toggles cameraOpenEntity's mute flag and sends
                    // closeSingleMic with the new value. The frame is skipped when the socket is
                    // null.
                    if (!cameraOpenEntity.isMute()) {
                        iv_voice_ban.setImageResource(R.drawable.ic_voice_ban);
                        cameraOpenEntity.setMute(true);
                        JSONObject mjson = new JSONObject();
                        try {
                            mjson.put("type", "closeSingleMic");
                            mjson.put("uid", cameraOpenEntity.getUid());
                            mjson.put("mute", true);
                            if (mWebSocket != null) {
                                Log.d("mWebSocket发送", "mWebSocket: " + mjson.toString());
                                mWebSocket.send(mjson.toString());
                                LLog.w("tv_live_talk_name  1");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("mWebSocket发送", e.getMessage() + " ");
                        }
                    } else {
                        iv_voice_ban.setImageResource(R.drawable.ic_voice_not_ban);
                        cameraOpenEntity.setMute(false);
                        JSONObject mjson = new JSONObject();
                        try {
                            mjson.put("type", "closeSingleMic");
                            mjson.put("uid", cameraOpenEntity.getUid());
                            mjson.put("mute", false);
                            if (mWebSocket != null) {
                                Log.d("mWebSocket发送", "mWebSocket: " + mjson.toString());
                                mWebSocket.send(mjson.toString());
                                LLog.w("tv_live_talk_name  2");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            talk_RendererMap.put(cameraOpenEntity, view);
            video_HorizontalWebrtcContainer.addView(view);
            // Before the first tile is laid out, the content height is 0. A one-shot layout
            // listener then reads the tile height, passes it to mDragView and updates the counter.
            // Later tiles update the counter at once.
            if(mDragView.getContentHeight()==0){
                LL_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        LL_content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        mDragView.setContentHeight(LL_content.getLayoutParams().height);
                        //计算连麦人数选中item位置
                        mTvDragCount.setText(String.format("连麦(%d)",video_HorizontalWebrtcContainer.getChildCount()));
                        mDragView.setChildCount(video_HorizontalWebrtcContainer.getChildCount());
                    }
                });
            }else{
                mTvDragCount.setText(String.format("连麦(%d)",video_HorizontalWebrtcContainer.getChildCount()));
                mDragView.setChildCount(video_HorizontalWebrtcContainer.getChildCount());
            }



            LLog.w("cameraOpenEntity.isOpen_cam():  " + cameraOpenEntity.isOpen_cam());
            FrameLayout remoteContainer2 = (FrameLayout) view.findViewById(R.id.fl_remote_video_render);
            remoteContainer2.removeAllViews();

            name.setText(cameraOpenEntity.getName());
            // VideoCanvas binds the new surface to the remote uid in RENDER_MODE_HIDDEN. Without a
            // camera, the render frame is made invisible instead.
            if (cameraOpenEntity.isOpen_cam() && rtcEngine() != null) {
                SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
                rtcEngine().setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, cameraOpenEntity.getUid()));
                remoteContainer2.addView(surface);
                remoteContainer2.setVisibility(View.VISIBLE);

            } else {
                remoteContainer2.setVisibility(View.INVISIBLE);

            }
            LLog.e("-------------  S ");
        }
    }

    /**
     * Requests a channel token for this courseware. On success the token is kept for
     * joinChannel_agora and the RTC worker is created. On failure only the error is logged, and
     * co-host actions stay without an engine.
     */
    protected void getAgoraToken() {
        PostRequest request = EasyHttp.post("/api/webchat/getAgoraToken")
                .json("cwId", mCourseDetailEntity.getData().getCourseWareId() + "")
                .params("projectid", "12");
        request.execute(new ExSimpleCallBack<AgraTokenEntity>(this) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                HttpLog.e("###############　ApiException message: "+e.getMessage());
            }

            @Override
            public void onSuccess(AgraTokenEntity entity)
            {
                LLog.w("getAgoraToken:   success");
                agraTokenEntity=entity;
                initAgora();
            }
        });
    }


    /**
     * Starts the worker and waits until it is ready. It then turns on volume reports every 200 ms
     * with smoothing 3, which drive onAudioVolumeIndication. It also sets the video profile from
     * current_quality and registers the event handler. This must run before joinChannel_agora,
     * which checks for a worker and an engine.
     */
    private void initAgora() {

        initWorker();
        int enableAudioVolumeIndication = rtcEngine().enableAudioVolumeIndication(200, 3, true);
        rtcEngine().setVideoProfile(current_quality, true);
        LLog.w("enableAudioVolumeIndication:  " + enableAudioVolumeIndication);

        agroaAGEventHandler = new AgroaAGEventHandler();
        event().addEventHandler(agroaAGEventHandler);

        worker().getRtcEngine().enableWebSdkInteroperability(true);

    }


    /**
     * Inflates the floating co-host strip and keeps its tile row, arrow and counter. The top bar
     * height is read once after layout if mDragView does not have it yet.
     */
    private void layoutDragLayout() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        //屏幕宽度（像素）
        screenWidth = displayMetrics.widthPixels;
        //屏幕高度（像素）
        screenHeight = displayMetrics.heightPixels;

        /**
         *老师连麦拖动区域  ---
         */
        live_talk_camera_container = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.live_talk_camera_container, null);
        video_HorizontalWebrtcContainer = (LinearLayout) live_talk_camera_container.findViewById(R.id.video_HorizontalWebrtcContainer);
        final RelativeLayout LLCameraTop = (RelativeLayout) live_talk_camera_container.findViewById(R.id.LL_camera_top);
        mImgDragArrow = (ImageView) live_talk_camera_container.findViewById(R.id.Img_drag_arrow);
        mTvDragCount= (TextView) live_talk_camera_container.findViewById(R.id.tv_control_camlst);

        if(mDragView.getTopbarHeight()==0){
            LLCameraTop.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    LLCameraTop.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mDragView.setTopbarHeight(LLCameraTop.getLayoutParams().height);
                }
            });
        }

        LinearLayout LL_drag_arrow = (LinearLayout) live_talk_camera_container.findViewById(R.id.LL_drag_arrow);
        LL_drag_arrow.setOnClickListener(new CamContainerOnClickListener());

        // The strip is placed with values taken from the screen size: on a 1080 by 1920 screen
        // they are 594, 192 and 1058, that is 55%, 10% and 98%.
        mDragView.addDragView(live_talk_camera_container, (int)(screenWidth*0.55), (int)(screenHeight*0.1),(int)(screenWidth*0.98), 100, true,false);

    }

    private int screenHeight;
    private int screenWidth;

    /**
     * Collapses or expands the tile row and tells mDragView. The arrow is rotated 180 degrees
     * while the row is collapsed.
     */
    private class CamContainerOnClickListener implements  View.OnClickListener{

        @Override
        public void onClick(View v) {
            if(video_HorizontalWebrtcContainer.getVisibility() == View.VISIBLE){
                video_HorizontalWebrtcContainer.setVisibility(View.GONE);
                mDragView.closeHudong();
                mImgDragArrow.setRotation(180);
            }else{
                video_HorizontalWebrtcContainer.setVisibility(View.VISIBLE);
                mDragView.openHudong();
                mImgDragArrow.setRotation(0);
            }
        }
    }


    /**
     * Requires initWorker to have run, since worker() returns null before that.
     */
    protected final MyEngineEventHandler event() {
        return worker().eventHandler();
    }

    /**
     * Creates and starts the RTC worker once. waitForReady blocks the caller until the worker is
     * ready, so rtcEngine() returns an engine afterwards. synchronized keeps two callers from
     * creating two workers.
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
     * Returns null until initWorker has run. open_Camera_agora checks for that before it attaches
     * remote video.
     */
    @Override
    protected RtcEngine rtcEngine() {
        if (mWorkerThread != null) {
            return worker().getRtcEngine();
        }
        return null;
    }


    /**
     * Joins the channel named by the courseware id, using our uid from the init frame and the
     * stored token. It then prepares a 640 by 480 transcoding layout at bitrate 1800 and finally
     * sends the request frame. Both talkInitEntity (from init) and agraTokenEntity (from
     * getAgoraToken) must already be set. inTalking turns true later, in onJoinChannelSuccess.
     */
    private void joinChannel_agora(JSONObject mjson) {
        if(mCourseDetailEntity == null){
            return;
        }
        if (worker() != null && worker().getRtcEngine() != null) {
            worker().openCamera();
            worker().getRtcEngine().enableWebSdkInteroperability(true);

            VideoEncoderConfiguration.VideoDimensions dimensions = ConstantApp.VIDEO_DIMENSIONS[2];
            worker().configEngine(1, dimensions);

            String token=agraTokenEntity.getData().getToken();
            worker().joinChannel("" + mCourseDetailEntity.getData().getCourseWareId(), talkInitEntity.getUserinfo().getUid(),token);
            worker().preview(false, null, 0);

            // Local capture is disabled and the local video stream muted, so no camera video is
            // sent from this device.
            worker().getRtcEngine().enableLocalVideo(false);
            worker().getRtcEngine().muteLocalVideoStream(true);

            int width = 640;
            int height = 480;
            int bitrate = 1800;


            // initTranscoding creates the layout only once, so later joins keep the first size.
            // setTranscoding then lays out the users known so far.
            initTranscoding(width, height, bitrate);
            setTranscoding();

            if (mWebSocket != null) {
                Log.d("mWebSocket发送", "mWebSocket: " + mjson.toString());
                try {
                    mWebSocket.send(mjson.toString());
                } catch (Exception e) {
                    e.printStackTrace();

                    Log.d("mWebSocket发送", e.getMessage() + " ");
                }
            }
        }
    }

    /**
     * Collects the contents of top-level spans that open with [" and close with "]. count and
     * count2 tally openers and closers. The start is taken when openers lead closers by one, and a
     * span is saved when the counts are equal. For ["a","b"], the opener at 0 sets the start, the
     * closing "] balances the counts, and the saved text is "a","b". A closer is recognised only
     * from index 2 on.
     */
    public static List<String> extractMessage(String msg)
    {
        //所有有效元素列表，可用于后期验证（比如：个数是否相等）
        List<String> list = new ArrayList<String>();

        //栈1，保存有效左元素的index
        int count = 0;
        //栈2，保存有效右元素的index
        int count2 = 0;
        //有效区间的开始index
        int sidx = 0;
        for (int i = 0; i < msg.length(); ++i)
        {
            if (i + 1 < msg.length() && msg.charAt(i) == '[' && msg.charAt(i + 1) == '"')
            {
                //保存左元素
                count++;
                if (count == count2 + 1)
                {
                    //若所有栈均为空，则设置开始index
                    sidx = i;
                }
            }
            else if (msg.charAt(i) == ']' && i - 1 > 0 && msg.charAt(i - 1) == '"')
            {
                //保存右元素
                count2++;
                if (count == count2)
                {
                    //若有效区间元素个数相同，则保存字符串
                    list.add(msg.substring(sidx+1, i));
                }
            }
            else
            {
                //非左右元素不保存
            }
        }

        return list;
    }
    //-----------------------------------------------------------------------------------

    /**
     * 不管什么地方都是真正离开房间
     */
    private void doLeaveChannel() {
        // Sends close_camera_all first, whenever a socket exists, even when the RTC part below is
        // skipped. With a worker, it then leaves the channel named by the courseware id and
        // removes the rtcPub publish URL. It does not reset inTalking, the tiles or
        // boolAddPublish; callers do that.
        LLog.w("doLeaveChannel");
        if(mCourseDetailEntity == null){
            return;
        }
        JSONObject mjson = new JSONObject();
        try {
            mjson.put("type", "close_camera_all");
            if (mWebSocket != null) {
                mWebSocket.send(mjson.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(TextUtils.isEmpty(mCourseDetailEntity.getData().getCourseWareId() + "")){
            return;
        }
        if(worker() == null){
            return;
        }
        worker().leaveChannel(mCourseDetailEntity.getData().getCourseWareId() + "");
        worker().getRtcEngine().removePublishStreamUrl(mCourseDetailEntity.getData().getRtcPub());
    }
    /**
     * Called from the engine's onUserJoined and posted to the UI thread. For each map entry with
     * this uid and no view, it builds the tile. Replacing the value of an existing key is not a
     * structural change, so the keySet loop keeps running. Afterwards the strip visibility is
     * updated, the uid is added to mUserInfo, the layout is refreshed and the publish URL is added
     * once per talk.
     */
    private void doRenderRemoteUi(final int uid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips all work once the screen is finishing.
                if (isFinishing()) {
                    return;
                }
                LLog.e("-------------onuserjoined  S "+uid);
                for (final TalkInitEntity.CameraListBean talk_entity : talk_RendererMap.keySet()) {
                    if (uid == talk_entity.getUid()&&talk_RendererMap.get(talk_entity) == null) {
                        final View view = LayoutInflater.from(LiveCourseInteractActivity.this).inflate(R.layout.th_live_talk_container, null);
                        TextView name = (TextView) view.findViewById(R.id.tv_live_talk_name);
                        name.setText(talk_entity.getName());
                        ImageView iv_voice_ban = (ImageView) view.findViewById(R.id.iv_voice_ban);

                        ImageView iv_voice_close = (ImageView) view.findViewById(R.id.iv_voice_close);
                        talk_RendererMap.put(talk_entity, view);
                        video_HorizontalWebrtcContainer.addView(view);
                        LLog.w("talk_entity.isOpen_cam():  " + talk_entity.isOpen_cam());
                        FrameLayout remoteContainer = (FrameLayout) view.findViewById(R.id.fl_remote_video_render);
                        final FrameLayout LL_content = (FrameLayout) view.findViewById(R.id.LL_content);
                        if(mDragView.getContentHeight()==0){
                            LL_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    LL_content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    mDragView.setContentHeight(LL_content.getLayoutParams().height);
                                    //计算连麦人数选中item位置
                                    mTvDragCount.setText(String.format("连麦(%d)",video_HorizontalWebrtcContainer.getChildCount()));
                                    mDragView.setChildCount(video_HorizontalWebrtcContainer.getChildCount());
                                }
                            });
                        }else{
                            mTvDragCount.setText(String.format("连麦(%d)",video_HorizontalWebrtcContainer.getChildCount()));
                            mDragView.setChildCount(video_HorizontalWebrtcContainer.getChildCount());
                        }



                        remoteContainer.removeAllViews();
                        name.setText(talk_entity.getName());
                        // Without a camera, the tile is removed from the row at once, but its map
                        // entry keeps the view, so it still counts toward the strip visibility
                        // below.
                        if (talk_entity.isOpen_cam()) {
                            SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
                            rtcEngine().setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                            remoteContainer.addView(surface);
                            remoteContainer.setVisibility(View.VISIBLE);

                        } else {
                            remoteContainer.setVisibility(View.INVISIBLE);
                            video_HorizontalWebrtcContainer.removeView(view);
                            //计算连麦人数选中item位置
                            mTvDragCount.setText(String.format("连麦(%d)",video_HorizontalWebrtcContainer.getChildCount()));
                        }


                        iv_voice_ban.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!talk_entity.isMute()) {
                                    iv_voice_ban.setBackground(getResources().getDrawable(R.drawable.ic_voice_not_ban));
                                    talk_entity.setMute(true);
                                    JSONObject mjson = new JSONObject();
                                    try {
                                        mjson.put("type", "closeSingleMic");
                                        mjson.put("uid", talk_entity.getUid());
                                        mjson.put("mute", true);
                                        if (mWebSocket != null) {
                                            Log.d("mWebSocket发送", "mWebSocket: " + mjson.toString());
                                            mWebSocket.send(mjson.toString());
                                            LLog.w("tv_live_talk_name  1");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Log.d("mWebSocket发送", e.getMessage() + " ");
                                    }
                                } else {
                                    iv_voice_ban.setBackground(getResources().getDrawable(R.drawable.ic_voice_ban));
                                    talk_entity.setMute(false);
                                    JSONObject mjson = new JSONObject();
                                    try {
                                        mjson.put("type", "closeSingleMic");
                                        mjson.put("uid", talk_entity.getUid());
                                        mjson.put("mute", false);
                                        if (mWebSocket != null) {
                                            Log.d("mWebSocket发送", "mWebSocket: " + mjson.toString());
                                            mWebSocket.send(mjson.toString());
                                            LLog.w("tv_live_talk_name  2");

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        LLog.e("-------------  S ");
                        iv_voice_close.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JSONObject mjson = new JSONObject();
                                try {
                                    mjson.put("type", "close_camera");
                                    mjson.put("uid", talk_entity.getUid());
                                    if (mWebSocket != null) {
                                        Log.d("mWebSocket发送", "mWebSocket: " + mjson.toString());
                                    }
                                    mWebSocket.send(mjson.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }

                // Counts entries that have a view. Only a non-zero count keeps the strip visible.
                int size_camera_container=0;
                for (TalkInitEntity.CameraListBean cameraOpenEntity2 : talk_RendererMap.keySet()) {
                    View view = talk_RendererMap.get(cameraOpenEntity2);
                    if (view != null) {
                        size_camera_container=size_camera_container+1;
                    }
                }

                if(size_camera_container!=0){
                    live_talk_camera_container.setVisibility(View.VISIBLE);
                }else{
                    live_talk_camera_container.setVisibility(View.GONE);
                }

                UserInfo userInfo = new UserInfo();
                userInfo.uid = uid;
                mUserInfo.put(uid,userInfo);
                setTranscoding();
                // Every path that ends a talk resets boolAddPublish, so the next talk adds the
                // publish URL again.
                if(!boolAddPublish){
                    LLog.w("addPublishStreamUrl:  "+worker().getRtcEngine().addPublishStreamUrl(mCourseDetailEntity.getData().getRtcPub(), true));
                    boolAddPublish=true;
                }

            }
        });
    }

    /**
     * Rebuilds the transcoding user list from mUserInfo and pushes it to the engine. It uses the
     * size fixed in initTranscoding, so joinChannel_agora must have created mLiveTranscoding
     * first.
     */
    private void setTranscoding() {
        ArrayList<UserInfo> allVideoUser = getAllVideoUser(mUserInfo);
        int width = mLiveTranscoding.width;
        int height = mLiveTranscoding.height;
        ArrayList<LiveTranscoding.TranscodingUser> users = cdnLayout(mBigUserId, allVideoUser,width,height);
        mLiveTranscoding.setUsers(users);
        worker().getRtcEngine().setLiveTranscoding(mLiveTranscoding);
    }

    /**
     * Copies the map values into a list. HashMap gives no fixed order, so grid positions in
     * cdnLayout follow whatever order the map yields.
     */
    public static ArrayList<UserInfo> getAllVideoUser(Map<Integer,UserInfo> mUserInfo) {
        ArrayList<UserInfo> allVideoUser = new ArrayList<UserInfo>();
        Iterator<Map.Entry<Integer, UserInfo>> iterator = mUserInfo.entrySet().iterator();
        Map.Entry<Integer, UserInfo> entry;

        while (iterator.hasNext()) {
            entry = iterator.next();
            allVideoUser.add(entry.getValue());
        }
        return allVideoUser;
    }

    /**
     * Creates the layout once at 15 fps with the given size and bitrate. Later calls leave the
     * existing layout unchanged.
     */
    private void initTranscoding(int width,int height,int bitrate) {
        if (mLiveTranscoding == null) {
            mLiveTranscoding=new LiveTranscoding();
            mLiveTranscoding.width = width;
            mLiveTranscoding.height = height;
            mLiveTranscoding.videoBitrate = bitrate;
            mLiveTranscoding.videoFramerate = 15;
        }
    }

    /**
     * Places the big user in the top-left cell and the others in a two-column grid, filling right,
     * then left and right, row by row. For 640 by 480 with three remote users, cells are 320 by
     * 240. The big user sits at (0,0) and the others at (320,0), (0,240) and (320,240), with
     * zOrder 2, 3 and 4. With one remote user the height stays 480, giving two side-by-side
     * halves.
     */
    public static ArrayList<LiveTranscoding.TranscodingUser> cdnLayout(int bigUserId, ArrayList<UserInfo> userInfoList,int width,int height) {
        ArrayList<LiveTranscoding.TranscodingUser> layouts = new ArrayList<LiveTranscoding.TranscodingUser>(userInfoList.size());
        // The list holds the remote users only. The big user alone keeps the full width; with
        // any remote user the width is halved.
        if (userInfoList.size() > 0) {
            width = width / 2;
        }
        // Rows are half the user count with the big user, rounded up: for 2 or 3 remote users,
        // n / 2 + 1 = 2 rows.
        if (userInfoList.size() > 1) {
            height = height / (userInfoList.size()/2 + 1);
        }

        LiveTranscoding.TranscodingUser bigUser = new LiveTranscoding.TranscodingUser();
        bigUser.uid = bigUserId;
        bigUser.alpha = 1.0f;
        bigUser.zOrder = 0;
        bigUser.x = 0;
        bigUser.y = 0;
        bigUser.audioChannel = 0;
        bigUser.width = width;
        bigUser.height = height;
        layouts.add(bigUser);

        int i = 1;
        for(UserInfo user : userInfoList) {
            // An entry equal to the big user id is skipped, so it is not placed twice.
            if (user.uid != bigUserId) {
                // demix picks the column (odd i goes right) and denom the row (i / 2): i = 1 gives
                // column 1 row 0, and i = 2 gives column 0 row 1.
                float demix = i%2;
                float denom = i/2;
                LiveTranscoding.TranscodingUser smallUser = new LiveTranscoding.TranscodingUser();
                smallUser.uid = user.uid;
                smallUser.x = (int)(width * demix);
                smallUser.y = (int)(height * denom);
                smallUser.width = width;
                smallUser.height = height;
                smallUser.zOrder = i + 1;
                smallUser.audioChannel = 0;
                smallUser.alpha = 1.0f;
                layouts.add(smallUser);
                i++;
            }

        }
        return layouts;
    }


    //-----------------------------------------------------------------------------------

/**
 * 聊天室图片
 */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with request code 23 or 4354 carries picked photo paths. Each
        // non-empty list goes to compressWithLs.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == 23 || requestCode == 4354) {
            //                返回图片的地址
            ArrayList<String> resultPhotos = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
            if (resultPhotos.size() != 0) {
                compressWithLs(resultPhotos);
            }
        }
    }

    /**
     * 异步方法压缩与回调
     */
    public void compressWithLs(List<String> list) {
        // Each image is compressed into the helper's photo directory and uploaded on its own as
        // soon as its onSuccess fires. Files at or below the ignoreBy threshold of 50 can come
        // back uncompressed, which deleteCompressedFile allows for. A failure only shows a toast.
        Luban.with(this).load(list).ignoreBy(50).setTargetDir(liveHelper.getPhotoPath()).setCompressListener(new OnCompressListener() {
            @Override
            public void onSuccess(File file) {
                postImageFile(file);
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(LiveCourseInteractActivity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {

            }
        }).launch();
    }
    /**
     * Deletes the file only when it lies in the compression target directory, so an original
     * photo passed through uncompressed is kept.
     */
    private void deleteCompressedFile(File file) {
        String targetDir = new File(liveHelper.getPhotoPath()).getAbsolutePath();
        // The separator suffix keeps a sibling folder with the same prefix from matching: with
        // target /x/photo, /x/photo2/a.jpg is kept while /x/photo/a.jpg is deleted.
        if (file.getAbsolutePath().startsWith(targetDir + File.separator)) {
            FileUtils.deleteDirWihtFile(file);
        }
    }

    /**
     * Uploads one image as chat_image with a timestamp and deletes the compressed copy on either
     * outcome. On success it wraps the returned sourcePath as img[...] for sendChartMsg. A
     * response without sourcePath is logged and nothing is sent.
     */
    private void postImageFile(final File files)
    {
        PostRequest request = EasyHttp.post("/api/common/upload")
                .params("busType", "chat_image")
                .params("file", files, files.getName(), null)
                .timeStamp(true);
        request.execute(new ProgressDialogCallBack<String>(null, false, false) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LLog.w("onError: " + e.getMessage());
                // A compressed copy is deleted after both outcomes.
                deleteCompressedFile(files);
            }

            @Override
            public void onSuccess(String response) {
                LLog.w("response: " + response);
                // Deleting before parsing means a malformed response still removes the copy.
                deleteCompressedFile(files);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String sourceUrl = jsonObject.getString("sourcePath");
                    final String shouUrl = "img[" + sourceUrl + "]";
                    LLog.w("    --showur: " + shouUrl);
                    sendChartMsg(shouUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Sends a chat message only after init has arrived and the socket is open. Text that is blank
     * after trim is refused with a toast. A missing socket or init shows the chat-room-failed
     * toast.
     */
    public void sendChartMsg(String path) {
        if (talkInitEntity != null && (mWebSocket != null)) {
            if (TextUtils.isEmpty(path.trim())) {
                ToastMySystem.makeText(this, this, "对不起，待发消息不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            TalkSendMsgEntity talkMsgEntity = new TalkSendMsgEntity(path);
            Log.d("mWebSocket发送", "mWebSocket: " + talkMsgEntity.toJSONObj().toString());
            mWebSocket.send(talkMsgEntity.toJSONObj().toString());
        } else {
            ToastMySystem.makeText(this, this, "聊天室初始化失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Receives RTC engine callbacks. Handlers that touch views or the user map post to the UI
     * thread, while onJoinChannelSuccess only sets fields.
     */
    private class AgroaAGEventHandler implements AGEventHandler {
        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            Log.w("TAG", "onFirstRemoteVideoDecoded.    uid " + uid + "   width " + width + "   height " + height + "  elapsed " + elapsed );

        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {

            // Our own uid becomes the big user in cdnLayout. Setting inTalking makes later open
            // requests go straight over the socket.
            mBigUserId=uid;
            Log.w("TAG", "onJoinChannelSuccess.    channel " + channel + "   uid " + uid + "   elapsed " + elapsed);
            inTalking = true;
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            LLog.w("onUserOffline.   uid " + uid + "   reason " + reason);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Removing the uid and redoing the layout drops that user from the mixed
                    // stream. The tile itself is removed by leave or close_camera frames.
                    mUserInfo.remove(uid);
                    setTranscoding();
                }
            });

        }

        @Override
        public void onConnectionStateChanged(int i, int i1) {

        }

        @Override
        public void onAudioVolumeIndication(final IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
            if (speakers == null || speakers.length == 0) {
                //没人讲话
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (IRtcEngineEventHandler.AudioVolumeInfo audioVolumeInfo : speakers) {

                        for (TalkInitEntity.CameraListBean cameraOpenEntity2 : talk_RendererMap.keySet()) {
                            View view = talk_RendererMap.get(cameraOpenEntity2);
                            if (view != null) {
                                if (cameraOpenEntity2.getUid() == audioVolumeInfo.uid) {
                                    ImageView iv_volume_mic = (ImageView) view.findViewById(R.id.iv_volume_mic);
                                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_volume_mic.getLayoutParams();
                                    params.width = -1;
                                    // The mic bar height maps volume 0 to 255 onto 0 to 12 dp:
                                    // volume 255 gives 12 dp, and 128 gives (int) 6.02 = 6 dp. A
                                    // width of -1 is MATCH_PARENT.
                                    params.height = PUtil.dip2px(getApplicationContext(), (int) (((float) audioVolumeInfo.volume / 255f) * 12));

                                    iv_volume_mic.setLayoutParams(params);


                                }
                            }
                        }

                    }
                }
            });
        }
        @Override
        public void onUserJoined(final int uid, int elapsed) {
            LLog.w("onUserJoined.   uid " + uid + "   elapsed " + elapsed);
            // Tiles are built only for uids already placed in talk_RendererMap by an open_camera
            // frame.
            doRenderRemoteUi(uid);
        }

        @Override
        public void onLastmileQuality(int i) {
            Log.w("TAG", "onLastmileQuality.   quality " + i);
        }

        @Override
        public void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult lastmileProbeResult) {

        }
    }

    /**
     * Opens the playback speed popup, creating the manager on the first click from
     * recordingController, which must exist by then. The rate callback does nothing here.
     */
    public class OnSpeedClickListener implements View.OnClickListener , SpeedRateListener {

        @Override
        public void onToggleSpeed(double rate) {

        }

        @Override
        public void onClick(View v) {
            if(speedManager==null){
                speedManager = new PopowinVideoSpeedManager(LiveCourseInteractActivity.this, recordingController, recordingController.mControllerCover);
            }
            speedManager.createpopupView(LiveCourseInteractActivity.this);
            speedManager.SpeedRateListener(this);
        }
    }
}
