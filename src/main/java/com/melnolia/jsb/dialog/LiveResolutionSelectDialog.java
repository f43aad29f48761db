/*
 * A bottom dialog that offers three resolutions as radio buttons, with the 960 option checked at
 * construction. A click checks the button that was clicked and reports a fixed code to the
 * listener: 480 gives 2, 960 gives 3 and 1080 gives 7. These codes are passed through unchanged,
 * so their meaning lies with the listener. The check state lasts as long as this instance does, so
 * showing it again keeps the last choice.
 */
package com.melnolia.jsb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnolia.jsb.R;

public class LiveResolutionSelectDialog extends Dialog {
    @BindView(R.id.tv_ratio_480)
    RadioButton mTvRatio480;
    @BindView(R.id.tv_ratio_960)
    RadioButton mTvRatio960;
    @BindView(R.id.tv_ratio_1080)
    RadioButton mTvRatio1080;
    @BindView(R.id.parent_layout)
    RadioGroup mParentLayout;
    Context mContext;
    private View customView;
    /**
     * May be null, in which case clicks still move the check but report nothing.
     */
    OnResolutionListener mOnResolutionListener;

    public LiveResolutionSelectDialog(Context context) {
        super(context);
        this.mContext = context;
        // Inflated with no parent; window placement is set in setView and onStart instead.
        customView = LayoutInflater.from(context).inflate(R.layout.layout_resolution_select_live, null);
        ButterKnife.bind(this, customView);
        setView();
        initView();
    }

    private void initView() {
        // Runs only in the constructor, so later shows of the same instance do not reset the
        // choice to 960.
        mTvRatio960.setChecked(true);
    }

    /**
     * Full width and pinned to the bottom with no decor padding; the height is left as the window
     * default.
     */
    private void setView() {
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.AnimBottomDialog);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(customView);
    }

    /**
     * Reapplies bottom gravity and full width on each start and makes the window background
     * transparent.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        window.setWindowAnimations(R.style.AnimBottomDialog);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = LinearLayout.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnResolutionListener(OnResolutionListener onResolutionListener) {
        this.mOnResolutionListener = onResolutionListener;
    }

    /**
     * The listener is called before the check is set, and it fires even when the clicked button
     * was already checked, so repeated clicks report the same code again.
     */
    @OnClick({R.id.tv_ratio_480, R.id.tv_ratio_960, R.id.tv_ratio_1080})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_ratio_480:
                if (mOnResolutionListener != null)
                    mOnResolutionListener.onResolution(2);
                mTvRatio480.setChecked(true);
                break;
            case R.id.tv_ratio_960:
                if (mOnResolutionListener != null)
                    mOnResolutionListener.onResolution(3);
                mTvRatio960.setChecked(true);
                break;
            case R.id.tv_ratio_1080:
                if (mOnResolutionListener != null)
                    mOnResolutionListener.onResolution(7);
                mTvRatio1080.setChecked(true);
                break;
        }
    }

    /**
     * Receives 2, 3 or 7 according to the button clicked.
     */
    public interface OnResolutionListener {
        void onResolution(int resolution);
    }
}
