/*
 * Gives typed access to the views of layout_clues_detail_item_info_card: a title text view and a
 * LinearLayout. The static inflate and bind methods are the way in; overloads without a component
 * forward DataBindingUtil's default component. The component overloads hand
 * R.layout.layout_clues_detail_item_info_card to ViewDataBinding. They return an instance whose
 * two final fields were set once, through the protected constructor.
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
 * Binding for layout_clues_detail_item_info_card: one final view field per id in the layout.
 */
public abstract class LayoutCluesDetailItemInfoCardBinding extends ViewDataBinding {
  /**
   * Exposed as a LinearLayout container; this class adds no children to it.
   */
  @NonNull
  public final LinearLayout LLImages;

  @NonNull
  public final TextView TvTitle;

  protected LayoutCluesDetailItemInfoCardBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout LLImages, TextView TvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.LLImages = LLImages;
    this.TvTitle = TvTitle;
  }

  @NonNull
  public static LayoutCluesDetailItemInfoCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCluesDetailItemInfoCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot false means root only supplies layout parameters; true also adds the inflated
    // view to root.
    return ViewDataBinding.<LayoutCluesDetailItemInfoCardBinding>inflateInternal(inflater, R.layout.layout_clues_detail_item_info_card, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCluesDetailItemInfoCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCluesDetailItemInfoCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Without a root, the inflated view has no parent and no parent layout parameters.
    return ViewDataBinding.<LayoutCluesDetailItemInfoCardBinding>inflateInternal(inflater, R.layout.layout_clues_detail_item_info_card, null, false, component);
  }

  public static LayoutCluesDetailItemInfoCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutCluesDetailItemInfoCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast throws ClassCastException if the library returns another binding type for this
    // layout id.
    return (LayoutCluesDetailItemInfoCardBinding)bind(component, view, R.layout.layout_clues_detail_item_info_card);
  }
}
