/*
 * Engine events a co-streaming page can receive. MyEngineEventHandler forwards each of these eight
 * callbacks, unchanged, to every registered implementation.
 */
package com.melnolia.jsb.agora;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * 直播连麦页面接收的引擎事件
 */
public interface AGEventHandler {
    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onConnectionStateChanged(int state, int reason);

    void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume);

    void onUserJoined(int uid, int elapsed);

    void onLastmileQuality(int quality);

    void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult result);
}
