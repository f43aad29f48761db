/*
 * Runs the chat screen for one group, whose id comes from the launching intent and keys the saved
 * draft. It restores that draft and wires the input bar's text, voice, emoji and function-grid
 * panels. The album, camera, file and recording actions run only after their permissions are
 * granted, and picked photos are compressed. Press-and-hold recording keeps one recorder in the
 * volatile mRecorder, shared by the UI thread and a counting thread that polls every 100 ms and
 * caps a take at 60 seconds. A main-thread handler scrolls the list and applies the mute state,
 * onPause stores the draft, and onDestroy releases the timer, players and viewer resources.
 */
package com.melnolia.jsb.im.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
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
import android.view.ViewGroup;
import android.widget.Button;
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
import com.melnolia.jsb.customview.AtEditText;
import com.melnolia.jsb.customview.EmojiWidget;
import com.melnolia.jsb.customview.GlideEngine;
import com.melnolia.jsb.customview.LiveHelper;
import com.melnolia.jsb.customview.NoFastClickListener;
import com.melnolia.jsb.dialog.Dialog_waiting;
import com.melnolia.jsb.entity.IMGroupDescEntity;
import com.melnolia.jsb.entity.IM_GroupEntity;
import com.melnolia.jsb.eventbus.IM_BackInfoFragEvent;
import com.melnolia.jsb.im.adapter.IM_ChatFunctionAdapter;
import com.melnolia.jsb.im.adapter.IM_GroupConversationAdapter;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.popupwindows.PopupIMInfoBack;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.tencent.smtt.sdk.TbsReaderView;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Header and input-bar buttons share one click entry point, onClick, which switches on the view
 * id; the record button uses its own touch listener instead.
 */
public class IM_GroupConversationActivity extends AppCompatActivity implements View.OnClickListener{

    RelativeLayout all_layout;//最顶层背景
    ImageView iv_back;//返回
    TextView tv_name, tv_in_type, tv_personrole;
    ImageView iv_topfuntion;//顶栏功能按钮
    SpringView myspringview;
    ImageView iv_talk_msg_voice;//语音
    ImageView iv_talk_msg_text;//文字

    RecyclerView recyc_priveconversation;//信息列表
    LinearLayoutManager linearLayoutManager;
    IM_GroupConversationAdapter im_groupConversationAdapter;

    AtEditText et_talk_msg_content;
    Button tv_myrecord;//录音键
    ImageView iv_expression;
    ImageView iv_talk_msg_function;
    RecyclerView recyc_function;//功能列表
    GridLayoutManager gridLayoutManager;
    IM_ChatFunctionAdapter im_chatFunctionAdapter;
    List<String> functionlist = new ArrayList<>();
    private ImageView dialogImg;
    private TextView dialogTextView;

    LinearLayout emoji_cursor;//表情光标
    private EmojiWidget emojiWidget;
    ViewPager emoji_viewpage;
    LinearLayout ll_emoji;
    /**
     * Y of the finger at ACTION_DOWN, in the record button's own coordinates; later move and
     * release positions are subtracted from it to detect an upward slide.
     */
    private float downY;

    RelativeLayout alllayout_edit;

    private Dialog mRecordDialog;
    /**
     * Written and cleared on the UI thread and read by the CountTime thread, hence volatile; null
     * means no take is in progress, and a non-null value is compared by identity to stop a stale
     * counting loop.
     */
    private volatile AudioRecordBean mRecorder;
    /**
     * Set when the record button is released, so a late permission grant does not start a recording.
     */
    private boolean recordReleased;

    private Dialog_waiting dialog_waiting;
    private Dialog_waiting.Builder dialog_waitingbuilder;
    LinearLayout layout_edit;
    TextView tv_sendmessage;
    TextView view_forbid;
    PopupIMInfoBack popupIMInfoBack;
    TextView tv_infoback;
    TextView tv_cancel;
    /**
     * Read only by the mute branch of the handler: when true, a group with all-silence on still
     * leaves isforbid false.
     */
    boolean meisgroupmanager = false;

    /**
     * Starts at 0 and is raised before each pull-down load, so the first refresh asks for page 1.
     */
    int currentpage = 0;
    /**
     * Falls back to 0 when the intent has no "groupID"; it forms the draft key "group_"+id and is
     * passed to the settings, @-list and notice screens.
     */
    long getgroupID;

    int reflashremoveposition;
    /**
     * Copied into the unread count of each entity built by the send button.
     */
    int allgroupmembernum;
    String groupownername;
    /**
     * Set by handler message 293; while true, the send button's click returns at once.
     */
    boolean isforbid;

    int getunreadnum = 0;
    boolean sendforbidmessage = false;

    private LiveHelper liveHelper;
    View view_up;
    /**
     * Request code matched in onActivityResult to tell the file chooser's result from the photo
     * results 4353 and 4354.
     */
    private static final int FILE_REQUEST_CODE = 50;


    int infobackposition;
    LinearLayout ll_backlayout;
    /**
     * Message id handed to EmojiWidget along with the handler; the handler forwards messages with
     * this id back to the widget's refreshWidgetUI.
     */
    private static final int ON_EMOJI_CHANGE = 193;
    private String audioPath = "";
    /**
     * Seconds of the last stopped take, set either on release or by the 60-second cap in
     * CountTime, and checked on release to warn about takes that are too short or too long.
     */
    private double audioDuration;//录音时长
    /**
     * Runs a single delayed task, scheduled in inittimer and cancelled in onDestroy.
     */
    Timer mTimer;
    TimerTask mTimerTask;
    IM_GroupEntity im_groupEntity;

    /**
     * Every player in this list is stopped if playing and then released in onDestroy.
     */
    List<MediaPlayer>myaudiolist = new ArrayList<>();

    IMGroupDescEntity  imGroupDescEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the group id is read before initview, which needs it for the draft
        // key and the @-list intent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imgroupconversation);
        StatusBarUtil.setImmersiveStatusBar(this,true);
        StatusBarUtil.setStatusBarColor(this,0);
        // Registers the screen only once in the shared list, so
        // IMCacheActivityListUtil.finishActivity, used for back, can reach it.
        if(!IMCacheActivityListUtil.activityList.contains(this)){
            IMCacheActivityListUtil.addActivity(this);
        }
        getintentdata();
        initview();
        initpop();
        inittimer();
        dialoginit();
    }

    private void getintentdata(){
         // getLongExtra yields 0 when the extra is missing, so a launch without a group id works
         // on group 0.
         getgroupID = getIntent().getLongExtra("groupID",0);
    }

    private void initview(){
        all_layout = (RelativeLayout) findViewById(R.id.all_layout);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_in_type = (TextView) findViewById(R.id.tv_in_type);
        tv_personrole = (TextView) findViewById(R.id.tv_personrole);
        iv_topfuntion = (ImageView) findViewById(R.id.iv_topfuntion);
        myspringview = (SpringView) findViewById(R.id.myspringview);
        ll_backlayout = (LinearLayout) findViewById(R.id.ll_backlayout);
        recyc_priveconversation = (RecyclerView) findViewById(R.id.recyc_priveconversation);
        view_up = (View) findViewById(R.id.view_up);
        iv_talk_msg_voice = (ImageView) findViewById(R.id.iv_talk_msg_voice);
        iv_talk_msg_text = (ImageView) findViewById(R.id.iv_talk_msg_text);
        alllayout_edit = (RelativeLayout) findViewById(R.id.alllayout_edit);
        layout_edit = (LinearLayout) findViewById(R.id.layout_edit);
        et_talk_msg_content = (AtEditText) findViewById(R.id.et_talk_msg_content);
        tv_myrecord = (Button) findViewById(R.id.tv_myrecord);
        iv_expression = (ImageView) findViewById(R.id.iv_expression);
        iv_talk_msg_function = (ImageView) findViewById(R.id.iv_talk_msg_function);
        recyc_function = (RecyclerView) findViewById(R.id.recyc_function);
        tv_sendmessage = (TextView) findViewById(R.id.tv_sendmessage);
        view_forbid = (TextView) findViewById(R.id.view_forbid);
        ll_emoji = (LinearLayout) findViewById(R.id.ll_emoji);
        emoji_viewpage = (ViewPager) findViewById(R.id.emoji_viewpage);
        emoji_cursor = (LinearLayout) findViewById(R.id.emoji_cursor);

        // Must exist before any permission request, since every request goes through
        // liveHelper.rxPermissions.
        liveHelper = new LiveHelper(this);

        //草稿箱数据
        if(MyApplication.getInstance().getDraftDate(false,"group_"+getgroupID)!=null&&!MyApplication.getInstance().getDraftDate(false,"group_"+getgroupID).equals("")){
            // A non-null, non-empty draft is put back in the box, and the send button replaces the
            // function button as if the user had typed. Passing false reads the draft; onPause
            // passes true to clear it.
            et_talk_msg_content.setText((String) MyApplication.getInstance().getDraftDate(false,"group_"+getgroupID));
            tv_sendmessage.setVisibility(View.VISIBLE);
            iv_talk_msg_function.setVisibility(View.GONE);
        }
        //聊天记录
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // Stacking from the end keeps the newest messages at the bottom of the viewport when the
        // list is shorter than the screen.
        linearLayoutManager.setStackFromEnd(true);
        im_groupConversationAdapter = new IM_GroupConversationAdapter(this);

        recyc_priveconversation.setLayoutManager(linearLayoutManager);
        // Once the adapter is attached, change animations are switched off, so an item that
        // changes is redrawn in place instead of cross-fading.
        recyc_priveconversation.setAdapter(im_groupConversationAdapter);
        ((SimpleItemAnimator) recyc_priveconversation.getItemAnimator()).setSupportsChangeAnimations(false);
        //功能区
        im_chatFunctionAdapter = new IM_ChatFunctionAdapter(this);
        // Four columns per row; showupview(2) sizes the spacer by whether the grid holds more than
        // four items, that is, more than one row.
        gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyc_function.setAdapter(im_chatFunctionAdapter);
        recyc_function.setLayoutManager(gridLayoutManager);

        myspringview.setHeader(new DefaultHeader(this));
        // Pulling down loads older history: onRefresh advances currentpage and then calls
        // gethistroydata, while load-more does nothing.
        myspringview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                currentpage = currentpage + 1;
                gethistroydata();
            }

            @Override
            public void onLoadmore() {

            }
        });

        iv_back.setOnClickListener(this);
        iv_topfuntion.setOnClickListener(this);
        ll_backlayout.setOnClickListener(this);
        iv_talk_msg_function.setOnClickListener(this);
        iv_talk_msg_voice.setOnClickListener(this);
        iv_talk_msg_text.setOnClickListener(this);
        iv_expression.setOnClickListener(this);
        // The record button uses press, move and release events rather than clicks; see
        // voicetouch.
        tv_myrecord.setOnTouchListener(new voicetouch());
        //@功能
        et_talk_msg_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // count==1 means a single character was inserted. The check reads the last
                // character of the whole text, not the one at start, so typing "hi@" at the end
                // ends in "@" and opens the @-member picker.
                if(count==1){
                    String text = s.toString().substring(s.toString().length()-1,s.toString().length());

                    if(text.equals("@")){
                        // Opens the member list for this group with request code 299.
                        startActivityForResult(new Intent(IM_GroupConversationActivity.this, IM_GroupATListActivity.class).putExtra("GroupId",getgroupID),299);
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                  // toString() never returns null, so only the length decides: any text shows the
                  // send button, and an empty box brings back the function button.
                  if(s.toString()!=null&&s.toString().length()>0){
                      tv_sendmessage.setVisibility(View.VISIBLE);
                      iv_talk_msg_function.setVisibility(View.GONE);
                  }else{
                      tv_sendmessage.setVisibility(View.GONE);
                      iv_talk_msg_function.setVisibility(View.VISIBLE);
                  }
            }
        });


        //键盘监听变化
        SoftKeyBoardListener.setListener(this.getWindow().getDecorView(),new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

            @Override
            public void keyBoardShow(int height) {
                // When the keyboard opens, the emoji panel, function grid and spacer are closed so
                // they don't stack under it.
                et_talk_msg_content.requestFocus();
                ll_emoji.setVisibility(View.GONE);
                view_up.setVisibility(View.GONE);
                recyc_function.setVisibility(View.GONE);
                // Message 295 scrolls to the last item after 250 ms, giving the layout time to
                // shrink for the keyboard before the scroll.
                handler.sendEmptyMessageDelayed(295,250);
            }

            @Override
            public void keyBoardHide(int height) {
            }
        });
        //拖动列表时收起键盘和面板
        recyc_priveconversation.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a finger drag closes the keyboard and panels; flings and settling after a
                // drag leave them as they are.
                if(newState==RecyclerView.SCROLL_STATE_DRAGGING){
                    KeyBoardUtils.hideKeyboardAndEmoji(IM_GroupConversationActivity.this);
                    ll_emoji.setVisibility(View.GONE);
                    view_up.setVisibility(View.GONE);
                    recyc_function.setVisibility(View.GONE);
                }
            }
        });


        // handler is a field initializer, so it already exists here, before onCreate body code
        // runs; the widget posts ON_EMOJI_CHANGE messages to it.
        emojiWidget = new EmojiWidget(all_layout,this,ON_EMOJI_CHANGE,handler, et_talk_msg_content);
        tv_sendmessage.setOnClickListener(new NoFastClickListener() {
            @Override
            protected void onSingleClick() {
                // isforbid comes from handler message 293, so a muted member's tap does nothing.
                if(isforbid){
                    return;
                }
                // Builds an entity marked as the user's own message, with an unread count equal to
                // the group's member count, then scrolls to the last row the same way messages 291
                // and 295 do.
                IM_GroupEntity im_publicEntity = new IM_GroupEntity();
                im_publicEntity.setIsother(false);
                im_publicEntity.setUnreadnum(allgroupmembernum);
                linearLayoutManager.scrollToPositionWithOffset(im_groupConversationAdapter.getItemCount()-1, Integer.MIN_VALUE);
            }
        });
        // Album, camera and file each go through a permission request first; the notice item opens
        // a new screen, and vote and homework have empty handlers.
        im_chatFunctionAdapter.setOnClickListener(new IM_ChatFunctionAdapter.OnClickListener() {
            @Override
            public void onalbumClickListener(int position) {
                requestCamera();
            }

            @Override
            public void onphoneClickListener(int position) {
                requestPhonePermisstion();
            }

            @Override
            public void onfileClickListener(int position) {
                // The keyboard and emoji panel are closed before the system file chooser covers
                // the screen.
                KeyBoardUtils.hideKeyboardAndEmoji(IM_GroupConversationActivity.this);
                requestfilePermisstion();
            }

            @Override
            public void onvoteClickListener(int position) {

            }

            @Override
            public void onnoticeClickListener(int position) {
                // The notice screen gets entertype 1 and a one-element list holding this group's
                // id.
                ArrayList<Long>conversationid_list = new ArrayList<>();
                conversationid_list.add(getgroupID);
                startActivity(new Intent(IM_GroupConversationActivity.this, IM_StartNoticeActivity.class).putExtra("entertype",1).putExtra("conversationid_list",conversationid_list));
            }

            @Override
            public void onhomeworkClickListener(int position) {

            }
        });
    }

    //初始化对话框
    private void dialoginit(){
        // Built once at startup; touching outside does not dismiss it.
        dialog_waitingbuilder = new  Dialog_waiting.Builder(IM_GroupConversationActivity.this);
        dialog_waiting = dialog_waitingbuilder.create();
        dialog_waiting.setCanceledOnTouchOutside(false);
    }
    //定时器，返回的数据变化
    private  void inittimer(){
        // One-shot timer: 1000 ms after creation it posts an IM_BackInfoFragEvent on the timer's
        // thread. If the screen is destroyed first, onDestroy cancels it and nothing is posted.
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                EventBus.getDefault().post(new IM_BackInfoFragEvent());
            }
        };
        mTimer.schedule(mTimerTask,1000);
    }

    private void initpop(){
        //撤回
        popupIMInfoBack = new PopupIMInfoBack(this);
        tv_infoback = popupIMInfoBack.getTv_infoback();
        tv_cancel = popupIMInfoBack.getTv_cancel();
        tv_infoback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupIMInfoBack.getPopupWindow().dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupIMInfoBack.getPopupWindow().dismiss();
            }
        });
    }

    private void showcustomMessage(String text
    ){

    }
    private void gethistroydata(){
        List<Long> conversationid_list = new ArrayList<>();

    }


    @Override
    public void onClick(View v) {
        // Mode switches below keep a fixed pairing: in text mode the edit area and voice icon
        // show, and in voice mode the record button and text icon show.
        switch (v.getId()){
            case R.id.iv_back://返回
                // Back goes through the shared activity list instead of finish(); onBackPressed
                // does the same.
                IMCacheActivityListUtil.finishActivity();
                break;
            case R.id.iv_topfuntion:
                startActivity(new Intent(IM_GroupConversationActivity.this,IM_GroupSettingActivity.class).putExtra("groupID",getgroupID));
                break;
            case R.id.ll_backlayout:
                KeyBoardUtils.hideKeyboardAndEmoji(IM_GroupConversationActivity.this);
                view_up.setVisibility(View.GONE);
                ll_emoji.setVisibility(View.GONE);
                recyc_function.setVisibility(View.GONE);
                break;
            case R.id.iv_talk_msg_text:
                alllayout_edit.setVisibility(View.VISIBLE);
                tv_myrecord.setVisibility(View.GONE);
                iv_talk_msg_voice.setVisibility(View.VISIBLE);
                iv_talk_msg_text.setVisibility(View.GONE);
                break;
            // Panels are closed at once, but the switch to the record button happens only after
            // the permission callback in requestSendRecord reports a grant.
            case R.id.iv_talk_msg_voice://语音输入
                KeyBoardUtils.hideKeyboardAndEmoji(IM_GroupConversationActivity.this);
                recyc_function.setVisibility(View.GONE);
                ll_emoji.setVisibility(View.GONE);
                view_up.setVisibility(View.GONE);
                requestSendRecord();
                break;
            // First forces text mode. If the emoji panel is hidden, it is shown with a 180 dp
            // spacer and the edit box takes focus so emoji land at the cursor; a second tap hides
            // both and drops focus.
            case R.id.iv_expression:
                alllayout_edit.setVisibility(View.VISIBLE);
                tv_myrecord.setVisibility(View.GONE);
                iv_talk_msg_voice.setVisibility(View.VISIBLE);
                iv_talk_msg_text.setVisibility(View.GONE);
                KeyBoardUtils.hideKeyboardAndEmoji(IM_GroupConversationActivity.this);
                recyc_function.setVisibility(View.GONE);
                Log.i("Kai", "我的表情1: ");
                if(ll_emoji.getVisibility()== View.GONE){
                    Log.i("Kai", "我的表情2: ");
                    ll_emoji.setVisibility(View.VISIBLE);
                    showupview(1);
                    et_talk_msg_content.setFocusable(true);
                    et_talk_msg_content.setFocusableInTouchMode(true);
                    et_talk_msg_content.requestFocus();
                }else{
                    et_talk_msg_content.clearFocus();
                    ll_emoji.setVisibility(View.GONE);
                    view_up.setVisibility(View.GONE);
                }
                break;
            // Toggles the function grid: a visible grid is hidden together with the spacer;
            // otherwise the grid is shown and showupview(2) sizes the spacer to its rows.
            case R.id.iv_talk_msg_function:
                alllayout_edit.setVisibility(View.VISIBLE);
                tv_myrecord.setVisibility(View.GONE);
                iv_talk_msg_voice.setVisibility(View.VISIBLE);
                iv_talk_msg_text.setVisibility(View.GONE);
                KeyBoardUtils.hideKeyboardAndEmoji(IM_GroupConversationActivity.this);
                ll_emoji.setVisibility(View.GONE);
                if(recyc_function.getVisibility()==View.VISIBLE){
                    view_up.setVisibility(View.GONE);
                    recyc_function.setVisibility(View.GONE);
                }else{
                    recyc_function.setVisibility(View.VISIBLE);
                    showupview(2);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        IMCacheActivityListUtil.finishActivity();
    }

    //相册权限
    public void requestCamera() {
        // The request emits one boolean, true only when all three permissions are granted; on true
        // it opens the album picker, on false it shows a toast. Camera capture asks for the same
        // set.
        liveHelper.rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {

                        if (aBoolean) {
                            // 申请的权限全部允许
                            LLog.w("++++++++++++++++++++++++++++++++");
                            requestAlbums();
                        } else {
                            // 只要有一个权限被拒绝，就会执行
                            Toast.makeText(IM_GroupConversationActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    //拍照权限
    public void requestPhonePermisstion() {
        liveHelper.rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {

                        if (aBoolean) {
                            // 申请的权限全部允许
                            LLog.w("++++++++++++++++++++++++++++++++");
                            Log.i("Kai", "拍照到达3: ");
                            requestPhone();
                        } else {
                            // 只要有一个权限被拒绝，就会执行
                            Toast.makeText(IM_GroupConversationActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void requestSendRecord() {
        // Only switches the input bar into voice mode; recording itself starts later, on each
        // press, through requestRecord.
        liveHelper.rxPermissions.request(Manifest.permission.RECORD_AUDIO,  Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {

                        if (aBoolean) {
                            // 申请的权限全部允许
                            alllayout_edit.setVisibility(View.GONE);
                            tv_myrecord.setVisibility(View.VISIBLE);
                            iv_talk_msg_voice.setVisibility(View.GONE);
                            iv_talk_msg_text.setVisibility(View.VISIBLE);
                        } else {
                            // 只要有一个权限被拒绝，就会执行
                            Toast.makeText(IM_GroupConversationActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void requestRecord() {
        // Called on every ACTION_DOWN. The grant can arrive after the finger is lifted, as when a
        // system permission dialog was shown.
        liveHelper.rxPermissions.request(Manifest.permission.RECORD_AUDIO,  Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {

                        if (aBoolean) {
                            LLog.w("++++++++++++++++++++++++++++++++");
                            // Moves the check-and-start onto the UI thread, the same thread where
                            // the touch listener sets recordReleased and clears mRecorder, so the
                            // two cannot interleave.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Guard so that a second press cannot start another recorder
                                    // while one is still active, and none starts after the release.
                                    if(mRecorder==null && !recordReleased) {
                                        startAudio();
                                    }
                                }
                            });
                        } else {
                            // 只要有一个权限被拒绝，就会执行
                            Toast.makeText(IM_GroupConversationActivity.this,"权限申请失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    public void requestfilePermisstion() {
        // On a full grant it opens the system file chooser; a denial shows the same toast as the
        // other requests.
        liveHelper.rxPermissions.request( Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // 申请的权限全部允许
                            LLog.w("++++++++++++++++++++++++++++++++");

                            openFileChoose();
                        } else {
                            // 只要有一个权限被拒绝，就会执行
                            Toast.makeText(IM_GroupConversationActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void requestAlbums() {
        // Picks up to 9 images with request code 4353; camera capture uses 4354 with a count of 1,
        // and both results go to compressWithLs.
        EasyPhotos.createAlbum(this, false, GlideEngine.getInstance())
                //这里的authority一定要跟清单文件中的authority一致
                .setFileProviderAuthority("com.melnolia.jsb.UploadFileProvider")
                .setCount(9)
                .setPuzzleMenu(false)
                .start(4353);
    }

    public void requestPhone() {
        Log.i("Kai", "拍照到达2: ");
        EasyPhotos.createCamera(this)
                //这里的authority一定要跟清单文件中的authority一致
                .setFileProviderAuthority("com.melnolia.jsb.UploadFileProvider")
                .setCount(1)
                .setPuzzleMenu(false)
                .start(4354);
    }

    /**
     * 选择文件
     */
    public void openFileChoose() {
        // Asks for any MIME type, limited to content that can be opened as a stream; the result
        // comes back under FILE_REQUEST_CODE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");// 无类型限制
        startActivityForResult(intent, FILE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo branches run only on RESULT_OK, and an empty path list skips compression. The
        // file branch below checks only the request code, so a cancelled chooser returns through
        // its null-data check.
        if (RESULT_OK == resultCode) {
            if (requestCode == 4353) {
                ArrayList<String> resultPhotos = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
                //压缩方法 调用Luban
                if (resultPhotos.size() != 0) {
                    compressWithLs(resultPhotos);
                }
            }else if(requestCode==4354){
                ArrayList<String> resultPhotos = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
                Log.i("Kai", "拍照到达: ");
                if (resultPhotos.size() != 0) {
                    compressWithLs(resultPhotos);
                }
            }
        }

        if (requestCode == FILE_REQUEST_CODE) {//文件
            if (data == null) {
                return;
            }
            // Turns the returned content URI into a file-system path with
            // PathUtils.getFilePathForN; the path is kept only in this local.
            String filepath = PathUtils.getFilePathForN(IM_GroupConversationActivity.this,data.getData() );
        }
    }

    //压缩图片
    public void compressWithLs(List<String> list) {
        // Images of 50 KB or less are returned without compression. Output goes to
        // liveHelper.getPhotoPath(), which onDestroy deletes, and onSuccess runs once per file and
        // logs its path, size and name.
        Luban.with(this)
                .load(list)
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
                    }
                }).launch();    //启动压缩

    }

    public void startAudio() {

        // The folder is created if missing, and each take gets a fresh name of the form <current
        // millis>.mp3.
        String folderName = Environment.getExternalStorageDirectory().getPath() + "//AudioRecord";//录音的文件夹
        FileUtils.createFolder(folderName);
        audioPath = folderName + "/" + TimeUtils.getCurrentMillis() + ".mp3";
        try {
            // Removes any leftover file of the same name so the new take starts from an empty
            // file.
            if (!TextUtils.isEmpty(audioPath)) {
                FileUtils.deleteFile(audioPath);//如果文件名已存在，删除文件
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String beginTime = TimeUtils.getCurrentTimeInString("yyyy-MM-dd HH:mm:ss");
        try {
            // If creating or starting the recorder throws IllegalStateException or IOException,
            // mRecorder goes back to null, a toast shows, and no counting thread starts.
            mRecorder = new AudioRecordBean();
            mRecorder.setmRecorder(new MP3Recorder(new File(audioPath)));
            mRecorder.setFilePath(audioPath);
            mRecorder.setRecordSeconds(0);
            mRecorder.setBeginTime(beginTime);
            mRecorder.getmRecorder().startRecording();//开始录音
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mRecorder = null;
        } catch (IOException e) {
            e.printStackTrace();
            mRecorder = null;
        }
        if (mRecorder == null) {
            Toast.makeText(IM_GroupConversationActivity.this, "录音失败", Toast.LENGTH_SHORT).show();
            return;
        }


        // The counting thread is tied to this exact recorder instance, so clearing or replacing
        // mRecorder ends it.
        new Thread(new CountTime(mRecorder)).start();//开启计时
    }

    private class CountTime implements Runnable{
        /**
         * The instance this thread tracks; each loop pass compares it with mRecorder by identity.
         */
        private final AudioRecordBean recorder;

        CountTime(AudioRecordBean recorder) {
            this.recorder = recorder;
        }

        @Override
        public void run() {
            // Polls every 100 ms for as long as this recorder is the current one. The loop has no
            // exit of its own; it ends when mRecorder is cleared or replaced on the UI thread.
            while (mRecorder == recorder) {
                try {
                    Thread.sleep(100);
                    // Checked again after the sleep because the UI thread may have stopped the
                    // take meanwhile. Each tick adds 0.1 s only while the recorder reports it is
                    // recording, so about 600 ticks reach the 60-second cap.
                    if (mRecorder == recorder && recorder.getmRecorder().isRecording()) {
                        recorder.setRecordSeconds(recorder.getRecordSeconds()+0.1);
                        // The dialog image and the recorder are updated on the UI thread, where
                        // the touch listener also changes mRecorder.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The take may have been released between posting and running this
                                // block.
                                if (mRecorder == null) {
                                    return;
                                }
                                // ratio = real volume / max volume × 250, or 0 when max is below
                                // 0.01. With real 20 and max 100, ratio = 50, which picks the
                                // fifth frame.
                                double ratio = 0;
                                if (mRecorder.getmRecorder() != null) {
                                    if(mRecorder.getmRecorder().getMaxVolume() < 0.01) {
                                        ratio = 0;
                                    }else{
                                        ratio = (float)mRecorder.getmRecorder().getRealVolume() / mRecorder.getmRecorder().getMaxVolume() * 250.0f;
                                    }

                                }
                                // Band edges are exclusive, so values from 0 to 12 and exact edges
                                // such as 24 or 40 leave the current image as it is.
                                if (ratio < 0.0) {
                                    dialogImg.setImageResource(R.drawable.record_animate_01);
                                }else if (ratio > 12.0 && ratio < 24.0) {
                                    dialogImg.setImageResource(R.drawable.record_animate_02);
                                } else if (ratio > 24.0 && ratio < 32.0) {
                                    dialogImg.setImageResource(R.drawable.record_animate_03);
                                } else if (ratio > 32.0 && ratio < 40.0) {
                                    dialogImg.setImageResource(R.drawable.record_animate_04);
                                } else if (ratio > 40.0 && ratio < 60.0) {
                                    dialogImg.setImageResource(R.drawable.record_animate_05);
                                } else if (ratio > 60.0 && ratio < 200.0) {
                                    dialogImg.setImageResource(R.drawable.record_animate_06);
                                } else if (ratio > 200.0) {
                                    dialogImg.setImageResource(R.drawable.record_animate_01);
                                }
                                // Once the whole seconds reach 60 the take is stopped here and
                                // mRecorder cleared, which ends the CountTime loop; a release
                                // after that sees duration 60, which is not above 60, so no
                                // over-limit toast shows.
                                if (Double.valueOf(mRecorder.getRecordSeconds()).intValue() >= 60 && mRecorder != null) {
                                    mRecorder.getmRecorder().stopRecording();
                                    audioDuration=mRecorder.getRecordSeconds();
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

    /**
     * Returning true for every event keeps this view receiving the move and release events of the
     * gesture.
     */
    private class  voicetouch implements View.OnTouchListener{
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action){
                case MotionEvent.ACTION_DOWN://按下
                    Log.i("Kai", "onTouch: 按下");

                    // recordReleased is reset before the permission request so the guarded start
                    // in requestRecord may proceed; the dialog shows at once in its normal state.
                    downY = event.getY();
                    recordReleased = false;
                    requestRecord();
                    showVoiceDialog(0);
                    break;
                case MotionEvent.ACTION_MOVE:  //滑动
                    Log.i("Kai", "onTouch: 滑动");
                    float moveY = event.getY();
                    // Two thresholds: more than 50 px up shows the cancel look, under 20 px brings
                    // the normal look back, and between them the look stays. With downY 300, a
                    // move to 260 (40 px) keeps whichever look is showing.
                    if (downY - moveY > 50) {
                        showVoiceDialog(1);
                    }
                    if (downY - moveY < 20) {
                        showVoiceDialog(0);
                    }
                    break;
                case MotionEvent.ACTION_UP://抬起
                    Log.i("Kai", "onTouch: 松开");
                    // Set first so that a permission grant still in flight cannot start a take
                    // after the finger is up.
                    recordReleased = true;
                    // The dialog was created and shown by showVoiceDialog on ACTION_DOWN.
                    if (mRecordDialog.isShowing()) {
                        mRecordDialog.dismiss();
                    }
                    float moveY2 = event.getY();
                    Log.i("Kai", "录音:moveY2 "+moveY2);
                    Log.i("Kai", "录音:downY "+downY);
                    // Every release stops the recording. Only a release less than 50 px above the
                    // press point checks its length; a release 50 px or more higher skips the check.
                    if(mRecorder!=null){
                    mRecorder.getmRecorder().stopRecording();
                    audioDuration=mRecorder.getRecordSeconds();
                    mRecorder = null;
                    }
                    if (downY - moveY2 < 50) {
                        // With downY 300, a release at 280 (20 px up) runs this check and a 0.8 s
                        // take gets the too-short toast; a release at 240 (60 px up) skips it.
                        if(audioDuration<=1){
                            Toast.makeText(IM_GroupConversationActivity.this, "录制时长过短", Toast.LENGTH_LONG).show();
                        }else if(audioDuration>60){
                            Toast.makeText(IM_GroupConversationActivity.this, "录制时长最多不超过60秒", Toast.LENGTH_LONG).show();
                        }
                    }
                    // The button label goes back to its idle text after either outcome.
                    tv_myrecord.setText("按住说话");
                    break;
                case MotionEvent.ACTION_CANCEL:    //事件取消
                    Log.i("Kai", "onTouch: 取消");
                    // A cancelled gesture is handled exactly like a release, including the length
                    // check.
                    recordReleased = true;
                    if (mRecordDialog.isShowing()) {
                        mRecordDialog.dismiss();
                    }
                    float moveY3 = event.getY();
                    Log.i("Kai", "录音:moveY2 "+moveY3);
                    Log.i("Kai", "录音:downY "+downY);
                    if(mRecorder!=null){
                    mRecorder.getmRecorder().stopRecording();
                    audioDuration=mRecorder.getRecordSeconds();
                    mRecorder = null;
                    }
                    if (downY - moveY3 < 50) {
                        if(audioDuration<=1){
                            Toast.makeText(IM_GroupConversationActivity.this, "录制时长过短", Toast.LENGTH_LONG).show();
                        }else if(audioDuration>60){
                            Toast.makeText(IM_GroupConversationActivity.this, "录制时长最多不超过60秒", Toast.LENGTH_LONG).show();
                        }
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
     * The dialog and its two views are built once on first use; flag 1 shows the cancel look, and
     * any other value shows the normal look with the first volume frame.
     */
    private void showVoiceDialog(int flag) {
        if (mRecordDialog == null) {
            mRecordDialog = new Dialog(this,R.style.VoiceDialogstyle);
            mRecordDialog.setContentView(R.layout.voice_dialog);
            dialogImg = (ImageView) mRecordDialog
                    .findViewById(R.id.record_dialog_img);
            dialogTextView = (TextView) mRecordDialog
                    .findViewById(R.id.record_dialog_txt);
        }
        switch (flag) {
            case 1:
                dialogImg.setImageResource(R.drawable.record_cancel);
                dialogTextView.setText("松开手指可取消录音");
                tv_myrecord.setText("松开手指 取消录音");
                break;

            default:
                dialogImg.setImageResource(R.drawable.record_animate_01);
                dialogTextView.setText("向上滑动可取消录音");
                tv_myrecord.setText("松开手指 完成录音");
                break;
        }
        dialogTextView.setTextSize(14);

        mRecordDialog.show();
    }

    //展开输入布局
    private void showupview(int type){
        // Sizes the spacer above the input bar: type 1 gives 180 dp for emoji; type 2 adds raw
        // pixels to a dp part, 260 px + 124 dp above four items, else 130 px + 72 dp. At density 2
        // with six items that is 260 + 248 = 508 px. Other types do nothing.
        if(type==1){
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PUtil.dip2px(this,180));
            view_up.setLayoutParams(layoutParams);
            view_up.setVisibility(View.VISIBLE);
        }else if(type==2){

            int length;
            if(im_chatFunctionAdapter.getDatas().size()>4){
                length =260+PUtil.dip2px(this,124);
            }else{
                length =130+PUtil.dip2px(this,72);
            }
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, length);
            view_up.setLayoutParams(layoutParams);
            view_up.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Created during construction on the main thread, so it runs on the main looper. 291 and 295
     * scroll to the last item, 292 does nothing, 293 applies the mute state, 294 clears
     * sendforbidmessage, and ON_EMOJI_CHANGE goes to the emoji widget.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 291) {
                linearLayoutManager.scrollToPositionWithOffset(im_groupConversationAdapter.getItemCount()-1, Integer.MIN_VALUE);
            } else if (msg.what == 292) {

            } else if (msg.what == 293) {//禁言状态

                // isforbid ends up true only when the group description exists, all-silence equals
                // 1, and the user is not a manager.
                if (imGroupDescEntity != null) {

                    if (imGroupDescEntity.getAllSilence() == 1) {
                        if (meisgroupmanager) {
                            isforbid = false;
                        } else {
                            Log.i("Kai", "禁止7: ");
                            isforbid = true;
                        }
                    } else {
                        isforbid = false;
                    }
                } else {
                    isforbid = false;
                }
                // A muted member loses the keyboard and function grid and sees the forbid label;
                // otherwise the label is hidden.
                if (isforbid) {
                    KeyBoardUtils.hideKeyboardAndEmoji(IM_GroupConversationActivity.this);
                    recyc_function.setVisibility(View.GONE);
                    view_forbid.setVisibility(View.VISIBLE);
                    Log.i("Kai", "禁止10: ");
                } else {
                    view_forbid.setVisibility(View.GONE);
                }
            }else if(msg.what==294){//禁言发送权限
                sendforbidmessage = false;
            }else if(msg.what==295){//调整到最底部
                linearLayoutManager.scrollToPositionWithOffset(im_groupConversationAdapter.getItemCount()-1, Integer.MIN_VALUE);
            }else if (msg.what == ON_EMOJI_CHANGE) {
                emojiWidget.refreshWidgetUI(msg);
            }
        }
    };
    @Override
    protected void onPause() {
        super.onPause();
        // Non-empty text is saved under "group_"+id; empty text clears the stored draft through
        // the true flag, so initview restores nothing next time.
        if (et_talk_msg_content.getText() != null && !et_talk_msg_content.getText().toString().equals("")) {

            MyApplication.getInstance().putDraftData("group_"+getgroupID, et_talk_msg_content.getText().toString());
        } else {
            //清空草稿
            MyApplication.getInstance().getDraftDate(true,"group_"+getgroupID);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling after the one-shot task has already run has no further effect.
        mTimer.cancel();
        mTimer = null;
        mTimerTask.cancel();
        mTimerTask = null;
        // Each player is checked and stopped inside its own try, so an IllegalStateException from
        // one player is caught and release still runs for every player in the list.
        if(myaudiolist!=null&&myaudiolist.size()>0){
            // Players that are still playing are stopped, and every player is released. The catch
            // is per player, so one failing player does not end the loop.
            for(int i = 0;i<myaudiolist.size();i++){
                try {
                    if(myaudiolist.get(i).isPlaying()){
                        myaudiolist.get(i).stop();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                myaudiolist.get(i).release();
            }

        }

        // Deletes the compressed-photo folder that compressWithLs wrote into.
        liveHelper.deleteFile(new File(liveHelper.getPhotoPath()));
        super.onDestroy();
        //关闭tbs资源
        if(MyApplication.getInstance().getTbsviewlist()!=null&&MyApplication.getInstance().getTbsviewlist().size()>0){
            for(int i = 0;i<MyApplication.getInstance().getTbsviewlist().size();i++){
               ((TbsReaderView) MyApplication.getInstance().getTbsviewlist().get(i)).onStop();
            }
            MyApplication.getInstance().getTbsviewlist().clear();
        }
    }
}
