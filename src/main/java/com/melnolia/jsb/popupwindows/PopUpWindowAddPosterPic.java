/*
 * Builds a bottom sheet from a view binding with three action buttons and a cancel button. The
 * page shows it at the bottom of a parent view and attaches its own click handlers through the
 * getters. The popup is focusable with a transparent background, so outside taps close it.
 */
package com.melnolia.jsb.popupwindows;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnolia.jsb.databinding.DialogSelectPosterPicBinding;

/**
 * 添加海报的底部菜单: 从图库选背景、拍照、上传和取消; 页面自己给各按钮设点击。
 */
public class PopUpWindowAddPosterPic {
    private final DialogSelectPosterPicBinding binding;
    private final PopupWindow popupWindow;

    public PopUpWindowAddPosterPic(Activity activity) {
        // Inflated with no parent. The PopupWindow sets the width to match the parent and the
        // height to wrap content.
        binding = DialogSelectPosterPicBinding.inflate(LayoutInflater.from(activity));
        popupWindow = new PopupWindow(binding.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set alongside outside-touchable so that taps outside the sheet
        // close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public void show(View parent) {
        // Anchored to the parent's window at the bottom edge with no offset.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * The buttons have no handlers of their own. The caller attaches them and must also call
     * dismiss on getPopupWindow() itself.
     */
    public TextView getTv_button1() {
        return binding.TvButton1;
    }

    public TextView getTv_button2() {
        return binding.TvButton2;
    }

    public TextView getTv_button3() {
        return binding.TvButton3;
    }

    public TextView getTv_cancel() {
        return binding.TvCancel;
    }
}
