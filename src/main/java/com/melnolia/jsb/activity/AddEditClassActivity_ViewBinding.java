/*
 * Binds the progress FrameLayout of an AddEditClassActivity to its mFlProgress field and clears
 * that field on unbind. The one-argument constructor looks the view up in the activity window's
 * decor view.
 */
package com.melnolia.jsb.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnolia.jsb.R;

public class AddEditClassActivity_ViewBinding implements Unbinder {
  private AddEditClassActivity target;

  public AddEditClassActivity_ViewBinding(AddEditClassActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddEditClassActivity_ViewBinding(AddEditClassActivity target, View source) {
    this.target = target;

    target.mFlProgress = Utils.findRequiredViewAsType(source, R.id.Fl_progress, "field 'mFlProgress'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AddEditClassActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlProgress = null;
  }
}
