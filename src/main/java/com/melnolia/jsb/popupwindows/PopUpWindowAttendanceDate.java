/*
 * Builds a bottom popup for choosing a start and an end date. It has a tab and label for each
 * date, a calendar for each, a month label and a confirm button. It shows nothing unless the
 * caller calls the show method. All behaviour, including tab switching and confirming, comes from
 * the caller through the getters.
 */
package com.melnolia.jsb.popupwindows;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnolia.jsb.R;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

/**
 * 功能：考勤的起止日期选择框: 开始/结束两个页签各一个日历, 确定按钮; 点击由调用方设置
 */
public class PopUpWindowAttendanceDate {
    /**
     * Kept so the popup can check isFinishing before showing.
     */
    private final Activity activity;
    private final PopupWindow popupWindow;
    private final LinearLayout ll_starttime;
    private final TextView tv_starttime;
    private final LinearLayout ll_endtime;
    private final TextView tv_endtime;
    private final TextView tv_bg_month;
    private final MaterialCalendarView start_mycalendar;
    private final MaterialCalendarView end_mycalendar;
    private final TextView tv_ensure_date;

    public PopUpWindowAttendanceDate(Context context, int direction) {
        // The context must be an Activity. Any other Context fails this cast with a
        // ClassCastException.
        activity = (Activity) context;
        View v = LayoutInflater.from(context).inflate(R.layout.pop_attendance_date, null);
        ll_starttime = v.findViewById(R.id.ll_starttime);
        tv_starttime = v.findViewById(R.id.tv_starttime);
        ll_endtime = v.findViewById(R.id.ll_endtime);
        tv_endtime = v.findViewById(R.id.tv_endtime);
        tv_bg_month = v.findViewById(R.id.tv_bg_month);
        start_mycalendar = v.findViewById(R.id.start_mycalendar);
        end_mycalendar = v.findViewById(R.id.end_mycalendar);
        tv_ensure_date = v.findViewById(R.id.tv_ensure_date);
        // Created non-focusable and then made focusable below. The combined result is the same as
        // passing true to the constructor.
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An opaque white background, together with outside-touchable, lets outside taps dismiss
        // the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Uses the slide-from-bottom animation style, matching the bottom placement.
        popupWindow.setAnimationStyle(R.style.AnimBottom);
    }

    /**
     * 在 parentLayout 底部弹出
     */
    public void PopUpWindowAttendanceDate(View parentLayout) {
        // Skips showing while the activity is finishing, because adding a window to a finishing
        // activity can fail.
        if (!activity.isFinishing()) {
            popupWindow.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * The caller wires these views. The popup itself keeps no selection state.
     */
    public LinearLayout getLl_starttime() {
        return ll_starttime;
    }

    public TextView getTv_starttime() {
        return tv_starttime;
    }

    public LinearLayout getLl_endtime() {
        return ll_endtime;
    }

    public TextView getTv_endtime() {
        return tv_endtime;
    }

    public TextView getTv_bg_month() {
        return tv_bg_month;
    }

    public MaterialCalendarView getStart_mycalendar() {
        return start_mycalendar;
    }

    public MaterialCalendarView getEnd_mycalendar() {
        return end_mycalendar;
    }

    public TextView getTv_ensure_date() {
        return tv_ensure_date;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }
}
