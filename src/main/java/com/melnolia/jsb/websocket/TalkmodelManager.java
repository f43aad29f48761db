/*
 * Keeps the chat room's message list and the RecyclerView that shows it, with one adapter built in
 * the constructor from views found under the given container. Single messages go through addMsg,
 * which hides the no-history text, appends to msgEntities unless an equal entry is already there,
 * and hands the message to the adapter. History loads and full reloads replace the adapter's data
 * and scroll to the last row. The socket and init entity are public fields that other code sets
 * and reads.
 */
package com.melnolia.jsb.websocket;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.entity.TalkInitEntity;
import com.melnolia.jsb.entity.TalkMsgEntity;

import java.util.ArrayList;

import okhttp3.WebSocket;

/**
 * 直播聊天室：持有消息列表(msgEntities)和显示它的 RecyclerView；直播页和聊天页往里加消息
 */
public class TalkmodelManager {
    public WebSocket webSocket;
    public TalkInitEntity talkInitEntity;
    /**
     * Shared with the chat screens, which may add entries themselves before calling addMsg.
     */
    public ArrayList<TalkMsgEntity> msgEntities = new ArrayList<>();
    public TextView tv_talk_no_history_msg;

    private final RecyclerView rv_talks;
    private final TalkCourseRvAdapter adapter;

    /**
     * Both views must exist under superContainer; a missing id leaves a null field that fails on
     * first use.
     */
    public TalkmodelManager(Activity activity, LinearLayout superContainer) {
        rv_talks = superContainer.findViewById(R.id.rv_talks);
        tv_talk_no_history_msg = superContainer.findViewById(R.id.tv_talk_no_history_msg);
        rv_talks.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new TalkCourseRvAdapter(activity);
        rv_talks.setAdapter(adapter);
    }

    public void initTalk(TalkInitEntity talkInitEntity) {
        this.talkInitEntity = talkInitEntity;
    }

    /** 点消息行只记下日志；设了监听，语音气泡才会播放 */
    public void setOnItemClickListener() {
        adapter.setOnItemClickListener(new TalkCourseRvAdapter.OnItemClickListener() {
            @Override
            public void OnItemListener(int position, TalkMsgEntity chatMessages) {
                LLog.w("talk item " + position);
            }

            @Override
            public void OnAudioPlayer(int position, TalkMsgEntity chatMessages) {
            }
        });
    }

    /** 加一条新消息到末尾并滚到它；聊天页已放进 msgEntities 的开关通知不再加一次 */
    public void addMsg(TalkMsgEntity talkMsgEntity) {
        tv_talk_no_history_msg.setVisibility(View.GONE);
        // contains compares with equals, so an entry already in the list is not appended twice,
        // while the adapter call below runs either way.
        if (!msgEntities.contains(talkMsgEntity)) {
            msgEntities.add(talkMsgEntity);
        }
        adapter.addData(talkMsgEntity, rv_talks);
    }

    /** 助教页和伪直播页收到的一条群消息：同 addMsg */
    public void refreshMessages(TalkMsgEntity talkMsgEntity) {
        addMsg(talkMsgEntity);
    }

    /** 历史消息已插到 msgEntities 前面，整表重显 */
    public void addDataHistory(ArrayList<TalkMsgEntity> list) {
        tv_talk_no_history_msg.setVisibility(View.GONE);
        adapter.setDataRefresh(list);
        // Scrolls by the size of the list passed in, not msgEntities, so the newest history row is
        // the one shown.
        rv_talks.scrollToPosition(list.size() - 1);
    }

    public void refreshTalksListView() {
        adapter.setDataRefresh(msgEntities);
        rv_talks.scrollToPosition(msgEntities.size() - 1);
    }

    /** 一个学生被禁言或取消禁言后，改写他的消息行 */
    public void refreshBlackTalksListView(int uid, boolean isBlack) {
        adapter.setItemDataRefresh(uid, isBlack);
        // The full notify follows the per-row update so every visible row is rebound.
        adapter.notifyDataSetChanged();
    }
}
