/*
 * Holds one serializable flag telling whether the screen lock is on; isLock reads it.
 */
package com.melnolia.jsb.websocket;

import java.io.Serializable;

/**
 * 锁屏/解锁(lock)
 */
public class TalkLockEntity implements Serializable {
    private boolean lock;

    public boolean isLock() {
        return lock;
    }
}
