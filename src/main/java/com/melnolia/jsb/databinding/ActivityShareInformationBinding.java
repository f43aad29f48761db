/*
 * Holds typed references to the three id-bearing views of activity_share_information, one of them
 * a WebView, plus static factories for the layout. Factories without a component forward with
 * DataBindingUtil.getDefaultComponent(), and the others pass the layout id to inflateInternal or
 * bind. The fields are final and are set once by a concrete subclass through the protected
 * constructor.
 */
package com.melnolia.jsb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnolia.jsb.R;

/**
 * Binding for activity_share_information: one final view field per id in the layout.
 */
public abstract class ActivityShareInformationBinding extends ViewDataBinding {
  @NonNull
  public final ImageView TvBack;

  @NonNull
  public final TextView TvTitle;

  @NonNull
  public final WebView WebContent;

  /**
   * Parameters arrive in field-name order: TvBack, TvTitle, WebContent. Each type differs, so a
   * slot mismatch in the subclass fails at its cast.
   */
  protected ActivityShareInformationBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView TvBack, TextView TvTitle, WebView WebContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.TvBack = TvBack;
    this.TvTitle = TvTitle;
    this.WebContent = WebContent;
  }

  @NonNull
  public static ActivityShareInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShareInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout parameters and the view comes back detached.
    return ViewDataBinding.<ActivityShareInformationBinding>inflateInternal(inflater, R.layout.activity_share_information, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityShareInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShareInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the root gets no parent layout parameters.
    return ViewDataBinding.<ActivityShareInformationBinding>inflateInternal(inflater, R.layout.activity_share_information, null, false, component);
  }

  public static ActivityShareInformationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShareInformationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from activity_share_information.
    return (ActivityShareInformationBinding)bind(component, view, R.layout.activity_share_information);
  }
}
