// Stand-in for the RTMP push library's camera view (a plain FrameLayout): keeps the settings and the RTMP address it
// is given, reports opening (0 = success) and closing the connection to its listeners; captures and pushes nothing.
package me.lake.librestreaming.ws;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import me.lake.librestreaming.core.listener.RESConnectionListener;

import java.util.ArrayList;
import java.util.List;

public class StreamLiveCameraView extends FrameLayout {
    private static final String TAG = "StreamLiveCameraView";
    private final List<RESConnectionListener> listeners = new ArrayList<>();
    private StreamAVOption option;
    private String streamingUrl;
    private boolean previewing;
    private boolean mirror;

    public StreamLiveCameraView(Context context) {
        super(context);
    }

    public StreamLiveCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the settings and starts the (empty) preview. */
    public void init(Context context, StreamAVOption option) {
        this.option = option;
        previewing = true;
    }

    public void addStreamStateListener(RESConnectionListener listener) {
        listeners.add(listener);
    }

    public void setMirror(boolean isEnableMirror, boolean isEnablePreviewMirror, boolean isEnableStreamMirror) {
        mirror = isEnableMirror;
    }

    public void startStreaming(String rtmpUrl) {
        Log.i(TAG, "startStreaming " + rtmpUrl);
        streamingUrl = rtmpUrl;
        for (RESConnectionListener l : new ArrayList<>(listeners)) {
            l.onOpenConnectionResult(0);
        }
    }

    public void stopStreaming() {
        Log.i(TAG, "stopStreaming " + streamingUrl);
        streamingUrl = null;
        for (RESConnectionListener l : new ArrayList<>(listeners)) {
            l.onCloseConnectionResult(0);
        }
    }

    public boolean isStreaming() {
        return streamingUrl != null;
    }

    /** The address being pushed to, or null. */
    public String getStreamingUrl() {
        return streamingUrl;
    }

    public StreamAVOption getAVOption() {
        return option;
    }

    public void stopPreView() {
        previewing = false;
    }

    public void destroy() {
        if (streamingUrl != null) {
            stopStreaming();
        }
        previewing = false;
        listeners.clear();
    }
}
