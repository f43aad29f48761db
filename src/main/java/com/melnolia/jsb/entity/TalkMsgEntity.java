/*
 * Holds one chat line with its type, text, time, audio length, colour and speaker; every field is
 * settable, so rows can be built by hand as well as received.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * 直播间的一条聊天消息(groupMsg)，也用于本地的提示行(history_message、new_message、"2")
 */
public class TalkMsgEntity implements Serializable {
    private String type;
    private String content;
    /**
     * Stored as a string while the setter takes a long, so getTimestamp always returns text.
     */
    private String timestamp;
    /**
     * audioLength is text, not a number, and getAudioLength returns it unconverted, so a caller
     * needing seconds must parse it.
     */
    private String audioLength;
    private String color;
    private UserOnlineBean userOnline;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Converts with String.valueOf, so 1234L is stored as "1234"; there is no string setter.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = String.valueOf(timestamp);
    }

    public String getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(String audioLength) {
        this.audioLength = audioLength;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public UserOnlineBean getUserOnline() {
        return userOnline;
    }

    public void setUserOnline(UserOnlineBean userOnline) {
        this.userOnline = userOnline;
    }

    @Override
    public String toString() {
        // Only type, content and timestamp appear; audioLength, color and userOnline are left out
        // of the text form.
        return "TalkMsgEntity{type=" + type + ", content=" + content + ", timestamp=" + timestamp + "}";
    }

    /**
     * Speaker details; every field has a setter, so a speaker can be filled in by hand for rows
     * built locally.
     */
    public static class UserOnlineBean implements Serializable {
        private int uid;
        private String groupid;
        private String name;
        private String avatar;
        private boolean is_black_list;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getGroupid() {
            return groupid;
        }

        public void setGroupid(String groupid) {
            this.groupid = groupid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public boolean isIs_black_list() {
            return is_black_list;
        }

        public void setIs_black_list(boolean is_black_list) {
            this.is_black_list = is_black_list;
        }
    }
}
