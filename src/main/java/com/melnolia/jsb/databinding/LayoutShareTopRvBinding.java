/*
 * Abstract binding for a layout that holds one RecyclerView, exposed as RvTop. Each inflate
 * overload ends in inflateInternal with R.layout.layout_share_top_rv, and each bind overload ends
 * in the library's bind for an already inflated view. The overloads without a component argument
 * pass DataBindingUtil.getDefaultComponent(). The concrete subclass fills RvTop through the
 * protected constructor.
 */
package com.melnolia.jsb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnolia.jsb.R;

/**
 * Binding for layout_share_top_rv: one final view field per id in the layout.
 */
public abstract class LayoutShareTopRvBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView RvTop;

  protected LayoutShareTopRvBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView RvTop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.RvTop = RvTop;
  }

  @NonNull
  public static LayoutShareTopRvBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutShareTopRvBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new tree is added to root. With a root but false, root only
    // supplies layout params for the layout's top element.
    return ViewDataBinding.<LayoutShareTopRvBinding>inflateInternal(inflater, R.layout.layout_share_top_rv, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutShareTopRvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutShareTopRvBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the top element's layout_ attributes have nothing to resolve against, so
    // sizes come from whatever the view is later added to.
    return ViewDataBinding.<LayoutShareTopRvBinding>inflateInternal(inflater, R.layout.layout_share_top_rv, null, false, component);
  }

  public static LayoutShareTopRvBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutShareTopRvBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout; the cast narrows the library's general binding
    // type.
    return (LayoutShareTopRvBinding)bind(component, view, R.layout.layout_share_top_rv);
  }
}
