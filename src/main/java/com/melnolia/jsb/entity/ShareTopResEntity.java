/*
 * Holds one share-target entry as an int resource id plus a display name, both set only by the
 * constructor and then only read.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * 分享页顶部的一个入口: 图标资源和名字
 */
public class ShareTopResEntity implements Serializable {
    private int res;
    private String name;

    public ShareTopResEntity(int res, String name) {
        this.res = res;
        this.name = name;
    }

    public int getRes() {
        return res;
    }

    public String getName() {
        return name;
    }
}
