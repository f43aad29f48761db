/*
 * Exposes a RadioGroup and three RadioButtons from the dialog_select_quality layout as final
 * fields. Static inflate methods build the tree from that layout id through
 * ViewDataBinding.inflateInternal. Bind methods wrap an existing tree through
 * ViewDataBinding.bind. The overloads that take no component fill in DataBindingUtil's default
 * before delegating.
 */
package com.melnolia.jsb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnolia.jsb.R;

/**
 * Binding for dialog_select_quality: one final view field per id in the layout.
 */
public abstract class DialogSelectQualityBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton Rb1;

  @NonNull
  public final RadioButton Rb2;

  @NonNull
  public final RadioButton Rb3;

  @NonNull
  public final RadioGroup RgQuality;

  /**
   * Takes the three RadioButtons, then the RadioGroup, in the order subclasses pass them; the
   * fields are fixed after this.
   */
  protected DialogSelectQualityBinding(Object _bindingComponent, View _root, int _localFieldCount, RadioButton Rb1, RadioButton Rb2, RadioButton Rb3, RadioGroup RgQuality) {
    super(_bindingComponent, _root, _localFieldCount);
    this.Rb1 = Rb1;
    this.Rb2 = Rb2;
    this.Rb3 = Rb3;
    this.RgQuality = RgQuality;
  }

  /**
   * With attachToRoot true, the inflated tree becomes a child of root.
   */
  @NonNull
  public static DialogSelectQualityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSelectQualityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogSelectQualityBinding>inflateInternal(inflater, R.layout.dialog_select_quality, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSelectQualityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that inflates with no parent and no attachment, using the supplied
   * component.
   */
  @NonNull
  @Deprecated
  public static DialogSelectQualityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogSelectQualityBinding>inflateInternal(inflater, R.layout.dialog_select_quality, null, false, component);
  }

  /**
   * Casts the lookup result to this type. The view should come from this layout, since its id
   * drives the lookup.
   */
  public static DialogSelectQualityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSelectQualityBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogSelectQualityBinding)bind(component, view, R.layout.dialog_select_quality);
  }
}
