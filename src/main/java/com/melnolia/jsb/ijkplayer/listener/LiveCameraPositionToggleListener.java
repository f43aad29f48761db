/*
 * Callbacks for switching the camera view and switching to the low-latency stream while a live
 * video is full screen.
 */
package com.melnolia.jsb.ijkplayer.listener;

/**
 * 直播全屏时切换摄像头画面 / 切换低延时画面
 */
public interface LiveCameraPositionToggleListener {
    void onToggleCamera();

    void onToggleWebrtc();
}
