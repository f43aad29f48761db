/*
 * Wraps the dialog_select_poster_pic layout so its four TextViews are reachable as final fields.
 * Inflate overloads call ViewDataBinding.inflateInternal with this layout id, either attaching to
 * a given parent or not. Bind overloads call ViewDataBinding.bind on an existing view. Each
 * returns the concrete binding typed as this class.
 */
package com.melnolia.jsb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnolia.jsb.R;

/**
 * Binding for dialog_select_poster_pic: one final view field per id in the layout.
 */
public abstract class DialogSelectPosterPicBinding extends ViewDataBinding {
  @NonNull
  public final TextView TvButton1;

  @NonNull
  public final TextView TvButton2;

  @NonNull
  public final TextView TvButton3;

  @NonNull
  public final TextView TvCancel;

  /**
   * The four views arrive in field order TvButton1, TvButton2, TvButton3, TvCancel and are stored
   * once.
   */
  protected DialogSelectPosterPicBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView TvButton1, TextView TvButton2, TextView TvButton3, TextView TvCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.TvButton1 = TvButton1;
    this.TvButton2 = TvButton2;
    this.TvButton3 = TvButton3;
    this.TvCancel = TvCancel;
  }

  /**
   * root may be null; with attachToRoot false it only lends layout parameters.
   */
  @NonNull
  public static DialogSelectPosterPicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSelectPosterPicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogSelectPosterPicBinding>inflateInternal(inflater, R.layout.dialog_select_poster_pic, root, attachToRoot, component);
  }

  /**
   * Shorthand for inflating without a parent, using the default component.
   */
  @NonNull
  public static DialogSelectPosterPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSelectPosterPicBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogSelectPosterPicBinding>inflateInternal(inflater, R.layout.dialog_select_poster_pic, null, false, component);
  }

  public static DialogSelectPosterPicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated; the lookup is made with this layout id and the result is cast to this type.
   */
  @Deprecated
  public static DialogSelectPosterPicBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogSelectPosterPicBinding)bind(component, view, R.layout.dialog_select_poster_pic);
  }
}
