/*
 * Wraps a playerbase RelationAssist for a video in a FrameLayout, with controller, completion and
 * gesture covers. init measures the container after layout, builds and attaches the assist, and
 * hides the controller cover's mapping and top-right controls. The accessors then hand the cover's
 * mapping, share and collect views to the caller. Pause and resume switch between pause or stop
 * and resume or rePlay depending on playback state. Orientation changes resize the container, a
 * back press in landscape leaves full screen, and assist events stop playback, toggle full screen
 * or pass back to the activity.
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
import android.widget.ImageView;

import com.kk.taurus.playerbase.assist.AssistPlay;
import com.kk.taurus.playerbase.assist.OnAssistPlayEventHandler;
import com.kk.taurus.playerbase.assist.RelationAssist;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.melnolia.jsb.activity.VideoCourseActivity;
import com.melnolia.jsb.ijkplayer.cover.CompleteCover;
import com.melnolia.jsb.ijkplayer.cover.ControllerCover;
import com.melnolia.jsb.ijkplayer.cover.GestureCover;
import com.melnolia.jsb.ijkplayer.listener.CollectToggleListener;

/**
 * 视频：播放  暂停
 */

public class VideoController extends MediaController {
    /**
     * Stored until init gives it to the controller cover. It stays null with the two-argument
     * constructor.
     */
    private CollectToggleListener collectToggleListener;

    public VideoController(FrameLayout videoContainer, Context mContext, CollectToggleListener collectToggleListener) {
        this.mVideoContainer = videoContainer;
        this.mContext = mContext;
        this.collectToggleListener = collectToggleListener;
    }

    public VideoController(FrameLayout videoContainer, Context mContext) {
        this.mVideoContainer = videoContainer;
        this.mContext = mContext;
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
        // Measured after layout. This height is what a portrait orientation restores.
        mVideoContainer.post(new Runnable() {
            @Override
            public void run() {
                mVideoContainerH = mVideoContainer.getHeight();
                mVideoContainerW = mVideoContainer.getWidth();
            }
        });
        // Each call replaces mAssist and the covers.
        this.mAssist = new RelationAssist(mContext);
        mAssist.getSuperContainer().setBackgroundColor(Color.BLACK);
        mAssist.setEventAssistHandler(eventHandler);
        mControllerCover = new ControllerCover(mContext);
        mControllerCover.setCollectToggleListener(collectToggleListener);
        mReceiverGroup = new ReceiverGroup(null);
        mReceiverGroup.addReceiver("controller_cover", mControllerCover);
        mReceiverGroup.addReceiver("complete_cover", new CompleteCover(mContext));
        mReceiverGroup.addReceiver("gesture_cover", new GestureCover(mContext));
        mReceiverGroup.getGroupValue().putBoolean("network_resource", true);
        mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", true);
        // Switching is enabled here, and event -104 below toggles full screen.
        mReceiverGroup.getGroupValue().putBoolean("screen_switch_enable", true);
        mAssist.setReceiverGroup(mReceiverGroup);
        mAssist.attachContainer(mVideoContainer);

        // These steps run after attaching and hide the mapping control and the top-right controls.
        mControllerCover.hiddenAllMapping(true);
        mControllerCover.hiddenRightTopAll(true);
    }

    /**
     * Needs init to have run, because mControllerCover is created there.
     */
    public void setOnSpeedListener(VideoCourseActivity.OnClickListener onSpeedListener) {
        mControllerCover.getmSpeed().setOnClickListener(onSpeedListener);
    }

    @Override
    public void play() {
        play(mAssist);
    }

    @Override
    public void resume() {
        // Resumes in place when in a playback state. Otherwise it restarts from position 0 with
        // rePlay(0).
        if (mAssist.isInPlaybackState()) {

            mAssist.resume();
        } else {
            mAssist.rePlay(0);

        }
    }

    @Override
    public void pause() {
        // Stops rather than pauses when not in a playback state.
        if (mAssist.isInPlaybackState()) {
            mAssist.pause();
        } else mAssist.stop();
    }

    @Override
    public void configurationChanged(final Configuration newConfig) {
        Log.i("Lin", "横竖屏切换: ");
        isLandScape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        ViewGroup.LayoutParams params = mVideoContainer.getLayoutParams();
        // Landscape fills the parent. Portrait uses the height measured in init, so a container
        // that was 600 px tall returns to 600 px. Other orientations leave the params as they
        // were.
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
        // The speed control ends up hidden in every orientation.
        if (mControllerCover != null) {
            mControllerCover.getmSpeed().setVisibility(View.GONE);
        }
    }

    @Override
    public boolean backPressed() {
        // In landscape the press is consumed to leave full screen. Otherwise it returns false so
        // the caller proceeds.
        if (isLandScape) {
            quitFullScreen();
            return true;
        }
        return false;
    }

    @Override
    public void destroy() {
        // Releases only the assist; no cover is destroyed separately.
        destroy(mAssist);
    }

    public void setCollectSrc(boolean src) {
        if (mControllerCover != null) {
            mControllerCover.setCollectSrc(src);
        }
    }

    @Override
    public void seekTo(int timeMs) {
        if (mAssist != null) {
            mAssist.seekTo(timeMs);
        }
    }

    /**
     * All three view accessors return null before init.
     */
    public ImageView getMapping() {
        if (mControllerCover != null) {
            return mControllerCover.getMapping();
        }
        return null;
    }

    public ImageView getShape() {
        if (mControllerCover != null) {
            return mControllerCover.getmShare();
        }
        return null;
    }

    public ImageView getCollect() {
        if (mControllerCover != null) {
            return mControllerCover.getmCollect();
        }
        return null;
    }

    private OnAssistPlayEventHandler eventHandler = new OnAssistPlayEventHandler() {
        @Override
        public void onAssistHandle(AssistPlay assist, int eventCode, Bundle bundle) {
            super.onAssistHandle(assist, eventCode, bundle);
            // -111 stops the assist, -104 toggles full screen based on isLandScape, and -100
            // passes back to the activity.
            switch (eventCode) {
                case -111:
                    mAssist.stop();
                    break;
                case -104:
                    if (isLandScape) {
                        quitFullScreen();
                    } else {
                        enterFullScreen();
                    }
                    break;
                case -100:
                    getActivity().onBackPressed();
                    break;
                default:
                    break;
            }
        }
    };
}
