package com.melnolia.jsb.eventbus;

/**
 * 进入聊天界面, 消息页回到会话列表
 */
public class IM_BackInfoFragEvent {
}
