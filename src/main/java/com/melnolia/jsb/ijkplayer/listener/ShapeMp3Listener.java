/*
 * Callback for the share control on the audio player.
 */
package com.melnolia.jsb.ijkplayer.listener;

/**
 * 音频播放器上点了分享
 */
public interface ShapeMp3Listener {
    void shapemp3();
}
