/*
 * Creates the Agora RtcEngine on its own thread. run() builds the engine with the app id and the
 * fan-out handler, sets channel profile 1, enables video and then opens the latch, after which the
 * thread ends. Callers must start the thread and call waitForReady before any other method,
 * because mRtcEngine stays null until run has set it. All other methods run on the caller's
 * thread.
 */
package com.melnolia.jsb.agora;

import android.content.Context;
import android.view.SurfaceView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.LLog;

import java.util.concurrent.CountDownLatch;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * 连麦引擎的工作线程：线程启动时创建引擎，页面经它进出频道
 */
public class WorkerThread extends Thread {
    private final Context mContext;
    private final MyEngineEventHandler mEngineEventHandler = new MyEngineEventHandler();
    /**
     * Count of one, released once at the end of run(), so every later waitForReady returns at
     * once.
     */
    private final CountDownLatch ready = new CountDownLatch(1);
    private RtcEngine mRtcEngine;

    public WorkerThread(Context context) {
        mContext = context;
    }

    @Override
    public void run() {
        mRtcEngine = RtcEngine.create(mContext, mContext.getString(R.string.agora_app_id), mEngineEventHandler.mRtcEventHandler);
        mRtcEngine.setChannelProfile(1);
        mRtcEngine.enableVideo();
        ready.countDown();
    }

    public void waitForReady() {
        try {
            ready.await();
        } catch (InterruptedException e) {
            LLog.e(e.getMessage());
        }
    }

    public MyEngineEventHandler eventHandler() {
        return mEngineEventHandler;
    }

    public RtcEngine getRtcEngine() {
        return mRtcEngine;
    }

    public void openCamera() {
        mRtcEngine.enableVideo();
    }

    public void configEngine(int clientRole, VideoEncoderConfiguration.VideoDimensions dimensions) {
        VideoEncoderConfiguration config = new VideoEncoderConfiguration();
        // Only the dimensions are set; every other encoder setting keeps the
        // VideoEncoderConfiguration defaults.
        config.dimensions = dimensions;
        mRtcEngine.setVideoEncoderConfiguration(config);
        mRtcEngine.setClientRole(clientRole);
    }

    public void joinChannel(String channel, int uid, String token) {
        // RtcEngine.joinChannel takes the token first and the channel second, with an empty
        // optional info string.
        mRtcEngine.joinChannel(token, channel, "", uid);
    }

    public void preview(boolean start, SurfaceView view, int uid) {
        if (start) {
            // RENDER_MODE_HIDDEN fills the view and crops the overflow, keeping the aspect ratio.
            mRtcEngine.setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            mRtcEngine.startPreview();
        } else {
            // Stopping only stops the preview; the local canvas set earlier stays attached.
            mRtcEngine.stopPreview();
        }
    }

    public void leaveChannel(String channel) {
        mRtcEngine.leaveChannel();
    }
}
