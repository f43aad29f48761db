/*
 * Wraps a focusable popup that holds a month calendar, with today selected on open. Choosing a
 * date passes it to the optional SelectDateListener and then closes the popup. The listener can be
 * set at any time before the tap, because it is read only inside the date-change callback.
 */
package com.melnolia.jsb.popupwindows;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.melnolia.jsb.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

/**
 * 首页签到卡片的日期弹窗: 一个月历, 选中一天就交给 SelectDateListener 并关上
 */
public class MainSignPopupWindow {
    private PopupWindow popupWindow;
    private SelectDateListener selectDateListener;

    public interface SelectDateListener {
        void select(CalendarDay date);
    }

    /**
     * The view is inflated with no parent, so layout params from the root come only from the
     * PopupWindow size below.
     */
    public MainSignPopupWindow(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_main_sign, null);
        MaterialCalendarView calendar = view.findViewById(R.id.calendar_sign);
        // Pre-selects today. Tapping today again may not produce a date-change event, depending on
        // the calendar library.
        calendar.setSelectedDate(CalendarDay.today());
        // Fires on each date change. The popup closes even when no listener is set, so a selection
        // is never lost silently while the popup is still open.
        calendar.setOnDateChangedListener((widget, date, selected) -> {
            if (selectDateListener != null) {
                selectDateListener.select(date);
            }
            popupWindow.dismiss();
        });
        // The fourth argument makes the popup focusable, so it takes key input and the back key
        // closes it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Outside touches close the popup.
        popupWindow.setOutsideTouchable(true);
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void setSelectDateListener(SelectDateListener listener) {
        selectDateListener = listener;
    }

    /** 在页面正中显示 */
    public void showCenter(View anchor, Activity activity) {
        // Centers the popup over the whole activity window using its decor view.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
