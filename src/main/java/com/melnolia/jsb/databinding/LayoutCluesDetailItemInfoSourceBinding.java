/*
 * Gives typed access to the views of the layout_clues_detail_item_info_source layout: a
 * RecyclerView and a TextView. Callers either inflate the layout through an inflate overload or
 * attach to an inflated view with bind. The short overloads add DataBindingUtil's default
 * component and defer to the deprecated ones, which pass this layout's id to ViewDataBinding. The
 * constructor assigns the two views once, and the final fields keep them for the binding's
 * lifetime.
 */
package com.melnolia.jsb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnolia.jsb.R;

/**
 * Binding for layout_clues_detail_item_info_source: one final view field per id in the layout.
 */
public abstract class LayoutCluesDetailItemInfoSourceBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView RvSource;

  @NonNull
  public final TextView TvTitle;

  /**
   * Called only by subclasses, which resolve the two views first. The local field count is passed
   * to ViewDataBinding as given.
   */
  protected LayoutCluesDetailItemInfoSourceBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView RvSource, TextView TvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.RvSource = RvSource;
    this.TvTitle = TvTitle;
  }

  @NonNull
  public static LayoutCluesDetailItemInfoSourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCluesDetailItemInfoSourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the layout is inserted under root. With false, root contributes only
    // layout parameters.
    return ViewDataBinding.<LayoutCluesDetailItemInfoSourceBinding>inflateInternal(inflater, R.layout.layout_clues_detail_item_info_source, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCluesDetailItemInfoSourceBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCluesDetailItemInfoSourceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attach, so the returned root is free for the caller to place.
    return ViewDataBinding.<LayoutCluesDetailItemInfoSourceBinding>inflateInternal(inflater, R.layout.layout_clues_detail_item_info_source, null, false, component);
  }

  public static LayoutCluesDetailItemInfoSourceBinding bind(@NonNull View view) {
    // Uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutCluesDetailItemInfoSourceBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding resolved for the view and this layout id. The return value carries no
    // NonNull guarantee.
    return (LayoutCluesDetailItemInfoSourceBinding)bind(component, view, R.layout.layout_clues_detail_item_info_source);
  }
}
