package com.melnolia.jsb.activity.tool.rtcTool.stats;

/**
 * 直播中各路视频的统计
 */
public class StatsManager {
}
