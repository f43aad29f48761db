/*
 * Gives final-field access to one ImageView and three TextViews of the dialog_tip_create_share
 * layout. Instances come from static inflate or bind methods. Each passes the layout id to
 * ViewDataBinding's inflateInternal or bind and returns the concrete binding. The forms without a
 * component argument first fetch DataBindingUtil's default component.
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
 * Binding for dialog_tip_create_share: one final view field per id in the layout.
 */
public abstract class DialogTipCreateShareBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ImgTip;

  @NonNull
  public final TextView TvClose;

  @NonNull
  public final TextView TvTip;

  @NonNull
  public final TextView TvTitle;

  /**
   * Views come in field order ImgTip, TvClose, TvTip, TvTitle; they are stored once and never
   * reassigned.
   */
  protected DialogTipCreateShareBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ImgTip, TextView TvClose, TextView TvTip, TextView TvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ImgTip = ImgTip;
    this.TvClose = TvClose;
    this.TvTip = TvTip;
    this.TvTitle = TvTitle;
  }

  /**
   * Adds the tree under root only if attachToRoot is true; otherwise root just supplies layout
   * parameters.
   */
  @NonNull
  public static DialogTipCreateShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogTipCreateShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogTipCreateShareBinding>inflateInternal(inflater, R.layout.dialog_tip_create_share, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, using the default component.
   */
  @NonNull
  public static DialogTipCreateShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogTipCreateShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogTipCreateShareBinding>inflateInternal(inflater, R.layout.dialog_tip_create_share, null, false, component);
  }

  /**
   * Expects a view inflated from this layout, since the lookup uses its id; the result is cast to
   * this type.
   */
  public static DialogTipCreateShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogTipCreateShareBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogTipCreateShareBinding)bind(component, view, R.layout.dialog_tip_create_share);
  }
}
