/*
 * A flag telling whether private chat is disabled, read from a connection message.
 */
package com.melnolia.jsb.websocket;

import java.io.Serializable;

/**
 * 禁止/允许私聊(friendGag)
 */
public class FriendGagEntity implements Serializable {
    private boolean friendGag;

    public boolean isFriendGag() {
        return friendGag;
    }
}
