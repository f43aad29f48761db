// Stand-in for the video player library (PlayerBase + ijkplayer), written from the app's calls: no decoding, it keeps the state and position and reports events.
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.kk.taurus.playerbase.assist.OnAssistPlayEventHandler;

/** A layer over the player: its view, the player's events, and requests back to the player. */
public abstract class BaseCover implements View.OnAttachStateChangeListener {
    private final Context context;
    private View view;
    String key;
    ReceiverGroup group;

    public BaseCover(Context context) {
        this.context = context;
    }

    public abstract View onCreateCoverView(Context context);

    /** The cover's view, made on first use. */
    public View getView() {
        // Unlike PlayerBase, whose constructor makes the view, this stub makes it on the first
        // getView() call, so onCreateCoverView runs after a subclass constructor has set its
        // fields.
        if (view == null) {
            view = onCreateCoverView(context);
            view.addOnAttachStateChangeListener(this);
        }
        return view;
    }

    protected Context getContext() {
        return context;
    }

    public Object getTag() {
        return key;
    }

    public int getCoverLevel() {
        return levelLow(0);
    }

    protected int levelLow(int priority) {
        return priority;
    }

    protected int levelMedium(int priority) {
        return 32 + priority;
    }

    protected int levelHigh(int priority) {
        return 64 + priority;
    }

    public void onReceiverBind() {
    }

    public void onReceiverUnBind() {
    }

    protected void onCoverAttachedToWindow() {
    }

    protected void onCoverDetachedToWindow() {
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        onCoverAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        onCoverDetachedToWindow();
    }

    public void onPlayerEvent(int eventCode, Bundle bundle) {
    }

    public void onErrorEvent(int eventCode, Bundle bundle) {
    }

    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }

    public Bundle onPrivateEvent(int eventCode, Bundle bundle) {
        return null;
    }

    protected GroupValue getGroupValue() {
        return group.getGroupValue();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) getView().findViewById(id);
    }

    public void setCoverVisibility(int visibility) {
        getView().setVisibility(visibility);
    }

    /** To the other covers and the player's event handler. */
    protected void notifyReceiverEvent(int eventCode, Bundle bundle) {
        if (group != null && group.owner != null) {
            group.owner.onReceiverEvent(this, eventCode, bundle);
        }
    }

    protected void requestPause(Bundle bundle) {
        notifyReceiverEvent(OnAssistPlayEventHandler.REQUEST_PAUSE, bundle);
    }

    protected void requestResume(Bundle bundle) {
        notifyReceiverEvent(OnAssistPlayEventHandler.REQUEST_RESUME, bundle);
    }

    protected void requestSeek(Bundle bundle) {
        notifyReceiverEvent(OnAssistPlayEventHandler.REQUEST_SEEK, bundle);
    }

    protected void requestStop(Bundle bundle) {
        notifyReceiverEvent(OnAssistPlayEventHandler.REQUEST_STOP, bundle);
    }

    protected void requestRetry(Bundle bundle) {
        notifyReceiverEvent(OnAssistPlayEventHandler.REQUEST_RETRY, bundle);
    }

    protected void requestReplay(Bundle bundle) {
        notifyReceiverEvent(OnAssistPlayEventHandler.REQUEST_REPLAY, bundle);
    }

    protected void requestNotifyTimer() {
        if (group != null && group.owner != null) {
            group.owner.setTimerUpdateEnable(true);
        }
    }

    protected void requestStopTimer() {
        if (group != null && group.owner != null) {
            group.owner.setTimerUpdateEnable(false);
        }
    }
}
