/*
 * Connects the view fields of AccordingCoursewareAdapter.ViewHolder to the views of one inflated
 * row. The constructor looks up each required view by id and casts it to its type. unbind then
 * releases the holder and clears every field, and it can only run once per binding.
 */
package com.melnolia.jsb.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnolia.jsb.R;

public class AccordingCoursewareAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as already cleared.
   */
  private AccordingCoursewareAdapter.ViewHolder target;

  public AccordingCoursewareAdapter$ViewHolder_ViewBinding(AccordingCoursewareAdapter.ViewHolder target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the id is missing or the
    // view has a different type.
    target.mImgCover = Utils.findRequiredViewAsType(source, R.id.Img_cover, "field 'mImgCover'", ImageView.class);
    target.mTvCourseWareName = Utils.findRequiredViewAsType(source, R.id.Tv_courseWareName, "field 'mTvCourseWareName'", TextView.class);
    target.mTvCourseName = Utils.findRequiredViewAsType(source, R.id.Tv_courseName, "field 'mTvCourseName'", TextView.class);
    target.mTvSignInNum = Utils.findRequiredViewAsType(source, R.id.Tv_signInNum, "field 'mTvSignInNum'", TextView.class);
    target.mTvSignNum = Utils.findRequiredViewAsType(source, R.id.Tv_signNum, "field 'mTvSignNum'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.Tv_time, "field 'mTvTime'", TextView.class);
    target.mTvPercent = Utils.findRequiredViewAsType(source, R.id.Tv_percent, "field 'mTvPercent'", TextView.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.Pb, "field 'mPb'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AccordingCoursewareAdapter.ViewHolder target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgCover = null;
    target.mTvCourseWareName = null;
    target.mTvCourseName = null;
    target.mTvSignInNum = null;
    target.mTvSignNum = null;
    target.mTvTime = null;
    target.mTvPercent = null;
    target.mPb = null;
  }
}
