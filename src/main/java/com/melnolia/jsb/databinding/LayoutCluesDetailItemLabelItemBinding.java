/*
 * Gives typed access to the ImageView and TextView of the layout_clues_detail_item_label_item
 * layout. An instance comes from inflating the layout or from binding a view that was already
 * inflated. The short overloads add DataBindingUtil's default component and hand off to the
 * deprecated ones, which give ViewDataBinding this layout's id. Both views are fixed in final
 * fields at construction.
 */
package com.melnolia.jsb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnolia.jsb.R;

/**
 * Binding for layout_clues_detail_item_label_item: one final view field per id in the layout.
 */
public abstract class LayoutCluesDetailItemLabelItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ImgDel;

  @NonNull
  public final TextView TvLabel;

  /**
   * Reserved for subclasses, which have already resolved both views. The local field count goes
   * straight up.
   */
  protected LayoutCluesDetailItemLabelItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ImgDel, TextView TvLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ImgDel = ImgDel;
    this.TvLabel = TvLabel;
  }

  @NonNull
  public static LayoutCluesDetailItemLabelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCluesDetailItemLabelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // true attaches the layout to root. false leaves it detached, with root supplying only layout
    // parameters.
    return ViewDataBinding.<LayoutCluesDetailItemLabelItemBinding>inflateInternal(inflater, R.layout.layout_clues_detail_item_label_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCluesDetailItemLabelItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCluesDetailItemLabelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The returned root has no parent until the caller adds it.
    return ViewDataBinding.<LayoutCluesDetailItemLabelItemBinding>inflateInternal(inflater, R.layout.layout_clues_detail_item_label_item, null, false, component);
  }

  public static LayoutCluesDetailItemLabelItemBinding bind(@NonNull View view) {
    // Uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutCluesDetailItemLabelItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding ViewDataBinding finds for this view and layout id. It is not declared
    // NonNull.
    return (LayoutCluesDetailItemLabelItemBinding)bind(component, view, R.layout.layout_clues_detail_item_label_item);
  }
}
