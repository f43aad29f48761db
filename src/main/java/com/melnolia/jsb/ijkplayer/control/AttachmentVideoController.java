/*
 * Drives one RelationAssist player inside a given FrameLayout, with controller, completion and
 * gesture covers attached through a receiver group. init must be called first: it creates the
 * assist and the cover, and every playback method except seekTo uses mAssist without a null check.
 * Setting the data source, play and destroy go through the helpers in MediaController. Player
 * events -100 and -111 become a back press on the hosting activity and a stop.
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
import com.melnolia.jsb.ijkplayer.cover.ControllerCover;
import com.melnolia.jsb.ijkplayer.cover.GestureCover;
import com.melnolia.jsb.ijkplayer.listener.CollectToggleListener;

public class AttachmentVideoController extends MediaController {

    private CollectToggleListener collectToggleListener;

    /**
     * Each event first gets the default handling; only the two codes below get extra actions.
     */
    private OnAssistPlayEventHandler eventHandler = new OnAssistPlayEventHandler() {
        @Override
        public void onAssistHandle(AssistPlay assist, int eventCode, Bundle bundle) {
            super.onAssistHandle(assist, eventCode, bundle);
            switch (eventCode) {
                case -100:
                    // getActivity casts the context, so this needs an Activity context.
                    getActivity().onBackPressed();
                    break;
                case -111:
                    mAssist.stop();
                    break;
            }
        }
    };

    public AttachmentVideoController(FrameLayout videoContainer, Context context,
                                     CollectToggleListener collectToggleListener) {
        mVideoContainer = videoContainer;
        mContext = context;
        this.collectToggleListener = collectToggleListener;
    }

    public AttachmentVideoController(FrameLayout videoContainer, Context context) {
        mVideoContainer = videoContainer;
        mContext = context;
    }

    @Override
    public void init() {
        // The size is read in a posted runnable because before layout getHeight and getWidth
        // return 0; both fields stay 0 until it runs.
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
        mControllerCover = new ControllerCover(mContext, false);

        mReceiverGroup = new ReceiverGroup(null);
        mReceiverGroup.addReceiver("controller_cover", mControllerCover);
        mReceiverGroup.addReceiver("complete_cover", new CompleteCover(mContext));
        mReceiverGroup.addReceiver("gesture_cover", new GestureCover(mContext));
        // These group values are shared by every cover in the group and are set before the group
        // is handed to the assist.
        mReceiverGroup.getGroupValue().putBoolean("network_resource", true);
        mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", true);
        mReceiverGroup.getGroupValue().putBoolean("screen_switch_enable", false);
        mAssist.setReceiverGroup(mReceiverGroup);
        // Places the player's view in the container; the controller cover then starts with all of
        // its controls hidden.
        mAssist.attachContainer(mVideoContainer);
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
            // Outside a playback state, playback restarts from position 0 ms.
            mAssist.rePlay(0);
        }
    }

    @Override
    public void pause() {
        if (mAssist.isInPlaybackState()) {
            mAssist.pause();
        } else {
            // Outside a playback state, the player is stopped instead of paused.
            mAssist.stop();
        }
    }

    @Override
    public void destroy() {
        destroy(mAssist);
    }

    @Override
    public boolean backPressed() {
        // Always reports false, whatever the player state.
        return false;
    }

    public void setCollectSrc(boolean isCollect) {
        // Does nothing before init has created the cover.
        if (mControllerCover != null) {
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
        return mAssist.isPlaying();
    }
}
