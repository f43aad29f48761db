// Stand-in for the live-video engine's RtcEngine (the engine itself can't be had here): only the calls the app makes.
package io.agora.rtc;

import android.content.Context;

import io.agora.rtc.video.VideoEncoderConfiguration;

public abstract class RtcEngine {
    private VideoEncoderConfiguration encoderConfiguration;

    /** An engine that keeps the settings it is given (joins nothing). */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine() {
        };
    }

    public static synchronized void destroy() {
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        encoderConfiguration = config;
        return 0;
    }
}
