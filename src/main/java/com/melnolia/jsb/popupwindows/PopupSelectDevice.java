/*
 * Builds a bottom sheet with two device choices and a cancel button. Any tap closes the sheet
 * first. A tap on a device option then reports its text and index to the listener, if one is set.
 */
package com.melnolia.jsb.popupwindows;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.melnolia.jsb.R;
import com.wj.uikit.adapter.OnItemClickListener;

/**
 * 设备直播的设备类型选择 (底部弹出): 第 0 项直播摄像机, 第 1 项其他设备(推流地址); 点一项后关闭并回调文字和序号
 */
public class PopupSelectDevice extends BottomPopupView implements View.OnClickListener {
    private OnItemClickListener<String> mListener;

    public PopupSelectDevice(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener<String> listener) {
        mListener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        // The layout must contain the three ids wired in onCreate, or findViewById returns null
        // and setting the listener fails.
        return R.layout.pop_select_device;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_device_camera).setOnClickListener(this);
        findViewById(R.id.tv_device_other).setOnClickListener(this);
        findViewById(R.id.tv_device_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before the callback for every button, cancel included.
        dismiss();
        int id = v.getId();
        if (mListener != null && id != R.id.tv_device_cancel) {
            // The index is 0 for the camera option and 1 for anything else, which here can only be
            // the other-device option. For example, tapping the other-device option passes its
            // text and 1.
            mListener.onClick(((TextView) v).getText().toString(), id == R.id.tv_device_camera ? 0 : 1);
        }
    }
}
