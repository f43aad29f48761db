/*
 * Holds a chat line's content and the speaker's name nested under userOnline, which is null when
 * absent; no other speaker fields are mapped.
 */
package com.melnolia.jsb.entity.ws;

import java.io.Serializable;

/**
 * 小班课直播间的一条聊天(groupMsg)：内容和说话的人
 */
public class GroupMsgEntity implements Serializable {
    private String content;
    private UserOnlineBean userOnline;

    public String getContent() {
        return content;
    }

    public UserOnlineBean getUserOnline() {
        return userOnline;
    }

    public static class UserOnlineBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
