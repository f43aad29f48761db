/*
 * Extends ErrorCover with a five-second automatic retry and tracks the playback position, so a
 * retry or resume carries the last position reported to the cover. The handler runs on the main
 * looper, so retries reach the player from the UI thread. A tap on retry drops the pending one;
 * destroy must be called to drop any retry still pending.
 */
package com.melnolia.jsb.ijkplayer.cover;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.utils.NetworkUtils;
import com.melnolia.jsb.Util.LLog;

public class LiveErrorCover extends ErrorCover {

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 371) {
                handleRetry();
            }
        }
    };

    public LiveErrorCover(Context context) {
        super(context);
    }

    @Override
    protected void handleStatus() {
        handler.removeMessages(371);
        Bundle bundle = BundlePool.obtain();
        bundle.putInt("int_data", mCurrPosition);
        switch (mStatus) {
            case 2:
                setErrorState(false);
                requestRetry(bundle);
                break;
            case 1:
                setErrorState(false);
                requestResume(bundle);
                break;
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // new data source set
            case OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET:
                // A new source resets the position, so a later retry carries 0 rather than the
                // previous stream's position.
                mCurrPosition = 0;
                handleStatusUI(NetworkUtils.getNetworkState(getContext()));
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_RENDER_START:
                setErrorState(false);
                break;
            // timer update with current position
            case OnPlayerEventListener.PLAYER_EVENT_ON_TIMER_UPDATE:
                mCurrPosition = bundle.getInt("int_arg1");
                break;
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        LLog.w("on error event.");
        boolean errorShown = mErrorShow;
        // retry automatically after 5 seconds
        handler.removeMessages(371);
        handler.sendEmptyMessageDelayed(371, 5 * 1000);
    }

    private void handleRetry() {
        Bundle bundle = BundlePool.obtain();
        bundle.putInt("int_data", mCurrPosition);
        requestRetry(bundle);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
