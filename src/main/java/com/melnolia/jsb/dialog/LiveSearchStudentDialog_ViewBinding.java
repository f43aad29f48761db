/*
 * Binds LiveSearchStudentDialog's input field and search button by id under a source view. The
 * button gets a debouncing click listener that calls the no-argument onViewClicked. unbind clears
 * both fields and the listener, and throws if it is called a second time.
 */
package com.melnolia.jsb.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnolia.jsb.R;

public class LiveSearchStudentDialog_ViewBinding implements Unbinder {
  private LiveSearchStudentDialog target;

  private View viewSearch;

  @UiThread
  public LiveSearchStudentDialog_ViewBinding(LiveSearchStudentDialog target) {
    // Searches the decor view, which contains the dialog's layout only once its content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveSearchStudentDialog_ViewBinding(final LiveSearchStudentDialog target, View source) {
    this.target = target;

    View view;
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.Et_Search, "field 'mEtSearch'", EditText.class);
    // The message names both the field and the method, since a missing view breaks both bindings.
    view = Utils.findRequiredView(source, R.id.Tv_search, "field 'mTvSearch' and method 'onViewClicked'");
    target.mTvSearch = Utils.castView(view, R.id.Tv_search, "field 'mTvSearch'", TextView.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveSearchStudentDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;
    target.mTvSearch = null;

    // Detaching the listener stops the button from holding a reference that leads back to the
    // dialog.
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
