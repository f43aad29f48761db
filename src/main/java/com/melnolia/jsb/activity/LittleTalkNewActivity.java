/*
 * Runs a small-class live session for the teacher. A websocket to the courseware's teacher
 * endpoint logs in with the stored token, and each message's type updates the student list, the
 * on-stage video tiles, the chat and warnings. The "init" message fills mStudents, puts on-stage
 * students up, starts a ping every 30 seconds and requests a video token. With that token a
 * WorkerThread opens the camera, joins the courseware's channel, and renders the teacher's preview
 * and each stage student's video. onDestroy stops the ping, the socket and the video engine.
 */
package com.melnolia.jsb.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.androidkun.xtablayout.XTabLayout;
import com.dhh.rxlifecycle.RxLifecycle;
import com.dhh.websocket.RxWebSocketUtil;
import com.dhh.websocket.WebSocketSubscriber;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hb.dialog.myDialog.ActionSheetDialog;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.adapter.LittleTalkChatAdapter;
import com.melnolia.jsb.adapter.LittleTalkStudentAdapter;
import com.melnolia.jsb.agora.WorkerThread;
import com.melnolia.jsb.callback.ExSimpleCallBack;
import com.melnolia.jsb.customview.FlowLayout2;
import com.melnolia.jsb.customview.ToastCenter;
import com.melnolia.jsb.dialog.InviteStudentStageDialog;
import com.melnolia.jsb.dialog.LittleTalkChatDialog;
import com.melnolia.jsb.entity.AgraTokenEntity;
import com.melnolia.jsb.entity.CourseWareInfoEntity;
import com.melnolia.jsb.entity.TalkInitEntity;
import com.melnolia.jsb.entity.TalkLeaveEntity;
import com.melnolia.jsb.entity.TalkLoginEntity;
import com.melnolia.jsb.entity.TalkLoginsEntity;
import com.melnolia.jsb.entity.TalkSendMsgEntity;
import com.melnolia.jsb.entity.ws.GroupMsgEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.popupwindows.SelectPenColorPopup;
import com.melnolia.jsb.popupwindows.SelectPenPopup;
import com.melnolia.jsb.setting.AppConstant;
import com.zhouyou.http.EasyHttp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import okhttp3.WebSocket;
import rx.Subscription;

/**
 * 小班课直播：老师和台上学生的画面、聊天和学生列表(侧栏和聊天对话框)、邀请学生上台/请下台、白板画笔和荧光笔
 */
public class LittleTalkNewActivity extends AppCompatActivity {

    @BindView(R.id.lefttitle_back)
    ImageView mLefttitleBack;
    @BindView(R.id.lefttitle_title)
    TextView mLefttitleTitle;
    @BindView(R.id.lefttitle_function)
    ImageView mLefttitleFunction;
    @BindView(R.id.fl_no_camera)
    FrameLayout mFlNoCamera;
    @BindView(R.id.fl_remote_video_render)
    FrameLayout mFlRemoteVideoRender;
    @BindView(R.id.Tv_teacherName)
    TextView mTvTeacherName;
    @BindView(R.id.Img_switch)
    ImageView mImgSwitch;
    @BindView(R.id.Img_beauty)
    ImageView mImgBeauty;
    @BindView(R.id.Img_chat)
    ImageView mImgChat;
    @BindView(R.id.fl_talk_small_camera_contaier)
    FrameLayout mFlTalkSmallCameraContaier;
    @BindView(R.id.ll_talk_video_container)
    FlowLayout2 mLlTalkVideoContainer;
    @BindView(R.id.iv_volume_mic)
    ImageView mIvVolumeMic;
    @BindView(R.id.Fl_audio)
    FrameLayout mFlAudio;
    @BindView(R.id.fl_no_cameraLarge)
    FrameLayout mFlNoCameraLarge;
    @BindView(R.id.fl_remote_video_renderLarge)
    FrameLayout mFlRemoteVideoRenderLarge;
    @BindView(R.id.iv_volume_micLarge)
    ImageView mIvVolumeMicLarge;
    @BindView(R.id.Fl_audioLarge)
    FrameLayout mFlAudioLarge;
    @BindView(R.id.Img_close)
    ImageView mImgClose;
    @BindView(R.id.tv_live_talk_name)
    TextView mTvLiveTalkName;
    @BindView(R.id.icon_stepDown)
    ImageView mIconStepDown;
    @BindView(R.id.Img_small)
    ImageView mImgSmall;
    @BindView(R.id.Fl_Large)
    FrameLayout mFlLarge;
    @BindView(R.id.LL_title)
    LinearLayout mLLTitle;
    @BindView(R.id.Tab_little)
    XTabLayout mTabLittle;
    @BindView(R.id.Rv_littleChat)
    RecyclerView mRvLittleChat;
    @BindView(R.id.Rv_littleStudent)
    RecyclerView mRvLittleStudent;
    @BindView(R.id.Et_content)
    EditText mEtContent;
    @BindView(R.id.LL_edit)
    LinearLayout mLLEdit;
    @BindView(R.id.LL_content)
    LinearLayout mLLContent;
    @BindView(R.id.View_newMsg)
    View mViewNewMsg;

    /**
     * Ping interval in milliseconds: 30 * 1000 = 30000, so one ping every 30 seconds.
     */
    private static final int PING_DELAY = 30 * 1000;

    private Unbinder mUnbinder;
    private CourseWareInfoEntity mCourseDetailEntity;
    /**
     * Set when the socket opens; the ping and chat send check it for null and skip sending before
     * then.
     */
    private WebSocket mWebSocket;
    private Subscription mSubscription;
    /**
     * From the latest "init" message; getAgoraToken needs it for the teacher's uid and does
     * nothing without it.
     */
    private TalkInitEntity mTalkInitEntity;
    /**
     * Created on the first token response and reused afterwards; null means no video engine yet.
     */
    private WorkerThread mWorkerThread;
    private final Gson mGson = new Gson();
    /**
     * Main-thread handler that runs the ping loop; onDestroy clears it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private LittleTalkChatDialog mLittleTalkChatDialog;
    private LittleTalkChatAdapter mChatAdapter;
    private LittleTalkStudentAdapter mStudentAdapter;
    private InviteStudentStageDialog mInviteStudentStageDialog;
    /** 房间里的学生，和两个学生列表的行一一对应 */
    private final List<TalkInitEntity.ClientListBean> mStudents = new ArrayList<>();
    /** 台上学生的画面，按 uid */
    private final Map<Integer, View> mStageViews = new LinkedHashMap<>();
    /** 放大显示的学生，0 为没有 */
    private int mLargeUid;
    /**
     * Beauty filter state, toggled by the beauty button and mirrored in that button's selected
     * state.
     */
    private boolean mBeauty;

    private SelectPenPopup mSelectPenPopup;
    private SelectPenColorPopup mSelectPenColorPopup;
    /** 白板的笔的粗细，两种笔共用 */
    private int mPenSize = 10;

    /**
     * Re-posts itself after each run, so once started it repeats until the handler is cleared;
     * with no socket it skips the send but keeps looping.
     */
    private final Runnable mPing = new Runnable() {
        @Override
        public void run() {
            if (mWebSocket != null) {
                mWebSocket.send("{\"type\":\"ping\"}");
            }
            mHandler.postDelayed(this, PING_DELAY);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_little_talk_new);
        mUnbinder = ButterKnife.bind(this);
        mCourseDetailEntity = (CourseWareInfoEntity) getIntent().getSerializableExtra("detaildata");
        // Without courseware data there is no room or channel to join, so the screen closes before
        // views or the socket are set up.
        if (mCourseDetailEntity == null || mCourseDetailEntity.getData() == null) {
            finish();
            return;
        }
        mLefttitleTitle.setText(mCourseDetailEntity.getData().getCourseWareName());
        initView();
        contectLink();
    }

    private void initView() {
        mLittleTalkChatDialog = new LittleTalkChatDialog(this);
        mChatAdapter = new LittleTalkChatAdapter(this);
        mRvLittleChat.setAdapter(mChatAdapter);
        mStudentAdapter = new LittleTalkStudentAdapter(this);
        mRvLittleStudent.setAdapter(mStudentAdapter);
        mStudentAdapter.setOnItemClickListener(new LittleTalkStudentAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position, TalkInitEntity.ClientListBean bean) {
                if (mInviteStudentStageDialog == null) {
                    mInviteStudentStageDialog = new InviteStudentStageDialog(LittleTalkNewActivity.this);
                }
                // The dialog is reused, so its listener is set again on each tap to act on the
                // tapped student; it passes that student's current stage flag and uid to the chat
                // dialog's singleFunction.
                mInviteStudentStageDialog.setOnClickListener(new InviteStudentStageDialog.OnClickListener() {
                    @Override
                    public void OnClick() {
                        mInviteStudentStageDialog.dismiss();
                        mLittleTalkChatDialog.singleFunction(bean.isStage(), bean.getUid());
                    }
                });
                mInviteStudentStageDialog.setTxt(bean.getName(), bean.isStage());
                mInviteStudentStageDialog.show();
            }
        });
        mTabLittle.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Tab 0 is the chat with its input bar; any other tab shows the student list. The
                // edit row is hidden on every switch.
                boolean chat = tab.getPosition() == 0;
                mRvLittleChat.setVisibility(chat ? View.VISIBLE : View.GONE);
                mLLContent.setVisibility(chat ? View.VISIBLE : View.GONE);
                mLLEdit.setVisibility(View.GONE);
                mRvLittleStudent.setVisibility(chat ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
        mEtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String text = v.getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {
                        ToastCenter.makeText(LittleTalkNewActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                    } else if (mWebSocket != null) {
                        // Sends only once the socket is open; before then the typed text stays in
                        // the box.
                        mWebSocket.send(new TalkSendMsgEntity(text).toJSONObj().toString());
                        mEtContent.setText("");
                        mLLEdit.setVisibility(View.GONE);
                        mLLContent.setVisibility(View.VISIBLE);
                    }
                }
                // Returning false also lets the editor's default handling of the action run.
                return false;
            }
        });
    }

    /** 连上直播间的 websocket，用令牌登录 */
    private void contectLink() {
        // The endpoint path ends with the courseware id, so each courseware has its own room.
        String url = AppConstant.websocketHost + "teacher/" + mCourseDetailEntity.getData().getCourseWareId();
        // The subscription is tied to this activity's destroy, and onDestroy also unsubscribes
        // mSubscription directly.
        mSubscription = RxWebSocketUtil.getInstance().getWebSocketInfo(url, getApplicationContext())
                .compose(RxLifecycle.with(this).bindOnDestroy())
                .subscribe(new WebSocketSubscriber() {
                    @Override
                    public void onOpen(WebSocket webSocket) {
                        mWebSocket = webSocket;
                        // The chat dialog sends through this same socket.
                        mLittleTalkChatDialog.setWebSocket(webSocket);
                        String token = MyApplication.getInstance().getPref().getString(AppConstant.SP_TOKEN, "");
                        // Login is the first message sent each time the socket opens, using the
                        // stored token.
                        webSocket.send(new TalkLoginEntity(token, "login", "Android TH app").toJSONObj().toString());
                    }

                    @Override
                    public void onMessage(String msg) {
                        LLog.w("小班课 websocket: " + msg);
                        // A malformed or unexpected message makes the parser or Gson throw a
                        // runtime exception; catching it here logs the error and keeps the
                        // subscription receiving.
                        try {
                            onSocketMessage(msg);
                        } catch (RuntimeException e) {
                            LLog.e("小班课 websocket: " + e.getMessage());
                        }
                    }
                });
    }

    private void onSocketMessage(String msg) {
        JsonObject o = JsonParser.parseString(msg).getAsJsonObject();
        // A message without "type" maps to the empty string and falls to default, so it is
        // ignored.
        String type = o.has("type") ? o.get("type").getAsString() : "";
        switch (type) {
            case "init":
                // Replaces the whole student list; the adapter and chat dialog are reset from it,
                // so their rows line up with mStudents by index.
                mTalkInitEntity = mGson.fromJson(msg, TalkInitEntity.class);
                mStudents.clear();
                if (mTalkInitEntity.getClient_list() != null) {
                    mStudents.addAll(mTalkInitEntity.getClient_list());
                }
                mStudentAdapter.setList(mStudents);
                mLittleTalkChatDialog.setStudents(mTalkInitEntity);
                // addStage skips students who already have a tile, so a repeated init does not
                // duplicate tiles.
                for (TalkInitEntity.ClientListBean bean : mStudents) {
                    if (bean.isStage()) {
                        addStage(bean.getUid(), bean.getName());
                    }
                }
                // Removing first keeps a single ping loop when init arrives more than once.
                mHandler.removeCallbacks(mPing);
                mHandler.postDelayed(mPing, PING_DELAY);
                getAgoraToken();
                break;
            case "login": {
                TalkInitEntity.ClientListBean bean = mGson.fromJson(msg, TalkLoginsEntity.class).toClientEntity();
                // contains uses ClientListBean's equals, so a student who logs in again is not
                // added twice.
                if (!mStudents.contains(bean)) {
                    mStudents.add(bean);
                    mStudentAdapter.addItem(bean);
                    mLittleTalkChatDialog.addItem(bean);
                }
                break;
            }
            case "leave": {
                int uid = mGson.fromJson(msg, TalkLeaveEntity.class).getUid();
                for (int i = 0; i < mStudents.size(); i++) {
                    if (mStudents.get(i).getUid() == uid) {
                        mStudents.remove(i);
                        // The same index goes to the adapter and the dialog because their rows
                        // match mStudents one to one; the stage tile is removed even if the
                        // student was not in the list.
                        mStudentAdapter.setLeave(i);
                        mLittleTalkChatDialog.setLeave(i);
                        break;
                    }
                }
                removeStage(uid);
                break;
            }
            case "groupMsg":
                mChatAdapter.setItem(mGson.fromJson(msg, GroupMsgEntity.class));
                // Scrolls so the newest message is visible.
                mRvLittleChat.scrollToPosition(mChatAdapter.getItemCount() - 1);
                mLittleTalkChatDialog.setMsg(msg);
                // The new-message dot shows only while the chat dialog is hidden; opening the
                // dialog clears it.
                if (!mLittleTalkChatDialog.isShowing()) {
                    mViewNewMsg.setVisibility(View.VISIBLE);
                }
                break;
            case "chatlist":
                // History arrives as one array; each element is added to both chat views in order.
                for (JsonElement e : o.getAsJsonArray("chatlist")) {
                    mChatAdapter.setItem(mGson.fromJson(e, GroupMsgEntity.class));
                    mLittleTalkChatDialog.setMsg(e.toString());
                }
                break;
            // These messages carry uid, and open_camera also carries name; a missing field raises
            // an exception that onMessage catches and logs.
            case "open_camera":
                addStage(o.get("uid").getAsInt(), o.get("name").getAsString());
                break;
            case "close_camera":
                removeStage(o.get("uid").getAsInt());
                break;
            case "warn":
                ToastCenter.makeText(this, o.get("content").getAsString(), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /** 令牌到了才进频道，老师的画面放在小窗里 */
    private void getAgoraToken() {
        // Sends the courseware id and the "12" project id; the returned token is used to join the
        // courseware's channel.
        EasyHttp.post("/api/webchat/getAgoraToken")
                .json("cwId", mCourseDetailEntity.getData().getCourseWareId() + "")
                .params("projectid", "12")
                .execute(new ExSimpleCallBack<AgraTokenEntity>(this) {
                    @Override
                    public void onSuccess(AgraTokenEntity entity) {
                        // The response can arrive after the screen starts closing or before init;
                        // in either case nothing is joined.
                        if (isFinishing() || mTalkInitEntity == null) {
                            return;
                        }
                        // The worker thread is created, started and waited on until ready only
                        // once, so later responses reuse the same engine.
                        if (mWorkerThread == null) {
                            mWorkerThread = new WorkerThread(getApplicationContext());
                            mWorkerThread.start();
                            mWorkerThread.waitForReady();
                        }
                        // The teacher joins with the uid from init, so the channel uid matches the
                        // room's user info.
                        int uid = mTalkInitEntity.getUserinfo().getUid();
                        mWorkerThread.openCamera();
                        mWorkerThread.joinChannel("" + mCourseDetailEntity.getData().getCourseWareId(), uid, entity.getData().getToken());
                        SurfaceView local = RtcEngine.CreateRendererView(getApplicationContext());
                        mFlRemoteVideoRender.removeAllViews();
                        mFlRemoteVideoRender.addView(local);
                        mFlNoCamera.setVisibility(View.GONE);
                        // The teacher's own preview goes in the small render area, replacing any
                        // earlier surface.
                        mWorkerThread.preview(true, local, uid);
                        // Students put on stage before the engine existed got empty tiles from
                        // showRemote; their video is set up here.
                        for (Map.Entry<Integer, View> e : mStageViews.entrySet()) {
                            showRemote((FrameLayout) e.getValue().findViewById(R.id.fl_stage_video), e.getKey());
                        }
                    }
                });
    }

    /** 这个学生的画面放进 container(进频道后才有引擎) */
    private void showRemote(FrameLayout container, int uid) {
        // Clearing first keeps repeated calls from stacking surfaces; before the engine exists the
        // container is just left empty.
        container.removeAllViews();
        if (mWorkerThread == null) {
            return;
        }
        SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
        container.addView(surface);
        // RENDER_MODE_HIDDEN fills the surface and crops whatever does not fit.
        mWorkerThread.getRtcEngine().setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
    }

    /** 学生上台：台上加他的画面，学生列表标为台上 */
    private void addStage(final int uid, String name) {
        // A student already on stage keeps the existing tile; the list and dialog state are
        // updated either way.
        if (!mStageViews.containsKey(uid)) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_littletalk_stage, mLlTalkVideoContainer, false);
            ((TextView) view.findViewById(R.id.tv_stage_name)).setText(name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a tile enlarges that student's video.
                    showLarge(uid, name);
                }
            });
            mLlTalkVideoContainer.addView(view);
            mStageViews.put(uid, view);
            showRemote((FrameLayout) view.findViewById(R.id.fl_stage_video), uid);
        }
        mStudentAdapter.setState(uid, true);
        mLittleTalkChatDialog.setCam(uid, true);
    }

    /** 学生下台 */
    private void removeStage(int uid) {
        // remove returns null for a student not on stage, so a leave for an off-stage student only
        // clears state.
        View view = mStageViews.remove(uid);
        if (view != null) {
            mLlTalkVideoContainer.removeView(view);
        }
        // Closes the enlarged view when its student leaves the stage.
        if (mLargeUid == uid) {
            hideLarge();
        }
        mStudentAdapter.setState(uid, false);
        mLittleTalkChatDialog.setCam(uid, false);
    }

    private void showLarge(int uid, String name) {
        // Only one student is enlarged at a time; picking another replaces mLargeUid and the large
        // surface.
        mLargeUid = uid;
        mTvLiveTalkName.setText(name);
        mFlLarge.setVisibility(View.VISIBLE);
        showRemote(mFlRemoteVideoRenderLarge, uid);
    }

    private void hideLarge() {
        // Saved before resetting, since mLargeUid becomes 0, meaning none.
        int uid = mLargeUid;
        mLargeUid = 0;
        mFlLarge.setVisibility(View.GONE);
        mFlRemoteVideoRenderLarge.removeAllViews();
        // Sets the student's video up again on a new surface in their small tile, because the
        // large surface has just been removed; skipped if they left the stage meanwhile.
        if (mStageViews.containsKey(uid)) {
            showRemote((FrameLayout) mStageViews.get(uid).findViewById(R.id.fl_stage_video), uid);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lefttitle_back:
                finish();
                break;
            case R.id.lefttitle_function:
                // Both sheet items open a pen popup, and the two share one size through mPenSize.
                new ActionSheetDialog(this).builder()
                        .addSheetItem("画笔", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                showPen();
                            }
                        })
                        .addSheetItem("荧光笔", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                showColorPen();
                            }
                        }).show();
                break;
            case R.id.Img_switch:
                // The camera and beauty buttons do nothing until the token response has created
                // the worker thread.
                if (mWorkerThread != null) {
                    mWorkerThread.getRtcEngine().switchCamera();
                }
                break;
            case R.id.Img_beauty:
                if (mWorkerThread != null) {
                    mBeauty = !mBeauty;
                    // Default BeautyOptions are passed; only the on/off flag changes.
                    mWorkerThread.getRtcEngine().setBeautyEffectOptions(mBeauty, new BeautyOptions());
                    mImgBeauty.setSelected(mBeauty);
                }
                break;
            case R.id.Img_chat:
                mViewNewMsg.setVisibility(View.GONE);
                mLittleTalkChatDialog.show();
                break;
            case R.id.icon_stepDown:
                // Does nothing while no student is enlarged; otherwise calls singleFunction with
                // true, as the list dialog does for a student already on stage.
                if (mLargeUid != 0) {
                    mLittleTalkChatDialog.singleFunction(true, mLargeUid);
                }
                break;
            case R.id.Img_small:
                hideLarge();
                break;
            case R.id.LL_content:
                // Tapping the content bar swaps it for the edit row and focuses the input.
                mLLContent.setVisibility(View.GONE);
                mLLEdit.setVisibility(View.VISIBLE);
                mEtContent.requestFocus();
                break;
            default:
                break;
        }
    }

    private void showPen() {
        if (mSelectPenPopup == null) {
            mSelectPenPopup = new SelectPenPopup(this);
            mSelectPenPopup.setOnCheckListener(new SelectPenPopup.OnCheckListener() {
                @Override
                public void listener(int color, int pro) {
                    setPen(color, pro);
                }
            });
        }
        // Each popup opens at the current shared size.
        mSelectPenPopup.setProgress(mPenSize);
        mSelectPenPopup.showAsDropDown(mLLTitle);
    }

    private void showColorPen() {
        if (mSelectPenColorPopup == null) {
            mSelectPenColorPopup = new SelectPenColorPopup(this);
            mSelectPenColorPopup.setOnCheckListener(new SelectPenColorPopup.OnCheckListener() {
                @Override
                public void listener(int color, int pro) {
                    setPen(color, pro);
                }
            });
        }
        mSelectPenColorPopup.setProgress(mPenSize);
        mSelectPenColorPopup.showAsDropDown(mLLTitle);
    }

    /** 选好的笔：记下粗细，笔的图标显示它的颜色 */
    private void setPen(int color, int size) {
        // Only the size is kept; the colour is shown as the pen icon's tint and not stored.
        mPenSize = size;
        mLefttitleFunction.setColorFilter(color);
    }

    @Override
    protected void onDestroy() {
        // Stops the ping loop along with any other pending tasks on the handler.
        mHandler.removeCallbacksAndMessages(null);
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // Video teardown runs only if the worker thread was created; the engine is destroyed and
        // the application's reference to it cleared.
        if (mWorkerThread != null) {
            mWorkerThread.preview(false, null, 0);
            mWorkerThread.leaveChannel("" + mCourseDetailEntity.getData().getCourseWareId());
            RtcEngine.destroy();
            MyApplication.getInstance().setmRtcEngine(null);
        }
        if (mLittleTalkChatDialog != null && mLittleTalkChatDialog.isShowing()) {
            mLittleTalkChatDialog.dismiss();
        }
        // Unbinds last, after everything that still touches bound views.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroy();
    }
}
