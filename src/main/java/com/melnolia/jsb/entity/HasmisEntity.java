/*
 * Holds a microphone flag for one user id. ishasmic defaults to false and uid to 0 when not
 * filled.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * 学生是否有麦克风(hasmic)
 */
public class HasmisEntity implements Serializable {
    private boolean ishasmic;
    private int uid;

    public boolean isIshasmic() {
        return ishasmic;
    }

    public int getUid() {
        return uid;
    }
}
