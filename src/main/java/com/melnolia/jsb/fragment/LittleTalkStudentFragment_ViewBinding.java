/*
 * Assigns the student list view from the inflated layout to
 * LittleTalkStudentFragment.mRvLittleStudent and nulls it on unbind, which is allowed only once
 * per binding.
 */
package com.melnolia.jsb.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnolia.jsb.R;

public class LittleTalkStudentFragment_ViewBinding implements Unbinder {
  private LittleTalkStudentFragment target;

  public LittleTalkStudentFragment_ViewBinding(LittleTalkStudentFragment target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the id is missing or is not a RecyclerView.
    target.mRvLittleStudent = Utils.findRequiredViewAsType(source, R.id.Rv_littleStudent, "field 'mRvLittleStudent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LittleTalkStudentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvLittleStudent = null;
  }
}
