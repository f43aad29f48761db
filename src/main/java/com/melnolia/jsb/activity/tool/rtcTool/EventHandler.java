package com.melnolia.jsb.activity.tool.rtcTool;

/**
 * 接收直播引擎事件的页面
 */
public interface EventHandler {
}
