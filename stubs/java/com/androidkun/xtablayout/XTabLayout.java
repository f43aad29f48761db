// Stand-in for the tab strip library: a row of text tabs, one selected; TextViews written inside it in XML become its first tabs.
package com.androidkun.xtablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends LinearLayout {
    private final List<Tab> mTabs = new ArrayList<>();
    private Tab mSelected;
    private OnTabSelectedListener mListener;

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the library's tab strip, which extends HorizontalScrollView and can scroll its
        // tabs, this stub is a plain row. Each tab gets an equal share of the width, and no
        // selection indicator is drawn.
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        List<CharSequence> texts = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                texts.add(((TextView) getChildAt(i)).getText());
            }
        }
        removeAllViews();
        for (CharSequence text : texts) {
            addTab(newTab().setText(text));
        }
    }

    public Tab newTab() {
        return new Tab();
    }

    /** The first tab added is selected (and reported, as a tab strip does). */
    public void addTab(Tab tab) {
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        addView(tab.mView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (mSelected == null) {
            tab.select();
        }
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    public int getSelectedTabPosition() {
        return mSelected == null ? -1 : mSelected.mPosition;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public class Tab {
        final TextView mView = new TextView(getContext());
        int mPosition = -1;

        Tab() {
            mView.setGravity(Gravity.CENTER);
            mView.setPadding(16, 24, 16, 24);
            mView.setTextColor(Color.parseColor("#757575"));
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        public Tab setText(CharSequence text) {
            mView.setText(text);
            return this;
        }

        public CharSequence getText() {
            return mView.getText();
        }

        public int getPosition() {
            return mPosition;
        }

        public boolean isSelected() {
            return mSelected == this;
        }

        public void select() {
            Tab old = mSelected;
            if (old == this) {
                if (mListener != null) mListener.onTabReselected(this);
                return;
            }
            mSelected = this;
            if (old != null) {
                old.mView.setTextColor(Color.parseColor("#757575"));
                if (mListener != null) mListener.onTabUnselected(old);
            }
            mView.setTextColor(Color.parseColor("#1E88E5"));
            if (mListener != null) mListener.onTabSelected(this);
        }
    }
}
