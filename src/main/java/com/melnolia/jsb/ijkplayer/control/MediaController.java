/*
 * Base class for the player controllers. Subclasses create the RelationAssist, the cover and the
 * receiver group in init. This class supplies shared helpers that build a DataSource and play,
 * resume, pause or destroy a given assist, plus full-screen switching and volume control. The
 * helpers act on the assist passed in, while setAspectRatio, the volume methods and the listener
 * setter act on mAssist, so init must run before them.
 */
package com.melnolia.jsb.ijkplayer.control;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.assist.RelationAssist;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.ijkplayer.cover.ControllerCover;

public abstract class MediaController {
    /**
     * Public so callers can read them directly; mVideoContainerH and mVideoContainerW hold values
     * only after a subclass measures the container.
     */
    public FrameLayout mVideoContainer;

    public RelationAssist mAssist;
    public ControllerCover mControllerCover;
    protected ReceiverGroup mReceiverGroup;

    protected Context mContext;

    public int mVideoContainerH; //视频容器高度
    public int mVideoContainerW; //视频容器宽度

    /**
     * Read through isLandScape(); nothing here assigns it, so it stays false unless a subclass
     * sets it.
     */
    protected boolean isLandScape;

    public boolean isLandScape() {
        return isLandScape;
    }

    /**
     * 进入全屏
     */
    public void enterFullScreen() {
        // Hides the status bar and requests landscape; quitFullScreen clears the flag and forces
        // portrait rather than restoring the earlier orientation.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 退出全屏
     */
    public void quitFullScreen() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    protected Activity getActivity() {
        // The context must be an Activity, or this cast throws ClassCastException.
        return (Activity) mContext;
    }

    public abstract void init();

    public abstract void configurationChanged(Configuration configuration);

    public abstract void setDataSource(String path);

    public abstract void setDataSource(String path, String title);

    protected void setDataSource(String path, RelationAssist assist) {
        // A new DataSource is built on every call, carrying only the path, or the path and title
        // in the overload below.
        DataSource dataSource = new DataSource();
        dataSource.setData(path);
        assist.setDataSource(dataSource);
    }

    protected void setDataSource(String path, String title, RelationAssist assist) {
        DataSource dataSource = new DataSource();
        dataSource.setData(path);
        dataSource.setTitle(title);
        assist.setDataSource(dataSource);
    }

    public abstract void play();

    protected void play(RelationAssist assist) {
        assist.play();
    }

    public abstract void resume();

    protected void resume(RelationAssist assist) {
        // A player in a playback state resumes where it paused; otherwise it replays from 0 ms.
        if (assist.isInPlaybackState()) {
            assist.resume();
        } else {
            assist.rePlay(0);
        }
    }


    public abstract void pause();

    protected void pause(RelationAssist assist) {
        // Pauses only in a playback state and stops the player in any other state.
        if (assist.isInPlaybackState()) {
            assist.pause();
        } else {
            assist.stop();
        }
    }


    public abstract void destroy();

    protected void destroy(RelationAssist assist) {
        try {
            // Any exception from destroying the player is printed and swallowed, so teardown goes
            // on.
            assist.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract boolean backPressed();


    public void setAspectRatio(AspectRatio aspectRatio) {
        // No null check here, so this needs init to have run.
        mAssist.setAspectRatio(aspectRatio);
    }


    public void setOnPlayerEventListener(OnPlayerEventListener onPlayerEventListener) {
        // This and the volume methods below do nothing before init creates mAssist.
        if (mAssist != null) {
            mAssist.setOnPlayerEventListener(onPlayerEventListener);
        }
    }

    public void setNoAudio() {
        if (mAssist != null) {
            mAssist.setVolume(0, 0);
        }
    }

    public void resumeAudio(int currentVolume) {
        if (mAssist != null) {
            LLog.w("----currentVolume  " + currentVolume);
            // The same value goes to the left and right channels; setNoAudio sets both to 0.
            mAssist.setVolume(currentVolume, currentVolume);
        }
    }

    public void seekTo(int msec) {
        if (null != mAssist) {
            mAssist.seekTo(msec);
        }
    }
}
