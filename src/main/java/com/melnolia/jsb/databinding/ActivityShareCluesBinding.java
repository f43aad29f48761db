/*
 * Holds typed references to the five id-bearing views of activity_share_clues, among them a
 * SmartRefreshLayout and a RecyclerView, plus static factories for the layout. The factories
 * without a component forward with DataBindingUtil.getDefaultComponent(), and the rest pass the
 * layout id to inflateInternal or to bind. The protected constructor is the only place the fields
 * are set, by a concrete subclass.
 */
package com.melnolia.jsb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnolia.jsb.R;

/**
 * Binding for activity_share_clues: one final view field per id in the layout.
 */
public abstract class ActivityShareCluesBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ImgEmpty;

  @NonNull
  public final RecyclerView RvClues;

  @NonNull
  public final SmartRefreshLayout Srf;

  @NonNull
  public final ImageView TvBack;

  @NonNull
  public final ImageView middletitleSearch;

  /**
   * Three ImageView parameters sit in this order, TvBack among them despite its name. A subclass
   * swapping any two of them still compiles, so keep each matched to its id.
   */
  protected ActivityShareCluesBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ImgEmpty, RecyclerView RvClues, SmartRefreshLayout Srf, ImageView TvBack, ImageView middletitleSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ImgEmpty = ImgEmpty;
    this.RvClues = RvClues;
    this.Srf = Srf;
    this.TvBack = TvBack;
    this.middletitleSearch = middletitleSearch;
  }

  @NonNull
  public static ActivityShareCluesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShareCluesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root; with false, root is used only
    // for layout parameters.
    return ViewDataBinding.<ActivityShareCluesBinding>inflateInternal(inflater, R.layout.activity_share_clues, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityShareCluesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShareCluesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent, so the root is inflated without parent layout parameters.
    return ViewDataBinding.<ActivityShareCluesBinding>inflateInternal(inflater, R.layout.activity_share_clues, null, false, component);
  }

  public static ActivityShareCluesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShareCluesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from activity_share_clues.
    return (ActivityShareCluesBinding)bind(component, view, R.layout.activity_share_clues);
  }
}
