/*
 * One read-only person row with a real name and a head portrait path, shared by the read and
 * unread lists.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * 通知的已读或未读的人
 */
public class UnReadUserBean implements Serializable {
    private String realName;
    private String headPortrait;

    public String getRealName() {
        return realName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }
}
