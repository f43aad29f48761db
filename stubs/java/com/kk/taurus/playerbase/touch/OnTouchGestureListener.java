// Stand-in for the video player library (PlayerBase + ijkplayer), written from the app's calls: no decoding, it keeps the state and position and reports events.
package com.kk.taurus.playerbase.touch;

import android.view.MotionEvent;

/** Covers that implement it get the gestures on the player's surface. */
public interface OnTouchGestureListener {
    void onSingleTapUp(MotionEvent event);

    void onSingleTapConfirmed(MotionEvent event);

    void onDoubleTap(MotionEvent event);

    void onDown(MotionEvent event);

    void onScroll(MotionEvent firstEvent, MotionEvent secondEvent, float distanceX, float distanceY);

    void onLongPress(MotionEvent event);

    void onEndGesture();
}
