/*
 * The host page pushes state in through setters (socket, courseware id, room init, live-shop flag,
 * dialog height) that may run before or after the view exists. Each setter stores its value and
 * touches views only when they are bound, and onCreateView replays the stored room state and shop
 * flag. The four switches read the current state back from their own labels and send the opposite
 * value over the socket without changing the labels. Tool buttons fetch live info once and cache
 * it, while the homework and goods buttons fetch fresh data on every tap and show it in a bottom
 * dialog.
 */
package com.melnolia.jsb.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.activity.ThH5AnswerActivity;
import com.melnolia.jsb.activity.ThH5AnswerCardActivity;
import com.melnolia.jsb.activity.ThH5AnswersheetActivity;
import com.melnolia.jsb.activity.ThH5AttachmentActivity;
import com.melnolia.jsb.activity.ThH5ExamActivity;
import com.melnolia.jsb.activity.ThH5SurveyActivity;
import com.melnolia.jsb.adapter.LiveListUserHomeWorkAdapter;
import com.melnolia.jsb.adapter.LiveWithGoodsAdapter;
import com.melnolia.jsb.callback.ExSimpleCallBack;
import com.melnolia.jsb.databinding.DialogLivewithgoodsBinding;
import com.melnolia.jsb.entity.BaseEntity;
import com.melnolia.jsb.entity.CourseWareInfoEntity;
import com.melnolia.jsb.entity.ListUserHomeworkListEntity;
import com.melnolia.jsb.entity.LiveWithGoodsEntity;
import com.melnolia.jsb.entity.LiveInfoEntity;
import com.melnolia.jsb.entity.TalkInitEntity;
import com.melnolia.jsb.setting.Interface;
import com.zhouyou.http.EasyHttp;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.WebSocket;

/**
 * 直播间的“互动”页：群聊、举手、私聊、锁屏开关（经 websocket 发出，服务器回发后由直播页改写文字），
 * 以及课堂工具（问答、答题卡、签到、附件、试卷、问卷），工具页地址来自 webchat/liveInfo；
 * 课堂作业列表，和开了直播带货的房间里推送商品（两个弹窗高度为直播页给的页面高度）
 */
public class Live_InteractFragment extends Fragment implements View.OnClickListener {
    /**
     * Public, and read by onClick, which takes the current switch state from these labels, so any
     * outside update must use exactly the texts set in initTalk.
     */
    public TextView tv_teach_gag;
    public ImageView iv_teach_gag;
    public TextView tv_teach_ban_raise;
    public ImageView iv_teach_ban_raise;
    public TextView tv_teach_private_chat;
    public ImageView iv_live_private_chat;
    public TextView tv_teach_ban_sock;
    public ImageView iv_teach_ban_sock;

    /**
     * Null until setWebSocket is called; switch taps are dropped while it is null.
     */
    private WebSocket webSocket;
    /**
     * Set directly by setCwid or taken from the courseware by setCourseDetailEntity, whichever
     * runs last; it defaults to 0 and is sent as is in every request.
     */
    private int cwid;
    /**
     * Filled on the first tool tap and then reused by every later tool tap without a new request.
     */
    private LiveInfoEntity.DataBean liveInfo;
    private boolean isLiveFinish;
    /**
     * Kept so initTalk can be replayed from onCreateView when the room state arrives before the
     * view.
     */
    private TalkInitEntity talkInitEntity;
    private CourseWareInfoEntity courseDetailEntity;
    private int isLiveShop;
    private int dialogHeight;
    private TextView tv_tool_goods;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_interact, container, false);
        tv_teach_gag = view.findViewById(R.id.tv_teach_gag);
        iv_teach_gag = view.findViewById(R.id.iv_teach_gag);
        tv_teach_ban_raise = view.findViewById(R.id.tv_teach_ban_raise);
        iv_teach_ban_raise = view.findViewById(R.id.iv_teach_ban_raise);
        tv_teach_private_chat = view.findViewById(R.id.tv_teach_private_chat);
        iv_live_private_chat = view.findViewById(R.id.iv_live_private_chat);
        tv_teach_ban_sock = view.findViewById(R.id.tv_teach_ban_sock);
        iv_teach_ban_sock = view.findViewById(R.id.iv_teach_ban_sock);
        // All twelve tappable views share one listener; a view left out of this array gets no
        // click handling.
        int[] ids = {R.id.ll_teach_gag, R.id.ll_teach_ban_raise, R.id.ll_teach_private_chat, R.id.ll_teach_ban_sock,
                R.id.tv_tool_ask, R.id.tv_tool_answer_card, R.id.tv_tool_checkin, R.id.tv_tool_attachment,
                R.id.tv_tool_exam, R.id.tv_tool_survey, R.id.tv_tool_homework, R.id.tv_tool_goods};
        for (int id : ids) {
            // Every id must exist in the inflated layout, otherwise findViewById returns null and
            // this call throws a NullPointerException.
            view.findViewById(id).setOnClickListener(this);
        }
        tv_tool_goods = view.findViewById(R.id.tv_tool_goods);
        // Replays a flag set before the view existed, since setIsLiveShop skipped the view while
        // tv_tool_goods was null.
        setIsLiveShop(isLiveShop);
        if (talkInitEntity != null) {
            // Same replay for room state that arrived before the view was built.
            initTalk(talkInitEntity);
        }
        return view;
    }

    public void setWebSocket(WebSocket webSocket) {
        this.webSocket = webSocket;
    }

    public void setCwid(int cwid) {
        this.cwid = cwid;
    }

    /** 开关的文字和图标显示房间现在的状态 */
    public void initTalk(TalkInitEntity talkInitEntity) {
        // Stored before the view check, so a call made before onCreateView is not lost.
        this.talkInitEntity = talkInitEntity;
        if (tv_teach_gag == null) {
            return;
        }
        // These texts double as state markers: onClick compares against "禁止群聊", "允许举手", "禁止私聊" and
        // "解锁", so changing a wording here means changing it there too.
        tv_teach_gag.setText(talkInitEntity.isGag() ? "禁止群聊" : "允许群聊");
        iv_teach_gag.setImageResource(talkInitEntity.isGag() ? R.drawable.ic_teach_ban_talks_ed : R.drawable.ic_teach_ban_talks);
        tv_teach_ban_raise.setText(talkInitEntity.isAllow_raise() ? "允许举手" : "禁止举手");
        iv_teach_ban_raise.setImageResource(talkInitEntity.isAllow_raise() ? R.drawable.ic_teach_ban_raise : R.drawable.ic_teach_ban_raise_ed);
        tv_teach_private_chat.setText(talkInitEntity.isFriendGag() ? "禁止私聊" : "允许私聊");
        iv_live_private_chat.setImageResource(talkInitEntity.isFriendGag() ? R.drawable.ic_live_private_chat_ed : R.drawable.ic_live_private_chat);
        tv_teach_ban_sock.setText(talkInitEntity.isLock() ? "解锁" : "锁屏");
        iv_teach_ban_sock.setImageResource(talkInitEntity.isLock() ? R.drawable.ic_teach_ban_sock : R.drawable.ic_teach_ban_sock_ed);
    }

    public void setCourseDetailEntity(CourseWareInfoEntity courseDetailEntity) {
        this.courseDetailEntity = courseDetailEntity;
        cwid = courseDetailEntity.getData().getCourseWareId();
    }

    /** 1：本课件开了直播带货 */
    public void setIsLiveShop(int isLiveShop) {
        this.isLiveShop = isLiveShop;
        if (tv_tool_goods != null) {
            // INVISIBLE rather than GONE keeps the button's space in the tool row when the shop is
            // off.
            tv_tool_goods.setVisibility(isLiveShop == 1 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setIsLiveFinish() {
        isLiveFinish = true;
    }

    public void setDialogHeight(int height) {
        dialogHeight = height;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_teach_gag) {
            // 文字为当前状态：“禁止群聊”表示已禁言
            send("gag", !"禁止群聊".contentEquals(tv_teach_gag.getText()));
        } else if (id == R.id.ll_teach_ban_raise) {
            // Example: with allow_raise true the label reads "允许举手", the check is true and false
            // is sent, asking the server to forbid raising.
            send("allow_raise", !"允许举手".contentEquals(tv_teach_ban_raise.getText()));
        } else if (id == R.id.ll_teach_private_chat) {
            send("friendGag", !"禁止私聊".contentEquals(tv_teach_private_chat.getText()));
        } else if (id == R.id.ll_teach_ban_sock) {
            // With lock true the label is "解锁", so false is sent to unlock; with lock false "锁屏"
            // shows and true is sent.
            send("lock", !"解锁".contentEquals(tv_teach_ban_sock.getText()));
        } else if (id == R.id.tv_tool_ask) {
            openTool(ThH5AnswerActivity.class);
        } else if (id == R.id.tv_tool_answer_card) {
            openTool(ThH5AnswerCardActivity.class);
        } else if (id == R.id.tv_tool_checkin) {
            openTool(ThH5AnswersheetActivity.class);
        } else if (id == R.id.tv_tool_attachment) {
            openTool(ThH5AttachmentActivity.class);
        } else if (id == R.id.tv_tool_exam) {
            openTool(ThH5ExamActivity.class);
        } else if (id == R.id.tv_tool_survey) {
            openTool(ThH5SurveyActivity.class);
        } else if (id == R.id.tv_tool_homework) {
            showHomework();
        } else if (id == R.id.tv_tool_goods) {
            showGoods();
        }
    }

    /**
     * Sends one switch change, using the type as both the message type and the field name: type
     * "gag" with value true becomes {"type":"gag","gag":true}.
     */
    private void send(String type, boolean value) {
        if (webSocket == null) {
            return;
        }
        try {
            JSONObject o = new JSONObject();
            o.put("type", type);
            o.put(type, value);
            webSocket.send(o.toString());
        } catch (JSONException e) {
            LLog.e(e.getMessage());
        }
    }

    /** 工具页地址在第一次打开时取回 */
    private void openTool(final Class<?> page) {
        if (liveInfo != null) {
            // The cached DataBean goes to every tool page under the same extra key,
            // "liveInfoEntity".
            startActivity(new Intent(getActivity(), page).putExtra("liveInfoEntity", liveInfo));
            return;
        }
        EasyHttp.get(Interface.liveInfo.PATH)
                .params(Interface.liveInfo.projectid, "12")
                .params(Interface.liveInfo.courseWareId, "" + cwid)
                .execute(new ExSimpleCallBack<LiveInfoEntity>(getActivity()) {
                    @Override
                    public void onSuccess(LiveInfoEntity entity) {
                        // isAdded stops the fragment from starting an activity after it was
                        // detached while the request ran.
                        if (entity != null && entity.getData() != null && isAdded()) {
                            liveInfo = entity.getData();
                            // The cache is filled before the page starts, so the next tap skips
                            // the request.
                            startActivity(new Intent(getActivity(), page).putExtra("liveInfoEntity", liveInfo));
                        }
                    }
                });
    }

    /** 弹窗贴在底部，高度同直播页的页面区（还不知道时自适应） */
    private Dialog bottomDialog(View content) {
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
        dialog.setContentView(content);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                dialogHeight > 0 ? dialogHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /** 本课件课堂上布置的作业 */
    private void showHomework() {
        // Unlike openTool, this fetches on every tap and builds a new list view and dialog each
        // time.
        EasyHttp.get("/api/homework/getUserHomeworkList")
                .params("courseWareId", "" + cwid)
                .execute(new ExSimpleCallBack<ListUserHomeworkListEntity>(getActivity()) {
                    @Override
                    public void onSuccess(ListUserHomeworkListEntity entity) {
                        if (entity == null || !isAdded()) {
                            return;
                        }
                        ListView list = new ListView(getActivity());
                        list.setBackgroundColor(0xFFFFFFFF);
                        LiveListUserHomeWorkAdapter adapter = new LiveListUserHomeWorkAdapter(getActivity());
                        list.setAdapter(adapter);
                        adapter.setData(entity.getData());
                        bottomDialog(list).show();
                    }
                });
    }

    /** 直播带货：本课件的商品，逐个推送到房间或取消推送 */
    private void showGoods() {
        // Each tap reloads the goods list and opens a fresh dialog with its own adapter.
        EasyHttp.get("/api/course/getWareLiveShopList")
                .params(Interface.liveWithGoods.courseWareId, "" + cwid)
                .execute(new ExSimpleCallBack<LiveWithGoodsEntity>(getActivity()) {
                    @Override
                    public void onSuccess(LiveWithGoodsEntity entity) {
                        // Stops when the reply has no data or the fragment is detached, so no
                        // dialog opens.
                        if (entity == null || entity.getData() == null || !isAdded()) {
                            return;
                        }
                        DialogLivewithgoodsBinding binding = DialogLivewithgoodsBinding.inflate(getLayoutInflater());
                        final LiveWithGoodsAdapter adapter = new LiveWithGoodsAdapter(getActivity());
                        binding.RvGoods.setAdapter(adapter);
                        adapter.setDatas(entity.getData());
                        adapter.setOnItemPushListener(new LiveWithGoodsAdapter.OnItemPushListener() {
                            @Override
                            public void OnItemPush(final String state, String entityID, String type, final int position) {
                                EasyHttp.post(Interface.liveWithGoods.PushLiveShopPATH)
                                        .json(Interface.liveWithGoods.shopType, type)
                                        .json(Interface.liveWithGoods.shopId, entityID)
                                        .json(Interface.liveWithGoods.type, state)
                                        .json(Interface.liveWithGoods.courseWareId, "" + cwid)
                                        .execute(new ExSimpleCallBack<BaseEntity>(getActivity()) {
                                            @Override
                                            public void onSuccess(BaseEntity o) {
                                                // The row is redrawn only after the server accepts
                                                // the push, using the state that was sent; a failed
                                                // request never reaches itemRefresh.
                                                adapter.itemRefresh(state, position);
                                            }
                                        });
                            }
                        });
                        // The height follows the bottomDialog rule, the same as the homework
                        // dialog.
                        bottomDialog(binding.getRoot()).show();
                    }
                });
    }
}
