// Stand-in for the video player library (PlayerBase + ijkplayer), written from the app's calls: no decoding, it keeps the state and position and reports events.
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

/** Player events; the codes the app reads, and the others this stand-in reports. */
public interface OnPlayerEventListener {
    int PLAYER_EVENT_ON_DATA_SOURCE_SET = -99001;
    int PLAYER_EVENT_ON_SEEK_COMPLETE = -99014;
    int PLAYER_EVENT_ON_VIDEO_RENDER_START = -99015;
    int PLAYER_EVENT_ON_TIMER_UPDATE = -99019;
    int PLAYER_EVENT_ON_STATUS_CHANGE = -99031;
    int PLAYER_EVENT_ON_PREPARED = -99050;
    int PLAYER_EVENT_ON_START = -99051;
    int PLAYER_EVENT_ON_PAUSE = -99052;
    int PLAYER_EVENT_ON_RESUME = -99053;
    int PLAYER_EVENT_ON_STOP = -99054;
    int PLAYER_EVENT_ON_SEEK_TO = -99055;
    int PLAYER_EVENT_ON_PLAY_COMPLETE = -99056;

    void onPlayerEvent(int eventCode, Bundle bundle);
}
