/*
 * Abstract binding for the edit/delete popup layout, holding its two text views as TvEdit and
 * TvDel. Each inflate overload resolves to inflateInternal with R.layout.pop_share_edit_del, and
 * each bind overload resolves to the library's bind for an existing view. Overloads without a
 * component use DataBindingUtil.getDefaultComponent(). ShareEditDelDialog inflates it with the
 * inflater-only overload and wires the two fields to its choices.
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
 * Binding for pop_share_edit_del: one final view field per id in the layout.
 */
public abstract class PopShareEditDelBinding extends ViewDataBinding {
  @NonNull
  public final TextView TvDel;

  @NonNull
  public final TextView TvEdit;

  /**
   * The subclass passes the views in parameter order, TvDel then TvEdit, so swapping its arguments
   * would swap the two buttons' roles.
   */
  protected PopShareEditDelBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView TvDel, TextView TvEdit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.TvDel = TvDel;
    this.TvEdit = TvEdit;
  }

  @NonNull
  public static PopShareEditDelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopShareEditDelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopShareEditDelBinding>inflateInternal(inflater, R.layout.pop_share_edit_del, root, attachToRoot, component);
  }

  @NonNull
  public static PopShareEditDelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopShareEditDelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and attachToRoot false return a detached tree, which the dialog then passes to
    // setContentView.
    return ViewDataBinding.<PopShareEditDelBinding>inflateInternal(inflater, R.layout.pop_share_edit_del, null, false, component);
  }

  public static PopShareEditDelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopShareEditDelBinding bind(@NonNull View view, @Nullable Object component) {
    return (PopShareEditDelBinding)bind(component, view, R.layout.pop_share_edit_del);
  }
}
