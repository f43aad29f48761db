// Stand-in for the pull-to-refresh container: holds one content view; the app's onRefresh/onLoadmore are called by
// callRefresh/callLoadmore (no drag gestures); onFinishFreshAndLoad ends either.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SpringView extends FrameLayout {
    public enum Type { OVERLAP, FOLLOW }

    private OnFreshListener mListener;
    private boolean mBusy;

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeader(View header) {
    }

    public void setFooter(View footer) {
    }

    public void setType(Type type) {
    }

    public void setListener(OnFreshListener listener) {
        mListener = listener;
    }

    public void callRefresh() {
        if (mListener != null && !mBusy) {
            mBusy = true;
            mListener.onRefresh();
        }
    }

    public void callLoadmore() {
        if (mListener != null && !mBusy) {
            mBusy = true;
            mListener.onLoadmore();
        }
    }

    public void onFinishFreshAndLoad() {
        mBusy = false;
    }

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }
}
