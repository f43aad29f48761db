package com.melnolia.jsb.base;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 支持护眼模式的页面: 打开时在页面上盖一层半透明的暖色
 */
public class BaseEyeActivity extends AppCompatActivity {
    private View eyeView;

    public void openEye() {
        if (eyeView == null) {
            eyeView = new View(this);
            eyeView.setBackgroundColor(Color.argb(60, 255, 170, 0));
            eyeView.setClickable(false);
            ViewGroup decor = (ViewGroup) getWindow().getDecorView();
            decor.addView(eyeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void closeEye() {
        if (eyeView != null) {
            ((ViewGroup) eyeView.getParent()).removeView(eyeView);
            eyeView = null;
        }
    }
}
