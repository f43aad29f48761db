/*
 * Holds the uid of a student who has just been muted.
 */
package com.melnolia.jsb.websocket;

import java.io.Serializable;

/**
 * 一个学生被禁言(add_black_list)
 */
public class TalkAddBlackListEntity implements Serializable {
    private int uid;

    public int getUid() {
        return uid;
    }
}
