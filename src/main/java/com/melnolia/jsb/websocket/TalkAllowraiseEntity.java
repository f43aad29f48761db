/*
 * A flag telling whether students may raise their hands.
 */
package com.melnolia.jsb.websocket;

import java.io.Serializable;

/**
 * 允许/禁止举手(allow_raise)
 */
public class TalkAllowraiseEntity implements Serializable {
    private boolean allow_raise;

    public boolean isAllow_raise() {
        return allow_raise;
    }
}
