package com.melnolia.jsb.eventbus;

/**
 * 消息功能登录成功
 */
public class IM_LoginSucceedEvent {
}
