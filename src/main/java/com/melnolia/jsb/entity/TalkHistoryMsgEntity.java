/*
 * Holds the chat history list pushed into the room; chatlist is stored and handed out as is, so it
 * is null when absent.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 直播间的历史消息(chatlist)
 */
public class TalkHistoryMsgEntity implements Serializable {
    private String type;
    private List<TalkMsgEntity> chatlist;

    public void setType(String type) {
        this.type = type;
    }

    public List<TalkMsgEntity> getChatlist() {
        return chatlist;
    }

    public void setChatlist(List<TalkMsgEntity> chatlist) {
        this.chatlist = chatlist;
    }

    @Override
    public String toString() {
        // type is left out of the text form, which shows only chatlist, each entry through
        // TalkMsgEntity.toString.
        return "TalkHistoryMsgEntity{chatlist=" + chatlist + "}";
    }
}
