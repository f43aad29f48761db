/*
 * Callback carrying the new playback speed after the user changes it.
 */
package com.melnolia.jsb.ijkplayer.listener;

/**
 * 播放器上换了倍速
 */
public interface SpeedRateListener {
    void onToggleSpeed(double rate);
}
