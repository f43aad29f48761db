/*
 * Holds typed references to the four id-bearing views of dialog_add_detail (an EditText and three
 * TextViews), plus static factories for the layout. Factories without a component forward with
 * DataBindingUtil.getDefaultComponent(), and the others pass the layout id to inflateInternal or
 * bind. A concrete subclass sets each final field once through the protected constructor.
 */
package com.melnolia.jsb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnolia.jsb.R;

/**
 * Binding for dialog_add_detail: one final view field per id in the layout.
 */
public abstract class DialogAddDetailBinding extends ViewDataBinding {
  @NonNull
  public final EditText EtDetail;

  @NonNull
  public final TextView TvCancel;

  @NonNull
  public final TextView TvNum;

  @NonNull
  public final TextView TvSubmit;

  /**
   * The three TextView parameters follow in field-name order (TvCancel, TvNum, TvSubmit), so a
   * subclass swapping two of them still compiles but wires the wrong view.
   */
  protected DialogAddDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText EtDetail, TextView TvCancel, TextView TvNum, TextView TvSubmit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.EtDetail = EtDetail;
    this.TvCancel = TvCancel;
    this.TvNum = TvNum;
    this.TvSubmit = TvSubmit;
  }

  @NonNull
  public static DialogAddDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAddDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters.
    return ViewDataBinding.<DialogAddDetailBinding>inflateInternal(inflater, R.layout.dialog_add_detail, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAddDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAddDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the dialog root gets no parent layout parameters.
    return ViewDataBinding.<DialogAddDetailBinding>inflateInternal(inflater, R.layout.dialog_add_detail, null, false, component);
  }

  public static DialogAddDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAddDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from dialog_add_detail.
    return (DialogAddDetailBinding)bind(component, view, R.layout.dialog_add_detail);
  }
}
