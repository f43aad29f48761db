/*
 * Gives typed access to six views of the layout_share_bottom layout: an ImageView, a LinearLayout
 * and four TextViews. The class is abstract, so callers get an instance from an inflate overload
 * or from bind, and ViewDataBinding resolves the concrete binding for this layout's id. The
 * overloads without a component pass DataBindingUtil's default component to the deprecated
 * overloads, which do the inflating or binding. The constructor stores all six views once in final
 * fields.
 */
package com.melnolia.jsb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnolia.jsb.R;

/**
 * Binding for layout_share_bottom: one final view field per id in the layout.
 */
public abstract class LayoutShareBottomBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ImgEdit;

  @NonNull
  public final LinearLayout LLShare;

  @NonNull
  public final TextView TvName;

  @NonNull
  public final TextView TvShareCount;

  @NonNull
  public final TextView TvTime;

  @NonNull
  public final TextView TvViewCount;

  /**
   * Subclasses call this with all six views already resolved, in field-name order: ImgEdit,
   * LLShare, TvName, TvShareCount, TvTime, TvViewCount. The local field count is passed to
   * ViewDataBinding unchanged.
   */
  protected LayoutShareBottomBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ImgEdit, LinearLayout LLShare, TextView TvName, TextView TvShareCount, TextView TvTime, TextView TvViewCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ImgEdit = ImgEdit;
    this.LLShare = LLShare;
    this.TvName = TvName;
    this.TvShareCount = TvShareCount;
    this.TvTime = TvTime;
    this.TvViewCount = TvViewCount;
  }

  @NonNull
  public static LayoutShareBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutShareBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the layout is added to root. With false, root only provides layout
    // parameters, and the caller adds the view.
    return ViewDataBinding.<LayoutShareBottomBinding>inflateInternal(inflater, R.layout.layout_share_bottom, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutShareBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutShareBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the returned root is detached.
    return ViewDataBinding.<LayoutShareBottomBinding>inflateInternal(inflater, R.layout.layout_share_bottom, null, false, component);
  }

  public static LayoutShareBottomBinding bind(@NonNull View view) {
    // Forwards with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutShareBottomBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding ViewDataBinding resolves for the view under this layout id. The method
    // carries no NonNull annotation.
    return (LayoutShareBottomBinding)bind(component, view, R.layout.layout_share_bottom);
  }
}
