/*
 * Carries one user name, set at construction and read by getUserName, as the key for that
 * conversation.
 */
package com.melnolia.jsb.eventbus;

/**
 * 向某人发出好友申请后, 记下要删掉的会话
 */
public class IM_ToAddDeleteConvtEvent {
    private String userName;

    public IM_ToAddDeleteConvtEvent(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
