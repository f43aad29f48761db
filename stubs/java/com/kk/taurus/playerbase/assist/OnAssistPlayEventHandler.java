// Stand-in for the video player library (PlayerBase + ijkplayer), written from the app's calls: no decoding, it keeps the state and position and reports events.
package com.kk.taurus.playerbase.assist;

import android.os.Bundle;

/** Gets every event a cover sends; the default handling carries out the covers' requests. */
public class OnAssistPlayEventHandler {
    public static final int REQUEST_PAUSE = -70001;
    public static final int REQUEST_RESUME = -70002;
    public static final int REQUEST_SEEK = -70003;
    public static final int REQUEST_STOP = -70004;
    public static final int REQUEST_RETRY = -70005;
    public static final int REQUEST_REPLAY = -70006;

    public void onAssistHandle(AssistPlay assist, int eventCode, Bundle bundle) {
        switch (eventCode) {
            case REQUEST_PAUSE:
                assist.pause();
                break;
            case REQUEST_RESUME:
                assist.resume();
                break;
            case REQUEST_SEEK:
                assist.seekTo(bundle == null ? 0 : bundle.getInt("int_data"));
                break;
            case REQUEST_STOP:
                assist.stop();
                break;
            case REQUEST_RETRY:
                assist.rePlay(bundle == null ? 0 : bundle.getInt("int_data"));
                break;
            case REQUEST_REPLAY:
                assist.rePlay(0);
                break;
        }
    }
}
