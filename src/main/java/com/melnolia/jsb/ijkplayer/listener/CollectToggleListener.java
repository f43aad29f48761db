/*
 * Callback that the player invokes when the user taps the collect control.
 */
package com.melnolia.jsb.ijkplayer.listener;

/**
 * 播放器上点了收藏
 */
public interface CollectToggleListener {
    void onTogglecollect();
}
