/*
 * Binds LiveResolutionSelectDialog's three radio buttons and their group by id. Each button gets a
 * debouncing click listener that passes the clicked view to onViewClicked, so that method's switch
 * can tell the buttons apart by id. The bound views are also kept in private fields so that unbind
 * can remove the listeners. unbind clears the dialog's fields and listeners once, and throws if it
 * is called again.
 */
package com.melnolia.jsb.dialog;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnolia.jsb.R;

/**
 * 选择分辨率
 */
public class LiveResolutionSelectDialog_ViewBinding implements Unbinder {
  private LiveResolutionSelectDialog target;

  /**
   * Kept only so that unbind can detach this button's click listener.
   */
  private View viewRatio480;

  private View viewRatio960;

  private View viewRatio1080;

  @UiThread
  public LiveResolutionSelectDialog_ViewBinding(LiveResolutionSelectDialog target) {
    // Uses the decor view, which holds the layout only after the dialog's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveResolutionSelectDialog_ViewBinding(final LiveResolutionSelectDialog target,
      View source) {
    this.target = target;

    View view;
    // The untyped view is kept for the listener, while castView checks that it really is a
    // RadioButton before storing it on the dialog.
    view = Utils.findRequiredView(source, R.id.tv_ratio_480, "field 'mTvRatio480' and method 'onViewClicked'");
    target.mTvRatio480 = Utils.castView(view, R.id.tv_ratio_480, "field 'mTvRatio480'", RadioButton.class);
    viewRatio480 = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ratio_960, "field 'mTvRatio960' and method 'onViewClicked'");
    target.mTvRatio960 = Utils.castView(view, R.id.tv_ratio_960, "field 'mTvRatio960'", RadioButton.class);
    viewRatio960 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ratio_1080, "field 'mTvRatio1080' and method 'onViewClicked'");
    target.mTvRatio1080 = Utils.castView(view, R.id.tv_ratio_1080, "field 'mTvRatio1080'", RadioButton.class);
    viewRatio1080 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The group has no click listener; it is only stored on the dialog.
    target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'mParentLayout'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveResolutionSelectDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvRatio480 = null;
    target.mTvRatio960 = null;
    target.mTvRatio1080 = null;
    target.mParentLayout = null;

    viewRatio480.setOnClickListener(null);
    viewRatio480 = null;
    viewRatio960.setOnClickListener(null);
    viewRatio960 = null;
    viewRatio1080.setOnClickListener(null);
    viewRatio1080 = null;
  }
}
