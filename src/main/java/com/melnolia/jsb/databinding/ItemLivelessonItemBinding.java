/*
 * Declares typed fields for the ten id'd views of item_livelesson_item, plus static factories: two
 * FrameLayouts, a LinearLayout, five TextViews and two plain Views. Each inflate overload ends in
 * inflateInternal with R.layout.item_livelesson_item, and each bind overload ends in the base bind
 * with that id.
 */
package com.melnolia.jsb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnolia.jsb.R;

/**
 * Binding for item_livelesson_item: one final view field per id in the layout.
 */
public abstract class ItemLivelessonItemBinding extends ViewDataBinding {
  /**
   * Holds the view from id Fl_bottom, which the implementation reads from the last slot, 10.
   */
  @NonNull
  public final FrameLayout FlBottom;

  @NonNull
  public final FrameLayout FlTop;

  @NonNull
  public final LinearLayout LLDay;

  @NonNull
  public final TextView TvCourseWareName;

  @NonNull
  public final TextView TvDay;

  @NonNull
  public final TextView TvIsAssistantTeacher;

  @NonNull
  public final TextView TvTime;

  @NonNull
  public final TextView TvWeek;

  /**
   * Declared as a plain View; it comes from id V_center, slot 5.
   */
  @NonNull
  public final View VCenter;

  /**
   * Declared as a plain View; it comes from id V_onlyOne, slot 6.
   */
  @NonNull
  public final View VOnlyOne;

  /**
   * Subclasses must pass views already cast to these types, in this exact order. The
   * implementation supplies slots 10, 4, 1, 7, 2, 8, 9, 3, 5, 6.
   */
  protected ItemLivelessonItemBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout FlBottom, FrameLayout FlTop, LinearLayout LLDay, TextView TvCourseWareName, TextView TvDay, TextView TvIsAssistantTeacher, TextView TvTime, TextView TvWeek, View VCenter, View VOnlyOne) {
    super(_bindingComponent, _root, _localFieldCount);
    this.FlBottom = FlBottom;
    this.FlTop = FlTop;
    this.LLDay = LLDay;
    this.TvCourseWareName = TvCourseWareName;
    this.TvDay = TvDay;
    this.TvIsAssistantTeacher = TvIsAssistantTeacher;
    this.TvTime = TvTime;
    this.TvWeek = TvWeek;
    this.VCenter = VCenter;
    this.VOnlyOne = VOnlyOne;
  }

  /**
   * Uses DataBindingUtil's current default component. When attachToRoot is true, the new tree is
   * also added to root.
   */
  @NonNull
  public static ItemLivelessonItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLivelessonItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemLivelessonItemBinding>inflateInternal(inflater, R.layout.item_livelesson_item, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLivelessonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and attaches nothing, so the root layout parameters are not resolved.
   */
  @NonNull
  @Deprecated
  public static ItemLivelessonItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemLivelessonItemBinding>inflateInternal(inflater, R.layout.item_livelesson_item, null, false, component);
  }

  public static ItemLivelessonItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an item_livelesson_item tree for the cast to this type to hold.
   */
  @Deprecated
  public static ItemLivelessonItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemLivelessonItemBinding)bind(component, view, R.layout.item_livelesson_item);
  }
}
