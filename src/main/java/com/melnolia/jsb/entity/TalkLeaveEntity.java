/*
 * Reports a departure by uid alone, with the server's new online count; there is no client_id to
 * match on.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * 有人离开直播间(leave)
 */
public class TalkLeaveEntity implements Serializable {
    private int uid;
    private int online_count;

    public int getUid() {
        return uid;
    }

    public int getOnline_count() {
        return online_count;
    }
}
