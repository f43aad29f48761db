/*
 * One broadcast record. content and targetGroups are raw JSON Strings that the reader must parse
 * itself, and gmtCreate is a long time value. isplayaudio is the only mutable field, holding local
 * playback state.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * 群发消息一条: content 是 IM_InfoContentEntity 的 JSON, targetGroups 是 IM_ClassNameAndIdEntity 列表的 JSON
 */
public class IM_LaunchMuchInfoEntity implements Serializable {
    private String content;
    private long gmtCreate;
    private String targetGroups;
    private boolean isplayaudio;

    public String getContent() {
        return content;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public String getTargetGroups() {
        return targetGroups;
    }

    public boolean isIsplayaudio() {
        return isplayaudio;
    }

    public void setIsplayaudio(boolean isplayaudio) {
        this.isplayaudio = isplayaudio;
    }
}
