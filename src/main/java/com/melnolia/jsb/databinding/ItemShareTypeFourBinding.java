/*
 * Exposes the TvTitle view of item_share_type_four and the child binding for its included
 * layout_share_bottom layout. Static factories build an instance by inflating the layout or by
 * binding an existing root view. Every path passes R.layout.item_share_type_four to
 * ViewDataBinding.inflateInternal or to the base bind. Overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.melnolia.jsb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnolia.jsb.R;

/**
 * Binding for item_share_type_four: one final view field per id in the layout.
 */
public abstract class ItemShareTypeFourBinding extends ViewDataBinding {
  /**
   * The Impl fills this from slot 1, the Tv_title view.
   */
  @NonNull
  public final TextView TvTitle;

  /**
   * The child binding sits in slot 2. Through it, the included layout's views are reached as
   * layout's fields instead of as views of this class.
   */
  @NonNull
  public final LayoutShareBottomBinding layout;

  /**
   * Called by the subclass with 0 local fields, once the root has been mapped.
   */
  protected ItemShareTypeFourBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView TvTitle, LayoutShareBottomBinding layout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.TvTitle = TvTitle;
    this.layout = layout;
  }

  /**
   * With attachToRoot false, root only lends layout parameters and may be null.
   */
  @NonNull
  public static ItemShareTypeFourBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShareTypeFourBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemShareTypeFourBinding>inflateInternal(inflater, R.layout.item_share_type_four, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent view and no attachment.
   */
  @NonNull
  public static ItemShareTypeFourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShareTypeFourBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemShareTypeFourBinding>inflateInternal(inflater, R.layout.item_share_type_four, null, false, component);
  }

  /**
   * The view must be the root of an item_share_type_four layout for the cast to succeed.
   */
  public static ItemShareTypeFourBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemShareTypeFourBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemShareTypeFourBinding)bind(component, view, R.layout.item_share_type_four);
  }
}
