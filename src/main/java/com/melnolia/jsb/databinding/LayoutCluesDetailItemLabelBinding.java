/*
 * Gives typed access to the views of the layout_clues_detail_item_label layout: a LinearLayout
 * container and two TextViews. Callers inflate the layout or bind to an existing view. Each
 * overload without a component supplies DataBindingUtil's default component and calls the
 * deprecated overload, which passes this layout's id to ViewDataBinding. The constructor sets the
 * three final fields once, so they always name the same views.
 */
package com.melnolia.jsb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnolia.jsb.R;

/**
 * Binding for layout_clues_detail_item_label: one final view field per id in the layout.
 */
public abstract class LayoutCluesDetailItemLabelBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout LLLabels;

  @NonNull
  public final TextView TvAdd;

  @NonNull
  public final TextView TvTitle;

  /**
   * Only subclasses call this, with their views already resolved. The field count is passed up
   * unchanged.
   */
  protected LayoutCluesDetailItemLabelBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout LLLabels, TextView TvAdd, TextView TvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.LLLabels = LLLabels;
    this.TvAdd = TvAdd;
    this.TvTitle = TvTitle;
  }

  @NonNull
  public static LayoutCluesDetailItemLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCluesDetailItemLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the layout joins root. When it is false, root only shapes the
    // layout parameters.
    return ViewDataBinding.<LayoutCluesDetailItemLabelBinding>inflateInternal(inflater, R.layout.layout_clues_detail_item_label, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCluesDetailItemLabelBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCluesDetailItemLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent, so the caller must attach the returned root.
    return ViewDataBinding.<LayoutCluesDetailItemLabelBinding>inflateInternal(inflater, R.layout.layout_clues_detail_item_label, null, false, component);
  }

  public static LayoutCluesDetailItemLabelBinding bind(@NonNull View view) {
    // Delegates with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutCluesDetailItemLabelBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding ViewDataBinding resolves for this view and layout id. No NonNull guarantee
    // is declared.
    return (LayoutCluesDetailItemLabelBinding)bind(component, view, R.layout.layout_clues_detail_item_label);
  }
}
