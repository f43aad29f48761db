/*
 * A bottom-sheet dialog for a small-class talk, with two tabs that switch between a chat panel and
 * a student list. Text sent from the soft keyboard is wrapped in TalkSendMsgEntity and written as
 * JSON to the WebSocket given through setWebSocket. Tapping a student opens
 * InviteStudentStageDialog, and confirming it calls singleFunction, which flips that student's
 * state in the student adapter. The caller fills the student list through setStudents, addItem,
 * setLeave and setCam. Both adapters exist once the constructor returns, but sending and state
 * flipping do nothing until a non-null socket has been set.
 */
package com.melnolia.jsb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.androidkun.xtablayout.XTabLayout;
import com.melnolia.jsb.R;
import com.melnolia.jsb.adapter.LittleTalkChatAdapter;
import com.melnolia.jsb.adapter.LittleTalkStudentAdapter;
import com.melnolia.jsb.customview.ToastCenter;
import com.melnolia.jsb.entity.TalkInitEntity;
import com.melnolia.jsb.entity.TalkSendMsgEntity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.WebSocket;

public class LittleTalkChatDialog extends Dialog {

    /**
     * Context passed to the constructor, used for the chat adapter, the invite dialog and the
     * toast.
     */
    Context mContext;
    @BindView(R.id.Rv_littleChat)
    RecyclerView mRvLittleChat;
    Unbinder unbinder;
    @BindView(R.id.Et_content)
    EditText mEtContent;
    @BindView(R.id.Re_chat)
    RelativeLayout mReChat;
    @BindView(R.id.Rv_littleStudent)
    RecyclerView mRvLittleStudent;
    @BindView(R.id.Tab_little)
    XTabLayout mTabLittle;
    LittleTalkStudentAdapter mStudentAdapter;
    LittleTalkChatAdapter mLittleTalkChatAdapter;
    /**
     * Created on the first student tap and then reused for every later tap.
     */
    InviteStudentStageDialog mInviteStudentStageDialog;
    /**
     * Inflated once in the constructor and only attached to the window in onCreate.
     */
    private View customView;
    /**
     * Stays null until setWebSocket is called, and sendMsg and singleFunction return early while
     * it is null.
     */
    WebSocket mWebSocket;

    public LittleTalkChatDialog(Context context) {
        super(context, R.style.MyDialog);
        this.mContext = context;
        // Inflated with no parent, so the window's size and gravity come from setView and onStart
        // rather than from the layout root.
        customView = LayoutInflater.from(context).inflate(R.layout.dialog_littletalk_chat, null);
        // Binds against customView because the dialog has no content view before onCreate, so the
        // annotated fields are usable straight after construction.
        ButterKnife.bind(this, customView);
        setView();
        initView();
    }

    /**
     * Passes the position straight to the adapter, so it must index the list the adapter currently
     * holds.
     */
    public void setLeave(int position) {
        mStudentAdapter.setLeave(position);
    }

    public void addItem(TalkInitEntity.ClientListBean bean) {
        mStudentAdapter.addItem(bean);
    }

    /**
     * Full width, height wrapping the content, pinned to the bottom, and no decor padding so the
     * sheet reaches the screen edges.
     */
    private void setView() {
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.AnimBottomDialog);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    public void setWebSocket(WebSocket webSocket) {
        mWebSocket = webSocket;
    }
    public void setMsg(String msg){
        if(mLittleTalkChatAdapter!=null){
            mLittleTalkChatAdapter.setItem(new com.google.gson.Gson().fromJson(msg, com.melnolia.jsb.entity.ws.GroupMsgEntity.class));
        }
    }

    /**
     * Must run after binding, because it attaches adapters and listeners to the bound views.
     */
    private void initView() {
        mLittleTalkChatAdapter=new LittleTalkChatAdapter(mContext);
        mRvLittleChat.setAdapter(mLittleTalkChatAdapter);
        mStudentAdapter = new LittleTalkStudentAdapter(getContext());
        mRvLittleStudent.setAdapter(mStudentAdapter);
        mStudentAdapter.setOnItemClickListener(new LittleTalkStudentAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position, TalkInitEntity.ClientListBean bean) {
                if (mInviteStudentStageDialog == null) {
                    mInviteStudentStageDialog = new InviteStudentStageDialog(mContext);
                }
                // The listener is replaced on every tap so that OnClick uses the bean of the
                // latest tap, not of the tap that created the dialog.
                mInviteStudentStageDialog.setOnClickListener(new InviteStudentStageDialog.OnClickListener() {
                    @Override
                    public void OnClick() {
                        mInviteStudentStageDialog.dismiss();
                        // Passes the current stage flag, which singleFunction inverts; for
                        // example, a bean with isStage() true sets the student's state to false.
                        singleFunction(bean.isStage(), bean.getUid());
                    }
                });
                mInviteStudentStageDialog.setTxt(bean.getName(), bean.isStage());
                mInviteStudentStageDialog.show();

            }
        });
        mEtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // 软键盘的发送键
                if (i == 4) {
                    // Text is trimmed first, so input made only of spaces counts as empty and
                    // shows a toast instead of being sent.
                    if (TextUtils.isEmpty(textView.getText().toString().trim())) {
                        ToastCenter.makeText(mContext, "请输入内容", Toast.LENGTH_SHORT).show();
                    } else {
                        // For example, "  hi " is sent as "hi". The field is cleared even when no
                        // socket is set, because sendMsg then returns without sending.
                        sendMsg(textView.getText().toString().trim());
                        mEtContent.setText("");
                    }
                }
                // Returning false means the action is not marked as handled, so the default editor
                // handling still runs after the send.
                return false;
            }
        });
        mTabLittle.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Position 0 shows the chat panel and hides the student list, 1 does the reverse,
                // and any other position leaves visibility unchanged.
                switch (tab.getPosition()) {
                    case 0:
                        mReChat.setVisibility(View.VISIBLE);
                        mRvLittleStudent.setVisibility(View.GONE);
                        break;
                    case 1:
                        mReChat.setVisibility(View.GONE);
                        mRvLittleStudent.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    /**
     * Updates the row for this uid in the student adapter with the given open flag.
     */
    public void setCam(int uid, boolean open) {
        if (mStudentAdapter != null) {
            mStudentAdapter.setState(uid, open);
        }
    }

    /**
     * The new state is the inverse of isStage. Nothing changes in the adapter when no socket has
     * been set.
     */
    public void singleFunction(boolean isStage, int uid) {
        if (mWebSocket == null) {
            return;
        }
        Map map = new HashMap<>();
        map.put("type", "singlefunction");
        map.put("uid", uid);
        // For example, isStage false gives openCam true, and that same value goes to the adapter
        // below.
        map.put("openCam", !isStage);
        mWebSocket.send(new org.json.JSONObject(map).toString());
        mStudentAdapter.setState(uid, !isStage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches the view that was inflated and bound in the constructor.
        this.setContentView(customView);
    }

    /**
     * Messages are dropped silently when no socket is set; otherwise the entity's JSON text is
     * sent as one WebSocket text frame.
     */
    public void sendMsg(String msg) {
        if (mWebSocket == null) {
            return;
        }
        TalkSendMsgEntity entity = new TalkSendMsgEntity(msg);
        mWebSocket.send(entity.toJSONObj().toString());
    }

    /**
     * Reapplies bottom gravity and full width on every start. ADJUST_PAN makes the window pan
     * rather than resize when the keyboard opens, and the transparent background lets the layout's
     * own background show.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        window.setWindowAnimations(R.style.AnimBottomDialog);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = LinearLayout.LayoutParams.MATCH_PARENT;
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        window.setAttributes(wl);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * A null entity is ignored; otherwise the client list replaces the adapter's list.
     */
    public void setStudents(TalkInitEntity entity) {
        if (entity != null) {
            mStudentAdapter.setList(entity.getClient_list());
        }
    }
}
