/*
 * Abstract binding type for activity_poster. It exposes five views as public final fields: a
 * refresh layout, a back image, an add label, a list and a tab bar. Static factories inflate the
 * layout or wrap an inflated view, and the overloads without a component argument fill in
 * DataBindingUtil's default component.
 */
package com.melnolia.jsb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.androidkun.xtablayout.XTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnolia.jsb.R;

/**
 * Binding for activity_poster: one final view field per id in the layout.
 */
public abstract class ActivityPosterBinding extends ViewDataBinding {
  @NonNull
  public final SmartRefreshLayout Srf;

  /**
   * Typed ImageView despite its Tv prefix.
   */
  @NonNull
  public final ImageView TvBack;

  /**
   * A TextView despite its iv prefix.
   */
  @NonNull
  public final TextView ivAddposter;

  @NonNull
  public final RecyclerView posterRv;

  @NonNull
  public final XTabLayout posterTab;

  /**
   * The subclass passes these views already cast from their slots, and each final field is set
   * once.
   */
  protected ActivityPosterBinding(Object _bindingComponent, View _root, int _localFieldCount, SmartRefreshLayout Srf, ImageView TvBack, TextView ivAddposter, RecyclerView posterRv, XTabLayout posterTab) {
    super(_bindingComponent, _root, _localFieldCount);
    this.Srf = Srf;
    this.TvBack = TvBack;
    this.ivAddposter = ivAddposter;
    this.posterRv = posterRv;
    this.posterTab = posterTab;
  }

  @NonNull
  public static ActivityPosterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPosterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_poster by id; when attachToRoot is false, root only provides layout
    // params.
    return ViewDataBinding.<ActivityPosterBinding>inflateInternal(inflater, R.layout.activity_poster, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPosterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPosterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The result has no parent, so the caller must attach the returned root.
    return ViewDataBinding.<ActivityPosterBinding>inflateInternal(inflater, R.layout.activity_poster, null, false, component);
  }

  public static ActivityPosterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPosterBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the base class's binding for the view as an ActivityPosterBinding; a view from
    // another layout does not fit this cast.
    return (ActivityPosterBinding)bind(component, view, R.layout.activity_poster);
  }
}
