/*
 * Sets up and drives a RelationAssist player for audio in a given FrameLayout, with
 * Mp3ControllerCover as its controller alongside completion and gesture covers. It follows the
 * same sequence as the video controller: init builds the assist and the receiver group and must
 * run before any playback call. Those calls then go through MediaController's helpers or use
 * mAssist directly. Player events -100 and -111 trigger a back press on the hosting activity and a
 * stop.
 */
package com.melnolia.jsb.ijkplayer.control;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.assist.AssistPlay;
import com.kk.taurus.playerbase.assist.OnAssistPlayEventHandler;
import com.kk.taurus.playerbase.assist.RelationAssist;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.melnolia.jsb.ijkplayer.cover.CompleteCover;
import com.melnolia.jsb.ijkplayer.cover.GestureCover;
import com.melnolia.jsb.ijkplayer.cover.Mp3ControllerCover;
import com.melnolia.jsb.ijkplayer.listener.CollectToggleListener;

public class Mp3Controller extends MediaController {

    /**
     * This field hides MediaController's mControllerCover, so code that reads the base field
     * through a MediaController reference gets null for this class; hideBack and setCollectSrc use
     * this one.
     */
    public Mp3ControllerCover mControllerCover;
    private CollectToggleListener collectToggleListener;

    /**
     * Runs the default handling first, then adds a back press for -100 and a stop for -111; other
     * codes get only the default handling.
     */
    private OnAssistPlayEventHandler eventHandler = new OnAssistPlayEventHandler() {
        @Override
        public void onAssistHandle(AssistPlay assist, int eventCode, Bundle bundle) {
            super.onAssistHandle(assist, eventCode, bundle);
            switch (eventCode) {
                case -100:
                    getActivity().onBackPressed();
                    break;
                case -111:
                    mAssist.stop();
                    break;
            }
        }
    };

    public Mp3Controller(FrameLayout videoContainer, Context context,
                         CollectToggleListener collectToggleListener) {
        mVideoContainer = videoContainer;
        mContext = context;
        this.collectToggleListener = collectToggleListener;
    }

    public Mp3Controller(FrameLayout videoContainer, Context context) {
        mVideoContainer = videoContainer;
        mContext = context;
    }

    @Override
    public void init() {
        // Measured in a posted runnable so it runs after layout; both size fields stay 0 until
        // then.
        mVideoContainer.post(new Runnable() {
            @Override
            public void run() {
                mVideoContainerH = mVideoContainer.getHeight();
                mVideoContainerW = mVideoContainer.getWidth();
            }
        });
        mAssist = new RelationAssist(mContext);
        mAssist.getSuperContainer().setBackgroundColor(Color.BLACK);
        mAssist.setEventAssistHandler(eventHandler);
        // The cover is created before the group so that this same instance is registered there and
        // later hidden and updated by this class.
        mControllerCover = new Mp3ControllerCover(mContext);

        mReceiverGroup = new ReceiverGroup(null);
        mReceiverGroup.addReceiver("controller_cover", mControllerCover);
        mReceiverGroup.addReceiver("complete_cover", new CompleteCover(mContext));
        mReceiverGroup.addReceiver("gesture_cover", new GestureCover(mContext));
        mReceiverGroup.getGroupValue().putBoolean("network_resource", true);
        mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", true);
        mReceiverGroup.getGroupValue().putBoolean("screen_switch_enable", false);
        mAssist.setReceiverGroup(mReceiverGroup);
        mAssist.attachContainer(mVideoContainer);
        // The controls start hidden until the cover shows them.
        mControllerCover.hiddenAll(true);
    }

    @Override
    public void setDataSource(String path) {
        setDataSource(path, mAssist);
    }

    @Override
    public void setDataSource(String path, String title) {
        setDataSource(path, title, mAssist);
    }

    @Override
    public void configurationChanged(Configuration newConfig) {
    }

    @Override
    public void play() {
        play(mAssist);
    }

    @Override
    public void resume() {
        if (mAssist.isInPlaybackState()) {
            mAssist.resume();
        } else {
            // Outside a playback state, playback restarts from 0 ms instead of resuming.
            mAssist.rePlay(0);
        }
    }

    @Override
    public void pause() {
        if (mAssist.isInPlaybackState()) {
            mAssist.pause();
        } else {
            // Outside a playback state, the player is stopped rather than paused.
            mAssist.stop();
        }
    }

    @Override
    public void destroy() {
        destroy(mAssist);
    }

    public void hideBack() {
        if (mControllerCover != null) {
            // Hides the cover's back control; this does nothing before init has created the cover.
            mControllerCover.hiddenBack();
        }
    }

    @Override
    public boolean backPressed() {
        // Always reports false, whatever the player state.
        return false;
    }

    public void setCollectSrc(boolean isCollect) {
        if (mControllerCover != null) {
            // Does nothing before init has created the cover.
            mControllerCover.setCollectSrc(isCollect);
        }
    }


    @Override
    public void seekTo(int msec) {
        if (null != mAssist) {
            mAssist.seekTo(msec);
        }
    }

    public boolean isPlaying() {
        // Throws NullPointerException if called before init.
        return mAssist.isPlaying();
    }
}
