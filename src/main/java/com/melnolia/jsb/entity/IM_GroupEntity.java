/*
 * Holds per-row state for a group chat message: whether another user sent it, how many have not
 * read it, and whether its voice clip is playing. All three are mutable and start at false, 0 and
 * false.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * 群聊的一条消息 (列表的一行): 是否别人发的, 未读人数, 语音是否在播放
 */
public class IM_GroupEntity implements Serializable {
    private boolean isother;
    private int unreadnum;
    private boolean isplayaudio;

    public boolean isIsother() {
        return isother;
    }

    public void setIsother(boolean isother) {
        this.isother = isother;
    }

    public int getUnreadnum() {
        return unreadnum;
    }

    public void setUnreadnum(int unreadnum) {
        this.unreadnum = unreadnum;
    }

    public boolean isIsplayaudio() {
        return isplayaudio;
    }

    public void setIsplayaudio(boolean isplayaudio) {
        this.isplayaudio = isplayaudio;
    }
}
