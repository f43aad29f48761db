/*
 * Drives a playerbase RelationAssist inside a FrameLayout with loading, completion, error and
 * gesture covers. init measures the container after layout, builds the assist and its
 * ReceiverGroup, and attaches them. A completion cover passed to setCompleteCover before init
 * replaces the default one. resume and pause choose between resume and rePlay, or pause and stop,
 * depending on whether the assist is in a playback state. Orientation changes resize the container
 * and store the orientation as a group value, and back presses are never consumed.
 */
package com.melnolia.jsb.ijkplayer.control;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.assist.AssistPlay;
import com.kk.taurus.playerbase.assist.OnAssistPlayEventHandler;
import com.kk.taurus.playerbase.assist.RelationAssist;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.melnolia.jsb.activity.device.player.ReconnectionCover;
import com.melnolia.jsb.ijkplayer.cover.CompleteCover;
import com.melnolia.jsb.ijkplayer.cover.ControllerCover;
import com.melnolia.jsb.ijkplayer.cover.ErrorCover1;
import com.melnolia.jsb.ijkplayer.cover.GestureCover;
import com.melnolia.jsb.ijkplayer.cover.LoadingCover;
import com.melnolia.jsb.ijkplayer.listener.CollectToggleListener;
import com.melnolia.jsb.ijkplayer.listener.SpeedRateListener;

/**
 * 播放器封装的控制器。
 *
 */

public class ThVideoController extends MediaController {

    /**
     * Kept in a field so destroy can release it.
     */
    private ErrorCover1 mErrorCover1;
    /**
     * Null until init or setCompleteCover assigns it. A value set before init is kept, and destroy
     * releases it when it is a ReconnectionCover.
     */
    private BaseCover mCompleteCover;//结束
    /**
     * Handed unchanged to LoadingCover in init. It stays 1 unless the index constructor is used.
     */
    private int index = 1;
    private CollectToggleListener collectToggleListener;
    private SpeedRateListener speedRateListener;

    /**
     * No constructor builds the player, so init must be called before any method that touches
     * mAssist.
     */
    public ThVideoController(FrameLayout videoContainer, Context mContext) {
        this.mVideoContainer = videoContainer;
        this.mContext = mContext;
    }

    public ThVideoController(FrameLayout videoContainer, Context mContext, int index) {
        this.mVideoContainer = videoContainer;
        this.mContext = mContext;
        this.index = index;
    }

    /**
     * The listeners are stored until init gives them to the controller cover.
     */
    public ThVideoController(FrameLayout videoContainer, Context mContext, CollectToggleListener collectToggleListener,  SpeedRateListener speedRateListener) {
        this.mVideoContainer = videoContainer;
        this.mContext = mContext;
        this.collectToggleListener = collectToggleListener;
        this.speedRateListener = speedRateListener;
    }

    @Override
    public void setDataSource(String videoUrl) {
        setDataSource(videoUrl, mAssist);
    }

    @Override
    public void setDataSource(String videoUrl, String videoTitle) {
        setDataSource(videoUrl, videoTitle, mAssist);
    }

    @Override
    public void init() {
        // Reads the measured height after layout, so a later portrait rotation restores the
        // container to the height it had when init ran.
        mVideoContainer.post(new Runnable() {
            @Override
            public void run() {
                mVideoContainerH = mVideoContainer.getHeight();
                mVideoContainerW = mVideoContainer.getWidth();
            }
        });
        // Each call builds a new assist and new covers, replacing any earlier ones.
        this.mAssist = new RelationAssist(mContext);
        mAssist.getSuperContainer().setBackgroundColor(Color.BLACK);
        mAssist.setEventAssistHandler(eventHandler);
        mErrorCover1 = new ErrorCover1(mContext);
        mControllerCover = new ControllerCover(mContext);
        mControllerCover.setCollectToggleListener(collectToggleListener);
        mControllerCover.setSpeedRateListener(speedRateListener);
        mReceiverGroup = new ReceiverGroup(null);
        mReceiverGroup.addReceiver("loading_cover", new LoadingCover(mContext, index));
        // A default is created only when no cover came through setCompleteCover. A supplied cover
        // therefore has to be set before init to take effect.
        if (mCompleteCover == null) {
            mCompleteCover = new CompleteCover(mContext);
        }
        mReceiverGroup.addReceiver("complete_cover", mCompleteCover);

        mReceiverGroup.addReceiver("ErrorCover1", mErrorCover1);
        mReceiverGroup.addReceiver("gesture_cover", new GestureCover(mContext));
        mReceiverGroup.getGroupValue().putBoolean("network_resource", true);
        mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", true);
        // Screen switching is disabled for this player.
        mReceiverGroup.getGroupValue().putBoolean("screen_switch_enable", false);
        mAssist.setReceiverGroup(mReceiverGroup);
        mAssist.attachContainer(mVideoContainer);
    }

    /**
     * Ignored before init, while mAssist is still null.
     */
    public void setVolume(float leftVolume, float rightVolume) {
        if (mAssist != null) {
            mAssist.setVolume(leftVolume, rightVolume);
        }
    }

    public void showSwitchScreen() {
        if (mControllerCover != null) {
            mControllerCover.showSwitchScreen();
        }
    }
    /**
     * Dereferences mAssist directly, so init must run first.
     */
    public boolean isPlaying(){
        return mAssist.isPlaying();
    }

    @Override
    public void play() {
        play(mAssist);
    }


    @Override
    public void resume() {
        // In a playback state the assist resumes in place. Otherwise playback restarts from
        // position 0 through rePlay(0).
        if (mAssist.isInPlaybackState()) {
            mAssist.resume();
        } else {
            mAssist.rePlay(0);
        }

    }

    @Override
    public void pause() {
        // Outside a playback state the assist is stopped instead of paused.
        if (mAssist.isInPlaybackState()) {
            mAssist.pause();
        } else {
            mAssist.stop();
        }

    }

    @Override
    public void configurationChanged(final Configuration newConfig) {
        Log.i("Lin", "横竖屏切换22: ");
        // Landscape fills the parent and portrait restores the height read in init. Any other
        // orientation leaves the params unchanged but still reapplies them.
        isLandScape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        ViewGroup.LayoutParams params = mVideoContainer.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (mControllerCover != null) {
                mControllerCover.getmSpeed().setVisibility(View.GONE);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = mVideoContainerH;
            if (mControllerCover != null) {
                mControllerCover.getmSpeed().setVisibility(View.GONE);
            }
        }
        mVideoContainer.setLayoutParams(params);
        // store group value
        mReceiverGroup.getGroupValue().putBoolean("isLandscape", isLandScape);
        // Hides the speed control after any orientation change, including the case that neither
        // branch above matched.
        if (mControllerCover != null) {
            mControllerCover.getmSpeed().setVisibility(View.GONE);
        }
    }

    @Override
    public boolean backPressed() {
        // Never consumes back and leaves it to the caller, even in landscape.
        return false;
    }

    @Override
    public void destroy() {
        // The covers are released before the assist.
        if (mErrorCover1 != null) {
            mErrorCover1.destroy();
        }
        if (mCompleteCover != null && mCompleteCover instanceof ReconnectionCover) {
            ((ReconnectionCover) mCompleteCover).destroy();
        }
        destroy(mAssist);
    }

    public void setCollectSrc(boolean src) {
        if (mControllerCover != null) {
            mControllerCover.setCollectSrc(src);
        }
    }

    public BaseCover getCompleteCover() {
        return mCompleteCover;
    }

    /**
     * Replaces the default completion cover only if called before init. After init the group keeps
     * the cover that was added there.
     */
    public void setCompleteCover(BaseCover mCompleteCover) {
        this.mCompleteCover = mCompleteCover;
    }

    @Override
    public void seekTo(int timeMs) {
        // Ignored before init.
        if (mAssist != null) {
            mAssist.seekTo(timeMs);
        }
    }

    private OnAssistPlayEventHandler eventHandler = new OnAssistPlayEventHandler() {
        @Override
        public void onAssistHandle(AssistPlay assist, int eventCode, Bundle bundle) {
            super.onAssistHandle(assist, eventCode, bundle);
            // Only -111, which stops the assist, and -100, which passes back to the activity, are
            // acted on. Every other code, -104 included, gets only the base handling.
            switch (eventCode) {
                case -111:
                    mAssist.stop();

                    break;
                case -100:
                    getActivity().onBackPressed();
                    break;
            }
        }
    };
}
