/*
 * Supplies an empty, transparent overlay that registers for touch gestures on the video area.
 * Every gesture callback is empty, so gestures reach this cover but trigger nothing, and no click
 * listener is set that could take taps from the layers beneath.
 */
package com.melnolia.jsb.ijkplayer.cover;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;

/**
 * 手势层: 透明, 不拦截点击, 让控制层收到手势
 */
public class GestureCover extends BaseCover implements OnTouchGestureListener {

    public GestureCover(Context context) {
        super(context);
    }

    @Override
    public View onCreateCoverView(Context context) {
        // A bare View with no background and no listeners draws nothing and does not consume
        // clicks.
        return new View(context);
    }

    /**
     * This callback and all the ones below have empty bodies. Gesture handling for seeking or
     * volume would go in them.
     */
    @Override
    public void onSingleTapUp(MotionEvent event) {
    }

    @Override
    public void onSingleTapConfirmed(MotionEvent event) {
    }

    @Override
    public void onDoubleTap(MotionEvent event) {
    }

    @Override
    public void onDown(MotionEvent event) {
    }

    @Override
    public void onScroll(MotionEvent firstEvent, MotionEvent secondEvent, float distanceX, float distanceY) {
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public void onEndGesture() {
    }
}
