/*
 * Keeps a list of EventHandler pages; add appends duplicates as well, and remove drops only the
 * first equal entry.
 */
package com.melnolia.jsb.activity.tool.rtcTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 把直播引擎的事件分发给登记的页面
 */
public class AgoraEventHandler {
    private final List<EventHandler> mHandler = new ArrayList<>();

    public void addHandler(EventHandler handler) {
        mHandler.add(handler);
    }

    public void removeHandler(EventHandler handler) {
        mHandler.remove(handler);
    }
}
