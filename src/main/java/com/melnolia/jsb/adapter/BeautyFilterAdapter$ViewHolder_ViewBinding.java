/*
 * Looks up the holder's checkbox and text view in the row view by id and stores them in its
 * fields, failing if either view is missing or of another type; unbind sets those fields back to
 * null.
 */
package com.melnolia.jsb.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnolia.jsb.R;

public class BeautyFilterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BeautyFilterAdapter.ViewHolder target;

  public BeautyFilterAdapter$ViewHolder_ViewBinding(BeautyFilterAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mCkFilter = Utils.findRequiredViewAsType(source, R.id.Ck_filter, "field 'mCkFilter'", CheckBox.class);
    target.mTvFilter = Utils.findRequiredViewAsType(source, R.id.Tv_filter, "field 'mTvFilter'", TextView.class);
  }

  @Override
  public void unbind() {
    BeautyFilterAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding may be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCkFilter = null;
    target.mTvFilter = null;
  }
}
