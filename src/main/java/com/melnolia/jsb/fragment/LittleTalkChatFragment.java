/*
 * Shows the live chat of a small-class session and sends typed messages over a WebSocket supplied
 * by the owner. Incoming JSON strings reach setMsg, are parsed with Gson and handed to the list
 * adapter. The send key on the input box trims the text and passes it to sendMsg, which wraps it
 * and writes it to the socket. Each path does nothing until it has what it needs: setMsg needs
 * onCreateView to have built the adapter, and sendMsg needs setWebSocket to have been called.
 */
package com.melnolia.jsb.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.melnolia.jsb.R;
import com.melnolia.jsb.adapter.LittleTalkChatAdapter;
import com.melnolia.jsb.customview.ToastCenter;
import com.melnolia.jsb.entity.TalkSendMsgEntity;
import com.melnolia.jsb.entity.ws.GroupMsgEntity;

import okhttp3.WebSocket;

/**
 * 小班课直播聊天
 */
public class LittleTalkChatFragment extends Fragment {

  @BindView(R.id.Rv_littleChat)
  RecyclerView mRvLittleChat;
  @BindView(R.id.Et_content)
  EditText mEtContent;

  public static LittleTalkChatFragment newInstance() {
    Bundle args = new Bundle();
    LittleTalkChatFragment fragment = new LittleTalkChatFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Set from outside through setWebSocket; while it is null, outgoing messages are dropped.
   */
  WebSocket mWebSocket;

  public void setWebSocket(WebSocket webSocket) {
    mWebSocket = webSocket;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_little_talk_chat, container, false);
    ButterKnife.bind(this, view);
    // The adapter is created here, so setMsg ignores messages that arrive before the view exists.
    mLittleTalkChatAdapter = new LittleTalkChatAdapter(getContext());
    mRvLittleChat.setAdapter(mLittleTalkChatAdapter);
    initView();
    return view;
  }

  private void initView() {
    mEtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
          if (TextUtils.isEmpty(v.getText().toString().trim())) {
            ToastCenter.makeText(getContext(), "请输入内容", Toast.LENGTH_SHORT).show();
          } else {
            sendMsg(v.getText().toString().trim());
            // The box is cleared even when sendMsg drops the message because no socket is set.
            mEtContent.setText("");
          }
        }
        // Returning false leaves the action unconsumed, so the default editor handling still runs.
        return false;
      }
    });
  }

  LittleTalkChatAdapter mLittleTalkChatAdapter;

  Gson mGson=new Gson();

  /**
   * 收到聊天消息
   */
  public void setMsg(String msg) {
    if (mLittleTalkChatAdapter == null) {
      return;
    }
    // Malformed JSON makes Gson throw here.
    GroupMsgEntity talkMsgEntity = mGson.fromJson(msg,GroupMsgEntity.class);
    mLittleTalkChatAdapter.setItem(talkMsgEntity);
  }

  /**
   * 发送聊天消息
   */
  public void sendMsg(String msg) {
    if (mWebSocket == null) {
      return;
    }
    TalkSendMsgEntity talkSendMsgEntity = new TalkSendMsgEntity(msg);
    String jsonData = talkSendMsgEntity.toJSONObj().toString();
    mWebSocket.send(jsonData);
  }


}
