/*
 * Provides a high-level cover that shows a status message chosen by handleStatus and tells an
 * optional listener whether the player started rendering or reported an error. Its text views are
 * looked up in onReceiverBind, so handleStatus must not run before binding.
 */
package com.melnolia.jsb.ijkplayer.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.ijkplayer.listener.LiveDesktopStatusListener;

public class PlayStatusCover extends BaseCover {
    /**
     * Status codes for handleStatus; each one picks the text put into mRetry.
     */
    final int STATUS_ERROR = -1;
    final int STATUS_UNDEFINE = 0;
    final int STATUS_MOBILE = 1;
    final int STATUS_NETWORK_ERROR = 2;
    TextView mInfo;
    TextView mRetry;
    private LiveDesktopStatusListener liveDesktopStatusListener;

    public PlayStatusCover(Context context) {
        super(context);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        mInfo = (TextView) findViewById(R.id.tv_error_info);
        mRetry = (TextView) findViewById(R.id.tv_retry);

    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
    }

    /**
     * Statuses -1 and 2 prefix info with a countdown label (time until class, time until replay).
     * Status 0 shows a fixed please-wait message and ignores info. Status 1 shows info unchanged.
     * Any other status changes neither the text nor the visibility.
     */
    public void handleStatus(boolean show, int status, String info) {
        switch (status) {
            case STATUS_ERROR:
                mRetry.setText("距离开课还有:" + info);
                setErrorState(show);
                break;
            case STATUS_UNDEFINE:
                mRetry.setText("资料准备中,请稍后...");
                setErrorState(show);
                break;
            case STATUS_MOBILE:
                mRetry.setText(info);
                setErrorState(show);
                break;
            case STATUS_NETWORK_ERROR:
                mRetry.setText("距离回放还有:" + info);
                setErrorState(show);
                break;
        }

    }

    protected void setErrorState(boolean show) {
        // Shows the cover or removes it from layout with GONE.
        setCoverVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // Render start reports false to the listener and every error event reports true.
            // Without a listener neither does anything.
            case OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_RENDER_START:
                LLog.w("when player start render video stream");
                if (liveDesktopStatusListener != null) {
                    liveDesktopStatusListener.onDesktopStatus(false);
                }
                break;
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        if (liveDesktopStatusListener != null) {
            liveDesktopStatusListener.onDesktopStatus(true);
        }
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_play_status_cover, null);
    }

    @Override
    public int getCoverLevel() {
        // High level, so this cover sits above Mp3ControllerCover.
        return levelHigh(1);
    }

    public void setLiveDesktopStatusListener(LiveDesktopStatusListener liveDesktopStatusListener) {
        this.liveDesktopStatusListener = liveDesktopStatusListener;
    }
}
