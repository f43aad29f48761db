/*
 * Holds typed references to the five id-bearing views of activity_share_table, among them a
 * SmartRefreshLayout and a RecyclerView, plus static factories. The factories without a component
 * forward with DataBindingUtil.getDefaultComponent(), and the rest pass the layout id to
 * inflateInternal or bind. A concrete subclass sets every field once through the protected
 * constructor.
 */
package com.melnolia.jsb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnolia.jsb.R;

/**
 * Binding for activity_share_table: one final view field per id in the layout.
 */
public abstract class ActivityShareTableBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ImgEmpty;

  @NonNull
  public final RecyclerView RvShare;

  @NonNull
  public final SmartRefreshLayout Srf;

  @NonNull
  public final ImageView TvBack;

  @NonNull
  public final TextView TvTitle;

  /**
   * Parameters come in field-name order. ImgEmpty and TvBack are both ImageView, so a subclass
   * that swaps their slots still compiles but wires the wrong view.
   */
  protected ActivityShareTableBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ImgEmpty, RecyclerView RvShare, SmartRefreshLayout Srf, ImageView TvBack, TextView TvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ImgEmpty = ImgEmpty;
    this.RvShare = RvShare;
    this.Srf = Srf;
    this.TvBack = TvBack;
    this.TvTitle = TvTitle;
  }

  @NonNull
  public static ActivityShareTableBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShareTableBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot carry their LayoutInflater meaning: false uses root for layout
    // parameters only.
    return ViewDataBinding.<ActivityShareTableBinding>inflateInternal(inflater, R.layout.activity_share_table, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityShareTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShareTableBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // This passes no parent and does not attach, so the root comes back detached.
    return ViewDataBinding.<ActivityShareTableBinding>inflateInternal(inflater, R.layout.activity_share_table, null, false, component);
  }

  public static ActivityShareTableBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShareTableBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from activity_share_table.
    return (ActivityShareTableBinding)bind(component, view, R.layout.activity_share_table);
  }
}
