/*
 * Stores one message string, set only by the constructor.
 */
package com.melnolia.jsb.eventbus;

/**
 * 发出群发消息后刷新会话列表的群发栏
 */
public class IM_ReflashLaunchMuchInfoEvent {
    private String msg;

    public IM_ReflashLaunchMuchInfoEvent(String msg) {
        this.msg = msg;
    }
}
