/*
 * Shows a bottom popup offering camera, album and cancel. The caller attaches every click handler,
 * including cancel, and closes the popup through getPopupWindow. The popup has no logic of its own
 * beyond setup and showing.
 */
package com.melnolia.jsb.popupwindows;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnolia.jsb.R;

/**
 * 功能：底部弹出的拍照 / 相册 / 取消; 点击由调用方设置, 调用方自己关闭
 */
public class PopupCameraAndAlbum {
    private final PopupWindow popupWindow;
    private final TextView tv_camera, tv_album, tv_cancel;

    public PopupCameraAndAlbum(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.popup_camera_album, null);
        tv_camera = v.findViewById(R.id.tv_camera);
        tv_album = v.findViewById(R.id.tv_album);
        tv_cancel = v.findViewById(R.id.tv_cancel);
        // Full width with height fitting the content. The white background and the two flags below
        // let outside taps and the back key close it.
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * 在 rootview 的底部弹出
     */
    public void show(View rootview) {
        // Shown in rootview's window at the bottom edge with no offset.
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }

    /**
     * None of the three views has a handler until the caller adds one.
     */
    public TextView getTv_camera() {
        return tv_camera;
    }

    public TextView getTv_album() {
        return tv_album;
    }

    public TextView getTv_cancel() {
        return tv_cancel;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }
}
