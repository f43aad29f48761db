/*
 * Binds the single ExpandableListView field of CoursewareListActivity and clears it again; the
 * one-argument constructor looks the view up in the activity's decor view.
 */
package com.melnolia.jsb.activity;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnolia.jsb.R;

public class CoursewareListActivity_ViewBinding implements Unbinder {
  private CoursewareListActivity target;

  public CoursewareListActivity_ViewBinding(CoursewareListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CoursewareListActivity_ViewBinding(CoursewareListActivity target, View source) {
    this.target = target;

    target.mExListView = Utils.findRequiredViewAsType(source, R.id.Ex_listView, "field 'mExListView'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    CoursewareListActivity target = this.target;
    // A second unbind() throws, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExListView = null;
  }
}
