/*
 * Overlay for a live stream that shows a reconnecting view whenever playback completes or reports
 * an error. It then asks the player to retry every 5 seconds until video rendering starts again.
 * All scheduling runs on one main-thread Handler, and destroy must be called to stop a pending
 * retry.
 */
package com.melnolia.jsb.activity.device.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.melnolia.jsb.R;

/**
 * 直播流的结束层: 流断了 (播放完或出错) 时显示 "重新连接中", 每 5 秒重连一次; destroy 停止重连
 */
public class ReconnectionCover extends BaseCover {
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Calls requestRetry with no bundle, then re-posts itself, so retries repeat every 5000 ms
     * until the callbacks are removed.
     */
    private final Runnable retry = new Runnable() {
        @Override
        public void run() {
            requestRetry(null);
            handler.postDelayed(this, 5000);
        }
    };

    public ReconnectionCover(Context context) {
        super(context);
    }

    @Override
    public View onCreateCoverView(Context context) {
        View view = View.inflate(context, R.layout.layout_reconnection_cover, null);
        view.setVisibility(View.GONE);
        return view;
    }

    private void reconnect(boolean on) {
        // Removing first stops repeated completion or error events from starting a second parallel
        // retry loop.
        handler.removeCallbacks(retry);
        setCoverVisibility(on ? View.VISIBLE : View.GONE);
        if (on) {
            // The first retry waits 5 seconds rather than firing at once.
            handler.postDelayed(retry, 5000);
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        if (eventCode == OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE) {
            reconnect(true);
        } else if (eventCode == OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_RENDER_START) {
            // Rendered video means the stream is back, so the overlay hides and retrying stops.
            reconnect(false);
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        reconnect(true);
    }

    @Override
    public int getCoverLevel() {
        // Places this overlay in the medium level band at priority 20, relative to other covers.
        return levelMedium(20);
    }

    public void destroy() {
        // Without this the self-posting retry keeps running on the main looper after the page is
        // gone.
        handler.removeCallbacks(retry);
    }
}
