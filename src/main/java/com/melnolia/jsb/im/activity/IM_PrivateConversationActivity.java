/*
 * Runs the private chat screen for one contact: it reads the contact's name, nickname and type
 * from the launching intent, sets up the message list and the bottom input bar, and switches that
 * bar between text, hold-to-talk, emoji and function panels. Recording is split across threads:
 * the touch handler and startAudio on the UI thread create and clear mRecorder, while a CountTime
 * thread polls it every 100 ms, counts seconds, redraws the volume image and stops at 60 seconds.
 * Album, camera and file pickers open only after a runtime permission request succeeds, and picked
 * photos go to Luban compression. The adapter's audio callback keeps one voice message playing at
 * a time by stopping the players collected in myaudiolist. Draft text is saved in onPause and
 * restored in initview under "private_" plus the user name, so getintentdata must run before
 * initview.
 */
package com.melnolia.jsb.im.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.czt.mp3recorder.AudioRecordBean;
import com.czt.mp3recorder.MP3Recorder;
import com.czt.mp3recorder.util.FileUtils;
import com.czt.mp3recorder.util.TimeUtils;
import com.huantansheng.easyphotos.EasyPhotos;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.IMCacheActivityListUtil;
import com.melnolia.jsb.Util.KeyBoardUtils;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.Util.PUtil;
import com.melnolia.jsb.Util.PathUtils;
import com.melnolia.jsb.Util.SoftKeyBoardListener;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.customview.EmojiWidget;
import com.melnolia.jsb.customview.GlideEngine;
import com.melnolia.jsb.customview.LiveHelper;
import com.melnolia.jsb.customview.NoFastClickListener;
import com.melnolia.jsb.dialog.Dialog_waiting;
import com.melnolia.jsb.entity.IM_PrivateEntity;
import com.melnolia.jsb.eventbus.IM_BackInfoFragEvent;
import com.melnolia.jsb.im.adapter.IM_ChatFunctionAdapter;
import com.melnolia.jsb.im.adapter.IM_PrivateConversationAdapter;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * As the OnClickListener for six views registered in initview (back arrow, back layout, voice,
 * text, emoji and function buttons), onClick dispatches on the view id; every other control uses
 * its own anonymous listener.
 */
public class IM_PrivateConversationActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Message code given to EmojiWidget together with handler; handleMessage routes messages with
     * this code back to emojiWidget.refreshWidgetUI.
     */
    private static final int ON_EMOJI_CHANGE = 193;
    IM_PrivateConversationAdapter im_privateConversationAdapter;
    IM_PrivateEntity im_privateEntity;
    GridLayoutManager gridLayoutManager;
    IM_ChatFunctionAdapter im_chatFunctionAdapter;
    /**
     * Labels for the function grid, filled with three entries in initview; showupview(2) picks the
     * shorter spacer height because the list holds no more than four.
     */
    List<String> functionlist = new ArrayList<>();
    ImageView iv_back, iv_talk_msg_voice, iv_talk_msg_text, iv_expression, iv_talk_msg_function, iv_topfuntion;
    SpringView myspringview;
    LinearLayout ll_backlayout, emoji_cursor;
    LinearLayoutManager linearLayoutManager;
    RecyclerView recyc_priveconversation, recyc_function;
    RelativeLayout all_layout;
    /**
     * Path of the MP3 being recorded, rebuilt by each startAudio call from the current time; it
     * stays empty until the first recording starts.
     */
    private String audioPath = "";
    /**
     * Media players handed in by the adapter's audio callback; a player is appended when playback
     * of a new message starts, and the list is walked to stop other playback and again in
     * onDestroy.
     */
    List<MediaPlayer> myaudiolist = new ArrayList<>();
    /**
     * getUserName builds the draft key and is passed to the settings screen; getUserType "1"
     * selects the student app key, any other value the teacher key.
     */
    String getUserName, getNickName, getappkey, getUserType;
    Button tv_myrecord;
    EditText et_talk_msg_content;
    ViewPager emoji_viewpage;
    TextView tv_name, tv_personrole, tv_sendmessage;
    private EmojiWidget emojiWidget;
    LinearLayout layout_edit, ll_emoji;
    View view_up;
    RelativeLayout alllayout_edit;
    /**
     * Shared between the UI thread and the CountTime thread, hence volatile. Non-null means a
     * recording is active; whichever side sets it to null ends the CountTime loop.
     */
    private volatile AudioRecordBean mRecorder;
    /**
     * Set when the record button is released, so a late permission grant does not start a recording.
     */
    private boolean recordReleased;
    /**
     * Created lazily by showVoiceDialog on the first press, along with dialogImg and
     * dialogTextView, which stay null until then.
     */
    private Dialog mRecordDialog;
    private ImageView dialogImg;
    private TextView dialogTextView;
    /**
     * Y of the finger at ACTION_DOWN; later events subtract their own Y from it, so a positive
     * difference means the finger moved up.
     */
    private float downY;
    /**
     * Seconds of the last stopped recording. It is assigned only when a recorder is stopped on the
     * duration path of voicetouch or by the 60-second cap, and keeps its value between presses.
     */
    private double audioDuration;
    private Dialog_waiting dialog_waiting;
    private Dialog_waiting.Builder dialog_waitingbuilder;
    /**
     * Request code for the system file picker opened in openFileChoose and matched in
     * onActivityResult.
     */
    private final int FILE_REQUEST_CODE = 50;
    /**
     * Supplies the rxPermissions instance used by every permission request, the photo directory
     * Luban writes to, and the deleteFile call that empties that directory in onDestroy.
     */
    private LiveHelper liveHelper;
    /**
     * Read from preferences in initview; 0 when no school id was stored.
     */
    int myschoolId;
    /**
     * Page size for the first history load; getunreadhistorydata turns 0 into 20.
     */
    int getunreadnum = 0;
    /**
     * Advanced by one on each pull-down refresh before gethistroydata runs.
     */
    int currentpage = 0, reflashremoveposition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imprivateconversation);
        StatusBarUtil.setImmersiveStatusBar(this, true); //透明沉浸式状态栏
        StatusBarUtil.setStatusBarColor(this, 0);

        // The activity registers itself in the shared list once; the contains check prevents a
        // duplicate entry. Both the back arrow and the system back key close the screen through
        // IMCacheActivityListUtil.finishActivity rather than finish().
        if (!IMCacheActivityListUtil.activityList.contains(this)) {
            IMCacheActivityListUtil.addActivity(this);
        }
        // Must come before initview, which reads getUserName for the draft key and getNickName for
        // the title.
        getintentdata();
        initview();
        initadapterclick();
        getunreadhistorydata();
        // Runs after the adapter listeners are set, which is fine because dialog_waiting is only
        // used when a picture item is clicked.
        dialoginit();

    }

    private void getintentdata() {
        getUserName = getIntent().getStringExtra("UserName");
        getNickName = getIntent().getStringExtra("NickName");
        getUserType = getIntent().getStringExtra("UserType");
        // The UserType extra must be present: a missing extra leaves getUserType null and equals
        // throws here.
        if (getUserType.equals("1")) {
            getappkey = AppConstant.StudentAppKey;
        } else {
            getappkey = AppConstant.TeacherAppKey;
        }

    }

    private void initview() {

        all_layout = findViewById(R.id.all_layout);
        iv_back = findViewById(R.id.iv_back);
        tv_name = findViewById(R.id.tv_name);
        tv_personrole = findViewById(R.id.tv_personrole);
        iv_topfuntion = findViewById(R.id.iv_topfuntion);
        myspringview = findViewById(R.id.myspringview);

        ll_backlayout = findViewById(R.id.ll_backlayout);
        recyc_priveconversation = findViewById(R.id.recyc_priveconversation);

        view_up = findViewById(R.id.view_up);
        iv_talk_msg_voice = findViewById(R.id.iv_talk_msg_voice);
        iv_talk_msg_text = findViewById(R.id.iv_talk_msg_text);
        alllayout_edit = findViewById(R.id.alllayout_edit);
        layout_edit = findViewById(R.id.layout_edit);
        et_talk_msg_content = findViewById(R.id.et_talk_msg_content);
        tv_myrecord = findViewById(R.id.tv_myrecord);
        iv_expression = findViewById(R.id.iv_expression);
        iv_talk_msg_function = findViewById(R.id.iv_talk_msg_function);
        recyc_function = findViewById(R.id.recyc_function);

        tv_sendmessage = findViewById(R.id.tv_sendmessage);
        // Posts an IM_BackInfoFragEvent on the default EventBus each time the screen is created.
        EventBus.getDefault().post(new IM_BackInfoFragEvent());
        ll_emoji = findViewById(R.id.ll_emoji);
        emoji_viewpage = findViewById(R.id.emoji_viewpage);
        emoji_cursor = findViewById(R.id.emoji_cursor);
        liveHelper = new LiveHelper(this);
        //恢复上次保存的草稿
        if (MyApplication.getInstance().getDraftDate(false, "private_" + getUserName) != null && !MyApplication.getInstance().getDraftDate(false, "private_" + getUserName).equals("")) {
            et_talk_msg_content.setText((String) MyApplication.getInstance().getDraftDate(false, "private_" + getUserName));
            tv_sendmessage.setVisibility(View.VISIBLE);
            iv_talk_msg_function.setVisibility(View.GONE);
        }

        myschoolId = MyApplication.getInstance().getPref().getInt(AppConstant.schoolId, 0);

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //让列表从底部开始显示
        linearLayoutManager.setStackFromEnd(true);
        im_privateConversationAdapter = new IM_PrivateConversationAdapter(this);

        recyc_priveconversation.setLayoutManager(linearLayoutManager);
        recyc_priveconversation.setAdapter(im_privateConversationAdapter);
        ((SimpleItemAnimator) recyc_priveconversation.getItemAnimator()).setSupportsChangeAnimations(false);

        //弹出图片布局
        im_chatFunctionAdapter = new IM_ChatFunctionAdapter(this);
        // Four columns, so the three function entries fit in a single row.
        gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyc_function.setAdapter(im_chatFunctionAdapter);
        recyc_function.setLayoutManager(gridLayoutManager);
        functionlist.add("相册");
        functionlist.add("拍照");
        functionlist.add("文件");

        im_chatFunctionAdapter.setDatas(functionlist);
        //设置下拉加载
        myspringview.setHeader(new DefaultHeader(this));
        // Pulling down advances currentpage and asks gethistroydata for the next page; load-more
        // at the bottom does nothing.
        myspringview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                currentpage++;
                gethistroydata();
            }

            @Override
            public void onLoadmore() {
            }
        });


        tv_name.setText(getNickName);
        tv_personrole.setVisibility(View.GONE);


        iv_back.setOnClickListener(this);
        iv_talk_msg_function.setOnClickListener(this);
        ll_backlayout.setOnClickListener(this);
        iv_talk_msg_voice.setOnClickListener(this);
        iv_talk_msg_text.setOnClickListener(this);
        iv_expression.setOnClickListener(this);
        //按住录音
        tv_myrecord.setOnTouchListener(new voicetouch());


        //文字输入监听
        et_talk_msg_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text swaps the function button for the send button; clearing the
                // field swaps them back. This also fires when the draft or re-edit text is set
                // programmatically after this watcher is attached.
                if (s.toString() != null && s.toString().length() > 0) {
                    tv_sendmessage.setVisibility(View.VISIBLE);
                    iv_talk_msg_function.setVisibility(View.GONE);
                } else {
                    tv_sendmessage.setVisibility(View.GONE);
                    iv_talk_msg_function.setVisibility(View.VISIBLE);
                }
            }
        });

        // NoFastClickListener wraps the click; the contact's user name is sent under both the
        // UserName and UserNoDisturb keys.
        iv_topfuntion.setOnClickListener(new NoFastClickListener() {
            @Override
            protected void onSingleClick() {
                IM_PrivateConversationActivity.this.startActivity(new Intent(IM_PrivateConversationActivity.this, IM_PrivateSettingActivity.class)
                        .putExtra("UserName", getUserName).putExtra("UserNoDisturb", getUserName)
                        .putExtra("UserType", getUserType));
            }
        });

        //监听软键盘
        SoftKeyBoardListener.setListener(getWindow().getDecorView(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //键盘输入弹出的时候，关闭附加功能的布局和表情的布局
                //获取焦点
                et_talk_msg_content.requestFocus();
                // When the keyboard opens, the emoji panel, function grid and the spacer that
                // reserves room for them are all closed, so only one panel occupies the bottom at
                // a time.
                ll_emoji.setVisibility(View.GONE);
                view_up.setVisibility(View.GONE);
                recyc_function.setVisibility(View.GONE);
                // Message 293 is handled 250 ms later by handler, which scrolls the list to its
                // last item so the newest message stays visible above the keyboard.
                handler.sendEmptyMessageDelayed(293, 250);
            }

            @Override
            public void keyBoardHide(int height) {

            }
        });


        recyc_priveconversation.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Starting to drag the list hides the keyboard and collapses all bottom panels,
                // the same cleanup as tapping a row or the back layout.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyBoardUtils.hideKeyboardAndEmoji(IM_PrivateConversationActivity.this);
                    ll_emoji.setVisibility(View.GONE);
                    view_up.setVisibility(View.GONE);
                    recyc_function.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // handler is a field initializer, so it already exists when onCreate runs even though it
        // is declared at the end; EmojiWidget sends ON_EMOJI_CHANGE messages to it and receives
        // them back through refreshWidgetUI.
        emojiWidget = new EmojiWidget(all_layout,
                this,
                ON_EMOJI_CHANGE, handler,
                et_talk_msg_content);

        tv_sendmessage.setOnClickListener(new NoFastClickListener() {
            @Override
            protected void onSingleClick() {
            }
        });

        //底部编辑框功能布局点击
        im_chatFunctionAdapter.setOnClickListener(new IM_ChatFunctionAdapter.OnClickListener() {
            @Override
            public void onalbumClickListener(int position) {
                //打开相册
                requestCamera();
            }

            @Override
            public void onphoneClickListener(int position) {
                //打开相机
                requestPhonePermisstion();
            }

            @Override
            public void onnoticeClickListener(int position) {

            }

            @Override
            public void onhomeworkClickListener(int position) {

            }

            @Override
            public void onvoteClickListener(int position) {

            }

            @Override
            public void onfileClickListener(int position) {
                // The keyboard and emoji panel are hidden before the permission request so they do
                // not stay open behind the file picker.
                KeyBoardUtils.hideKeyboardAndEmoji(IM_PrivateConversationActivity.this);
                requestfilePermisstion();
            }
        });
    }

    private void dialoginit() {
        dialog_waitingbuilder = new Dialog_waiting.Builder(this);
        dialog_waiting = dialog_waitingbuilder.create();
        // The waiting dialog can be dismissed by touching outside it.
        dialog_waiting.setCanceledOnTouchOutside(true);
    }

    private void initadapterclick() {
        im_privateConversationAdapter.setOnClickListener(new IM_PrivateConversationAdapter.OnClickListener() {
            @Override
            public void onPicClickListener(int position) {
                //显示等待对话框
                dialog_waiting.show();
            }

            @Override
            public void onAudioClickListener(final int position, boolean opening, MediaPlayer mediaPlayer) {
                if (!opening) {
                    //说明任何audio都没在播放
                    //循环所有的muilist 停止其余的audio播放
                    if (myaudiolist != null && myaudiolist.size() > 0) {
                        for (int i = 0; i < myaudiolist.size(); i++) {
                            if (myaudiolist.get(i) != null) {
                                try {
                                    // A player released earlier can throw IllegalStateException on
                                    // isPlaying; the empty catch skips it so the loop still
                                    // reaches the remaining players.
                                    if (myaudiolist.get(i).isPlaying()) {
                                        myaudiolist.get(i).stop();
                                        myaudiolist.get(i).release();
                                    }
                                } catch (IllegalStateException e) {
                                }

                            }

                        }
                    }
                    myaudiolist.add(mediaPlayer);
                } else {
                    if (myaudiolist != null && myaudiolist.size() > 0) {
                        for (int i = 0; i < myaudiolist.size(); i++) {
                            try {
                                if (myaudiolist.get(i).isPlaying()) {
                                    myaudiolist.get(i).stop();
                                }
                            } catch (IllegalStateException e) {
                            }
                        }
                    }
                }
                List<IM_PrivateEntity> mydata = im_privateConversationAdapter.getExtradatas();
                for (int i = 0; i < mydata.size(); i++) {
                    if (mydata.get(i).isIsplayaudio() && i != position) {
                        mydata.get(i).setIsplayaudio(false);
                        im_privateConversationAdapter.changeOneReadState(i, mydata.get(i));
                    } else if (i == position) {
                        mydata.get(position).setIsplayaudio(!opening);
                        im_privateConversationAdapter.changeOneReadState(position, mydata.get(position));
                    }
                }
                // Playback begins only once the player reports it is prepared.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start();
                    }
                });
                // On completion the player is stopped and released and the row's flag is set back
                // to opening, which is false when this tap started playback, so the row returns to
                // its idle look.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Log.i("张", "onCompletion:语音播放完成 " + opening);
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        // The entity is fetched again by position when playback ends, using the
                        // adapter's list at that moment.
                        IM_PrivateEntity im_privateEntity = im_privateConversationAdapter.getExtradatas().get(position);
                        im_privateEntity.setIsplayaudio(opening);
                        im_privateConversationAdapter.changeOneReadState(position, im_privateEntity);
                    }
                });

            }

            @Override
            public void onAllItemClickListener(int position) {
                //列表点击，影藏软键盘和emoji布局
                KeyBoardUtils.hideKeyboardAndEmoji(IM_PrivateConversationActivity.this);
                ll_emoji.setVisibility(View.GONE);
                view_up.setVisibility(View.GONE);
                recyc_function.setVisibility(View.GONE);
            }

            @Override
            public void onAvatarClickListener(int position) {
                //隐藏软件盘
                KeyBoardUtils.hideKeyboardAndEmoji(IM_PrivateConversationActivity.this);
            }

            @Override
            public void onFileClickListener(int position) {
                //跳转到文件下载界面
                IM_PrivateConversationActivity.this.startActivity(new Intent(IM_PrivateConversationActivity.this, IM_FileDownloadActivity.class));
            }

            @Override
            public void onCopyInfoClickListener(int position) {
                //消息复制
                Toast.makeText(IM_PrivateConversationActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onInfoForwdingClickListener(int position) {
                //消息转发
            }

            @Override
            public void onTextInfoBackClickListener(int position, String content) {
                //消息回复
            }

            @Override
            public void onInfoBackClickListener(int position) {
            }

            @Override
            public void onReeditClickListener(int position) {
                //获取重新编辑的内容
                et_talk_msg_content.setText(MyApplication.getInstance().getReeditstr());
            }


        });
    }

    private void getunreadhistorydata() {

        // A zero unread count still loads a first page of 20.
        if (getunreadnum == 0) {
            getunreadnum = 20;
        }
        List<IM_PrivateEntity> trendsList = new ArrayList<>();
    }

    private void gethistroydata() {
        List<IM_PrivateEntity> trendsList = new ArrayList<>();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                IMCacheActivityListUtil.finishActivity();
                break;
            // The voice button first hides the keyboard and panels; the switch to the hold-to-talk
            // button happens only after requestSendRecord's permission grant.
            case R.id.iv_talk_msg_voice:
                //切换到语音输入
                //隐藏软键盘
                KeyBoardUtils.hideKeyboardAndEmoji(this);
                ll_emoji.setVisibility(View.GONE);
                view_up.setVisibility(View.GONE);
                recyc_function.setVisibility(View.GONE);
                requestSendRecord();
                break;
            case R.id.iv_talk_msg_text:
                //文字输入状态
                alllayout_edit.setVisibility(View.VISIBLE);
                tv_myrecord.setVisibility(View.GONE);
                iv_talk_msg_voice.setVisibility(View.VISIBLE);
                iv_talk_msg_text.setVisibility(View.GONE);
                break;
            // Tapping the back layout only collapses the keyboard and panels; it does not leave
            // the screen.
            case R.id.ll_backlayout:
                //隐藏软键盘
                KeyBoardUtils.hideKeyboardAndEmoji(this);
                ll_emoji.setVisibility(View.GONE);
                view_up.setVisibility(View.GONE);
                recyc_function.setVisibility(View.GONE);
                break;
            case R.id.iv_expression:
                //文字输入状态
                alllayout_edit.setVisibility(View.VISIBLE);
                tv_myrecord.setVisibility(View.GONE);
                iv_talk_msg_voice.setVisibility(View.VISIBLE);
                iv_talk_msg_text.setVisibility(View.GONE);
                //隐藏软键盘
                KeyBoardUtils.hideKeyboardAndEmoji(this);
                recyc_function.setVisibility(View.GONE);
                //显示emoji布局
                if (ll_emoji.getVisibility() == View.GONE) {
                    ll_emoji.setVisibility(View.VISIBLE);
                    showupview(1);
                    et_talk_msg_content.setFocusable(true);
                    et_talk_msg_content.setFocusableInTouchMode(true);
                    et_talk_msg_content.requestFocus();
                } else {
                    et_talk_msg_content.clearFocus();
                    ll_emoji.setVisibility(View.GONE);
                    view_up.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_talk_msg_function:
                //文字输入状态
                alllayout_edit.setVisibility(View.VISIBLE);
                tv_myrecord.setVisibility(View.GONE);
                iv_talk_msg_voice.setVisibility(View.VISIBLE);
                iv_talk_msg_text.setVisibility(View.GONE);
                //隐藏软键盘
                KeyBoardUtils.hideKeyboardAndEmoji(this);
                ll_emoji.setVisibility(View.GONE);
                if (recyc_function.getVisibility() != View.VISIBLE) {
                    recyc_function.setVisibility(View.VISIBLE);
                    showupview(2);
                } else {
                    view_up.setVisibility(View.GONE);
                    recyc_function.setVisibility(View.GONE);
                }
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // The system back key closes the screen through the shared activity list, the same path as
        // the back arrow.
        IMCacheActivityListUtil.finishActivity();
    }

    /**
     * 动态申请权限相机
     */

    public void requestCamera() {
        // Camera, write and read storage are requested together; RxPermissions emits a single
        // Boolean that is true only when all of them are granted, and a denial shows a toast.
        liveHelper.rxPermissions.request(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            LLog.w("++++++++++++++++++++++++++++++++");

                            requestAlbums();

                        } else {
                            Toast.makeText(IM_PrivateConversationActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 动态申请相机权限后拍照
     */

    public void requestPhonePermisstion() {
        // Same three permissions as requestCamera, but a grant opens the camera instead of the
        // album.
        liveHelper.rxPermissions.request(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            LLog.w("++++++++++++++++++++++++++++++++");

                            requestPhone();

                        } else {
                            Toast.makeText(IM_PrivateConversationActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 点击录音编辑行    动态申请权限语音
     */

    public void requestSendRecord() {
        // Requested when switching to voice input; a grant swaps the edit row for the hold-to-talk
        // button, a denial leaves text mode in place.
        liveHelper.rxPermissions.request(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            alllayout_edit.setVisibility(View.GONE);
                            tv_myrecord.setVisibility(View.VISIBLE);
                            iv_talk_msg_voice.setVisibility(View.GONE);
                            iv_talk_msg_text.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(IM_PrivateConversationActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 动态申请权限语音
     */

    public void requestRecord() {
        // Called on every press of the record button, so the permission answer can arrive after
        // the finger has already lifted.
        liveHelper.rxPermissions.request(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            LLog.w("++++++++++++++++++++++++++++++++");
                            // startAudio runs on the UI thread, the same thread as the touch
                            // handler that reads and clears mRecorder.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Repeated presses while a recording is running do not start a
                                    // second recorder or a second CountTime thread, and none starts
                                    // after the release.
                                    if (mRecorder == null && !recordReleased) {
                                        startAudio();
                                    }
                                }
                            });

                        } else {
                            Toast.makeText(IM_PrivateConversationActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 跳转相册选择图片
     */

    public void requestAlbums() {
        // Up to nine images without the puzzle button; request code 4353 is matched in
        // onActivityResult.
        EasyPhotos.createAlbum(this, false, GlideEngine.getInstance())
                .setFileProviderAuthority("com.melnolia.jsb.UploadFileProvider")
                .setCount(9)//选择数量
                .setPuzzleMenu(false)//是否显示拼图按钮
                .start(4353);
    }

    /**
     * 打开相机拍照
     */

    public void requestPhone() {
        // A single photo from the camera; request code 4354 is matched in onActivityResult.
        EasyPhotos.createCamera(this)
                .setFileProviderAuthority("com.melnolia.jsb.UploadFileProvider")
                .setCount(1)//选择数量
                .setPuzzleMenu(false)//是否显示拼图按钮
                .start(4354);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //用户选择的图片后
        if (RESULT_OK == resultCode) {
            if (requestCode == 4353) {
                //选择图片完成
                ArrayList<String> resultPhotos = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");

                if (resultPhotos.size() != 0) {
                    compressWithLs(resultPhotos);
                }
            } else if (requestCode == 4354) {
                //获得拍摄照片路径
                ArrayList<String> resultPhotos = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");

                if (resultPhotos.size() != 0) {
                    compressWithLs(resultPhotos);
                }
            }


        }
        // The file branch sits outside the RESULT_OK check, so a cancelled picker also reaches it
        // and the null-data guard ends it there.
        if (requestCode == FILE_REQUEST_CODE) {
            if (data == null) return;
            Uri uri = data.getData();
            Log.i("张", "onActivityResult:文件路劲zzz " + PathUtils.getFilePathForN(this, uri));

            // The picked content URI is resolved to a file path through PathUtils.
            String path = PathUtils.getFilePathForN(this, uri);

        }

    }

    /**
     * 压缩图片
     */

    public void compressWithLs(List<String> photos) {
        // Luban compresses each path into liveHelper's photo directory and leaves files smaller
        // than 50 KB as they are; each compressed file is reported through onSuccess. onDestroy
        // deletes that directory.
        Luban.with(this)
                .load(photos)
                .ignoreBy(50)
                .setTargetDir(liveHelper.getPhotoPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        LLog.w("---头像的路径: " + file.getAbsolutePath());
                        LLog.w("---大小: " + file.length());
                        LLog.w("---name: " + file.getName());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(IM_PrivateConversationActivity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
                    }
                }).launch();

    }

    public void startAudio() {
        //开始录音
        String path = Environment.getExternalStorageDirectory().getPath() + "//AudioRecord";
        //创建文件夹
        FileUtils.createFolder(path);
        //创建MP3文件
        audioPath = path + "/" + TimeUtils.getCurrentMillis() + ".mp3";
        //先删除之前的音频文件
        try {
            // Any leftover file with the same name is deleted before recording starts; a failed
            // delete is only logged.
            if (!TextUtils.isEmpty(audioPath)) {
                FileUtils.deleteFile(audioPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String currentTime = TimeUtils.getCurrentTimeInString("yyyy-MM-dd HH:mm:ss");
        try {
            // The bean starts at 0.0 seconds with the current time as its begin time; CountTime
            // later adds to the seconds.
            mRecorder = new AudioRecordBean();
            mRecorder.setmRecorder(new MP3Recorder(new File(audioPath)));
            // 录音的文件路径
            mRecorder.setFilePath(audioPath);
            mRecorder.setRecordSeconds(0.0);
            mRecorder.setBeginTime(currentTime);

            // A failure to start clears mRecorder, tells the user and starts no counting thread.
            mRecorder.getmRecorder().startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mRecorder = null;
        } catch (IOException e) {
            e.printStackTrace();
            mRecorder = null;
        }
        // On failure the user sees a toast and no CountTime thread starts; on success exactly one
        // counting thread is started for this recorder.
        if (mRecorder == null) {
            Toast.makeText(IM_PrivateConversationActivity.this, "录音失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // 开启计时线程
        new Thread(new CountTime()).start();
    }

    /**
     * 录音线程
     */
    private class CountTime implements Runnable {
        /**
         * Ticks every 100 ms for as long as mRecorder is set. Each recording tick adds 0.1 s to
         * the bean and posts a UI update that redraws the volume image and applies the 60-second
         * cap.
         */
        @Override
        public void run() {
            // The loop lives exactly as long as mRecorder is non-null. Seconds advance by 0.1 per
            // tick only while the recorder reports isRecording.
            while (mRecorder != null) {
                try {
                    Thread.sleep(100);
                    // The field is read once into a local, so a UI-thread reset to null between
                    // the null check and the method calls cannot cause a NullPointerException
                    // here.
                    AudioRecordBean recorder = mRecorder;
                    if (recorder != null && recorder.getmRecorder().isRecording()) {
                        recorder.setRecordSeconds(recorder.getRecordSeconds() + 0.1);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The touch handler may have cleared mRecorder after this update
                                // was posted, so the UI-side work checks again.
                                if (mRecorder == null) return;
                                double db = 0;// 分贝
                                // Level is the real volume divided by the max volume times 250,
                                // skipped when the max is below 0.01 so the division never runs on
                                // a near-zero max. Example: a real volume one tenth of the max
                                // gives 25, which selects record_animate_03.
                                if (mRecorder!=null&&mRecorder.getmRecorder() != null&&!(mRecorder.getmRecorder().getMaxVolume() < 0.01)) {
                                    db = (float) (mRecorder.getmRecorder().getRealVolume()) / mRecorder.getmRecorder().getMaxVolume() * 250.0F;
                                } else {
                                    db = 0;

                                }
                                // Values from 0 to 12 and values exactly on a band edge (12, 24,
                                // 32, 40, 60, 200) match no branch, so the image keeps its
                                // previous frame; silence gives 0 and leaves it unchanged.
                                if (db < 0) {
                                    dialogImg.setImageResource(R.drawable.record_animate_01);
                                } else if (db > 12 && db < 24) {
                                    dialogImg.setImageResource(R.drawable.record_animate_02);
                                } else if (db > 24 && db < 32) {
                                    dialogImg.setImageResource(R.drawable.record_animate_03);
                                } else if (db > 32 && db < 40) {
                                    dialogImg.setImageResource(R.drawable.record_animate_04);
                                } else if (db > 40 && db < 60) {
                                    dialogImg.setImageResource(R.drawable.record_animate_05);
                                } else if (db > 60 && db < 200) {
                                    dialogImg.setImageResource(R.drawable.record_animate_06);
                                } else if (db > 200) {
                                    dialogImg.setImageResource(R.drawable.record_animate_01);
                                }

                                //录音达到60秒自动停止
                                if (Double.valueOf(mRecorder.getRecordSeconds()).intValue() >= 60 && mRecorder != null) {


                                    //设置录放时间
                                    mRecorder.getmRecorder().stopRecording();
                                    audioDuration = mRecorder.getRecordSeconds();

                                    mRecorder = null;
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

    //录音按住说话
    private class voicetouch implements View.OnTouchListener {

        /**
         * Press records the start Y, clears recordReleased, requests the record permission (whose
         * grant starts recording) and shows the dialog in normal mode. Returning true from every
         * event, ACTION_DOWN included, keeps the move and release events coming to this listener.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.i("张", "onTouch: 按下");
                    downY = event.getY();
                    recordReleased = false;
                    requestRecord();
                    showVoiceDialog(0);
                    break;
                case MotionEvent.ACTION_UP:
                    Log.i("张", "onTouch: 松开");
                    recordReleased = true;
                    // mRecordDialog must already exist, which the ACTION_DOWN call to
                    // showVoiceDialog ensures for a normal press.
                    if (mRecordDialog.isShowing()) {
                        mRecordDialog.dismiss();
                    }
                    float moveY6 = event.getY();

                    Log.i("张", "录音:moveY2 " + moveY6);
                    Log.i("张", "录音:downY " + downY);
                    // Only a release less than 50 px above the press point runs the duration
                    // checks; a release further up stops the recorder without them.
                    if (downY - moveY6 < 50) {
                        if (mRecorder != null) {
                            mRecorder.getmRecorder().stopRecording();
                            audioDuration = mRecorder.getRecordSeconds();
                            mRecorder = null;

                        }
                        // When mRecorder was already null (permission still pending, or the
                        // 60-second cap stopped it), these checks use whatever audioDuration holds
                        // from the last stop. Up to 1 second shows a too-short toast; more than 60
                        // shows a too-long toast.
                        if (audioDuration <= 1) {
                            Toast.makeText(IM_PrivateConversationActivity.this, "录制时长过短", Toast.LENGTH_LONG).show();
                        } else if (audioDuration > 60) {
                            Toast.makeText(IM_PrivateConversationActivity.this, "录制时长最多不超过60秒", Toast.LENGTH_LONG).show();
                        }
                    } else if (mRecorder != null) {
                        mRecorder.getmRecorder().stopRecording();
                        mRecorder = null;
                    }
                    tv_myrecord.setText("按住说话");
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.i("张", "onTouch: 滑动");
                    float moveY2 = event.getY();

                    // Moving more than 50 px above the press point shows the cancel view; coming
                    // back within 20 px restores the normal view. Between 20 and 50 px the current
                    // view stays. Example: press at 800, move to 740 (60 up) gives cancel, to 770
                    // (30) keeps it, to 790 (10) returns to normal.
                    if (downY - moveY2 > 50) {
                        showVoiceDialog(1);
                    }
                    if (downY - moveY2 < 20) {
                        showVoiceDialog(0);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    Log.i("张", "onTouch: 取消");
                    // A system cancel of the gesture, for example when a parent takes over the
                    // touch, is treated like a release at the current position, with the same 50
                    // px rule and duration checks.
                    recordReleased = true;
                    if (mRecordDialog.isShowing()) {
                        mRecordDialog.dismiss();
                    }
                    float moveY1 = event.getY();
                    Log.i("张", "录音:moveY2 " + moveY1);
                    Log.i("张", "录音:downY " + downY);
                    if (downY - moveY1 < 50) {
                        if (mRecorder != null) {
                            mRecorder.getmRecorder().stopRecording();
                            audioDuration = mRecorder.getRecordSeconds();
                            mRecorder = null;

                        }
                        if (audioDuration <= 1) {
                            Toast.makeText(IM_PrivateConversationActivity.this, "录制时长过短", Toast.LENGTH_LONG).show();
                        } else if (audioDuration > 60) {
                            Toast.makeText(IM_PrivateConversationActivity.this, "录制时长最多不超过60秒", Toast.LENGTH_LONG).show();
                        }
                    } else if (mRecorder != null) {
                        mRecorder.getmRecorder().stopRecording();
                        mRecorder = null;
                    }
                    tv_myrecord.setText("按住说话");
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * Builds the dialog on first use only. currentView 1 shows the cancel icon and
     * release-to-cancel hints; any other value shows the first volume frame and the slide-up hint.
     * The record button's label is updated to match.
     */
    private void showVoiceDialog(int currentView) {
        if (mRecordDialog == null) {
            mRecordDialog = new Dialog(this, R.style.VoiceDialogstyle);
            mRecordDialog.setContentView(R.layout.voice_dialog);

            dialogImg = (ImageView) mRecordDialog.findViewById(R.id.record_dialog_img);
            dialogTextView = (TextView) mRecordDialog.findViewById(R.id.record_dialog_txt);
        }
        if (currentView != 1) {
            dialogImg.setImageResource(R.drawable.record_animate_01);
            dialogTextView.setText("向上滑动可取消录音");
            tv_myrecord.setText("松开手指 完成录音");
        } else {
            dialogImg.setImageResource(R.drawable.record_cancel);
            dialogTextView.setText("松开手指可取消录音");
            tv_myrecord.setText("松开手指 取消录音");
        }
        dialogTextView.setTextSize(14);
        mRecordDialog.show();
    }

    /**
     * 申请文件读写权限后打开文件选择
     */
    public void requestfilePermisstion() {
        // Write and read storage are requested together; only when both are granted does the file
        // picker open.
        liveHelper.rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    LLog.w("++++++++++++++++++++++++++++++++");
                    openFileChoose();

                } else {
                    Toast.makeText(IM_PrivateConversationActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void openFileChoose() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, FILE_REQUEST_CODE);

    }

    private void showupview(int currentshow) {
        // Sizes the spacer that reserves room under the input for the open panel: 1 means the
        // emoji panel at 180 dp, 2 the function grid. Any other value leaves the spacer untouched.
        if (currentshow == 1) {
            LinearLayout.LayoutParams myviewparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PUtil.dip2px(this, 180));
            view_up.setLayoutParams(myviewparam);
            view_up.setVisibility(View.VISIBLE);
        } else if (currentshow == 2) {
            // More than four function entries use the two-row height, 124 dp plus 260; otherwise
            // 72 dp plus 130. The 130 terms are added directly to the value from PUtil.dip2px.
            // With the three current entries the one-row branch is taken.
            int height = im_chatFunctionAdapter.getDatas().size() > 4 ? PUtil.dip2px(this, 124) + 130 * 2 : PUtil.dip2px(this, 72) + 130;
            LinearLayout.LayoutParams myviewparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            view_up.setLayoutParams(myviewparam);
            view_up.setVisibility(View.VISIBLE);
        }


    }

    @Override
    protected void onPause() {
        //记住上次输入的草稿
        super.onPause();
        // Non-empty text is stored as the draft under "private_" plus the user name, the key
        // initview reads on the next open.
        if (et_talk_msg_content.getText() != null && !et_talk_msg_content.getText().toString().equals("") ) {
            MyApplication.getInstance().putDraftData("private_" + getUserName, et_talk_msg_content.getText().toString());
        } else {
            // For empty text, getDraftDate is called with true on the same key and its return
            // value is discarded.
            MyApplication.getInstance().getDraftDate(true, "private_" + getUserName);
        }
    }

    @Override
    protected void onDestroy() {
        // Only players still playing are stopped and released here; an IllegalStateException from
        // a player released earlier is logged and the loop continues.
        if (myaudiolist != null && myaudiolist.size() > 0) {
            for (int i = 0; i < myaudiolist.size(); i++) {
                try {
                    if (myaudiolist.get(i).isPlaying()) {
                        myaudiolist.get(i).stop();
                        myaudiolist.get(i).release();
                    }

                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }

            }
        }
        // Removes the directory that compressWithLs writes compressed photos into, before handing
        // off to the superclass.
        liveHelper.deleteFile(new File(liveHelper.getPhotoPath()));
        super.onDestroy();

    }

    /**
     * Created when the activity is constructed, so it handles messages on the looper of the thread
     * that constructed it, and the message codes are the only shared contract with EmojiWidget and
     * the keyboard listener.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes 291 and 293 both scroll the list to the adapter's last position; 293 is the
            // one the keyboard listener sends.
            if (msg.what == 291) {
                linearLayoutManager.scrollToPositionWithOffset(im_privateConversationAdapter.getItemCount() - 1, Integer.MIN_VALUE);
            }
            if (msg.what == 293) {
                linearLayoutManager.scrollToPositionWithOffset(im_privateConversationAdapter.getItemCount() - 1, Integer.MIN_VALUE);
            } else if (msg.what == ON_EMOJI_CHANGE) {
                // 替换文本框的内容
                emojiWidget.refreshWidgetUI(msg);
                // After an emoji update the method returns at once, so no scroll follows.
                return;
            }

        }

    };
}
