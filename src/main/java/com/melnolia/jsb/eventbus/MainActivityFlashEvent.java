/*
 * Carries one message string, set at construction and read by getMsg.
 */
package com.melnolia.jsb.eventbus;

/**
 * 登录或切换学校后发出, 让主页刷新。
 */
public class MainActivityFlashEvent {
    private String msg;

    public MainActivityFlashEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
