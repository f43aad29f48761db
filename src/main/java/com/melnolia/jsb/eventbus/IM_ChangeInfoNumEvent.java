package com.melnolia.jsb.eventbus;

/**
 * 未读数或好友申请数变了, 主页刷新消息标签的角标
 */
public class IM_ChangeInfoNumEvent {
}
