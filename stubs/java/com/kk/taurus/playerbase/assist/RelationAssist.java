// Stand-in for the video player library (PlayerBase + ijkplayer), written from the app's calls: no decoding, it keeps the state and position and reports events.
package com.kk.taurus.playerbase.assist;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.kk.taurus.ijkplayer.IjkPlayer;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.kk.taurus.playerbase.widget.SuperContainer;

import java.io.File;

/**
 * A player bound to a container. It decodes nothing: it takes the data source, keeps the state and a
 * position that runs with the clock while playing, and reports each step to the covers and listeners.
 * A local file's duration is its size at 128 kbit/s (no header is read); a stream's is unknown (0).
 */
public class RelationAssist implements AssistPlay {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_STARTED = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_PLAYBACK_COMPLETE = 6;

    private final SuperContainer superContainer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ReceiverGroup group;
    private OnAssistPlayEventHandler eventHandler = new OnAssistPlayEventHandler();
    private OnPlayerEventListener playerListener;
    private OnErrorEventListener errorListener;
    private DataSource dataSource;
    private int state = STATE_IDLE;
    private int duration;
    private int position;
    private long startedAt;
    private float speed = 1f;
    private boolean timerEnable = true;
    private AspectRatio aspectRatio = AspectRatio.AspectRatio_FIT_PARENT;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_STARTED) {
                return;
            }
            int curr = getCurrentPosition();
            if (duration > 0 && curr >= duration) {
                position = duration;
                setState(STATE_PLAYBACK_COMPLETE);
                playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE, null);
                return;
            }
            if (timerEnable && group != null) {
                for (BaseCover c : group.receivers()) {
                    // The buffer percentage is fixed at 100 in this stub, unlike the library,
                    // which passes the share the decoder has buffered.
                    if (c instanceof OnTimerUpdateListener) {
                        ((OnTimerUpdateListener) c).onTimerUpdate(curr, duration, 100);
                    }
                }
            }
            Bundle b = new Bundle();
            b.putInt("int_arg1", curr);
            b.putInt("int_arg2", duration);
            playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_TIMER_UPDATE, b);
            handler.postDelayed(this, 1000);
        }
    };

    public RelationAssist(Context context) {
        superContainer = new SuperContainer(context);
    }

    public SuperContainer getSuperContainer() {
        return superContainer;
    }

    public void setEventAssistHandler(OnAssistPlayEventHandler handler) {
        this.eventHandler = handler;
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        this.playerListener = listener;
    }

    public void setOnErrorEventListener(OnErrorEventListener listener) {
        this.errorListener = listener;
    }

    public void setReceiverGroup(ReceiverGroup receiverGroup) {
        if (group != null) {
            group.setOwner(null);
        }
        group = receiverGroup;
        group.setOwner(this);
        superContainer.setReceiverGroup(group);
    }

    /** Moves the player's surface (with its covers) into the container. */
    public void attachContainer(ViewGroup container) {
        if (superContainer.getParent() == container) {
            return;
        }
        if (superContainer.getParent() != null) {
            ((ViewGroup) superContainer.getParent()).removeView(superContainer);
        }
        container.addView(superContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Only stored in this stub, while the library applies the ratio to the render view.
     */
    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /** What it was given to play (tests read the address). */
    public DataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(DataSource dataSource) {
        handler.removeCallbacks(tick);
        this.dataSource = dataSource;
        position = 0;
        File file = localFile();
        // A file's size divided by 16 gives its length in ms at 128 kbit/s (16 bytes per ms), so a
        // 1,600,000-byte file gives 100,000 ms; the library reads the duration from the decoder
        // instead.
        duration = file != null && file.exists() ? (int) (file.length() / 16) : 0;
        setState(STATE_INITIALIZED);
        Bundle b = new Bundle();
        b.putSerializable("serializable_data", dataSource);
        playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET, b);
    }

    private File localFile() {
        String data = dataSource == null ? null : dataSource.getData();
        if (data == null || data.contains("://") && !data.startsWith("file://")) {
            return null;
        }
        return new File(data.startsWith("file://") ? Uri.parse(data).getPath() : data);
    }

    @Override
    public void play() {
        if (dataSource == null) {
            return;
        }
        File file = localFile();
        if (file != null && !file.exists()) {
            setState(STATE_ERROR);
            Bundle b = new Bundle();
            b.putString("string_data", file.getPath());
            for (BaseCover c : covers()) {
                c.onErrorEvent(OnErrorEventListener.ERROR_EVENT_DATA_SOURCE, b);
            }
            if (errorListener != null) {
                errorListener.onErrorEvent(OnErrorEventListener.ERROR_EVENT_DATA_SOURCE, b);
            }
            return;
        }
        // PREPARED, START and RENDER_START fire at once here, and a stream address never fails
        // because nothing connects; the library waits for the decoder and reports network errors.
        setState(STATE_PREPARED);
        playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PREPARED, null);
        start(OnPlayerEventListener.PLAYER_EVENT_ON_START);
        playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_RENDER_START, null);
    }

    private void start(int event) {
        startedAt = SystemClock.uptimeMillis();
        setState(STATE_STARTED);
        playerEvent(event, null);
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    @Override
    public void pause() {
        if (state == STATE_STARTED) {
            position = getCurrentPosition();
            handler.removeCallbacks(tick);
            setState(STATE_PAUSED);
            playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PAUSE, null);
        }
    }

    @Override
    public void resume() {
        if (state == STATE_PAUSED) {
            start(OnPlayerEventListener.PLAYER_EVENT_ON_RESUME);
        }
    }

    @Override
    public void stop() {
        if (state != STATE_IDLE && state != STATE_STOPPED) {
            position = getCurrentPosition();
            handler.removeCallbacks(tick);
            setState(STATE_STOPPED);
            playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_STOP, null);
        }
    }

    /** Sets the data source again (covers hear it set) and plays it from msc. */
    @Override
    public void rePlay(int msc) {
        if (dataSource == null) {
            return;
        }
        setDataSource(dataSource);
        play();
        if (state == STATE_STARTED) {
            seekTo(msc);
        }
    }

    /**
     * Both seek events fire at once in this stub, while the library reports completion only when
     * the decoder finishes seeking.
     */
    @Override
    public void seekTo(int msc) {
        position = duration > 0 ? Math.min(Math.max(msc, 0), duration) : Math.max(msc, 0);
        startedAt = SystemClock.uptimeMillis();
        Bundle b = new Bundle();
        b.putInt("int_data", position);
        playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_TO, b);
        playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_COMPLETE, b);
    }

    public void destroy() {
        handler.removeCallbacks(tick);
        setState(STATE_IDLE);
        dataSource = null;
        if (superContainer.getParent() != null) {
            ((ViewGroup) superContainer.getParent()).removeView(superContainer);
        }
        if (group != null) {
            for (BaseCover c : group.receivers()) {
                c.onReceiverUnBind();
            }
        }
    }

    /**
     * This stub writes the static fields rather than setting a decoder's output volume as the
     * library does.
     */
    public void setVolume(float left, float right) {
        IjkPlayer.mLeftVolume = left;
        IjkPlayer.mRightVolume = right;
    }

    public void setSpeed(float speed) {
        position = getCurrentPosition();
        startedAt = SystemClock.uptimeMillis();
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public boolean isInPlaybackState() {
        return state == STATE_PREPARED || state == STATE_STARTED || state == STATE_PAUSED
                || state == STATE_PLAYBACK_COMPLETE;
    }

    public boolean isPlaying() {
        return state == STATE_STARTED;
    }

    /**
     * Position here runs with the clock times speed: 5,000 ms stored and 2,000 ms since the start
     * at speed 1.5 give 8,000, capped at the duration when it is known.
     */
    public int getCurrentPosition() {
        if (state != STATE_STARTED) {
            return position;
        }
        int p = position + (int) ((SystemClock.uptimeMillis() - startedAt) * speed);
        return duration > 0 ? Math.min(p, duration) : p;
    }

    public int getDuration() {
        return duration;
    }

    /** A cover's event: to the other covers, then to the event handler. */
    public void onReceiverEvent(BaseCover from, int eventCode, Bundle bundle) {
        for (BaseCover c : covers()) {
            if (c != from) {
                c.onReceiverEvent(eventCode, bundle);
            }
        }
        if (eventHandler != null) {
            eventHandler.onAssistHandle(this, eventCode, bundle);
        }
    }

    public void setTimerUpdateEnable(boolean enable) {
        timerEnable = enable;
    }

    private void setState(int newState) {
        state = newState;
        Bundle b = new Bundle();
        b.putInt("int_data", newState);
        playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_STATUS_CHANGE, b);
    }

    private java.util.List<BaseCover> covers() {
        return group == null ? new java.util.ArrayList<BaseCover>() : group.receivers();
    }

    private void playerEvent(int eventCode, Bundle bundle) {
        Bundle b = bundle != null ? bundle : new Bundle();
        for (BaseCover c : covers()) {
            c.onPlayerEvent(eventCode, b);
        }
        if (playerListener != null) {
            playerListener.onPlayerEvent(eventCode, b);
        }
    }
}
