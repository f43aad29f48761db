/*
 * Declares typed fields for the seven id'd views of fragment_main_share, plus static factories
 * that build a binding for that layout. Each inflate overload ends in inflateInternal with
 * R.layout.fragment_main_share. Each bind overload ends in the base class bind with the same
 * layout id, and its result is cast to this type.
 */
package com.melnolia.jsb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.melnolia.jsb.widget.ActionView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnolia.jsb.R;

/**
 * Binding for fragment_main_share: one final view field per id in the layout.
 */
public abstract class FragmentMainShareBinding extends ViewDataBinding {
  /**
   * Holds the view with id Img_empty, which the implementation reads from slot 4.
   */
  @NonNull
  public final ImageView ImgEmpty;

  @NonNull
  public final LinearLayout LLTop;

  @NonNull
  public final RecyclerView RvShare;

  @NonNull
  public final RecyclerView RvTop;

  /**
   * Holds the SmartRefreshLayout with id Srf, which the implementation reads from slot 5.
   */
  @NonNull
  public final SmartRefreshLayout Srf;

  @NonNull
  public final ActionView actionView;

  @NonNull
  public final ImageView middletitleSearch;

  /**
   * Only subclasses call this, and each view must already be cast from its slot. _localFieldCount
   * tells the base class how many observable fields to track; the implementation passes 0.
   */
  protected FragmentMainShareBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ImgEmpty, LinearLayout LLTop, RecyclerView RvShare, RecyclerView RvTop, SmartRefreshLayout Srf, ActionView actionView, ImageView middletitleSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ImgEmpty = ImgEmpty;
    this.LLTop = LLTop;
    this.RvShare = RvShare;
    this.RvTop = RvTop;
    this.Srf = Srf;
    this.actionView = actionView;
    this.middletitleSearch = middletitleSearch;
  }

  /**
   * Uses whatever default component DataBindingUtil currently holds. When attachToRoot is true,
   * the inflated tree is also added to root.
   */
  @NonNull
  public static FragmentMainShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMainShareBinding>inflateInternal(inflater, R.layout.fragment_main_share, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the layout's root layout parameters are not resolved against any
   * container and nothing is attached.
   */
  @NonNull
  public static FragmentMainShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentMainShareBinding>inflateInternal(inflater, R.layout.fragment_main_share, null, false, component);
  }

  /**
   * The view must be the root of a fragment_main_share tree, because the result of the base bind
   * is cast to this type.
   */
  public static FragmentMainShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainShareBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMainShareBinding)bind(component, view, R.layout.fragment_main_share);
  }
}
