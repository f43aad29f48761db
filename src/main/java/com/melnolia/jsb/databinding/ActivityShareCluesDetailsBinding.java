/*
 * Holds typed references to the three id-bearing views of activity_share_clues_details (a
 * FrameLayout, a RecyclerView and an ImageView), plus static factories. Overloads without a
 * component forward with DataBindingUtil.getDefaultComponent(), and the others pass the layout id
 * to inflateInternal or to bind. A concrete subclass sets each field once through the protected
 * constructor.
 */
package com.melnolia.jsb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnolia.jsb.R;

/**
 * Binding for activity_share_clues_details: one final view field per id in the layout.
 */
public abstract class ActivityShareCluesDetailsBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout FlEdit;

  @NonNull
  public final RecyclerView RvCluesDetail;

  @NonNull
  public final ImageView TvBack;

  /**
   * Each parameter has a distinct view type, so if a subclass reads the wrong slot for one, its
   * cast fails at run time rather than quietly wiring the wrong view.
   */
  protected ActivityShareCluesDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout FlEdit, RecyclerView RvCluesDetail, ImageView TvBack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.FlEdit = FlEdit;
    this.RvCluesDetail = RvCluesDetail;
    this.TvBack = TvBack;
  }

  @NonNull
  public static ActivityShareCluesDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShareCluesDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters even when attachToRoot is false.
    return ViewDataBinding.<ActivityShareCluesDetailsBinding>inflateInternal(inflater, R.layout.activity_share_clues_details, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityShareCluesDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShareCluesDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the inflated root gets no parent layout parameters.
    return ViewDataBinding.<ActivityShareCluesDetailsBinding>inflateInternal(inflater, R.layout.activity_share_clues_details, null, false, component);
  }

  public static ActivityShareCluesDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShareCluesDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view from activity_share_clues_details.
    return (ActivityShareCluesDetailsBinding)bind(component, view, R.layout.activity_share_clues_details);
  }
}
