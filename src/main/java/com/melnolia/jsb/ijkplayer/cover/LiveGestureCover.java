/*
 * A live-stream gesture layer that adds nothing to GestureCover and so behaves exactly like it.
 */
package com.melnolia.jsb.ijkplayer.cover;

import android.content.Context;

/**
 * 直播的手势层: 直播不能拖进度, 与点播的手势层相同
 */
public class LiveGestureCover extends GestureCover {

    public LiveGestureCover(Context context) {
        super(context);
    }
}
