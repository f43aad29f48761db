package com.melnolia.jsb.eventbus;

/**
 * 处理好友申请后刷新
 */
public class IM_ReflashDealFriendEvent {
}
