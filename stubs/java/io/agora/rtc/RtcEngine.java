// Stand-in for the live-video engine's RtcEngine (the engine itself can't be had here): keeps what it is asked
// (settings, the channel it joined with which token and uid, the publish URLs, the remote views), reports the
// join, and remote users that join the same channel (remoteJoin), to its handler; destroy() releases (forgets) the
// engine; renders nothing.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class RtcEngine {
    /** The engine made last (one per app, as the app uses it). */
    private static RtcEngine last;

    private final IRtcEngineEventHandler handler;
    private VideoEncoderConfiguration encoderConfiguration;
    private String channel;
    private String token;
    private int uid;
    private boolean localVideo = true;
    private boolean frontCamera = true;
    private boolean beauty;
    private final List<String> publishUrls = new ArrayList<>();
    private final Map<Integer, VideoCanvas> remoteViews = new LinkedHashMap<>();
    private LiveTranscoding transcoding;

    protected RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /** An engine that keeps the settings it is given. */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        last = new RtcEngine(handler) {
        };
        return last;
    }

    public static synchronized void destroy() {
        last = null;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        encoderConfiguration = config;
        return 0;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        this.token = token;
        this.channel = channelName;
        this.uid = optionalUid;
        if (handler != null) {
            new Handler(Looper.getMainLooper()).post(() -> handler.onJoinChannelSuccess(channelName, optionalUid, 0));
        }
        return 0;
    }

    public int leaveChannel() {
        channel = null;
        remoteViews.clear();
        return 0;
    }

    /** A remote user (a student's device) joins the channel this engine is in; reported to the handler. */
    public static void remoteJoin(int remoteUid) {
        RtcEngine e = last;
        if (e != null && e.channel != null && e.handler != null) {
            e.handler.onUserJoined(remoteUid, 0);
        }
    }

    public static RtcEngine last() {
        return last;
    }

    public String getChannel() {
        return channel;
    }

    public String getToken() {
        return token;
    }

    public int getUid() {
        return uid;
    }

    public List<String> getPublishUrls() {
        return publishUrls;
    }

    public Map<Integer, VideoCanvas> getRemoteViews() {
        return remoteViews;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        remoteViews.put(canvas.uid, canvas);
        return 0;
    }

    public int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        beauty = enabled;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int setLocalVideoMirrorMode(int mode) {
        return 0;
    }

    public int enableAudio() {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        return 0;
    }

    public int enableWebSdkInteroperability(boolean enabled) {
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        localVideo = enabled;
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        publishUrls.add(url);
        return 0;
    }

    public int removePublishStreamUrl(String url) {
        publishUrls.remove(url);
        return 0;
    }

    public int setLiveTranscoding(LiveTranscoding transcoding) {
        this.transcoding = transcoding;
        return 0;
    }
}
