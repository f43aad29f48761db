/*
 * Shows an overlay with a message and a retry button when there is no network, when the device is
 * on mobile data, or when the player reports an error. Player events keep mCurrPosition up to
 * date, and a new data source triggers a network check. Whichever case applies sets mStatus and
 * the text. Tapping retry reads mStatus and asks the player either to retry or to resume from the
 * saved position. setErrorState keeps mErrorShow and the cover's visibility in step.
 */
package com.melnolia.jsb.ijkplayer.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.utils.NetworkUtils;
import com.melnolia.jsb.R;

/**
 * 出错和网络提示层: 没有网络或播放出错时提示, 点 "重试" 按状态重试或继续
 */
public class ErrorCover extends BaseCover {
    /** 1: 移动网络提示, 点了继续播放; 2: 出错, 点了重试 */
    protected int mStatus;
    /**
     * Playback progress taken from timer updates and reset to 0 when a new data source is set. It
     * is sent as int_data with every retry or resume request.
     */
    protected int mCurrPosition;
    /**
     * True while the overlay is shown. Only setErrorState writes it, so it always matches the
     * cover's visibility.
     */
    protected boolean mErrorShow;
    private TextView mInfo;

    public ErrorCover(Context context) {
        super(context);
    }

    @Override
    public View onCreateCoverView(Context context) {
        View view = View.inflate(context, R.layout.layout_play_status_cover, null);
        mInfo = view.findViewById(R.id.tv_error_info);
        // The retry button is the only clickable control. Its action depends on mStatus at the
        // time of the tap, not when the view was built.
        view.findViewById(R.id.tv_retry).setOnClickListener(v -> handleStatus());
        // Starts hidden. Only a network check or an error event makes it visible.
        view.setVisibility(View.GONE);
        return view;
    }

    /**
     * A fresh pooled Bundle carries the saved position. For example, after a timer update of 42000
     * the request carries int_data 42000.
     */
    protected void handleStatus() {
        Bundle bundle = BundlePool.obtain();
        bundle.putInt("int_data", mCurrPosition);
        // mStatus 2 means retry and 1 means resume. Any other value, such as the initial 0, does
        // nothing and leaves the overlay as it is.
        switch (mStatus) {
            case 2:
                // Hides the overlay before the request so it does not stay over the restarted
                // playback.
                setErrorState(false);
                requestRetry(bundle);
                break;
            case 1:
                setErrorState(false);
                requestResume(bundle);
                break;
        }
    }

    /** 按网络状态提示: 没网络为出错, 移动网络提示流量 */
    protected void handleStatusUI(int networkState) {
        // Called for each new data source. A missing network is treated like an error (status 2),
        // so retry starts the source again.
        if (networkState == NetworkUtils.NETWORK_NO) {
            mStatus = 2;
            mInfo.setText("网络未连接，请检查网络");
            setErrorState(true);
        } else if (networkState == NetworkUtils.NETWORK_MOBILE) {
            // Status 1 warns about mobile data. Tapping the button then resumes instead of
            // retrying.
            mStatus = 1;
            mInfo.setText("您正在使用移动网络");
            setErrorState(true);
        } else {
            // Wi-Fi and every other connected state hide any earlier prompt.
            setErrorState(false);
        }
    }

    protected void setErrorState(boolean show) {
        mErrorShow = show;
        setCoverVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET:
                mCurrPosition = 0;
                handleStatusUI(NetworkUtils.getNetworkState(getContext()));
                break;
            // Progress arrives in int_arg1. Only the value is stored; the overlay is not touched.
            case OnPlayerEventListener.PLAYER_EVENT_ON_TIMER_UPDATE:
                mCurrPosition = bundle.getInt("int_arg1");
                break;
        }
    }

    /**
     * Every error code is handled the same way: status 2 with a generic error message, so the
     * button performs a retry.
     */
    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        mStatus = 2;
        mInfo.setText("播放出错了");
        setErrorState(true);
    }

    @Override
    public int getCoverLevel() {
        return levelHigh(0);
    }
}
