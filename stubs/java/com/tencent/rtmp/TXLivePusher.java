// Stand-in for the push SDK's pusher (a camera and a streaming service): keeps the URL, settings, camera,
// zoom, beauty and filter it is given and reports push events to the listener on the main thread; pushes nothing.
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    private static final int EVT_CONNECT_SUCC = 1001, EVT_PUSH_BEGIN = 1002, EVT_OPEN_CAMERA_SUCC = 1003,
            EVT_START_VIDEO_ENCODER = 1008, ERR_INVALID_ADDRESS = -5;
    private static final int MAX_ZOOM = 5;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePushListener listener;
    private TXLivePushConfig config;
    private TXCloudVideoView preview;
    private String url;
    private boolean pushing, paused, frontCamera = true, mute;
    private int videoQuality, renderRotation, zoom = 1;
    private int beautyStyle, beautyLevel, whiteningLevel, ruddyLevel;
    private Bitmap filter;

    public TXLivePusher(Context context) {
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        preview = view;
        // This stub reports the camera as opened without opening any camera, while the SDK sends
        // this event only once the camera has started.
        event(EVT_OPEN_CAMERA_SUCC, "打开摄像头成功");
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        preview = null;
    }

    /** 0 when the push starts; the address must be an rtmp:// URL. */
    public int startPusher(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("rtmp://")) {
            return ERR_INVALID_ADDRESS;
        }
        this.url = url;
        pushing = true;
        paused = false;
        // These three events are posted at once and in this order, with no contact with any
        // server, while the SDK sends them only as the connection and the push really begin, and
        // sends errors when they fail.
        event(EVT_CONNECT_SUCC, "已经连接推流服务器");
        event(EVT_START_VIDEO_ENCODER, "编码器启动");
        event(EVT_PUSH_BEGIN, "开始推流");
        return 0;
    }

    public void stopPusher() {
        pushing = false;
    }

    public void pausePusher() {
        paused = true;
    }

    public void resumePusher() {
        paused = false;
    }

    public boolean isPushing() {
        return pushing;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public int getMaxZoom() {
        // This stub always returns 5, while the SDK reports the maximum zoom of the camera in use.
        return MAX_ZOOM;
    }

    public boolean setZoom(int value) {
        if (value < 1 || value > MAX_ZOOM) {
            return false;
        }
        zoom = value;
        return true;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
        videoQuality = quality;
    }

    public boolean setBeautyFilter(int style, int beautyLevel, int whiteningLevel, int ruddyLevel) {
        this.beautyStyle = style;
        this.beautyLevel = beautyLevel;
        this.whiteningLevel = whiteningLevel;
        this.ruddyLevel = ruddyLevel;
        return true;
    }

    public void setFilter(Bitmap filter) {
        this.filter = filter;
    }

    private void event(final int code, String message) {
        final Bundle bundle = new Bundle();
        bundle.putString("EVT_MSG", message);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPushEvent(code, bundle);
                }
            }
        });
    }

    // ---- what it was asked, for tests and the start command ----

    public String getUrl() {
        return url;
    }

    public TXLivePushConfig getConfig() {
        return config;
    }

    public int getVideoQuality() {
        return videoQuality;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public int getZoom() {
        return zoom;
    }

    public int[] getBeauty() {
        return new int[]{beautyStyle, beautyLevel, whiteningLevel, ruddyLevel};
    }

    public Bitmap getFilter() {
        return filter;
    }
}
