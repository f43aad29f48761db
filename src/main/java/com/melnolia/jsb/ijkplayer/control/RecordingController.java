/*
 * Wraps a playerbase RelationAssist for a video shown in a FrameLayout and, when needRecoding is
 * set, passes its lifecycle on to a RecordingCameraController. init builds the assist and a
 * ReceiverGroup of covers and attaches them to the container. play, resume, pause and destroy
 * drive the assist first and then the camera controller. Orientation changes resize the container
 * between full screen and a fixed portrait height set in init, and store the orientation for the
 * covers as the group value "isLandscape". Assist events go through eventHandler, which forwards
 * each one to the camera controller before handling the stop, full-screen and back codes itself.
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
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.Util.PUtil;
import com.melnolia.jsb.cyber.RecordingCameraController;
import com.melnolia.jsb.ijkplayer.cover.CompleteCover;
import com.melnolia.jsb.ijkplayer.cover.ControllerCover;
import com.melnolia.jsb.ijkplayer.cover.GestureCover;
import com.melnolia.jsb.ijkplayer.cover.PlayStatusCover;
import com.melnolia.jsb.ijkplayer.listener.CollectToggleListener;
import com.melnolia.jsb.ijkplayer.listener.SpeedRateListener;

/**
 * 播放器封装的控制器。
 *
 */

public class RecordingController extends  MediaController {

    private static final String TAG = "RecordingController";
    /**
     * Receives the lifecycle calls and every assist event, but only while needRecoding is true.
     */
    private final RecordingCameraController recordingCameraController;
    private  CollectToggleListener collectToggleListener;
    private PlayStatusCover playStatusCover;
    /**
     * Controls every call to recordingCameraController. It is false unless the six-argument
     * constructor or setNeedRecoding sets it.
     */
    private boolean needRecoding=false;

    /**
     * Leaves needRecoding false, so the camera controller is not driven until
     * setNeedRecoding(true) is called. No constructor builds the player: init must run before any
     * playback method, because mAssist is created there.
     */
    public RecordingController(FrameLayout videoContainer, RecordingCameraController recordingCameraController, boolean isLandScape, Context mContext,CollectToggleListener collectToggleListener) {
        this.isLandScape = isLandScape;
        this.mVideoContainer = videoContainer;
        this.mContext = mContext;
        this.recordingCameraController = recordingCameraController;
        this.collectToggleListener = collectToggleListener;
    }

    public RecordingController(FrameLayout videoContainer, RecordingCameraController recordingCameraController, boolean isLandScape, Context mContext, CollectToggleListener collectToggleListener, boolean needRecoding) {
        this.isLandScape = isLandScape;
        this.mVideoContainer = videoContainer;
        this.mContext = mContext;
        this.recordingCameraController = recordingCameraController;
        this.collectToggleListener = collectToggleListener;
        this.needRecoding=needRecoding;
    }

    /**
     * Passes the assist built in init to the inherited helper, so init must run first.
     */
    @Override
    public void setDataSource(String videoUrl) {
        setDataSource(videoUrl, mAssist);
    }

    @Override
    public void setDataSource(String videoUrl, String videoTitle) {
        setDataSource(videoUrl, videoTitle, mAssist);
    }

    @Override
    public void init(){
        // While either size is still zero, the post defers the read until after the container's
        // next layout pass. Once both sizes are non-zero, later calls skip this step.
        if (mVideoContainerW == 0 || mVideoContainerH == 0) {//延时获取高宽
            mVideoContainer.post(new Runnable() {
                @Override
                public void run() {
                    // The portrait height is a fixed 200 dp converted by PUtil.dip2px, not the
                    // measured height. configurationChanged restores this value when leaving
                    // landscape.
                    mVideoContainerH = PUtil.dip2px(mContext,200);
                    mVideoContainerW = mVideoContainer.getWidth();
                    LLog.w("mVideoContainerH  " + mVideoContainerH);
                    LLog.w("mVideoContainerW  " + mVideoContainerW);
                }
            });
        }
        // Each call builds a fresh assist and fresh covers, replacing any from an earlier call.
        this.mAssist = new RelationAssist(mContext);
        mAssist.getSuperContainer().setBackgroundColor(Color.BLACK);
        mAssist.setEventAssistHandler(eventHandler);
        mControllerCover = new ControllerCover(mContext);
        mControllerCover.setCollectToggleListener(collectToggleListener);
        mControllerCover.setSpeedRateListener(new SpeedRateListener() {
            @Override
            public void onToggleSpeed(double rate) {
                Log.i("Lin", "点击速度: ");
            }
        });
        playStatusCover=new PlayStatusCover(mContext);
        // Covers are registered under string keys. playStatusCover is also kept in a field so
        // handleStatus can reach it directly.
        mReceiverGroup = new ReceiverGroup(null);
        mReceiverGroup.addReceiver("controller_cover", mControllerCover);
        mReceiverGroup.addReceiver("complete_cover", new CompleteCover(mContext));
        mReceiverGroup.addReceiver("play_status_cover", playStatusCover);

        mReceiverGroup.addReceiver("gesture_cover", new GestureCover(mContext));
        // Group values are shared flags for the covers. Screen switching is enabled here, yet the
        // controller cover's switch button is hidden below until showScreenLarge is called.
        mReceiverGroup.getGroupValue().putBoolean("network_resource", true);
        mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", true);
        mReceiverGroup.getGroupValue().putBoolean("screen_switch_enable", true);
        mAssist.setReceiverGroup(mReceiverGroup);
        mAssist.attachContainer(mVideoContainer);

        // These steps run after the group is attached and hide the mapping control, the
        // switch-screen button and the collect icon by default.
        mControllerCover.hiddenAllMapping(true);
        mControllerCover.hiddenSwitchScreen();
        mControllerCover.mCollect.setVisibility(View.GONE);
    }

    /**
     * Re-shows the switch-screen button that init hid. It does nothing before init.
     */
    public void showScreenLarge(){
        Log.i(TAG, "showScreenLarge: ");
        if (mControllerCover!=null){
            Log.i(TAG, "showScreenLarge: showSwitchScreen");
            mControllerCover.showSwitchScreen();
        }
    }

    @Override
    public void play() {
        // The assist is always driven first, and the camera controller follows only when recording
        // is enabled. resume and pause use the same order.
        play(mAssist);
        if (needRecoding){
            recordingCameraController.play();
        }
    }

    @Override
    public void resume() {
        resume(mAssist);
        if (needRecoding){
            recordingCameraController.resume();
        }
    }

    @Override
    public void pause() {
        pause(mAssist);
        if (needRecoding){
            recordingCameraController.pause();
        }
    }

    @Override
    public void configurationChanged(final Configuration newConfig) {
        // Derives the flag from the new configuration, then reuses the layout logic below.
        isLandScape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        configurationChanged();

    }
    /**
     * Can also be called directly after isLandScape changes. It needs init to have run, because it
     * dereferences mReceiverGroup and mControllerCover. Landscape fills the parent and portrait
     * uses the 200 dp height set in init; both branches hide the speed control.
     */
    public void configurationChanged() {
        ViewGroup.LayoutParams params = mVideoContainer.getLayoutParams();
        if (isLandScape) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (mControllerCover!=null){
                mControllerCover.getmSpeed().setVisibility(View.GONE);
            }
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = mVideoContainerH;
            if (mControllerCover!=null){
                mControllerCover.getmSpeed().setVisibility(View.GONE);
            }
        }
        mVideoContainer.setLayoutParams(params);
        // store group value
        mReceiverGroup.getGroupValue().putBoolean("isLandscape", isLandScape);
        mControllerCover.setControllerState(true);
    }

    @Override
    public boolean backPressed() {
        LLog.w("backPressed");
        if (isLandScape) {
            LLog.w("isLandScape");
            quitFullScreen();
            return true;
        }
        return false;
    }

    @Override
    public void destroy() {
        // Releases the assist, then the camera controller when recording is enabled.
        destroy(mAssist);
        if (needRecoding){
            recordingCameraController.destroy();
        }
    }

    /**
     * Forwards loading and error state to the play-status cover. The call is ignored before init
     * creates that cover.
     */
    public void handleStatus(boolean isLoading, int errorCode, String errorMsg) {
        if (playStatusCover!=null){
            playStatusCover.handleStatus(isLoading, errorCode, errorMsg);

        }
    }

    public void setCollectSrc(boolean src){
        if (mControllerCover!=null){
            LLog.w("setCollectSrc:  "+src);
            mControllerCover.setCollectSrc(src);
        }
    }
//是否需要录播
    public void setNeedRecoding(boolean needRecoding) {
        this.needRecoding = needRecoding;
    }

    /**
     * As a field initializer this runs at construction, so the handler already exists when init
     * registers it with the assist.
     */
    private OnAssistPlayEventHandler eventHandler = new OnAssistPlayEventHandler() {
        @Override
        public void onAssistHandle(AssistPlay assist, int eventCode, Bundle bundle) {
            super.onAssistHandle(assist, eventCode, bundle);
            // Every event reaches the camera controller before the switch, including the codes
            // handled below.
            if (needRecoding){
                recordingCameraController.onAssistHandle(eventCode, bundle);
            }
            switch (eventCode) {
                // Code -111 stops playback on the assist.
                case -111:
                    mAssist.stop();

                    break;
                // Code -104 toggles full screen, choosing the direction from the current
                // isLandScape value.
                case -104:
                    if (isLandScape) {
                        quitFullScreen();
                    } else {
                        enterFullScreen();
                    }
                    break;
                // Code -100 hands control to the activity's back handling.
                case -100:
                    getActivity().onBackPressed();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns null before init. After init it returns the controller cover's mapping view, which
     * init hides by default.
     */
    public ImageView getMapping() {
        if (mControllerCover!=null){
            return mControllerCover.getMapping();
        }

        return null;
    }
}
