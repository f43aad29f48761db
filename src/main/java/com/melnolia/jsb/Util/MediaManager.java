/*
 * Static voice-message player holding at most one MediaPlayer. Starting a clip first releases the
 * current one and notifies its release listener, then records the new path in filePath, which
 * returns to empty when playback completes or fails. prepare runs synchronously on the calling
 * thread.
 */
package com.melnolia.jsb.Util;

import android.media.MediaPlayer;

/**
 * 聊天语音的播放：同一时间只播一条，filePath 是正在播的那条
 */
public class MediaManager {
    public static String filePath = "";
    private static MediaPlayer mPlayer;
    private static OnVoiceReleaseListener releaseListener;

    public interface OnVoiceReleaseListener {
        void onSuccess();
    }

    public static void playSound(String path, MediaPlayer.OnCompletionListener onCompletion, OnVoiceReleaseListener onRelease) {
        // Releasing first fires the previous clip's listener, so its bubble can reset before the
        // new clip starts.
        release();
        filePath = path;
        releaseListener = onRelease;
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setOnCompletionListener(mp -> {
                // Cleared before the caller's callback, so the callback already sees no clip
                // playing.
                filePath = "";
                onCompletion.onCompletion(mp);
            });
            mPlayer.setDataSource(path);
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            LLog.e("playSound: " + e.getMessage());
            // On failure only the player is freed; onRelease stays stored and fires at the next
            // release.
            releasenew();
            filePath = "";
        }
    }

    /** 停下正在播的语音，并告诉它的气泡 */
    public static void release() {
        releasenew();
        if (releaseListener != null) {
            // The listener is cleared before the callback, so a release triggered inside onSuccess
            // does not call it again.
            OnVoiceReleaseListener l = releaseListener;
            releaseListener = null;
            l.onSuccess();
        }
    }

    /** 只停下播放 */
    public static void releasenew() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
