/*
 * Fans out Agora engine callbacks to pages. The engine is given mRtcEventHandler, and each of its
 * eight overrides loops over the registered AGEventHandler list, calling the same method with the
 * same arguments. Pages join with addEventHandler and leave with removeEventHandler. A page that
 * is never removed keeps receiving events.
 */
package com.melnolia.jsb.agora;

import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * 把引擎的回调转给登记的页面
 */
public class MyEngineEventHandler {
    /**
     * Copy-on-write lets pages be added or removed while a callback is looping. The loop walks a
     * snapshot, so it never throws ConcurrentModificationException, even when callbacks and
     * registration happen on different threads.
     */
    private final CopyOnWriteArrayList<AGEventHandler> handlers = new CopyOnWriteArrayList<>();

    /**
     * Package-private so WorkerThread can pass this object to RtcEngine.create; pages never see it
     * directly.
     */
    final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            for (AGEventHandler h : handlers) {
                h.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            for (AGEventHandler h : handlers) {
                h.onUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (AGEventHandler h : handlers) {
                h.onUserOffline(uid, reason);
            }
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            for (AGEventHandler h : handlers) {
                h.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            }
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            for (AGEventHandler h : handlers) {
                h.onConnectionStateChanged(state, reason);
            }
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            for (AGEventHandler h : handlers) {
                h.onAudioVolumeIndication(speakers, totalVolume);
            }
        }

        @Override
        public void onLastmileQuality(int quality) {
            for (AGEventHandler h : handlers) {
                h.onLastmileQuality(quality);
            }
        }

        @Override
        public void onLastmileProbeResult(LastmileProbeResult result) {
            for (AGEventHandler h : handlers) {
                h.onLastmileProbeResult(result);
            }
        }
    };

    public void addEventHandler(AGEventHandler handler) {
        // Duplicates are allowed: a handler added twice gets each event twice, and each remove
        // call takes out one occurrence.
        handlers.add(handler);
    }

    public void removeEventHandler(AGEventHandler handler) {
        handlers.remove(handler);
    }
}
