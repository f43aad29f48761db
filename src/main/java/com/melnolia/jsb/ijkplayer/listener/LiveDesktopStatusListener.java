package com.melnolia.jsb.ijkplayer.listener;

/**
 * 直播画面有没有出来: true 为出错 (显示桌面提示), false 为开始出画面
 */
public interface LiveDesktopStatusListener {
    void onDesktopStatus(boolean show);
}
