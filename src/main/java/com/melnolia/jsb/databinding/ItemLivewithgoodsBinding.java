/*
 * Declares typed fields for the six id'd views of item_livewithgoods, three ImageViews and three
 * TextViews, plus static factories. Each inflate overload ends in inflateInternal with
 * R.layout.item_livewithgoods, and each bind overload ends in the base bind with that id.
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
 * Binding for item_livewithgoods: one final view field per id in the layout.
 */
public abstract class ItemLivewithgoodsBinding extends ViewDataBinding {
  /**
   * Holds the view from id Img_corner, slot 1 in the implementation.
   */
  @NonNull
  public final ImageView ImgCorner;

  @NonNull
  public final ImageView ImgGoods;

  @NonNull
  public final ImageView ImgLesson;

  @NonNull
  public final TextView TvPrice;

  @NonNull
  public final TextView TvPush;

  /**
   * Holds the view from id Tv_title, slot 4, even though it is the last constructor parameter.
   */
  @NonNull
  public final TextView TvTitle;

  /**
   * Parameters come in field-name order. The views must already be cast, and the implementation
   * passes 0 local fields.
   */
  protected ItemLivewithgoodsBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ImgCorner, ImageView ImgGoods, ImageView ImgLesson, TextView TvPrice, TextView TvPush, TextView TvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ImgCorner = ImgCorner;
    this.ImgGoods = ImgGoods;
    this.ImgLesson = ImgLesson;
    this.TvPrice = TvPrice;
    this.TvPush = TvPush;
    this.TvTitle = TvTitle;
  }

  /**
   * Uses DataBindingUtil's current default component. When attachToRoot is true, the new tree is
   * also added to root.
   */
  @NonNull
  public static ItemLivewithgoodsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLivewithgoodsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemLivewithgoodsBinding>inflateInternal(inflater, R.layout.item_livewithgoods, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLivewithgoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and false, so the result is detached and its root layout parameters are
   * not resolved.
   */
  @NonNull
  @Deprecated
  public static ItemLivewithgoodsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemLivewithgoodsBinding>inflateInternal(inflater, R.layout.item_livewithgoods, null, false, component);
  }

  public static ItemLivewithgoodsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an item_livewithgoods tree for the cast to hold.
   */
  @Deprecated
  public static ItemLivewithgoodsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemLivewithgoodsBinding)bind(component, view, R.layout.item_livewithgoods);
  }
}
