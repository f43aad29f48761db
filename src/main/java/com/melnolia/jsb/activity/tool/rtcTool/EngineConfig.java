package com.melnolia.jsb.activity.tool.rtcTool;

/**
 * 直播引擎的全局设置
 */
public class EngineConfig {
}
