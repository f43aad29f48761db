/*
 * A flag telling whether group chat is disabled.
 */
package com.melnolia.jsb.websocket;

import java.io.Serializable;

/**
 * 禁止/允许群聊(gag)
 */
public class TalkGagEntity implements Serializable {
    private boolean gag;

    public boolean isGag() {
        return gag;
    }
}
