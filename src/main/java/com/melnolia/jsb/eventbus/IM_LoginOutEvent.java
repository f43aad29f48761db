package com.melnolia.jsb.eventbus;

/**
 * 消息功能被迫下线
 */
public class IM_LoginOutEvent {
}
