/*
 * Activity base adding an eye-care overlay, keyboard hiding on outside taps, a reusable wait
 * dialog and access to the app-wide RtcEngine. openEye adds one warm translucent view over the
 * whole decor view, and closeEye removes it. The eyeView null check makes repeated calls to either
 * do nothing. The wait dialog is built on the first showAcDialog and reused afterwards.
 */
package com.melnolia.jsb.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melnolia.jsb.R;
import com.melnolia.jsb.myapplication.MyApplication;

import io.agora.rtc.RtcEngine;

/**
 * 支持护眼模式的页面: 打开时在页面上盖一层半透明的暖色
 */
public class BaseEyeActivity extends AppCompatActivity {
    private View eyeView;
    private boolean clickHide;
    private Dialog acDialog;

    /** 点输入框以外的地方时收起键盘 */
    public void setClickHide(boolean clickHide) {
        this.clickHide = clickHide;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View focus = getCurrentFocus();
        // Acts only on the first finger down, only when enabled, and only while an EditText has
        // focus.
        if (clickHide && ev.getAction() == MotionEvent.ACTION_DOWN && focus instanceof EditText) {
            Rect rect = new Rect();
            focus.getGlobalVisibleRect(rect);
            // A touch outside the focused field's visible bounds hides the keyboard. The event
            // still goes on to super, so the tapped view handles it too.
            if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void openEye() {
        if (eyeView == null) {
            eyeView = new View(this);
            // Alpha 60 of 255, about 24% opaque, over an orange tone, so the page stays readable
            // underneath.
            eyeView.setBackgroundColor(Color.argb(60, 255, 170, 0));
            // Not clickable, so touches pass through the overlay to the page below.
            eyeView.setClickable(false);
            ViewGroup decor = (ViewGroup) getWindow().getDecorView();
            decor.addView(eyeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void closeEye() {
        if (eyeView != null) {
            ((ViewGroup) eyeView.getParent()).removeView(eyeView);
            // Cleared so the next openEye creates and adds a fresh overlay.
            eyeView = null;
        }
    }

    /** 提交时的等待框 */
    public void showAcDialog() {
        if (acDialog == null) {
            acDialog = new Dialog(this);
            TextView text = new TextView(this);
            text.setText("请稍候...");
            text.setPadding(48, 48, 48, 48);
            acDialog.setContentView(text);
            // Back and outside taps cannot close it; only dismissAcDialog does.
            acDialog.setCancelable(false);
        }
        acDialog.show();
    }

    public void dismissAcDialog() {
        if (acDialog != null && acDialog.isShowing()) {
            acDialog.dismiss();
        }
    }

    /**
     * 应用共用的直播引擎, 第一次用时创建; 自带引擎的直播页面覆盖它
     */
    protected RtcEngine rtcEngine() {
        MyApplication application = MyApplication.getInstance();
        if (application.rtcEngine() == null) {
            // Created once with a null event handler, so this shared engine reports no events.
            // Later calls return the instance stored on the application.
            application.setmRtcEngine(RtcEngine.create(getApplicationContext(), getString(R.string.agora_app_id), null));
        }
        return application.rtcEngine();
    }
}
