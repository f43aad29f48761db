// Stand-in for the video player library (PlayerBase + ijkplayer), written from the app's calls: no decoding, it keeps the state and position and reports events.
package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;

/** The player's surface (a plain view: nothing is decoded) with the covers above it by level. */
public class SuperContainer extends FrameLayout {
    private ReceiverGroup group;
    private final java.util.Map<View, Integer> levels = new java.util.WeakHashMap<>();
    private final GestureDetector detector;

    public SuperContainer(Context context) {
        super(context);
        // Child 0 takes the place of the library's render view and draws nothing. setReceiverGroup
        // and addCover work from index 1, so every cover stays above it.
        addView(new View(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                for (OnTouchGestureListener l : gestureCovers()) {
                    l.onDown(e);
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (OnTouchGestureListener l : gestureCovers()) {
                    l.onSingleTapUp(e);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                for (OnTouchGestureListener l : gestureCovers()) {
                    l.onSingleTapConfirmed(e);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                for (OnTouchGestureListener l : gestureCovers()) {
                    l.onDoubleTap(e);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                for (OnTouchGestureListener l : gestureCovers()) {
                    l.onScroll(e1, e2, dx, dy);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                for (OnTouchGestureListener l : gestureCovers()) {
                    l.onLongPress(e);
                }
            }
        });
    }

    private java.util.List<OnTouchGestureListener> gestureCovers() {
        java.util.List<OnTouchGestureListener> list = new java.util.ArrayList<>();
        if (group != null) {
            for (BaseCover c : group.receivers()) {
                if (c instanceof OnTouchGestureListener) {
                    list.add((OnTouchGestureListener) c);
                }
            }
        }
        return list;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            for (OnTouchGestureListener l : gestureCovers()) {
                l.onEndGesture();
            }
        }
        return handled;
    }

    public ReceiverGroup getReceiverGroup() {
        return group;
    }

    /** Shows every cover of the group, replacing the covers of the group before. */
    public void setReceiverGroup(ReceiverGroup group) {
        removeViews(1, getChildCount() - 1);
        this.group = group;
        for (BaseCover c : group.receivers()) {
            addCover(c);
        }
    }

    /** Above the covers of a lower or equal level. */
    public void addCover(BaseCover cover) {
        View v = cover.getView();
        if (v.getParent() != null) {
            ((android.view.ViewGroup) v.getParent()).removeView(v);
        }
        levels.put(v, cover.getCoverLevel());
        // All levels share this one layout, where the library uses separate low, medium and high
        // containers. The cover goes before the first child of a higher level: with children at
        // levels 0, 32 and 64, a new level-32 cover goes at index 3, after the other 32.
        int at = getChildCount();
        for (int i = 1; i < getChildCount(); i++) {
            Integer level = levels.get(getChildAt(i));
            if (level != null && level > cover.getCoverLevel()) {
                at = i;
                break;
            }
        }
        addView(v, at, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
