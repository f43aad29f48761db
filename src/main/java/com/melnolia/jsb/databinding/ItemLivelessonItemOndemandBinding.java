/*
 * Declares typed fields for the eleven id'd views of item_livelesson_item_ondemand, plus static
 * factories: two ImageViews, two LinearLayouts, a ProgressBar and six TextViews. Each of the four
 * inflate overloads reaches inflateInternal with R.layout.item_livelesson_item_ondemand. Each of
 * the two bind overloads reaches the base bind with that same id, so all six factories work on one
 * layout.
 */
package com.melnolia.jsb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnolia.jsb.R;

/**
 * Binding for item_livelesson_item_ondemand: one final view field per id in the layout.
 */
public abstract class ItemLivelessonItemOndemandBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ImgCover;

  @NonNull
  public final ImageView ImgVideo;

  @NonNull
  public final LinearLayout LLDay;

  /**
   * Holds the view from id LL_progress, slot 10 in the implementation.
   */
  @NonNull
  public final LinearLayout LLProgress;

  /**
   * Holds the ProgressBar from id Pb_study, which the implementation reads from the last slot, 11.
   */
  @NonNull
  public final ProgressBar PbStudy;

  @NonNull
  public final TextView TvCourseWareName;

  @NonNull
  public final TextView TvDay;

  /**
   * Holds the view from id Tv_endTimeStamp, slot 9 in the implementation.
   */
  @NonNull
  public final TextView TvEndTimeStamp;

  @NonNull
  public final TextView TvRealName;

  @NonNull
  public final TextView TvStartTime;

  @NonNull
  public final TextView TvWeek;

  /**
   * Views must arrive already cast, in this parameter order. The implementation supplies slots 4,
   * 5, 1, 10, 11, 6, 2, 9, 7, 8, 3.
   */
  protected ItemLivelessonItemOndemandBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ImgCover, ImageView ImgVideo, LinearLayout LLDay, LinearLayout LLProgress, ProgressBar PbStudy, TextView TvCourseWareName, TextView TvDay, TextView TvEndTimeStamp, TextView TvRealName, TextView TvStartTime, TextView TvWeek) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ImgCover = ImgCover;
    this.ImgVideo = ImgVideo;
    this.LLDay = LLDay;
    this.LLProgress = LLProgress;
    this.PbStudy = PbStudy;
    this.TvCourseWareName = TvCourseWareName;
    this.TvDay = TvDay;
    this.TvEndTimeStamp = TvEndTimeStamp;
    this.TvRealName = TvRealName;
    this.TvStartTime = TvStartTime;
    this.TvWeek = TvWeek;
  }

  /**
   * Uses DataBindingUtil's current default component. When attachToRoot is true, the new tree is
   * also added to root.
   */
  @NonNull
  public static ItemLivelessonItemOndemandBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLivelessonItemOndemandBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemLivelessonItemOndemandBinding>inflateInternal(inflater, R.layout.item_livelesson_item_ondemand, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLivelessonItemOndemandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and attaches nothing, so the root layout parameters are not resolved.
   */
  @NonNull
  @Deprecated
  public static ItemLivelessonItemOndemandBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemLivelessonItemOndemandBinding>inflateInternal(inflater, R.layout.item_livelesson_item_ondemand, null, false, component);
  }

  public static ItemLivelessonItemOndemandBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Hands the component through untyped. The view must be the root of an
   * item_livelesson_item_ondemand tree for the cast to hold.
   */
  @Deprecated
  public static ItemLivelessonItemOndemandBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemLivelessonItemOndemandBinding)bind(component, view, R.layout.item_livelesson_item_ondemand);
  }
}
