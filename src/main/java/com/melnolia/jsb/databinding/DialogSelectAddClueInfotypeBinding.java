/*
 * Gives final-field access to the six TextViews of the dialog_select_add_clue_infotype layout.
 * Static inflate and bind methods take a LayoutInflater or an existing view, pass the layout id to
 * ViewDataBinding's inflateInternal or bind, and return the concrete binding. Overloads without a
 * component use DataBindingUtil's default one.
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
 * Binding for dialog_select_add_clue_infotype: one final view field per id in the layout.
 */
public abstract class DialogSelectAddClueInfotypeBinding extends ViewDataBinding {
  @NonNull
  public final TextView TvAddress;

  @NonNull
  public final TextView TvCancel;

  @NonNull
  public final TextView TvEmail;

  @NonNull
  public final TextView TvMobile;

  @NonNull
  public final TextView TvPhone;

  @NonNull
  public final TextView TvWx;

  /**
   * Parameters come in alphabetical field order, not layout order. A subclass must pass each view
   * to its matching parameter, or the fields will point at the wrong views.
   */
  protected DialogSelectAddClueInfotypeBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView TvAddress, TextView TvCancel, TextView TvEmail, TextView TvMobile, TextView TvPhone, TextView TvWx) {
    super(_bindingComponent, _root, _localFieldCount);
    this.TvAddress = TvAddress;
    this.TvCancel = TvCancel;
    this.TvEmail = TvEmail;
    this.TvMobile = TvMobile;
    this.TvPhone = TvPhone;
    this.TvWx = TvWx;
  }

  /**
   * Non-deprecated entry point that forwards with the default component.
   */
  @NonNull
  public static DialogSelectAddClueInfotypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated variant with an explicit component; attachToRoot true adds the tree under root.
   */
  @NonNull
  @Deprecated
  public static DialogSelectAddClueInfotypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogSelectAddClueInfotypeBinding>inflateInternal(inflater, R.layout.dialog_select_add_clue_infotype, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the returned root carries no parent layout parameters until it is added
   * somewhere.
   */
  @NonNull
  public static DialogSelectAddClueInfotypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSelectAddClueInfotypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogSelectAddClueInfotypeBinding>inflateInternal(inflater, R.layout.dialog_select_add_clue_infotype, null, false, component);
  }

  /**
   * Uses the default component and casts the result of the lookup to this type.
   */
  public static DialogSelectAddClueInfotypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSelectAddClueInfotypeBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogSelectAddClueInfotypeBinding)bind(component, view, R.layout.dialog_select_add_clue_infotype);
  }
}
