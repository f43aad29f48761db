/*
 * Holds only a playing flag for one private message row. It starts false and changes only through
 * the setter.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * 单聊的一条消息 (列表的一行), 记着语音是否在播放
 */
public class IM_PrivateEntity implements Serializable {
    private boolean isplayaudio;

    public boolean isIsplayaudio() {
        return isplayaudio;
    }

    public void setIsplayaudio(boolean isplayaudio) {
        this.isplayaudio = isplayaudio;
    }
}
