/*
 * Holds typed references to the seven id-bearing views of activity_share_clue_edit and offers
 * static factories for it. Each factory without a component forwards to its twin with
 * DataBindingUtil.getDefaultComponent(). The inflate twins hand the layout id to inflateInternal,
 * and the bind twin checks an existing view against the same layout. A concrete subclass supplies
 * the views once through the protected constructor.
 */
package com.melnolia.jsb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnolia.jsb.R;

/**
 * Binding for activity_share_clue_edit: one final view field per id in the layout.
 */
public abstract class ActivityShareClueEditBinding extends ViewDataBinding {
  @NonNull
  public final EditText EtEnterprise;

  @NonNull
  public final EditText EtName;

  @NonNull
  public final EditText EtPosition;

  @NonNull
  public final RecyclerView RvInfo;

  @NonNull
  public final TextView TvAddInfo;

  @NonNull
  public final ImageView TvBack;

  @NonNull
  public final TextView TvSave;

  /**
   * Parameters come in field-name order, not layout order. With three EditText and two TextView
   * parameters, a subclass that swaps two of the same type still compiles but wires the wrong
   * view.
   */
  protected ActivityShareClueEditBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText EtEnterprise, EditText EtName, EditText EtPosition, RecyclerView RvInfo, TextView TvAddInfo, ImageView TvBack, TextView TvSave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.EtEnterprise = EtEnterprise;
    this.EtName = EtName;
    this.EtPosition = EtPosition;
    this.RvInfo = RvInfo;
    this.TvAddInfo = TvAddInfo;
    this.TvBack = TvBack;
    this.TvSave = TvSave;
  }

  @NonNull
  public static ActivityShareClueEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShareClueEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot keep their LayoutInflater meaning: with attachToRoot false, root only
    // supplies layout parameters.
    return ViewDataBinding.<ActivityShareClueEditBinding>inflateInternal(inflater, R.layout.activity_share_clue_edit, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityShareClueEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShareClueEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // This passes no parent and does not attach, so the binding's root view comes back detached.
    return ViewDataBinding.<ActivityShareClueEditBinding>inflateInternal(inflater, R.layout.activity_share_clue_edit, null, false, component);
  }

  public static ActivityShareClueEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShareClueEditBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_share_clue_edit.
    return (ActivityShareClueEditBinding)bind(component, view, R.layout.activity_share_clue_edit);
  }
}
