/*
 * Gives typed access to the views of the dialog_clue_callon layout. Each static inflate or bind
 * method hands that layout id to a ViewDataBinding helper, which either builds the view tree or
 * reuses an existing one, and returns the concrete binding. The constructor stores the three
 * TextViews once, so callers read them as final fields.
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
 * Binding for dialog_clue_callon: one final view field per id in the layout.
 */
public abstract class DialogClueCallonBinding extends ViewDataBinding {
  @NonNull
  public final TextView TvCancel;

  @NonNull
  public final TextView TvDel;

  @NonNull
  public final TextView TvEdit;

  /**
   * Receives views already found in the inflated tree and stores them; they cannot be reassigned
   * afterwards.
   */
  protected DialogClueCallonBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView TvCancel, TextView TvDel, TextView TvEdit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.TvCancel = TvCancel;
    this.TvDel = TvDel;
    this.TvEdit = TvEdit;
  }

  /**
   * Uses the default component. With attachToRoot true the new tree is added under root; otherwise
   * root only supplies layout parameters.
   */
  @NonNull
  public static DialogClueCallonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogClueCallonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogClueCallonBinding>inflateInternal(inflater, R.layout.dialog_clue_callon, root, attachToRoot, component);
  }

  /**
   * With no parent, the root view gets no parent layout parameters and is not attached anywhere.
   */
  @NonNull
  public static DialogClueCallonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogClueCallonBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogClueCallonBinding>inflateInternal(inflater, R.layout.dialog_clue_callon, null, false, component);
  }

  /**
   * Expects a view whose tree came from dialog_clue_callon, since the lookup is made with that
   * layout id.
   */
  public static DialogClueCallonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogClueCallonBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogClueCallonBinding)bind(component, view, R.layout.dialog_clue_callon);
  }
}
