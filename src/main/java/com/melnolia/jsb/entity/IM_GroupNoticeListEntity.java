/*
 * One group announcement. The id is read-only, but content has a setter, so the text can be
 * changed on the entry without replacing the object.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * /api/user/ann/getAnnouncements 列表的一条群公告
 */
public class IM_GroupNoticeListEntity implements Serializable {
    private int announcementId;
    private String content;

    public int getAnnouncementId() {
        return announcementId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
