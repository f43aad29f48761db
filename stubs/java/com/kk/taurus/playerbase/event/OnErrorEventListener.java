// Stand-in for the video player library (PlayerBase + ijkplayer), written from the app's calls: no decoding, it keeps the state and position and reports events.
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

public interface OnErrorEventListener {
    /** The data source can't be opened (a local file that is not there). */
    int ERROR_EVENT_DATA_SOURCE = -88001;

    void onErrorEvent(int eventCode, Bundle bundle);
}
