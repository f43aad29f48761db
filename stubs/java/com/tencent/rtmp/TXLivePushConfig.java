// Stand-in for the push SDK's settings: keeps what it is given.
package com.tencent.rtmp;

public class TXLivePushConfig {
    private boolean touchFocus;
    private int videoBitrate;
    private int videoFPS;
    private boolean highResolutionCapture;
    private int homeOrientation;
    private int videoResolution;

    public void setTouchFocus(boolean touchFocus) {
        this.touchFocus = touchFocus;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public void setVideoFPS(int videoFPS) {
        this.videoFPS = videoFPS;
    }

    public void enableHighResolutionCaptureMode(boolean enable) {
        this.highResolutionCapture = enable;
    }

    public void setVideoResolution(int videoResolution) {
        this.videoResolution = videoResolution;
    }

    public void setHomeOrientation(int homeOrientation) {
        this.homeOrientation = homeOrientation;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }
}
