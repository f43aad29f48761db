/*
 * Wires Live_UserFragment to its inflated layout: the constructor looks up each annotated view,
 * casts it into the fragment field, and routes clicks on the four clickable views into
 * onViewClicked. unbind reverses all of this and may run only once for each binding.
 */
package com.melnolia.jsb.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnolia.jsb.R;

public class Live_UserFragment_ViewBinding implements Unbinder {
  private Live_UserFragment target;

  /**
   * Kept only so unbind can detach the click listeners later.
   */
  private View ckRaiseClickView;
  private View ckBlackClickView;
  private View imgSearchClickView;
  private View imgCloseSearchClickView;

  public Live_UserFragment_ViewBinding(final Live_UserFragment target, View source) {
    this.target = target;

    View view;
    // The description string appears in the error raised if the view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.Ck_raise, "field 'mCkRaise' and method 'onViewClicked'");
    target.mCkRaise = Utils.castView(view, R.id.Ck_raise, "field 'mCkRaise'", ImageView.class);
    ckRaiseClickView = view;
    // DebouncingOnClickListener drops rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Ck_black, "field 'mCkBlack' and method 'onViewClicked'");
    target.mCkBlack = Utils.castView(view, R.id.Ck_black, "field 'mCkBlack'", ImageView.class);
    ckBlackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Img_search, "field 'mImgSearch' and method 'onViewClicked'");
    target.mImgSearch = Utils.castView(view, R.id.Img_search, "field 'mImgSearch'", ImageView.class);
    imgSearchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // No click handler is attached here, so this view is not kept for unbind.
    target.mTvSearchName = Utils.findRequiredViewAsType(source, R.id.Tv_searchName, "field 'mTvSearchName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.Img_closeSearch, "field 'mImgCloseSearch' and method 'onViewClicked'");
    target.mImgCloseSearch = Utils.castView(view, R.id.Img_closeSearch, "field 'mImgCloseSearch'", ImageView.class);
    imgCloseSearchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLLSearchName = Utils.findRequiredViewAsType(source, R.id.LL_searchName, "field 'mLLSearchName'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Live_UserFragment target = this.target;
    // A cleared target means unbind has already run, so a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCkRaise = null;
    target.mCkBlack = null;
    target.mImgSearch = null;
    target.mTvSearchName = null;
    target.mImgCloseSearch = null;
    target.mLLSearchName = null;

    // Removing the listeners stops their anonymous classes from holding the fragment after unbind.
    ckRaiseClickView.setOnClickListener(null);
    ckRaiseClickView = null;
    ckBlackClickView.setOnClickListener(null);
    ckBlackClickView = null;
    imgSearchClickView.setOnClickListener(null);
    imgSearchClickView = null;
    imgCloseSearchClickView.setOnClickListener(null);
    imgCloseSearchClickView = null;
  }
}
