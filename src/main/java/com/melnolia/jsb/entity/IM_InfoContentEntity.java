/*
 * Describes a message body by type, text and audio length, all mutable through setters.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * 一条消息的内容: type 0 文字, 1 图片, 2 语音
 */
public class IM_InfoContentEntity implements Serializable {
    private int type;
    private String infocontent;
    /**
     * audiolength is independent of type; nothing here checks that it is set only for voice (type
     * 2), and it stays 0 unless set.
     */
    private long audiolength;

    public int getType() {
        return type;
    }

    public String getInfocontent() {
        return infocontent;
    }

    public long getAudiolength() {
        return audiolength;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setInfocontent(String infocontent) {
        this.infocontent = infocontent;
    }

    public void setAudiolength(long audiolength) {
        this.audiolength = audiolength;
    }
}
