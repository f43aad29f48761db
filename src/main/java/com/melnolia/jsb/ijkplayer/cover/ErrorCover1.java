/*
 * Extends the error overlay for replays: each error still shows the message but also schedules one
 * automatic retry five seconds later. A single main-thread Handler holds that pending retry. A new
 * error, a manual tap or destroy() clears it, so at most one is pending.
 */
package com.melnolia.jsb.ijkplayer.cover;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.kk.taurus.playerbase.event.BundlePool;

/**
 * 回放用的出错层: 出错后过 5 秒自动重试一次; 用户点重试或 destroy 取消等待中的重试
 */
public class ErrorCover1 extends ErrorCover {
    /**
     * Posts to the main looper because the retry changes views and sends player requests.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ErrorCover1(Context context) {
        super(context);
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        super.onErrorEvent(eventCode, bundle);
        // Drops any retry already queued, so back-to-back errors still produce a single retry five
        // seconds after the last one.
        handler.removeCallbacksAndMessages(null);
        // mCurrPosition is read when the runnable runs, not when the error arrives. The timer
        // therefore uses whatever position was stored last.
        handler.postDelayed(() -> {
            Bundle b = BundlePool.obtain();
            b.putInt("int_data", mCurrPosition);
            setErrorState(false);
            requestRetry(b);
        }, 5000);
    }

    /** 用户点了重试: 等待中的自动重试不再需要 */
    @Override
    protected void handleStatus() {
        // Cancels the timer first, so a manual retry is not followed by a second automatic one.
        handler.removeCallbacksAndMessages(null);
        super.handleStatus();
    }

    /**
     * Clears the queued retry. Without this call, a pending runnable can still fire after the
     * screen is gone.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
