/*
 * Runs the chat panel of a live course screen: a text, emoji and voice input bar, a pop-up grid of
 * extra actions, and a chat list layout that TalkmodelManager owns and that is attached into this
 * fragment's container each time the view is built. Text messages, and voice clips once uploaded,
 * all end in sendChartMsg. It checks the chat state flags and a 5-second throttle before writing
 * JSON to the WebSocket. Voice recording is driven by a touch listener on the hold-to-talk button,
 * which starts an MP3Recorder after the microphone permission is granted. A background CountTime
 * thread then counts duration and updates the volume dialog until mRecorder becomes null. The host
 * supplies the WebSocket, course entity and TXLivePusher through the setters, and writes
 * bool_isGag and bool_InblackList directly.
 */
package com.melnolia.jsb.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.czt.mp3recorder.AudioRecordBean;
import com.czt.mp3recorder.MP3Recorder;
import com.czt.mp3recorder.util.FileUtils;
import com.czt.mp3recorder.util.TimeUtils;
import com.huantansheng.easyphotos.EasyPhotos;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GlideEngine;
import com.melnolia.jsb.Util.KeyBoardUtils;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.Util.MediaManager;
import com.melnolia.jsb.activity.LiveCourseInteractActivity;
import com.melnolia.jsb.customview.EmojiWidget;
import com.melnolia.jsb.customview.LiveHelper;
import com.melnolia.jsb.customview.ToastCenter;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.dialog.LiveSelectVideoQualityDialog;
import com.melnolia.jsb.entity.CourseWareInfoEntity;
import com.melnolia.jsb.entity.MyRecordChatEntity;
import com.melnolia.jsb.entity.TalkMsgEntity;
import com.melnolia.jsb.entity.TalkSendMsgEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;
import com.melnolia.jsb.websocket.TalkmodelManager;
import com.tencent.rtmp.TXLivePusher;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;

import okhttp3.WebSocket;

/**
 * Acts as the single click listener for every icon in the input bar and every item in the
 * more-actions grid; onClick dispatches on the view id.
 */
public class Live_ChatFragment extends Fragment implements View.OnClickListener {

    //聊天室部分
    private LinearLayout superContainer;
    /**
     * Read only by shareContent; when it is null, sharing shows a toast and stops.
     */
    private CourseWareInfoEntity mCourseDetailEntity;
    /**
     * Created once per fragment instance in onCreateView and kept when the view is rebuilt, so the
     * chat list and its messages outlive a single view.
     */
    public TalkmodelManager talkmodelManager;//聊天室管理类
    FrameLayout fl_frag_summary_container;
    /**
     * 表情类
     */
    private EmojiWidget emojiWidget;
    /**
     * 表情输入标志
     */
    private static final int ON_EMOJI_CHANGE = 0xc1;
    LinearLayout all_layout;
    LinearLayout ll_emoji;
    View view_blank;
    private ImageView iv_talk_msg_emjo;//表情图标
    private ImageView iv_talk_msg_picture;//图片图标
    private TextView tv_talk_msg_send;//发送文字 图标
    EditText et_talk_msg_content;//消息内容
    ImageView iv_talk_msg_send;//发送图标
    /**
     * Supplies the rxPermissions instance used by every permission request in this fragment.
     */
    private LiveHelper liveHelper;
    private Button mBtnVoice;
    /**
     * Built lazily by showVoiceDialog and reused for every later recording; the touch listener
     * dismisses it on release or cancel.
     */
    private Dialog mRecordDialog;

    /**
     * 是否接受群消息
     */
    private ImageView mImgGetMsg;

    /**
     * 点击发言
     */
    private ImageView mImgVoice;

    /**
     * 点击更多
     */
    private ImageView mImgAddMore;
    private GridLayout mGlMore;

    private LinearLayout mLLPic;
    private LinearLayout mLLCamera;
    private LinearLayout mLLSetting;
    private LinearLayout mLLShare;
    /**
     * Both flags are written from outside and read only in sendChartMsg, which shows a different
     * toast for each and drops the message while either is true.
     */
    public boolean bool_InblackList;
    public boolean bool_isGag;
    /**
     * 已和聊天服务器断开，无法发送消息
     */
    private boolean be_Force_Godown;
    /**
     * Kept here so that a socket supplied before onCreateView can be copied into the
     * TalkmodelManager when onCreateView creates it.
     */
    private WebSocket webSocket;
    /**
     * Y coordinate of the last ACTION_DOWN on the voice button; MOVE, UP and CANCEL measure the
     * upward swipe as downY minus their own Y, in pixels relative to the button.
     */
    private float downY;

    /**
     * Views inside mRecordDialog, looked up once when the dialog is built; CountTime swaps
     * dialogImg's image according to the volume.
     */
    private ImageView dialogImg;
    private TextView dialogTextView;
    /**
     * Non-null from startAudio until a stop path sets it back to null. It is shared between the UI
     * thread and the CountTime thread, whose loop ends once it is null. requestRecord checks it so
     * a second press does not start a second recorder.
     */
    private AudioRecordBean mRecorder;
    /**
     * Seconds taken from the recorder when it is stopped; the release handler rejects values of 1
     * or less and values above 60.
     */
    private double audioDuration;
    /**
     * Path of the most recent recording file, set by startAudio and passed to postVoiceFile.
     */
    private String audioPath = "";
    /**
     * Time of the last message actually sent; starting at 0 lets the first message through the
     * 5-second gate.
     */
    private long firstClickTime = 0;
    /**
     * Handed to LiveSelectVideoQualityDialog only when that dialog is first built, so it must be
     * set before the settings item is first tapped.
     */
    private TXLivePusher mTXLivePusher;

    LiveSelectVideoQualityDialog mLiveSelectVideoQualityDialog;

    public void setTXLivePusher(TXLivePusher mTXLivePusher) {
        this.mTXLivePusher = mTXLivePusher;
    }

    public void setCourseDetailEntity(CourseWareInfoEntity mCourseDetailEntity) {
        this.mCourseDetailEntity = mCourseDetailEntity;
    }

    /**
     * Releases MediaManager on every visibility change, both when the page becomes visible and
     * when it is hidden, before passing the hint on.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        MediaManager.release();
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
        // MediaManager is also released whenever the fragment pauses.
        MediaManager.release();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the view has no parent and the layout root's own layout
        // params are not applied; the parent check below therefore finds nothing in this path.
        View view = inflater.inflate(R.layout.fragment_live_chat, null);
        // All lookups and listeners sit in one try block; an exception part way through is only
        // printed, and the partly wired view is still returned.
        try {
            ViewGroup p = (ViewGroup) view.getParent();
            if (p != null) {
                p.removeView(view);
            }
            liveHelper = new LiveHelper(getActivity());
            fl_frag_summary_container = view.findViewById(R.id.fl_frag_summary_container);
            all_layout = view.findViewById(R.id.all_layout);

            mImgGetMsg = view.findViewById(R.id.Img_getMsg);

            view_blank = view.findViewById(R.id.view_blank);

            iv_talk_msg_emjo = view.findViewById(R.id.iv_talk_msg_emjo);
            iv_talk_msg_picture = view.findViewById(R.id.iv_talk_msg_picture);

            tv_talk_msg_send = view.findViewById(R.id.tv_talk_msg_send);

            et_talk_msg_content = view.findViewById(R.id.et_talk_msg_content);
            iv_talk_msg_send = view.findViewById(R.id.iv_talk_msg_send);

            mImgVoice = view.findViewById(R.id.Img_voice);
            mImgAddMore = view.findViewById(R.id.Img_addMore);

            mGlMore = view.findViewById(R.id.GL_addMore);
            mLLPic = view.findViewById(R.id.LL_pic);
            mLLCamera = view.findViewById(R.id.LL_camera);
            mLLSetting = view.findViewById(R.id.LL_setting);
            mLLShare = view.findViewById(R.id.LL_share);

            mBtnVoice = view.findViewById(R.id.btn_voice);//录音键

            ll_emoji = view.findViewById(R.id.ll_emoji);
            iv_talk_msg_emjo.setOnClickListener(this);

            mImgGetMsg.setOnClickListener(this);
            mImgAddMore.setOnClickListener(this);
            mImgVoice.setOnClickListener(this);

            iv_talk_msg_picture.setOnClickListener(this);
            iv_talk_msg_send.setOnClickListener(this);
            et_talk_msg_content.setOnClickListener(this);
            tv_talk_msg_send.setOnClickListener(this);

            mLLPic.setOnClickListener(this);
            mLLCamera.setOnClickListener(this);
            mLLSetting.setOnClickListener(this);
            mLLShare.setOnClickListener(this);

            // Starts with the text box unfocused, so no panel or keyboard state is tied to it when
            // the page opens.
            et_talk_msg_content.clearFocus();
            mBtnVoice.setOnTouchListener(new voicetouch());
            //聊天室部分
            if (superContainer == null) {
                // The chat list layout is inflated only once and then reused, because
                // TalkmodelManager is constructed with it and keeps it.
                superContainer = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_live_talk_model1, null);
            }
            // The socket already given through setWebSocket is copied in here, since a socket set
            // earlier had no manager to reach.
            if (talkmodelManager == null) {
                talkmodelManager = new TalkmodelManager(getActivity(), superContainer);
                talkmodelManager.webSocket = this.webSocket;
                talkmodelManager.setOnItemClickListener();
            }
            // superContainer may still be a child of the container from an earlier view. Android
            // throws IllegalStateException when a view that already has a parent is added, so the
            // list is detached before being attached to the new container.
            detachSuperContainer();
            attachContainer(fl_frag_summary_container);
            // mHandler is passed in so the emoji widget can post ON_EMOJI_CHANGE messages back
            // here, where handleMessage calls refreshWidgetUI.
            emojiWidget = new EmojiWidget(view, getActivity(), ON_EMOJI_CHANGE, mHandler,
                    et_talk_msg_content);

            //输入发送消息框动态变化效果
            et_talk_msg_content.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // The content is trimmed first, so text made only of spaces counts as empty
                    // and keeps the more button shown instead of the send text.
                    String msg = et_talk_msg_content.getText().toString().trim();
                    if (TextUtils.isEmpty(msg)) {
                        mImgAddMore.setVisibility(View.VISIBLE);
                        tv_talk_msg_send.setVisibility(View.GONE);
                    } else {
                        mImgAddMore.setVisibility(View.GONE);
                        tv_talk_msg_send.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // view_blank works as a tap-outside area: tapping it while the emoji panel or more
            // grid is open closes both and hides it again; with both closed, the tap does nothing.
            view_blank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ll_emoji.getVisibility() == View.VISIBLE || mGlMore.getVisibility() == View.VISIBLE) {
                        et_talk_msg_content.clearFocus();

                        ll_emoji.setVisibility(View.GONE);
                        mGlMore.setVisibility(View.GONE);

                        view_blank.setVisibility(View.INVISIBLE);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;

    }

    /**
     * Turns press, slide and release on the hold-to-talk button into start, cancel preview and
     * finish of a recording; it always returns true so the button keeps receiving the events after
     * ACTION_DOWN.
     */
    private class voicetouch implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:

                    Log.i("赵", "onTouch: 按下");

                    downY = event.getY();// 获得Y坐标

                    // requestRecord starts recording only when the permission result arrives, so
                    // the dialog shown next can appear before the recorder has started.
                    requestRecord();

                    showVoiceDialog(0);
                    break;
                case MotionEvent.ACTION_UP:


                    Log.i("赵", "onTouch: 松开");

                    if (mRecordDialog.isShowing()) {

                        mRecordDialog.dismiss();

                    }

                    // The recording is judged only when the finger ends less than 50 px above
                    // where it went down. For example, down at Y 400 and up at Y 380 gives 20,
                    // which finishes normally; up at Y 330 gives 70 and only stops the recorder.
                    float moveY2 = event.getY();

                    Log.i("赵", "录音:moveY2 " + moveY2);
                    Log.i("赵", "录音:downY " + downY);

                    // x1 & y1 & x2 & y2左上角为原点 ，向右向下为正
                    if (downY - moveY2 < 50) {
                        // 正常录音

                        if (mRecorder != null) {
                            mRecorder.getmRecorder().stopRecording();
                            // The duration comes from the 0.1-second ticks added by CountTime, not
                            // from the file itself.
                            audioDuration = mRecorder.getRecordSeconds();
                            // Setting mRecorder to null also ends the CountTime loop at its next
                            // check.
                            mRecorder = null;
                        }
                        // A clip of 1 second or less, or over 60 seconds, only shows a toast;
                        // anything in between, for example 5.3 s, is uploaded from audioPath.
                        if (audioDuration <= 1) {
                            ToastMySystem.makeText(getContext(), getActivity(), "录制时长过短", 1)
                                    .show();
                        } else if (audioDuration > 60) {
                            ToastMySystem.makeText(getContext(), getActivity(), "录制时长最多不超过60秒", 1)
                                    .show();
                        } else {
                            try {
                                postVoiceFile(audioPath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (mRecorder != null) {
                        mRecorder.getmRecorder().stopRecording();
                        mRecorder = null;
                    }

                    // The button label is reset on every release, whether or not a clip was sent.
                    mBtnVoice.setText("按住说话");

                    break;
                case MotionEvent.ACTION_MOVE:

                    Log.i("赵", "onTouch: 滑动");

                    float moveY = event.getY();

                    // Moving more than 50 px up shows the cancel state, and moving back to less
                    // than 20 px restores the normal state. Between 20 and 50 px the current state
                    // is kept, so a finger held at 35 px up does not make the dialog flip back and
                    // forth.
                    if (downY - moveY > 50) {

                        showVoiceDialog(1);

                    }

                    if (downY - moveY < 20) {

                        showVoiceDialog(0);

                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    Log.i("赵", "onTouch: 取消");

                    if (mRecordDialog.isShowing()) {

                        mRecordDialog.dismiss();

                    }

                    float moveY3 = event.getY();
                    Log.i("赵", "录音:moveY2 " + moveY3);
                    Log.i("赵", "录音:downY " + downY);
                    // On a cancelled gesture the recorder is stopped wherever the finger was; no
                    // path in this case uploads the clip.
                    if (downY - moveY3 > 50) {
                        if (mRecorder != null) {
                            mRecorder.getmRecorder().stopRecording();
                            audioDuration = mRecorder.getRecordSeconds();
                            mRecorder = null;
                        }
                    } else if (mRecorder != null) {
                        mRecorder.getmRecorder().stopRecording();
                        mRecorder = null;
                    }

                    mBtnVoice.setText("按住说话");

                    break;
            }


            return true;
        }
    }


    /**
     * RxPermissions emits true when the microphone permission is granted. The start is then posted
     * to the UI thread and is skipped if the fragment is detached or a recorder already exists.
     */
    public void requestRecord() {
        liveHelper.rxPermissions
                .request(Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            LLog.w("++++++++++++++++++++++++++++++++");

                            if (getActivity() == null) {
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mRecorder == null) {
                                        startAudio();
                                    }
                                }
                            });
                        } else {
                            ToastMySystem.makeText(getContext(), getActivity(), "权限申请失败", 0).show();
                        }
                    }
                });
    }

    /**
     * Makes a file named after the current milliseconds in an AudioRecord folder on external
     * storage and removes any file already at that path. It then wraps an MP3Recorder for that
     * file in an AudioRecordBean with zero seconds, starts recording and launches CountTime.
     */
    public void startAudio() {
        String s = Environment.getExternalStorageDirectory().getPath() + "//AudioRecord";
        FileUtils.createFolder(s);
        audioPath = s + "/" + TimeUtils.getCurrentMillis() + ".mp3";
        try {
            if (!TextUtils.isEmpty(audioPath)) {
                FileUtils.deleteFile(audioPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String beginTime = TimeUtils.getCurrentTimeInString("yyyy-MM-dd HH:mm:ss");
        try {
            mRecorder = new AudioRecordBean();
            File videoFile = new File(audioPath);
            mRecorder.setmRecorder(new MP3Recorder(videoFile));
            mRecorder.setFilePath(audioPath);
            mRecorder.setRecordSeconds(0);
            mRecorder.setBeginTime(beginTime);
            mRecorder.getmRecorder().startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // CountTime keeps running until one of the stop paths sets mRecorder back to null.
        new Thread(new CountTime()).start();
    }

    /**
     * Background ticker that wakes every 100 ms. While the recorder reports that it is recording,
     * it adds 0.1 to the recorded seconds and posts a UI update. That update picks a volume image,
     * and once 60 whole seconds are reached it stops the recorder and uploads the clip.
     */
    private class CountTime implements Runnable {

        @Override
        public void run() {
            while (mRecorder != null) {
                try {
                    Thread.sleep(100L);
                    // Read once: the UI thread may set mRecorder to null at any moment.
                    AudioRecordBean recorder = mRecorder;
                    if (recorder != null && recorder.getmRecorder().isRecording()) {
                        // Duration grows by exactly 0.1 per loop, so the time spent sleeping and
                        // posting makes it drift from real elapsed time.
                        recorder.setRecordSeconds(recorder.getRecordSeconds() + 0.1);
                        // Returning here ends the thread when the fragment is detached, even
                        // though mRecorder is still set.
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The recorder may have been stopped on the UI thread between the
                                // post and this run, so mRecorder is checked again.
                                if (mRecorder == null) {
                                    return;
                                }
                                double vol = 0;
                                if (mRecorder.getmRecorder() != null) {
                                    // A max volume below 0.01 is treated as silence, which also
                                    // avoids dividing by it.
                                    if (mRecorder.getmRecorder().getMaxVolume() < 0.01) {
                                        vol = 0;
                                    } else {
                                        // Volume is the real level divided by the max level, times
                                        // 250; for example real 30 and max 100 gives 75, which
                                        // lands in the 60 to 200 range and shows
                                        // record_animate_06.
                                        vol = (float) mRecorder.getmRecorder().getRealVolume() / mRecorder.getmRecorder().getMaxVolume() * 250f;
                                    }
                                }
                                // Every range is open at both ends, so values from 0 to 12, or
                                // exactly 24, 32, 40, 60 or 200, match no branch and keep the
                                // image already shown.
                                if (vol < 0) {
                                    dialogImg.setImageResource(R.drawable.record_animate_01);
                                } else if (vol > 12 && vol < 24) {
                                    dialogImg.setImageResource(R.drawable.record_animate_02);
                                } else if (vol > 24 && vol < 32) {
                                    dialogImg.setImageResource(R.drawable.record_animate_03);
                                } else if (vol > 32 && vol < 40) {
                                    dialogImg.setImageResource(R.drawable.record_animate_04);
                                } else if (vol > 40 && vol < 60) {
                                    dialogImg.setImageResource(R.drawable.record_animate_05);
                                } else if (vol > 60 && vol < 200) {
                                    dialogImg.setImageResource(R.drawable.record_animate_06);
                                } else if (vol > 200) {
                                    dialogImg.setImageResource(R.drawable.record_animate_01);
                                }
                                // intValue truncates, so the stop fires on the tick where the
                                // count first reaches 60.0, after about 600 ticks.
                                if (Double.valueOf(mRecorder.getRecordSeconds()).intValue() >= 60) {
                                    //停止录音
                                    if (mRecorder != null) {
                                        mRecorder.getmRecorder().stopRecording();
                                        audioDuration = mRecorder.getRecordSeconds();
                                        mRecorder = null;
                                    }
                                    // Reaching the limit uploads the clip at once, without waiting
                                    // for the finger to lift.
                                    try {
                                        postVoiceFile(audioPath);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Flag 1 shows the cancel image and texts, and any other value shows the normal recording
     * state. The dialog and its views are built on the first call, and show is called every time,
     * including while the dialog is already showing.
     */
    private void showVoiceDialog(int showFlag) {
        if (mRecordDialog == null) {
            mRecordDialog = new Dialog(getActivity(), R.style.VoiceDialogstyle);
            mRecordDialog.setContentView(R.layout.voice_dialog);
            dialogImg = (ImageView) mRecordDialog.findViewById(R.id.record_dialog_img);
            dialogTextView = (TextView) mRecordDialog.findViewById(R.id.record_dialog_txt);

        }

        switch (showFlag) {
            case 1:
                dialogImg.setImageResource(R.drawable.record_cancel);
                dialogTextView.setText("松开手指可取消录音");
                mBtnVoice.setText("松开手指 取消录音");
                break;
            default:
                dialogImg.setImageResource(R.drawable.record_animate_01);
                dialogTextView.setText("向上滑动可取消录音");
                mBtnVoice.setText("松开手指 完成录音");
                break;
        }
        dialogTextView.setTextSize(14);
        mRecordDialog.show();

    }

    /**
     * Uploads the clip as a multipart file with busType chat_audio, to a path relative to
     * EasyHttp's configured base URL. On error the local file is deleted. On success it is deleted
     * on the UI thread and a chat message built from the server's path and length is sent.
     */
    private void postVoiceFile(String audioPath) {
        File voicefile = new File(audioPath);
        PostRequest postRequest = EasyHttp.post("/api/common/upload");
        postRequest.params("busType", "chat_audio");
        postRequest.params("file", voicefile, voicefile.getName(), null);
        postRequest.timeStamp(true);
        postRequest.execute(new ProgressDialogCallBack<MyRecordChatEntity>(null, false, false) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LLog.w("commonUpload onError: " + e.getMessage());
                // The recording is deleted on failure as well, so a failed clip cannot be uploaded
                // again.
                com.melnolia.jsb.Util.FileUtils.deleteDirWihtFile(voicefile);
            }

            @Override
            public void onSuccess(MyRecordChatEntity response) {
                Log.i("赵", "response.getData().getSourceLength(): " + response.getData().getSourceLength());
                // If the fragment is detached when the response arrives, this returns before
                // deleting the file or sending anything.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        com.melnolia.jsb.Util.FileUtils.deleteDirWihtFile(voicefile);
                        // The message format is audio[path],length; for example path x/1.mp3 with
                        // length 7 gives audio[x/1.mp3],7. It goes through sendChartMsg, so the
                        // 5-second gate and the chat flags also apply to voice.
                        sendChartMsg("audio[" + response.getData().getSourcePath() + "]," + response.getData().getSourceLength());
                    }
                });
            }
        });
    }

    /**
     * Builds an info page URL from the stored domain preference, the course id and the current
     * user id. It then hands an invitation text holding the course name and that URL to the system
     * share chooser.
     */
    public void shareContent() {
        if (mCourseDetailEntity == null) {
            ToastCenter.makeText(getActivity(), "数据为空", 0).show();
            return;
        }
        //使用源生分享
        String shareUrl = String.format("%s/pages/info.html?cid=%d&uid=%d",
                MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, ""),
                mCourseDetailEntity.getData().getCourseId(), MyApplication.getInstance().getMyUserId());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, String.format("我邀请你一起参与课程——— 《%s》%s",
                mCourseDetailEntity.getData().getCourseWareName(),
                shareUrl));
        startActivity(Intent.createChooser(intent, "空中授课"));
    }

    /**
     * Removes the chat list from whatever parent holds it; it does nothing when the list was never
     * created or has no parent.
     */
    public void detachSuperContainer() {
        if (superContainer == null) {
            return;
        }
        ViewParent parent = superContainer.getParent();
        if (parent == null) {
            return;
        }
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(superContainer);
        }

    }


    /**
     * Adds the chat list to the given group so that it fills it. It does not detach first, so
     * callers must call detachSuperContainer beforehand, or addView throws for a view that already
     * has a parent.
     */
    public void attachContainer(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return;
        }
        if (superContainer == null) {
            return;
        }
        viewGroup.addView(superContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Works like the other overload but targets this fragment's own container, and it also needs
     * the list detached first.
     */
    public void attachContainer() {
        if (fl_frag_summary_container == null) {
            return;
        }
        if (superContainer == null) {
            return;
        }
        fl_frag_summary_container.addView(superContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles between hold-to-talk and text entry and swaps the icon to match; both panels
            // are closed first in either direction.
            case R.id.Img_voice://语音 键盘切换
                mGlMore.setVisibility(View.GONE);
                ll_emoji.setVisibility(View.GONE);
                if (mBtnVoice.getVisibility() == View.VISIBLE) {
                    mBtnVoice.setVisibility(View.GONE);
                    // view_blank is shown in text mode so that a tap outside can close the panels.
                    view_blank.setVisibility(View.VISIBLE);
                    et_talk_msg_content.setVisibility(View.VISIBLE);
                    mImgVoice.setImageResource(R.drawable.btn_voicechat2);
                } else {
                    view_blank.setVisibility(View.INVISIBLE);
                    mBtnVoice.setVisibility(View.VISIBLE);
                    et_talk_msg_content.setVisibility(View.GONE);
                    mImgVoice.setImageResource(R.drawable.btn_textchat2);
                }
                break;
            case R.id.Img_getMsg:
                //切换是否接受群消息
                TalkMsgEntity talkMsgEntity = new TalkMsgEntity();
                talkMsgEntity.setType("history_message");
                if (talkmodelManager == null) {
                    return;
                }
                // The current on/off state is read from the image itself by comparing drawable
                // constant states with check_yes_get_msg, so the image must change only through
                // these two branches.
                if (mImgGetMsg.getDrawable().getConstantState().equals(ContextCompat.getDrawable(getContext(), R.drawable.check_yes_get_msg).getConstantState())) {
                    mImgGetMsg.setImageResource(R.drawable.check_no_get_msg);
                    talkMsgEntity.setContent("   停止接受群消息   ");
                    // The on/off choice is stored in a static field of LiveCourseInteractActivity
                    // rather than in this fragment.
                    LiveCourseInteractActivity.stopGetMsg = true;
                } else {
                    //开始接受群消息
                    mImgGetMsg.setImageResource(R.drawable.check_yes_get_msg);
                    talkMsgEntity.setContent("   开始接受群消息   ");
                    LiveCourseInteractActivity.stopGetMsg = false;
                }
                // A local notice of type history_message is added to the chat list; nothing is
                // sent over the socket from here.
                talkmodelManager.addMsg(talkMsgEntity);
                break;
            case R.id.Img_addMore:
                ll_emoji.setVisibility(View.GONE);
                // The keyboard is closed before the grid is toggled, and the emoji panel is always
                // hidden, so only one panel shows at a time.
                if (et_talk_msg_content.hasFocus()) {
                    KeyBoardUtils.closeKeybord(et_talk_msg_content, getActivity());
                }
                if (mGlMore.getVisibility() == View.GONE) {
                    mGlMore.setVisibility(View.VISIBLE);

                    // Focus goes to the text box while the grid is open, and the else branch
                    // clears it when the grid closes.
                    et_talk_msg_content.setFocusable(true);
                    et_talk_msg_content.setFocusableInTouchMode(true);
                    et_talk_msg_content.requestFocus();

                    view_blank.setVisibility(View.VISIBLE);
                } else {
                    et_talk_msg_content.clearFocus();
                    mGlMore.setVisibility(View.GONE);
                    view_blank.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.iv_talk_msg_emjo:
                mGlMore.setVisibility(View.GONE);
                mBtnVoice.setVisibility(View.GONE);
                if (et_talk_msg_content.hasFocus()) {
                    KeyBoardUtils.closeKeybord(et_talk_msg_content, getActivity());
                }
                // Opening the emoji panel also forces text mode, hiding the voice button and
                // restoring the voice icon, since emoji are typed into the text box.
                if (ll_emoji.getVisibility() == View.GONE) {
                    ll_emoji.setVisibility(View.VISIBLE);
                    et_talk_msg_content.setVisibility(View.VISIBLE);
                    mBtnVoice.setVisibility(View.GONE);
                    mImgVoice.setImageResource(R.drawable.btn_voicechat2);

                    et_talk_msg_content.setFocusable(true);
                    et_talk_msg_content.setFocusableInTouchMode(true);
                    et_talk_msg_content.requestFocus();

                    view_blank.setVisibility(View.VISIBLE);
                } else {
                    et_talk_msg_content.clearFocus();
                    ll_emoji.setVisibility(View.GONE);
                    view_blank.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.tv_talk_msg_send://文字
                //文字消息
                String etMsg = et_talk_msg_content.getText().toString();
                // When the text is exactly 100 characters long and holds a '[', everything from
                // the last '[' onward is dropped; for example, a 100-character text ending in
                // 'hi[ab' is sent ending in 'hi'.
                if (etMsg.length() == 100 && etMsg.contains("[")) {
                    etMsg = etMsg.substring(0, etMsg.lastIndexOf("["));
                }
                // The box is cleared whether or not sendChartMsg accepts the message.
                et_talk_msg_content.setText("");
                sendChartMsg(etMsg);
                break;
            // LL_pic opens the photo album by way of requestCamera, and LL_camera opens the camera
            // by way of requestPhonePermisstion.
            case R.id.LL_pic:
                requestCamera();
                break;
            case R.id.LL_camera:
                requestPhonePermisstion();
                break;
            case R.id.LL_setting:
                //直播设置
                if (mLiveSelectVideoQualityDialog == null) {
                    // Built once, using the pusher that is set at that moment.
                    mLiveSelectVideoQualityDialog = new LiveSelectVideoQualityDialog(getActivity(), mTXLivePusher);
                }
                mLiveSelectVideoQualityDialog.show();
                break;
            case R.id.LL_share:
                //分享
                shareContent();
                break;
            case R.id.et_talk_msg_content:
                // Tapping the text box closes both the grid and the emoji panel.
                mGlMore.setVisibility(View.GONE);
                ll_emoji.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 打开相册
     */
    public void requestCamera() {
        // Asks for both storage permissions and opens the album picker only when they are granted;
        // a denial shows a toast.
        liveHelper.rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            LLog.w("++++++++++++++++++++++++++++++++");
                            requestAlbums();
                        } else {
                            ToastMySystem.makeText(getContext(), getActivity(), "权限申请失败", 0).show();
                        }
                    }
                });
    }

    /**
     * Camera and both storage permissions must be granted before the camera opens.
     */
    public void requestPhonePermisstion() {
        liveHelper.rxPermissions
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            LLog.w("++++++++++++++++++++++++++++++++");
                            requestPhone();
                        } else {
                            ToastMySystem.makeText(getContext(), getActivity(), "权限申请失败", 0).show();
                        }
                    }
                });
    }

    /**
     * Opens the EasyPhotos camera for a single photo with no puzzle menu, using the upload file
     * provider authority and request code 4354.
     */
    public void requestPhone() {
        /**
         * 拍照的回调 在 activity的 onActivityResult下
         */
        EasyPhotos.createCamera(getActivity())
                .setFileProviderAuthority("com.melnolia.jsb.UploadFileProvider")//参数是清单文件中配置的provider
                .setCount(1)
                .setPuzzleMenu(false)
                .start(4354);

    }

    /**
     * Opens the EasyPhotos album with Glide loading the images, allowing up to 9 picks with no
     * puzzle menu; it is started from the activity with request code 23.
     */
    protected void requestAlbums() {
        EasyPhotos.createAlbum(getActivity(), false, GlideEngine.getInstance())
                .setFileProviderAuthority("com.melnolia.jsb.UploadFileProvider")
                .setCount(9)
                .setPuzzleMenu(false)
                .start(22 + 1);
    }

    //禁止发言用的
    public void banSendMessage() {
        // Greys out the send icon and blocks clicks on it for 5000 ms, then a runnable on the
        // main-looper handler restores both; each call schedules its own restore.
        if (mHandler == null) {
            return;
        }
        try {
            iv_talk_msg_send.setBackground(getResources().getDrawable(R.drawable.ic_talk_chat_msg_send_gray));
            iv_talk_msg_send.setClickable(false);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The view is checked for null before it is restored.
                    if (iv_talk_msg_send != null) {
                        iv_talk_msg_send.setClickable(true);
                        iv_talk_msg_send.setBackground(getResources().getDrawable(R.drawable.ic_talk_chat_msg_send));
                    }
                }
            }, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送聊天消息
     */
    private void sendChartMsg(String chatMsg) {
        // Checks run in a fixed order, each rejection with its own toast: chat not initialised,
        // group chat closed, user muted, disconnected, then empty text.
        if (talkmodelManager.talkInitEntity == null || talkmodelManager.webSocket == null) {
            ToastMySystem.makeText(getActivity(), getActivity(), "聊天室初始化失败", 1).show();
            return;
        }
        //是禁言了
        if (bool_isGag) {
            ToastMySystem.makeText(getActivity(), getActivity(), "管理员已关闭群聊功能", 1).show();
            return;
        }
        //被列入黑名单
        if (bool_InblackList) {
            ToastMySystem.makeText(getActivity(), getActivity(), "您已被助教禁言", 1).show();
            return;
        }
        //假如状态已经断开了，还是不能发送消息
        if (be_Force_Godown) {
            ToastMySystem.makeText(getActivity(), getActivity(), "您已和聊天服务器断开，无法发送", 1).show();
            return;
        }
        // Text made only of whitespace counts as empty; chatMsg itself must not be null, because
        // trim is called on it.
        if (TextUtils.isEmpty(chatMsg.trim())) {
            ToastMySystem.makeText(getActivity(), getActivity(), "对不起，待发消息不能为空", 1).show();
            return;
        }
        /**
         * 防止5秒内连续发送消息,
         */
        long secondTime = System.currentTimeMillis();
        LLog.w("secondTime - firstClickTime:  " + (secondTime - firstClickTime));
        // A send within 5000 ms of the last accepted one is dropped silently and does not reset
        // the timer. For example, with sends at t=10 000 and t=13 000 ms the second is dropped,
        // while one at t=15 500 ms goes through.
        if (secondTime - firstClickTime < 5000) return;
        firstClickTime = secondTime;

        // The text is serialised by TalkSendMsgEntity and sent as a JSON string; this method does
        // not add it to the local chat list.
        TalkSendMsgEntity sendMsgEntity = new TalkSendMsgEntity(chatMsg);
        talkmodelManager.webSocket.send(sendMsgEntity.toJSONObj().toString());
    }

    /**
     * talkType  1：关闭或打开群聊，2：关闭或打开举手
     */
    public void addChatInfo(int talkType, boolean bool) {
        // Adds a type "2" notice that group chat (talkType 1) or hand raising (talkType 2) was
        // switched off (bool, as the rooms pass it: forbidden) or on. Type 1 then refreshes the
        // list, type 2 also passes the same entity to addMsg, and any other talkType does nothing.
        TalkMsgEntity talkMsgEntity = new TalkMsgEntity();
        if (talkType == 1) {
            if (!bool) {
                talkMsgEntity.setType("2");
                talkMsgEntity.setContent("管理员已开启群聊功能");
                talkmodelManager.msgEntities.add(talkMsgEntity);
            } else {
                talkMsgEntity.setType("2");
                talkMsgEntity.setContent("管理员已关闭群聊功能");
                talkmodelManager.msgEntities.add(talkMsgEntity);
            }
            talkmodelManager.refreshTalksListView();
        } else if (talkType == 2) {
            if (!bool) {
                talkMsgEntity.setType("2");
                talkMsgEntity.setContent("举手功能已开启");
                talkmodelManager.msgEntities.add(talkMsgEntity);
            } else {
                talkMsgEntity.setType("2");
                talkMsgEntity.setContent("举手功能已关闭");
                talkmodelManager.msgEntities.add(talkMsgEntity);
            }
            talkmodelManager.addMsg(talkMsgEntity);
        }
    }

    /**
     * 接收表情类点击事件 进行相应更新UI
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main looper, so emoji updates posted by the widget reach its UI on the
            // main thread; other message codes are ignored.
            if (msg.what == ON_EMOJI_CHANGE) {
                emojiWidget.refreshWidgetUI(msg);
            }
        }
    };

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Stores the socket and, if the manager already exists, updates it too; otherwise onCreateView
     * copies the socket in when it builds the manager.
     */
    public void setWebSocket(WebSocket webSocket) {
        this.webSocket = webSocket;
        if (talkmodelManager != null) {
            talkmodelManager.webSocket = webSocket;
        }
    }
}
