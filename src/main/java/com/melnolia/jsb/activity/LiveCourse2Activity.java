/*
 * Runs the broadcaster screen for one course live stream. It reads the course record from the
 * launching intent and uses a server-corrected clock to decide whether the broadcast window is
 * over, upcoming or open. Unless the window is over, it asks for permissions and, once they are
 * granted, builds a TXLivePusher with a camera preview. The start button may first offer a
 * Bluetooth-or-microphone choice, then pushes to the course's publish URL. A main-looper Handler
 * carries the countdown, the elapsed-time counter, the delayed push start and the preview and push
 * restarts after onResume. Lifecycle callbacks pause, resume and release the pusher, the wake lock
 * and Bluetooth SCO, and pinch gestures step the camera zoom.
 */
package com.melnolia.jsb.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum;
import com.hb.dialog.myDialog.ActionSheetDialog;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.StringUtils;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.customview.LiveHelper;
import com.melnolia.jsb.customview.ToastLiveBottom;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.customview.ToastlandScreen;
import com.melnolia.jsb.dialog.Dialog_live_exit;
import com.melnolia.jsb.dialog.Dialog_live_focus;
import com.melnolia.jsb.dialog.Dialog_onebutton_notitle;
import com.melnolia.jsb.dialog.Dialog_twobutton_notitle;
import com.melnolia.jsb.dialog.LiveResolutionSelectDialog;
import com.melnolia.jsb.dialog.TxBeautyDialog;
import com.melnolia.jsb.entity.CourseWareInfoEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import io.agora.rtc.video.VideoEncoderConfiguration;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Method;

public class LiveCourse2Activity extends BaseEyeActivity implements View.OnClickListener{
    RelativeLayout rl_backview;
    ImageView ic_close,iv_change_or,ic_change_camera,ic_meiyan,ic_setting;
    TextView tv_time,tv_land_time,tv_livehint;
    TXCloudVideoView mTxvideoView;
    PowerManager.WakeLock mWakeLock;
    Animation rotate_l_Animation, rotate_v_Animation;
    private CourseWareInfoEntity mCourseDetailEntity;
    private DisplayMetrics displayMetrics;
    private int mScreenWidth;
    private int mScreenHeight;
    private LiveHelper liveHelper;
    private TXLivePushConfig mTXLivePushConfig;
    private TXLivePusher mTXLivePusher;
    private boolean mIsBeauty = false;
    public String url;
    /**
     * True while the last seen orientation was not landscape. It chooses between the portrait and
     * landscape toast and hint-dialog variants throughout the class.
     */
    private  boolean isvertical = true;
    /**
     * Broadcast states held in live_state_current. Only FIRST_ACCESS, NOT_BEGINNING and LIVE_ING
     * are ever assigned in this class, and initLiveStatus does its work only while the state is
     * still FIRST_ACCESS.
     */
    private static final int LIVE_STATE_FIRST_ACCESS = -1;
    private static final int LIVE_STATE_NOT_BEGINNING = 0;
    private static final int LIVE_STATE_LIVE_ING = 1;
    private static final int LIVE_STATE_NOT_RECODING = 2;
    private static final int LIVE_STATE_RECODING_ING = 3;
    private static final int LIVE_STATE_NO_LIMIT_RECODING = 4;
    private static final int LIVE_STATE_LIVE_FINISH = 5;
    private int live_state_current = LIVE_STATE_FIRST_ACCESS;
    /**
     * Window bounds in server time: course start minus 30 minutes and course end plus 30 minutes.
     * d_ValueTimeStamp is the server clock minus the device clock, captured once.
     */
    private long startTimeStamp;
    private long endTimeStamp;
    private long d_ValueTimeStamp;
    private TextView btn_one;
    private TextView dialog_title;
    private Dialog_onebutton_notitle dialog_onebutton_notitle;
    private Dialog_onebutton_notitle.Builder dialog_onebutton_notitlebuilder;

    private TextView exit_btn_one;
    private TextView exit_btn_two;
    private TextView exit_dialog_title;
    private Dialog_twobutton_notitle dialog_twobutton_notitle;
    private Dialog_twobutton_notitle.Builder dialog_twobutton_notitlebuilder;
    private Dialog_live_focus  dialog_live_focus;
    private Dialog_live_focus.Builder dialog_live_focusbuilder;
    private TextView dialog_live_focus_btn_one;
    /**
     * Elapsed broadcast time in milliseconds, advanced by 1000 on each handler tick of message 1.
     */
    private int starttime;
    private static final int QUALITY_NORMAL = 0;
    private static final int QUALITY_HIGH   = 1;
    private static final int QUALITY_SUPER_HIGHER = 2;
    private int current_quality = QUALITY_HIGH;
    /**
     * Set only after startPusher returns 0. onResume checks it to decide whether the preview and
     * push must be restarted.
     */
    private boolean isPublished = false;
    TextView btn_startlive;
    private Dialog_live_exit dialog_live_exit;
    private Dialog_live_exit.Builder dialog_live_exitbuilder;
    private TextView dialog_live_exit_btn_one;
    private TextView dialog_live_exit_btn_two;
    private LiveResolutionSelectDialog resolutionPopup;
    private AudioManager manager = null;
    private int cameraIndex = 0;
    private boolean isVisible = false;
    private boolean videoThreadOn = false;
    private boolean isPushing = false;
    private int cwid;
    TxBeautyDialog mTxBeautyDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. findviewbyId must run before initview and initclick, which touch
        // those views. getintentdata must run before initLiveStatus, which reads
        // mCourseDetailEntity. initdialog must run before any handler message that shows or
        // dismisses a hint dialog.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livecourse_vertical2);
        MyApplication.getInstance().addactivity(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        liveHelper = new LiveHelper(this);
        findviewbyId();
        getintentdata();
        initview();
        initdialog();
        initLiveStatus();
        initclick();

    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape is tested, so any other orientation value counts as vertical.
        isvertical =  newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE;
        // Reuses the DisplayMetrics allocated in initview, so this callback depends on initview
        // having run first.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mScreenWidth = displayMetrics.widthPixels;
        mScreenHeight = displayMetrics.heightPixels;
        VideoEncoderConfiguration videoEncoderConfiguration = new VideoEncoderConfiguration();
        if (mTXLivePusher != null) {
            // Wider than tall sets home orientation 0, otherwise 1. Each branch resets render
            // rotation to 0 and pushes the updated config back with setConfig.
            if (mScreenHeight < mScreenWidth) {
                mTXLivePushConfig.setHomeOrientation(0);
                mTXLivePusher.setRenderRotation(0);
                mTXLivePusher.setConfig(mTXLivePushConfig);
            } else  {
                mTXLivePushConfig.setHomeOrientation(1);
                mTXLivePusher.setRenderRotation(0);
                mTXLivePusher.setConfig(mTXLivePushConfig);
            }
        }
        Log.d("--->,","onConfigurationChanged");
        Log.d("--->,","mScreenWidth：" + mScreenWidth +",mScreenHeight:" + mScreenHeight);
    }
    /**
     * Rereads the display size and rotates the local render by -90 when the screen is wider than
     * tall, otherwise 0. For example, 1920x1080 gives -90 and 1080x1920 gives 0. It does nothing
     * before the pusher exists.
     */
    public void changeRotation(){
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mScreenWidth = displayMetrics.widthPixels;
        mScreenHeight = displayMetrics.heightPixels;
        Log.d("--->,","mScreenWidth：" + mScreenWidth +",mScreenHeight:" + mScreenHeight);
        if(mTXLivePusher != null){
            if (mScreenHeight < mScreenWidth) {
                mTXLivePusher.setRenderRotation(-90);
            }else{
                mTXLivePusher.setRenderRotation(0);
            }
        }
    }
    /**
     * Called only after permissions are granted (see requestBluetooth). It builds the config with
     * touch focus, 1800 kbit/s and 30 fps, which matches what changeResolution(3) sets again at
     * the end.
     */
    private void initTxLive() {
        mTXLivePushConfig = new TXLivePushConfig();
        //设置聚焦
        mTXLivePushConfig.setTouchFocus(true);
        //码率设置
        mTXLivePushConfig.setVideoBitrate(1800);
        //帧率设置
        mTXLivePushConfig.setVideoFPS(30);
        mTXLivePusher = new TXLivePusher(this);

        //打开高清截图模式
        mTXLivePushConfig.enableHighResolutionCaptureMode(true);

        mTXLivePushConfig.setHomeOrientation(1);
        mTXLivePusher = new TXLivePusher(this);
        mTXLivePusher.setVideoQuality(3, false, false);

        // Requests landscape before the config is applied and the preview starts.
        changeLandscape();

        // The config is applied before startCameraPreview, so the preview opens with these
        // settings in mTxvideoView.
        mTXLivePusher.setConfig(mTXLivePushConfig);
        mTXLivePusher.startCameraPreview(mTxvideoView);
        // The listener only logs. For one event code it also logs getMaxZoom, the ceiling that
        // onTouchEvent enforces.
        mTXLivePusher.setPushListener(new ITXLivePushListener() {
            @Override
            public void onPushEvent(int i, Bundle bundle) {
                Log.d("推流生命周期onPushEvent",i + " " + bundle.toString());
                if(i == 1008){
                    Log.d("最大焦距",mTXLivePusher.getMaxZoom() + " ");
                }
            }

            @Override
            public void onNetStatus(Bundle bundle) {
                Log.d("推流生命周期onNetStatus",bundle.toString() + " " );
            }
        });

        mTXLivePusher.switchCamera();
        mWindowWitdh = getWindowManager().getDefaultDisplay().getWidth();
        mWindowHeight= getWindowManager().getDefaultDisplay().getHeight();
        // Screen diagonal in pixels. For example, 1080x1920 gives sqrt(1166400 + 3686400), which
        // is about 2202.9.
        mWindowSqrt  = Math.sqrt(mWindowWitdh*mWindowWitdh + mWindowHeight*mWindowHeight);
        Log.d("屏幕比例",mWindowWitdh + " " + mWindowHeight + " " + mWindowSqrt);
        // Applies quality 3, which changeResolution pairs with a 1800 kbit/s bitrate.
        this.changeResolution(3);
    }
    private int mWindowWitdh;
    private int mWindowHeight;
    private double mWindowSqrt;

    private boolean isConnected = false;
    /**
     * Pinch zoom. A second finger going down records the finger distance as the baseline, and
     * later moves step zoom by one per event in the direction the distance changed. The event is
     * always passed on to super.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //判断多点触摸
        int pointerCount = event.getPointerCount();
        int action = event.getAction();
        // Runs only when exactly two pointers are down, so the baseline is always the distance
        // between pointer 0 and pointer 1.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN && 2 == pointerCount) {
            for (int i = 0; i < pointerCount; i++) {
                float x = event.getX(i);
                float y = event.getY(i);
                Point point = new Point((int) x, (int) y);
            }
            // Euclidean distance on whole-pixel coordinates. For example, fingers at (100,200) and
            // (400,600) give w=300, h=400 and nLenStart=500.
            int w = Math.abs((int) event.getX(0) - (int) event.getX(1));
            int h = Math.abs((int) event.getY(0) - (int) event.getY(1));
            nLenStart = (double) Math.sqrt((double) w * (double) w + (double) h * (double) h);
            Log.d("手势运动==1",w + " " + h + " " + nLenStart);
        }else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP || (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE && 2 == pointerCount) {
            for (int i = 0; i < pointerCount; i++) {
                float x = event.getX(i);
                float y = event.getY(i);
                Point point = new Point((int) x, (int) y);
            }
            int w = Math.abs((int) event.getX(0) - (int) event.getX(1));
            int h = Math.abs((int) event.getY(0) - (int) event.getY(1));
            double nLenEnd = (double) Math.sqrt((double) w * (double) w
                    + (double) h * (double) h);
            Log.d("手势运动==2",w + " " + h + " " + nLenEnd);
            if (mTXLivePusher != null) {
                // The step does not scale with how far the fingers moved. A larger distance raises
                // zoom by one up to getMaxZoom, and anything else lowers it by one but never below
                // 1. For example, zoom 3 with max 5 and a distance change from 500 to 520 gives
                // zoom 4.
                if (nLenEnd > nLenStart) {
                    if(zoom < mTXLivePusher.getMaxZoom()){
                        zoom = zoom + 1;
                        mTXLivePusher.setZoom(zoom);
                    }
                } else {
                    if(zoom != 1){
                        zoom = zoom -1;
                        mTXLivePusher.setZoom(zoom);
                    }
                }
            }
            // Moves the baseline forward, so each MOVE event is compared with the previous one
            // rather than with the initial touch.
            nLenStart = nLenEnd;
        }
        return super.onTouchEvent(event);
    }
    /**
     * Baseline finger distance for the pinch and the current zoom step, which starts at 1.
     */
    double nLenStart = 0;
    int zoom = 1;
    /**
     * Besides binding the views, creates the resolution picker once. Its callback routes the
     * chosen value straight into changeResolution.
     */
    private void findviewbyId() {
        rl_backview = (RelativeLayout)findViewById(R.id.rl_backview);
        ic_close = (ImageView)findViewById(R.id.ic_close);
        tv_time = (TextView)findViewById(R.id.tv_time);
        tv_land_time = (TextView)findViewById(R.id.tv_land_time);
        iv_change_or = (ImageView)findViewById(R.id.iv_change_or);
        ic_change_camera = (ImageView)findViewById(R.id.ic_change_camera);
        ic_meiyan = (ImageView)findViewById(R.id.ic_meiyan);
        ic_setting = (ImageView)findViewById(R.id.ic_setting);
        btn_startlive = (TextView)findViewById(R.id.btn_startlive);
        tv_livehint = (TextView)findViewById(R.id.tv_livehint);
        mTxvideoView = (TXCloudVideoView) findViewById(R.id.pusher_tx_cloud_view);
        bottomLayout = (View) findViewById(R.id.bottom_layout);
        if(resolutionPopup == null){
            resolutionPopup = new LiveResolutionSelectDialog(LiveCourse2Activity.this);
            resolutionPopup.setOnResolutionListener(new LiveResolutionSelectDialog.OnResolutionListener() {
                @Override
                public void onResolution(int resolution) {
                    changeResolution(resolution);
                }
            });
        }

    }

    View bottomLayout;
    /**
     * Expects the serializable "detaildata" extra. If it is missing, getData() throws a
     * NullPointerException during onCreate. The docpub value becomes the publish URL used by Start
     * and by the push-resume message.
     */
    private void getintentdata() {
        mCourseDetailEntity = (CourseWareInfoEntity)getIntent().getSerializableExtra("detaildata");
        url = mCourseDetailEntity.getData().getDocpub();
    }

    private void initclick() {
        ic_close.setOnClickListener(this);
        iv_change_or.setOnClickListener(this);
        ic_change_camera.setOnClickListener(this);
        btn_startlive.setOnClickListener(this);
        ic_setting.setOnClickListener(this);
        ic_meiyan.setOnClickListener(this);
    }

    /**
     * Captures the initial screen size and prepares the landscape timer label rotated 90 degrees
     * and hidden. setFillAfter keeps each rotation animation's end state on screen.
     */
    private void initview() {
        displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mScreenWidth = displayMetrics.widthPixels;
        mScreenHeight = displayMetrics.heightPixels;
        tv_land_time.setRotation(90);
        tv_land_time.setVisibility(View.GONE);
        rotate_l_Animation = AnimationUtils.loadAnimation(this,
                R.anim.screen_rotate_l_anim);
        rotate_v_Animation = AnimationUtils.loadAnimation(this,
                R.anim.screen_rotate_v_anim);
        rotate_l_Animation.setFillAfter(true);
        rotate_v_Animation.setFillAfter(true);
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (powerManager != null) {
            // A screen-bright wake lock that is acquired in onResume and released in onPause,
            // which keeps the display on while this screen is visible.
            mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "WakeLock");
        }
    }

    /**
     * Builds the hint and exit dialogs once. The one-button and two-button dialogs are the
     * portrait variants, and Dialog_live_focus and Dialog_live_exit are the landscape ones. The
     * handler picks between them using isvertical.
     */
    private void initdialog() {

        dialog_onebutton_notitlebuilder = new Dialog_onebutton_notitle.Builder(this);
        dialog_onebutton_notitle = dialog_onebutton_notitlebuilder.create();
        dialog_title = dialog_onebutton_notitlebuilder.getDialog_title();
        btn_one = dialog_onebutton_notitlebuilder.getBtn_one();
        dialog_title.setText("自动聚焦已关闭，请手触调用聚焦和缩放功能");
        btn_one.setText("确定");
        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_onebutton_notitle.dismiss();
            }
        });
        // Exit confirmation shown by onBackPressed. Cancel only dismisses it, and confirm
        // dismisses it and finishes the activity, which leads into onDestroy cleanup.
        dialog_twobutton_notitlebuilder = new Dialog_twobutton_notitle.Builder(this);
        dialog_twobutton_notitle = dialog_twobutton_notitlebuilder.create();
        exit_dialog_title = dialog_twobutton_notitlebuilder.getDialog_title();
        exit_btn_one = dialog_twobutton_notitlebuilder.getBtn_one();
        exit_btn_two = dialog_twobutton_notitlebuilder.getBtn_two();
        exit_dialog_title.setText("确定要退出吗？");
        exit_btn_one.setText("取消");
        exit_btn_two.setText("确认");
        exit_btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_twobutton_notitle.dismiss();
            }
        });
        exit_btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_twobutton_notitle.dismiss();
                finish();
            }
        });
        dialog_live_focusbuilder = new Dialog_live_focus.Builder(this);
        dialog_live_focus = dialog_live_focusbuilder.create();
        dialog_live_focus_btn_one = dialog_live_focusbuilder.getBtn_one();
        dialog_live_focus_btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_live_focus.dismiss();
            }
        });
        // Landscape exit dialog. Its second button finishes the activity just like the portrait
        // confirm button.
        dialog_live_exitbuilder = new Dialog_live_exit.Builder(this);
        dialog_live_exit = dialog_live_exitbuilder.create();
        dialog_live_exit_btn_one =dialog_live_exitbuilder.getBtn_one();
        dialog_live_exit_btn_two = dialog_live_exitbuilder.getBtn_two();
        dialog_live_exit_btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_live_exit.dismiss();
            }
        });
        dialog_live_exit_btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_live_exit.dismiss();
                finish();
            }
        });

        dialog_onebutton_notitlebuilder = new Dialog_onebutton_notitle.Builder(this);
        dialog_onebutton_notitle = dialog_onebutton_notitlebuilder.create();
        dialog_title = dialog_onebutton_notitlebuilder.getDialog_title();
        btn_one = dialog_onebutton_notitlebuilder.getBtn_one();
        dialog_title.setText("自动聚焦已关闭，请手触调用聚焦和缩放功能");
        btn_one.setText("确定");
        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_onebutton_notitle.dismiss();
            }
        });
        dialog_twobutton_notitlebuilder = new Dialog_twobutton_notitle.Builder(this);
        dialog_twobutton_notitle = dialog_twobutton_notitlebuilder.create();
        exit_dialog_title = dialog_twobutton_notitlebuilder.getDialog_title();
        exit_btn_one = dialog_twobutton_notitlebuilder.getBtn_one();
        exit_btn_two = dialog_twobutton_notitlebuilder.getBtn_two();
        exit_dialog_title.setText("确定要退出吗？");
        exit_btn_one.setText("取消");
        exit_btn_two.setText("确认");
        exit_btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_twobutton_notitle.dismiss();
            }
        });
        exit_btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_twobutton_notitle.dismiss();
                finish();
            }
        });
    }

    /**
     * 切换摄像头ID
     */
    public void onSwitch() {
        // Does nothing until initTxLive has created the pusher. mCameraId flips between the front
        // and back ids of AlivcLivePushCameraTypeEnum, while switchCamera toggles the actual
        // camera.
        if (null == mTXLivePusher) {
            return;
        }
        if (mCameraId == AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT.getCameraId()) {
            mCameraId = AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK.getCameraId();
        } else {
            mCameraId = AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT.getCameraId();
        }
        mTXLivePusher.switchCamera();
    }
    /**
     * 当前摄像头类型
     */
    private int mCameraId = 0;

    /**
     * Decides what the screen shows from server time. With a course running from 10:00 to 11:00
     * the window is 09:30 to 11:30. At 11:45 it shows the ended hint and returns without
     * requesting permissions, so no pusher is ever built. At 09:00 it becomes NOT_BEGINNING, shows
     * a countdown and ticks every second. At 10:15 it becomes LIVE_ING.
     */
    private void initLiveStatus() {
        if (live_state_current == LIVE_STATE_FIRST_ACCESS) {
            startTimeStamp = mCourseDetailEntity.getData().getGmtCourseStartTimeStamp() - 30 * 60 * 1000;
            endTimeStamp = mCourseDetailEntity.getData().getGmtCourseEndTimeStamp() + 30 * 60 * 1000;
            // Offset computed once from the server timestamp in the course record. For example, a
            // server 1000 ms ahead of the device gives 1000, which getServicetTimeStamp adds to
            // every device reading.
            d_ValueTimeStamp = mCourseDetailEntity.getData().getTimeStamp() - System.currentTimeMillis();
            if (getServicetTimeStamp() > endTimeStamp) {
                String endTimeText = StringUtils.formateTime(mCourseDetailEntity.getData().getGmtCourseEndTimeStamp());
                tv_livehint.setText("本课程已于"+endTimeText+"结束");
                tv_livehint.setVisibility(View.VISIBLE);
                btn_startlive.setVisibility(View.GONE);
                iv_change_or.setVisibility(View.GONE);
                return;
            }
            tv_livehint.setVisibility(View.GONE);
            if (getServicetTimeStamp() >= startTimeStamp && getServicetTimeStamp() <= endTimeStamp) {
                live_state_current = LIVE_STATE_LIVE_ING;
            }
            if (getServicetTimeStamp() < startTimeStamp) {
                live_state_current = LIVE_STATE_NOT_BEGINNING;
                // The countdown runs to the real course start, not to the window start 30 minutes
                // earlier.
                long temp =  mCourseDetailEntity.getData().getGmtCourseStartTimeStamp() - getServicetTimeStamp();
                String text = StringUtils.getSurplussTime(temp);
                tv_livehint.setText("距离开课还有:"+text);
                tv_livehint.setVisibility(View.VISIBLE);
                btn_startlive.setVisibility(View.GONE);
                iv_change_or.setVisibility(View.GONE);
                mHandler.sendEmptyMessageDelayed(MSG_NOT_BEGGIING_TO_LIVEING,1000);
            }

            // Reached in both the upcoming and the open cases, so the camera preview is prepared
            // even while the countdown is still running.
            requestBluetooth();
        }
    }
    /**
     * Current time on the server's clock: device time plus the offset captured in initLiveStatus.
     */
    private long getServicetTimeStamp(){
        return d_ValueTimeStamp + System.currentTimeMillis();
    }

    /**
     * Message codes for mHandler. The elapsed-time tick and the delayed push start use the plain
     * literals 1 and 3 instead.
     */
    private static final int MSG_NOT_BEGGIING_TO_LIVEING = 290;
    private static final int MSG_CANCLE_AUTO_FOCUS = 377;
    private static final int MSG_AUTO_FOCUS = 387;
    private static final int MSG_DISMISS_TIPS = 385;
    private static final int MSG_RESUME_SURFACE_VIEW = 388;
    private static final int MSG_RESUME_PUSH_STREAM = 389;
    private static final int MSG_OPEN_CAMERA_WATTING = 787;
    private static final int MSG_RESOLUTION_RATIO = 788;
    private static final int MSG_POINT_CENTER_FOCUS = 887;
    private ActionSheetDialog directoryDialog = null;
    private OnSheetItemClickListener onSheetItemClickListener = new OnSheetItemClickListener();
    /**
     * Rebuilds the audio-input sheet on every call. It uses reflection to call hidden Bluetooth
     * methods, and the first bonded device reporting isConnected supplies the label. Any
     * reflection failure is caught and printed, leaving isConnected false and deviceName at its
     * previous value.
     */
    protected void checkBluetooth(){
        this.directoryDialog = new ActionSheetDialog(this).builder();
        isConnected = false;
        BluetoothAdapter mBluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
        try{
            Method method = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", (Class[]) null);
            method.setAccessible(true);
            int state = (int) method.invoke(mBluetoothAdapter, (Object[]) null);
            if(state == BluetoothAdapter.STATE_CONNECTED){
                for(BluetoothDevice device:mBluetoothAdapter.getBondedDevices()){
                    Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected",(Class[])null);
                    method.setAccessible(true);
                    isConnected = (boolean)isConnectedMethod.invoke(device,(Object[]) null);
                    if (isConnected == true){
                        deviceName = "蓝牙: " + device.getName();
                        break;
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        // The Bluetooth entry is added first and the microphone entry second. deviceName is a
        // field, so a name found on an earlier call stays in the label.
        directoryDialog .addSheetItem(deviceName, null,
                onSheetItemClickListener);
        directoryDialog .addSheetItem("话筒", null,
                onSheetItemClickListener);
    }
    private String deviceName = "蓝牙(无连接)";

    /**
     * When which is 1 and a connected device was found, routes audio through Bluetooth SCO. It
     * stops SCO first if SCO is available off call, then turns it on and starts it. manager is
     * kept in a field so onDestroy can switch SCO off.
     */
    private class OnSheetItemClickListener implements ActionSheetDialog.OnSheetItemClickListener {
        @Override
        public void onClick(int which) {
            if(which == 1 && isConnected ){
                manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (manager != null) {
                    if (manager.isBluetoothScoAvailableOffCall()) {
                        manager.stopBluetoothSco();
                    }
                    manager.setBluetoothScoOn(true);
                    manager.startBluetoothSco();

                }
            }
            // 选择音频输入后开始推流
            mHandler.sendEmptyMessageDelayed(3, 300);
        }
    }

    /**
     * Pushes to url. An empty url shows an orientation-specific toast and returns. Success (a
     * return of 0) starts the one-second elapsed timer, marks isPublished and hides the start
     * button and the orientation toggle. If the pusher is still null, the resulting exception is
     * caught and printed.
     */
    public void Start(){

        if (TextUtils.isEmpty(url)) {
            if(isvertical == true){
                ToastLiveBottom.makeText(this,this, "网络连接失败", Toast.LENGTH_LONG).show();
            }else {
                ToastlandScreen.makeText(this,this, "网络连接失败", Toast.LENGTH_LONG).show();
            }
            return;
        }
        try {
            if (TextUtils.isEmpty(url)) {
                if(isvertical == true){
                    ToastLiveBottom.makeText(this,this, "网络连接失败", Toast.LENGTH_LONG).show();
                }else {
                    ToastlandScreen.makeText(this,this, "网络连接失败", Toast.LENGTH_LONG).show();
                }
                return;
            }
            int ret = mTXLivePusher.startPusher(url);
            if (ret == 0) {
                ToastMySystem.makeText(this,this, "推流成功", Toast.LENGTH_SHORT).show();
                // 开始直播计时
                mHandler.sendEmptyMessageDelayed(1, 1000);
                isPublished = true;
                btn_startlive.setVisibility(View.GONE);
                // The animation is cleared before hiding, because setFillAfter would otherwise
                // keep the view's animated state applied.
                iv_change_or.clearAnimation();
                iv_change_or.invalidate();
                iv_change_or.setVisibility(View.GONE);

            } else {
                ToastMySystem.makeText(this,this, "推流失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     *
     * 调用了权限
     * android.permission.RECORD_AUDIO,android.permission.CAMERA,Manifest.permission.BLUETOOTH
     */
    public void requestBluetooth(){
        // Requests the six permissions through RxPermissions, whose request emits a single boolean
        // that is true only when every permission is granted. Only the granted path creates the
        // pusher. Otherwise the activity finishes.
        liveHelper.rxPermissions
                .request(
                        Manifest.permission.BLUETOOTH,
                        android.Manifest.permission.RECORD_AUDIO,
                        android.Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if(aBoolean) {
                            initTxLive();
                        }else{
                            ToastLiveBottom.makeText(LiveCourse2Activity.this,LiveCourse2Activity.this, "权限获取失败,退出房间", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
    }
    /**
     * Stops the outgoing stream before stopping the camera preview. It does nothing if the pusher
     * was never created.
     */
    public void destroyPusher() {
        //停止推流和渲染
        if (mTXLivePusher != null) {
            mTXLivePusher.stopPusher();
            mTXLivePusher.stopCameraPreview(true);
        }
    }
    /**
     * Bound to the main looper, so every case can update views directly. Cases that return early
     * skip the break but have no further work anyway.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Dismisses whichever hint dialog matches the current orientation. It is posted 5
                // seconds after the hint is shown.
                case MSG_DISMISS_TIPS:
                    if(isvertical == false){
                        if(dialog_live_focus != null){
                            dialog_live_focus.dismiss();
                        }
                    }else {
                        if(dialog_onebutton_notitle != null){
                            dialog_onebutton_notitle.dismiss();
                        }
                    }


                    break;

                // Shows the orientation-matching manual-focus hint only once the pusher exists,
                // and schedules its dismissal 5 seconds later.
                case MSG_CANCLE_AUTO_FOCUS:
                    // 显示手动聚焦提示
                    if(mTXLivePusher != null){
                        if(isvertical == false){
                            if (!dialog_live_focus.isShowing()) {
                                dialog_live_focus.show();
                            }
                        }else{
                            if(!dialog_onebutton_notitle.isShowing()){
                                dialog_onebutton_notitle.show();
                            }
                        }
                        mHandler.sendEmptyMessageDelayed(MSG_DISMISS_TIPS,5000);
                    }
                    break;
                // Each tick adds one second and reposts itself, so the chain runs until onDestroy
                // clears all messages. For example, after 65 ticks starttime is 65000 and the
                // labels show secToTime(65).
                case 1:
                    // 直播计时
                    starttime = starttime + 1000;
                    tv_time.setText(StringUtils.secToTime(starttime/1000));
                    tv_land_time.setText(StringUtils.secToTime(starttime/1000));
                    mHandler.sendEmptyMessageDelayed(1,1000);
                    break;
                // Skips the start when the pusher is already pushing, so repeated sheet choices do
                // not restart an active stream.
                case 3:
                    // 选择音频输入后开始推流
                    if (mTXLivePusher != null && mTXLivePusher.isPushing()) {
                        return;
                    }
                    Start();
                    btn_startlive.setVisibility(View.GONE);
                    break;
                case MSG_NOT_BEGGIING_TO_LIVEING:
                    // Removing pending ticks first keeps a single countdown chain, because
                    // onResume also posts this message directly.
                    mHandler.removeMessages(MSG_NOT_BEGGIING_TO_LIVEING);
                    long offset = mCourseDetailEntity.getData().getGmtCourseStartTimeStamp()  - getServicetTimeStamp();
                    String text_offset = StringUtils.getSurplussTime(offset);
                    // Keeps counting while the start is 30 minutes or more away. For example, 31
                    // minutes remaining reposts the tick, while 29 minutes switches to LIVE_ING,
                    // hides the hint and reveals the start button, matching the window start used
                    // in initLiveStatus.
                    if(offset >= 30 * 60 * 1000){
                        mHandler.sendEmptyMessageDelayed(MSG_NOT_BEGGIING_TO_LIVEING,1000);
                        live_state_current = LIVE_STATE_NOT_BEGINNING;
                        tv_livehint.setText("距离开课还有:"+text_offset);
                    }else{
                        live_state_current = LIVE_STATE_LIVE_ING;
                        tv_livehint.setVisibility(View.GONE);
                        btn_startlive.setVisibility(View.VISIBLE);
                    }
                    break;
                // Restarts the camera preview only when a pusher exists and is not pushing.
                case MSG_RESUME_SURFACE_VIEW:
                    if (mTXLivePusher == null || mTXLivePusher.isPushing()) {
                        return;
                    }
                    try {
                        mTXLivePusher.startCameraPreview(mTxvideoView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Calls startPusher again on the same url and shows the orientation-specific toast
                // if the url is empty. Errors are printed and not retried.
                case MSG_RESUME_PUSH_STREAM:
                    if (mTXLivePusher == null) {
                        return;
                    }
                    try {

                        if (!TextUtils.isEmpty(url)) {
                            mTXLivePusher.startPusher(url);
                        }  else {
                            if(isvertical == true){
                                ToastLiveBottom.makeText(LiveCourse2Activity.this,LiveCourse2Activity.this, "网络连接失败", Toast.LENGTH_LONG).show();
                            }else {
                                ToastlandScreen.makeText(LiveCourse2Activity.this,LiveCourse2Activity.this, "网络连接失败", Toast.LENGTH_LONG).show();
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };
    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
        // Refreshes the countdown right away instead of waiting for the next scheduled tick.
        if (live_state_current == LIVE_STATE_NOT_BEGINNING) {
            mHandler.sendEmptyMessage(MSG_NOT_BEGGIING_TO_LIVEING);
        }
        // After a successful publish, resumes the pusher, then restarts the preview at 800 ms and
        // the push at 1200 ms, so the preview is back before the stream restarts.
        if (mTXLivePusher != null && isPublished) {
            mTXLivePusher.resumePusher();
            mHandler.sendEmptyMessageDelayed(MSG_RESUME_SURFACE_VIEW, 800);
            mHandler.sendEmptyMessageDelayed(MSG_RESUME_PUSH_STREAM, 1200);
        }
        if (mWakeLock != null) {
            mWakeLock.acquire();
        }

    }
    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
        // Pending resume messages are cancelled so they cannot fire while the screen is paused.
        // The wake lock is released to pair with the acquire in onResume.
        mHandler.removeMessages(MSG_RESUME_SURFACE_VIEW);
        mHandler.removeMessages(MSG_RESUME_PUSH_STREAM);
        if (mTXLivePusher != null) {
            if (mTXLivePusher.isPushing()) {
                try {
                    mTXLivePusher.pausePusher();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }
    @Override
    protected void onDestroy() {
        MyApplication.getInstance().closeactivity(this);
        videoThreadOn = false;
        //恢复美颜界面初始化值
        TxBeautyDialog.BeautyTypeIndex = 0;
        TxBeautyDialog.GradeMP = 5;
        TxBeautyDialog.GradeMB = 5;
        TxBeautyDialog.GradeHR = 5;
        TxBeautyDialog.FilterIndex = 0;
        destroyPusher();
        // Clears every pending message, which ends the elapsed timer and countdown chains that
        // otherwise keep reposting themselves.
        mHandler.removeCallbacksAndMessages(null);
        // manager is non-null only if the SCO path in the sheet listener ran, so SCO is switched
        // off only when it was switched on here.
        if(manager != null){
            manager.setBluetoothScoOn(false);
            manager.stopBluetoothSco();
        }
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly. It always goes through
        // the exit confirmation.
        if (dialog_twobutton_notitle != null) {
            dialog_twobutton_notitle.show();
        }
    }
    /**
     * Fixes the encoder orientation on rtcEngine() before requesting the screen orientation.
     * isvertical is not changed here and is only updated in onConfigurationChanged.
     */
    private void changePortrait(){
        VideoEncoderConfiguration videoEncoderConfiguration = new VideoEncoderConfiguration();
        videoEncoderConfiguration.orientationMode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT;
        rtcEngine().setVideoEncoderConfiguration(videoEncoderConfiguration);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    private void changeLandscape(){
        VideoEncoderConfiguration videoEncoderConfiguration = new VideoEncoderConfiguration();
        videoEncoderConfiguration.orientationMode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE;
        rtcEngine().setVideoEncoderConfiguration(videoEncoderConfiguration);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_startlive:
                if(mCourseDetailEntity == null || mCourseDetailEntity.getData() == null) {
                    if (isvertical == true) {
                        ToastLiveBottom.makeText(LiveCourse2Activity.this,this, "网络环境较差，推流失败", Toast.LENGTH_LONG).show();
                    } else {
                        ToastlandScreen.makeText(LiveCourse2Activity.this,this, "网络环境较差，推流失败", Toast.LENGTH_LONG).show();
                    }
                }else{
                    // Rebuilds the sheet and checks Bluetooth on each tap. The audio chooser
                    // appears only when a connected device was found, otherwise the push starts at
                    // once with the default input.
                    checkBluetooth();
                    if(directoryDialog != null && isConnected){
                        directoryDialog .show();
                    }else{
                        Start();
                    }
                }
                break;
            case R.id.ic_change_camera:
                onSwitch();
                break;
            case R.id.iv_change_or:
                if(isvertical == true ){
                    changeLandscape();
                }else{
                    changePortrait();
                }
                break;
            case R.id.ic_close:
                    onBackPressed();
                break;
            case R.id.ic_setting:
                // The bottom bar is hidden before the resolution picker opens, and this method
                // never shows it again.
                bottomLayout.setVisibility(View.GONE);
                resolutionPopup.show();
                break;
            case R.id.ic_meiyan:
                // Created lazily once and handed the pusher reference held at that moment.
                if(mTxBeautyDialog == null){
                    mTxBeautyDialog = new TxBeautyDialog(this, mTXLivePusher);
                }
                mTxBeautyDialog.show(getSupportFragmentManager(),"tag");
                break;
        }
    }

    /**
     * Returns silently before the pusher exists. It applies the quality level and then overrides
     * the bitrate: 2 gives 1200, 3 gives 1800 and 7 gives 3000 kbit/s. Any other value keeps the
     * previous bitrate, and setConfig re-applies the whole config.
     */
    private void changeResolution(int videoQuality) {
        if (mTXLivePusher == null) return;
        synchronized (mTXLivePusher) {
            mTXLivePusher.setVideoQuality(videoQuality, false, false);
            if (mTXLivePushConfig == null) return;
            switch (videoQuality) {
                case 2:
                    mTXLivePushConfig.setVideoBitrate(1200);
                    break;
                case 3:
                    mTXLivePushConfig.setVideoBitrate(1800);
                    break;
                case 7:
                    mTXLivePushConfig.setVideoBitrate(3000);
                    break;
            }
            mTXLivePusher.setConfig(mTXLivePushConfig);
        }
    }
}
