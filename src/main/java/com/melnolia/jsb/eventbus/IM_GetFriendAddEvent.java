package com.melnolia.jsb.eventbus;

/**
 * 收到好友申请
 */
public class IM_GetFriendAddEvent {
}
