/*
 * Callback asking the host to hide the text input while a live video is full screen.
 */
package com.melnolia.jsb.ijkplayer.listener;

/**
 * 直播全屏时收起输入框
 */
public interface LiveHideEditTextListener {
    void onHideEditText();
}
