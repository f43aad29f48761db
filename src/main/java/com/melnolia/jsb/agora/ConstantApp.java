/*
 * Video encoder resolutions ordered from 320x240 up to 1280x720, so a higher index picks a larger
 * frame for WorkerThread.configEngine.
 */
package com.melnolia.jsb.agora;

import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * 连麦视频的分辨率档位
 */
public class ConstantApp {
    public static final VideoEncoderConfiguration.VideoDimensions[] VIDEO_DIMENSIONS = {
            new VideoEncoderConfiguration.VideoDimensions(320, 240),
            new VideoEncoderConfiguration.VideoDimensions(480, 360),
            new VideoEncoderConfiguration.VideoDimensions(640, 480),
            new VideoEncoderConfiguration.VideoDimensions(1280, 720)
    };
}
