/*
 * Wraps a playerbase RelationAssist into a live-stream player that moves the video between a
 * portrait container and one of two landscape containers. init must run first: it builds the
 * assist, registers the status, controller, error and gesture covers in one ReceiverGroup, and
 * attaches to the portrait container. play, pause, setDataSource and configurationChanged all act
 * on the assist that init creates. Covers report user actions as receiver events, which come back
 * through eventHandler and become a back press, a full-screen toggle or a stop.
 */
package com.melnolia.jsb.ijkplayer.cover;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.kk.taurus.ijkplayer.IjkPlayer;
import com.kk.taurus.playerbase.assist.AssistPlay;
import com.kk.taurus.playerbase.assist.OnAssistPlayEventHandler;
import com.kk.taurus.playerbase.assist.RelationAssist;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.ijkplayer.control.MediaController;
import com.melnolia.jsb.ijkplayer.listener.CollectToggleListener;
import com.melnolia.jsb.ijkplayer.listener.LiveCameraPositionToggleListener;
import com.melnolia.jsb.ijkplayer.listener.LiveDesktopStatusListener;

public class LiveController extends MediaController {
    public LiveControllerCover mControllerCover;
    private LiveErrorCover liveErrorCover;
    private PlayStatusCover playStatusCover;
    private LiveGestureCover liveGestureCover;
    /**
     * Chooses the landscape container for configurationChanged: true picks
     * video_HorizontalContainer, false picks video_HorizontalContainer_R and turns the control
     * overlay off.
     */
    private boolean isNormal_switch;
    private FrameLayout video_HorizontalContainer;
    private FrameLayout video_HorizontalContainer_R;
    private LiveDesktopStatusListener liveDesktopStatusListener;
    private CollectToggleListener collectToggleListener;

    /**
     * Leaves both landscape containers and both listeners null, so only the longer constructor
     * gives configurationChanged a landscape target.
     */
    public LiveController(FrameLayout video_VerticalContainer, Context context) {
        isNormal_switch = true;
        mVideoContainer = video_VerticalContainer;
        mContext = context;
    }

    public LiveController(FrameLayout video_VerticalContainer, FrameLayout video_HorizontalContainer, FrameLayout video_HorizontalContainer_R, Context context, LiveDesktopStatusListener listener, CollectToggleListener collectToggleListener1) {
        isNormal_switch = true;
        mVideoContainer = video_VerticalContainer;
        mContext = context;
        this.video_HorizontalContainer = video_HorizontalContainer;
        this.video_HorizontalContainer_R = video_HorizontalContainer_R;
        liveDesktopStatusListener = listener;
        collectToggleListener = collectToggleListener1;
    }

    public void setDataSource(String path) {
        super.setDataSource(path, mAssist);
    }

    public void setDataSource(String path, String hls_src) {
        super.setDataSource(path, hls_src, mAssist);
    }

    /**
     * Must be called before the other player methods, because mAssist, mReceiverGroup and
     * mControllerCover are created here; the null-checked setters below do nothing until then.
     */
    public void init() {
        // The size is read in a posted task so it comes from a later pass of the UI thread, not
        // from init itself, when the container may not be measured yet.
        mVideoContainer.post(new Runnable() {
            @Override
            public void run() {
                mVideoContainerH = mVideoContainer.getHeight();
                mVideoContainerW = mVideoContainer.getWidth();
            }
        });
        mAssist = new RelationAssist(mContext);
        ((RelationAssist) mAssist).getSuperContainer().setBackgroundColor(Color.BLACK);
        ((RelationAssist) mAssist).setEventAssistHandler(eventHandler);

        mControllerCover = new LiveControllerCover(mContext);
        mControllerCover.setCollectToggleListener(collectToggleListener);
        playStatusCover = new PlayStatusCover(mContext);
        playStatusCover.setLiveDesktopStatusListener(liveDesktopStatusListener);
        // All covers share this group's value store, so the flags put below and the isLandscape
        // flag written on rotation are seen by every registered cover.
        mReceiverGroup = new ReceiverGroup(null);
        mReceiverGroup.addReceiver("play_status_cover", playStatusCover);
        mReceiverGroup.addReceiver("live_controller_cover", mControllerCover);
        liveErrorCover = new LiveErrorCover(mContext);
        mReceiverGroup.addReceiver("live_error_cover", liveErrorCover);
        liveGestureCover = new LiveGestureCover(mContext);
        mReceiverGroup.addReceiver("live_gesture_cover", liveGestureCover);
        mReceiverGroup.getGroupValue().putBoolean("network_resource", true);
        mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", true);
        mReceiverGroup.getGroupValue().putBoolean("screen_switch_enable", true);

        ((RelationAssist) mAssist).setReceiverGroup(mReceiverGroup);

        ((RelationAssist) mAssist).attachContainer(mVideoContainer);
        ((RelationAssist) mAssist).setAspectRatio(AspectRatio.AspectRatio_MATCH_PARENT);

        // Live playback starts with the state icon, times and seek bar hidden;
        // LiveControllerCover's override makes them INVISIBLE, so they keep their space.
        mControllerCover.hiddenPlayerBar(true);
    }

    public void play() {
        super.play(mAssist);
    }


    public void pause() {
        super.pause(mAssist);
    }

    /**
     * The error cover's destroy drops its pending automatic retry, which would otherwise still
     * fire after the player is destroyed.
     */
    public void destroy() {
        super.destroy(mAssist);
        if (liveErrorCover != null)
            liveErrorCover.destroy();
    }

    public void configurationChanged(Configuration configuration) {
        isLandScape = (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
        mReceiverGroup.getGroupValue().putBoolean("isLandscape", isLandScape);
        LLog.w("isLandScape:  " + isLandScape);
        // Gestures are switched on first so that only the alternate landscape branch ends with
        // them off. Example: landscape with isNormal_switch false runs setGestureEnable(true),
        // then false, and attaches to video_HorizontalContainer_R; portrait leaves them on and
        // reattaches mVideoContainer.
        setGestureEnable(true);
        if (isLandScape) {
            if (isNormal_switch) {
                mAssist.attachContainer(video_HorizontalContainer);
            } else {
                setGestureEnable(false);
                mAssist.attachContainer(video_HorizontalContainer_R);
            }
        } else {
            mAssist.attachContainer(mVideoContainer);
        }
        // Shows the right and bottom toggle buttons only in landscape.
        mControllerCover.hiddenTopRightBottom(isLandScape);
    }

    /**
     * Returns true when the press was used to leave landscape, so the caller should stop there; in
     * portrait it returns false.
     */
    public boolean backPressed() {
        if (isLandScape) {
            quitFullScreen();
            return true;
        }
        return false;
    }

    public void resume() {
    }

    public void setLiveCameraPositionToggleListener(LiveCameraPositionToggleListener positionToggleListener) {
        if (mControllerCover != null)
            mControllerCover.setLiveCameraPositionToggleListener(positionToggleListener);
    }

    public void handleStatus(final boolean playing, final int openSts, final String msg) {
        if (playStatusCover != null)
            playStatusCover.handleStatus(playing, openSts, msg);
    }

    public void setCollectSrc(boolean isCollect) {
        if (mControllerCover != null)
            mControllerCover.setCollectSrc(isCollect);
    }

    public void seekTo(int time) {
        if (mAssist != null) {
            mAssist.seekTo(time);
        }
    }

    public int getDuration() {
        return mAssist.getDuration();
    }

    public void setNoVolume() {
        if (mAssist != null) {
            mAssist.setVolume(0, 0);
        }

    }

    /**
     * The same int level goes to both channels after widening to float; the IjkPlayer fields are
     * logged before the new level is applied.
     */
    public void resumeVolume(int currentVolume) {
        if (mAssist != null) {
            LLog.w("----IjkPlayer.mLeftVolume  " + IjkPlayer.mLeftVolume);
            LLog.w("----IjkPlayer.mRightVolume  " + IjkPlayer.mRightVolume);
            LLog.w("----currentVolume  " + currentVolume);
            mAssist.setVolume(currentVolume, currentVolume);
        }


    }

    public void setSwitch(boolean isNormal_switch)
    {
        this.isNormal_switch = isNormal_switch;
    }

    public void setGestureEnable(boolean enable) {
        if(mControllerCover !=null)
        {
            mControllerCover.setGestureEnable(enable);
        }
    }

    public ImageView getMapping()
    {
        if(null != mControllerCover)
        {
            return mControllerCover.getMapping();
        }
        return null;
    }

    /**
     * Requires init to have run, since mReceiverGroup is created there; the cover joins the same
     * group as the others.
     */
    public void addLoadding()
    {
        mReceiverGroup.addReceiver("loading_cover", new LoadingCover(mContext,false));
    }

    /**
     * Created in the field initializer, so it already exists when init hands it to the assist. It
     * receives the events that covers raise with notifyReceiverEvent, such as -100 and -104 from
     * LiveControllerCover's back and switch-screen icons.
     */
    private OnAssistPlayEventHandler eventHandler = new OnAssistPlayEventHandler() {
        @Override
        public void onAssistHandle(AssistPlay assist, int eventCode, Bundle bundle) {
            // The default handling runs first; the cases below add this controller's own response.
            super.onAssistHandle(assist, eventCode, bundle);
            switch (eventCode) {
                // back requested
                case -100:
                    getActivity().onBackPressed();
                    break;
                // toggle full screen requested
                case -104:
                    if (isLandScape) {
                        quitFullScreen();
                    } else {
                        enterFullScreen();
                    }
                    break;
                // stop requested
                case -111:
                    mAssist.stop();
                    break;
            }
        }
    };

}
