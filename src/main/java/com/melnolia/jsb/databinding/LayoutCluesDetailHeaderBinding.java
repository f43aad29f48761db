/*
 * Gives typed access to the views of layout_clues_detail_header: an avatar image and four text
 * views named for name, enterprise, position and description. Overloads without a component pass
 * DataBindingUtil's default component to their twins. The twins inflate or bind
 * R.layout.layout_clues_detail_header through ViewDataBinding. The result set its five final
 * fields once, through the protected constructor.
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
 * Binding for layout_clues_detail_header: one final view field per id in the layout.
 */
public abstract class LayoutCluesDetailHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ImgAvatar;

  @NonNull
  public final TextView TvDescription;

  @NonNull
  public final TextView TvEnterprise;

  @NonNull
  public final TextView TvName;

  @NonNull
  public final TextView TvPosition;

  /**
   * _localFieldCount goes straight to ViewDataBinding; the subclass in this document passes 0, as
   * the layout observes no fields.
   */
  protected LayoutCluesDetailHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ImgAvatar, TextView TvDescription, TextView TvEnterprise, TextView TvName, TextView TvPosition) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ImgAvatar = ImgAvatar;
    this.TvDescription = TvDescription;
    this.TvEnterprise = TvEnterprise;
    this.TvName = TvName;
    this.TvPosition = TvPosition;
  }

  @NonNull
  public static LayoutCluesDetailHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCluesDetailHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only lends layout parameters; when true, the inflated view
    // is also added to it.
    return ViewDataBinding.<LayoutCluesDetailHeaderBinding>inflateInternal(inflater, R.layout.layout_clues_detail_header, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCluesDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCluesDetailHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes no root, so the inflated view has no parent and no parent layout parameters.
    return ViewDataBinding.<LayoutCluesDetailHeaderBinding>inflateInternal(inflater, R.layout.layout_clues_detail_header, null, false, component);
  }

  public static LayoutCluesDetailHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutCluesDetailHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // If the library returns a binding of another type for this layout id, the cast throws
    // ClassCastException.
    return (LayoutCluesDetailHeaderBinding)bind(component, view, R.layout.layout_clues_detail_header);
  }
}
