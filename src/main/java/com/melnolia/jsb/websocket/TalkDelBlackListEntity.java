/*
 * Holds the uid of a student whose mute has just been removed.
 */
package com.melnolia.jsb.websocket;

import java.io.Serializable;

/**
 * 一个学生被取消禁言(del_black_list)
 */
public class TalkDelBlackListEntity implements Serializable {
    private int uid;

    public int getUid() {
        return uid;
    }
}
