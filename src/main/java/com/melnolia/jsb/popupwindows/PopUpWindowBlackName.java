/*
 * Shows a dropdown list under an anchor view for filtering the muted list by class. The caller
 * fills the RecyclerView, handles item taps, and dismisses the popup through getPopupWindow.
 */
package com.melnolia.jsb.popupwindows;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;

/**
 * 功能：禁言名单按班级筛选的下拉框; 列表的内容和点击由调用方设置
 */
public class PopUpWindowBlackName {
    private final Activity activity;
    private final PopupWindow popupWindow;
    private final RecyclerView recyc_blackname;

    public PopUpWindowBlackName(Context context, int direction) {
        // The context must be an Activity for this cast and for the later isFinishing check.
        activity = (Activity) context;
        View v = LayoutInflater.from(context).inflate(R.layout.pop_black_name, null);
        recyc_blackname = v.findViewById(R.id.recyc_blackname);
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A white background combined with outside-touchable lets taps outside the dropdown close
        // it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * 在 parentLayout 下方弹出
     */
    public void PopUpWindowBlackName(View parentLayout) {
        if (!activity.isFinishing()) {
            // Drops the list down from the anchor's bottom-left corner with no offset, and only
            // while the activity is not finishing.
            popupWindow.showAsDropDown(parentLayout);
        }
    }

    /**
     * Empty until the caller sets a layout manager and an adapter.
     */
    public RecyclerView getRecyc_blackname() {
        return recyc_blackname;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }
}
