/*
 * Holds the RecyclerView and title TextView of the dialog_livewithgoods layout as final fields and
 * builds the binding through static factories. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout id, and both bind overloads end in
 * ViewDataBinding.bind. The shorter forms fill in DataBindingUtil's default component first.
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
 * Binding for dialog_livewithgoods: one final view field per id in the layout.
 */
public abstract class DialogLivewithgoodsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView RvGoods;

  @NonNull
  public final TextView TvTitle;

  /**
   * Stores the two views passed in by a subclass; nothing here configures the RecyclerView.
   */
  protected DialogLivewithgoodsBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView RvGoods, TextView TvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.RvGoods = RvGoods;
    this.TvTitle = TvTitle;
  }

  /**
   * Attaches the new tree to root only when attachToRoot is true.
   */
  @NonNull
  public static DialogLivewithgoodsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogLivewithgoodsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogLivewithgoodsBinding>inflateInternal(inflater, R.layout.dialog_livewithgoods, root, attachToRoot, component);
  }

  @NonNull
  public static DialogLivewithgoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated form that takes an explicit component; it inflates with no parent and does not
   * attach the tree.
   */
  @NonNull
  @Deprecated
  public static DialogLivewithgoodsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogLivewithgoodsBinding>inflateInternal(inflater, R.layout.dialog_livewithgoods, null, false, component);
  }

  public static DialogLivewithgoodsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the returned binding to this type. The view should come from this layout, because the
   * lookup uses its id.
   */
  @Deprecated
  public static DialogLivewithgoodsBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogLivewithgoodsBinding)bind(component, view, R.layout.dialog_livewithgoods);
  }
}
