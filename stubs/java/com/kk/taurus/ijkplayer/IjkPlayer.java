// Stand-in for the video player library (PlayerBase + ijkplayer), written from the app's calls: no decoding, it keeps the state and position and reports events.
package com.kk.taurus.ijkplayer;

/** The decoder's last volume, as set through the player. */
public class IjkPlayer {
    public static float mLeftVolume = 1f;
    public static float mRightVolume = 1f;
}
