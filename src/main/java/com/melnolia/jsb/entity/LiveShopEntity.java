/*
 * Wraps one int flag for live selling, which reads 0 until set.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * 直播带货开关(setLiveShop)
 */
public class LiveShopEntity implements Serializable {
    private int isLiveShop;

    public int getIsLiveShop() {
        return isLiveShop;
    }
}
