/*
 * Declares typed fields for the two id'd views of item_poster, a FrameLayout and an ImageView,
 * plus static factories. Each inflate overload ends in inflateInternal with R.layout.item_poster,
 * and each bind overload ends in the base bind with that id.
 */
package com.melnolia.jsb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnolia.jsb.R;

/**
 * Binding for item_poster: one final view field per id in the layout.
 */
public abstract class ItemPosterBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout FlDel;

  @NonNull
  public final ImageView ImgPoster;

  /**
   * Subclasses pass the two views already cast. _localFieldCount tells the base class how many
   * observable fields to watch.
   */
  protected ItemPosterBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout FlDel, ImageView ImgPoster) {
    super(_bindingComponent, _root, _localFieldCount);
    this.FlDel = FlDel;
    this.ImgPoster = ImgPoster;
  }

  /**
   * Uses DataBindingUtil's current default component. When attachToRoot is true, the new tree is
   * also added to root.
   */
  @NonNull
  public static ItemPosterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPosterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPosterBinding>inflateInternal(inflater, R.layout.item_poster, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attaches nothing, so the root layout parameters are not resolved.
   */
  @NonNull
  public static ItemPosterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPosterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemPosterBinding>inflateInternal(inflater, R.layout.item_poster, null, false, component);
  }

  /**
   * The view must be the root of an item_poster tree for the cast to this type to hold.
   */
  public static ItemPosterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPosterBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemPosterBinding)bind(component, view, R.layout.item_poster);
  }
}
