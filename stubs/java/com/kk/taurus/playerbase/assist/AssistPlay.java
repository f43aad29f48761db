// Stand-in for the video player library (PlayerBase + ijkplayer), written from the app's calls: no decoding, it keeps the state and position and reports events.
package com.kk.taurus.playerbase.assist;

/** What the event handler may ask of a player. */
public interface AssistPlay {
    void play();

    void pause();

    void resume();

    void stop();

    void rePlay(int msc);

    void seekTo(int msc);
}
