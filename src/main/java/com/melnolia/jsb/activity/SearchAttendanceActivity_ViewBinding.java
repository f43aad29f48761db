/*
 * Binds the activity's search bar field to the LL_search view and clears it again on unbind.
 * unbind may run only once, since a second call finds target null and throws.
 */
package com.melnolia.jsb.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnolia.jsb.R;
import com.melnolia.jsb.customview.Search_Linear;

public class SearchAttendanceActivity_ViewBinding implements Unbinder {
  private SearchAttendanceActivity target;

  public SearchAttendanceActivity_ViewBinding(SearchAttendanceActivity target) {
    // Uses the window's decor view as the root that is searched for LL_search.
    this(target, target.getWindow().getDecorView());
  }

  public SearchAttendanceActivity_ViewBinding(SearchAttendanceActivity target, View source) {
    this.target = target;

    target.mLLSearch = Utils.findRequiredViewAsType(source, R.id.LL_search, "field 'mLLSearch'", Search_Linear.class);
  }

  @Override
  public void unbind() {
    SearchAttendanceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLLSearch = null;
  }
}
