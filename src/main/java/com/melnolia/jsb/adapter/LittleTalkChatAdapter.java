/*
 * Chat list for a small class: each incoming message is appended to the end and shown as one row
 * with sender name and text. Rows are only added, never removed or replaced.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.entity.ws.GroupMsgEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 小班课聊天列表：一行一条消息，名字和内容
 */
public class LittleTalkChatAdapter extends RecyclerView.Adapter<LittleTalkChatAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Owned by the adapter; callers reach it only through setItem, so every change is followed by
     * a matching notify call.
     */
    private final List<GroupMsgEntity> mList = new ArrayList<>();

    public LittleTalkChatAdapter(Context context) {
        mContext = context;
    }

    /** 收到一条消息，加在最后 */
    public void setItem(GroupMsgEntity entity) {
        mList.add(entity);
        // After appending, the new row is at size - 1: a list that grows to 5 reports an insert at
        // index 4, so only that row is bound.
        notifyItemInserted(mList.size() - 1);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_littletalk_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GroupMsgEntity entity = mList.get(position);
        // A message without an online user shows an empty name; setting "" also clears a name left
        // by a recycled row.
        holder.mTvName.setText(entity.getUserOnline() == null ? "" : entity.getUserOnline().getName());
        holder.mTvContent.setText(entity.getContent());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        TextView mTvContent;

        ViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_littletalk_chat_name);
            mTvContent = itemView.findViewById(R.id.tv_littletalk_chat_content);
        }
    }
}
