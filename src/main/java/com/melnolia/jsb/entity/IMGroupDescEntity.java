/*
 * Holds one int, allSilence, which stays 0 when absent; nothing here checks for other values.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * 群的描述: allSilence 为 1 时全员禁言
 */
public class IMGroupDescEntity implements Serializable {
    private int allSilence;

    public int getAllSilence() {
        return allSilence;
    }
}
