/*
 * Shows a popup with one text row per playback rate at the right edge of the screen. Tapping a row
 * closes the popup, then reports that rate to the listener set through SpeedRateListener.
 */
package com.melnolia.jsb.customview;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnolia.jsb.ijkplayer.control.RecordingController;
import com.melnolia.jsb.ijkplayer.listener.SpeedRateListener;

/**
 * 回放的倍速选择弹窗
 */
public class PopowinVideoSpeedManager {
    /**
     * Shown top to bottom in this order. The labels read 0.75X, 1.0X, 1.25X, 1.5X and 2.0X because
     * Java prints a double with a decimal point.
     */
    private static final double[] RATES = {0.75, 1.0, 1.25, 1.5, 2.0};
    private final Activity activity;
    private SpeedRateListener listener;

    public PopowinVideoSpeedManager(Activity activity, RecordingController controller, Object controllerCover) {
        this.activity = activity;
    }

    /**
     * With no listener set, a tap only closes the popup.
     */
    public void SpeedRateListener(SpeedRateListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a new popup on every call and uses the activity passed here.
     */
    public void createpopupView(Activity activity) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // Focusable, so the popup takes key input while it is shown.
        PopupWindow window = new PopupWindow(root, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        for (double rate : RATES) {
            TextView item = new TextView(activity);
            item.setText(rate + "X");
            item.setPadding(40, 20, 40, 20);
            // Each row's lambda keeps its own rate from the loop.
            item.setOnClickListener(v -> {
                // Closes first, so the listener sees the popup already gone.
                window.dismiss();
                if (listener != null) {
                    listener.onToggleSpeed(rate);
                }
            });
            root.addView(item);
        }
        // Anchored to the window's decor view at the right edge, vertically centered, with no
        // offset.
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.END | Gravity.CENTER_VERTICAL, 0, 0);
    }
}
