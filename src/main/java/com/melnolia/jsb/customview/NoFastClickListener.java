/*
 * Subclasses put their action in onSingleClick. onClick runs it only when at least 1000 ms have
 * passed since the last accepted click.
 */
package com.melnolia.jsb.customview;

import android.view.View;

/**
 * 防连点: 一秒内的第二次点击不算
 */
public abstract class NoFastClickListener implements View.OnClickListener {
    /**
     * Starts at 0, so the first click always passes.
     */
    private long lastClick;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Clicks at t and t+400 give one action, and t+1000 gives another. Ignored clicks don't
        // restart the wait.
        if (now - lastClick >= 1000) {
            lastClick = now;
            onSingleClick();
        }
    }

    protected abstract void onSingleClick();
}
