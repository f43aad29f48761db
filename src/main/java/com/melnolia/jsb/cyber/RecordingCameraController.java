/*
 * Plays video from a URL inside a given FrameLayout through a playerbase RelationAssist, passing
 * each playback call to the parent controller's variant that takes the assist. init() must run
 * before anything else, because it creates the inner video container and builds the assist. The
 * assist gets a black background and a receiver group marked as a network resource before it is
 * attached. The needPlay value given at construction, and later setNeedRecoding, decide whether
 * both containers are shown. onAssistHandle sends every event to the shared default handler, and
 * on code -111 it also hides the outer container and stops the assist.
 */
package com.melnolia.jsb.cyber;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.assist.OnAssistPlayEventHandler;
import com.kk.taurus.playerbase.assist.RelationAssist;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.ijkplayer.control.MediaController;

public class RecordingCameraController extends MediaController {
    private FrameLayout mFrameLayoutContainer;
    private int lastRule = -1;
    /**
     * Shared by every onAssistHandle call and also registered on the assist in init(), so both
     * paths use the same default handling.
     */
    private OnAssistPlayEventHandler eventHandler = new OnAssistPlayEventHandler();
    private boolean needPlay;

    /**
     * needPlay stays false here, so init() hides both containers until setNeedRecoding(true) is
     * called.
     */
    public RecordingCameraController(FrameLayout controllerContainer, Context context) {
        mFrameLayoutContainer = controllerContainer;
        mContext = context;
    }

    public RecordingCameraController(FrameLayout controllerContainer, Context context, boolean needPlay) {
        mFrameLayoutContainer = controllerContainer;
        mContext = context;
        this.needPlay = needPlay;
    }

    @Override
    public void init() {
        // mVideoContainer and mAssist are assigned only here, so setNeedRecoding and every
        // playback method depend on init() having run first.
        mVideoContainer = new FrameLayout(mContext);
        mFrameLayoutContainer.addView(mVideoContainer);
        mAssist = new RelationAssist(mContext);
        mAssist.setEventAssistHandler(eventHandler);
        mAssist.getSuperContainer().setBackgroundColor(Color.BLACK);
        ReceiverGroup receiverGroup = new ReceiverGroup(null);
        receiverGroup.getGroupValue().putBoolean("network_resource", true);
        mAssist.setReceiverGroup(receiverGroup);
        mAssist.attachContainer(mVideoContainer);
        if (!needPlay) {
            mVideoContainer.setVisibility(View.GONE);
            // The inner container is GONE, but the outer one is only INVISIBLE, so the outer one
            // keeps its layout space while hidden.
            mFrameLayoutContainer.setVisibility(View.INVISIBLE);
        } else {
            mVideoContainer.setVisibility(View.VISIBLE);
            mFrameLayoutContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setDataSource(String url) {
        setDataSource(url,mAssist);
    }

    @Override
    public void setDataSource(String url, String referer) {
        super.setDataSource(url, referer, mAssist);
    }

    @Override
    public void play() {
        super.play(mAssist);
    }

    @Override
    public void resume() {
        super.resume(mAssist);
    }

    @Override
    public void pause() {
        super.pause(mAssist);
    }

    @Override
    public void configurationChanged(Configuration newConfig) {

    }

    @Override
    public void destroy() {
        super.destroy(mAssist);
    }

    @Override
    public boolean backPressed() {
        // Never consumes a back press.
        return false;
    }

    public void onAssistHandle(int eventCode, Bundle bundle) {
        // The default handler runs first for every code, so code -111 gets its standard handling
        // before the extra hide-and-stop below.
        eventHandler.onAssistHandle(mAssist,eventCode,bundle);
        // player error event: hide the container and stop playback
        if (eventCode == -111) {
            mFrameLayoutContainer.setVisibility(View.INVISIBLE);
            mAssist.stop();
            LLog.w("event code error show");
        }
    }

    /**
     * Applies the same visibility rule as init() does for needPlay, and can be called again after
     * init(); it neither starts nor stops playback.
     */
    public void setNeedRecoding(boolean needRecording) {
        if (!needRecording) {
            mVideoContainer.setVisibility(View.GONE);
            mFrameLayoutContainer.setVisibility(View.INVISIBLE);
        } else {
            mVideoContainer.setVisibility(View.VISIBLE);
            mFrameLayoutContainer.setVisibility(View.VISIBLE);
        }
    }
}
