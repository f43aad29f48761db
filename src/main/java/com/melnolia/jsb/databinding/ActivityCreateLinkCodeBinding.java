/*
 * Typed access to the views of the activity_create_link_code layout: an EditText, an ImageView and
 * a SuperTextView, each held in a final field. The inflate and bind factories produce a binding
 * either by inflating that layout or by wrapping a view that already exists. Each overload without
 * a component argument passes DataBindingUtil.getDefaultComponent() to its deprecated twin, so all
 * paths meet at the ViewDataBinding library calls.
 */
package com.melnolia.jsb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.coorchice.library.SuperTextView;
import com.melnolia.jsb.R;

public abstract class ActivityCreateLinkCodeBinding extends ViewDataBinding {
  @NonNull
  public final EditText EtLink;

  @NonNull
  public final ImageView TvBack;

  @NonNull
  public final SuperTextView TvCreateCode;

  /**
   * The three views are fixed at construction, and _localFieldCount is passed to ViewDataBinding,
   * which uses it to size its table of observed fields.
   */
  protected ActivityCreateLinkCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText EtLink, ImageView TvBack, SuperTextView TvCreateCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.EtLink = EtLink;
    this.TvBack = TvBack;
    this.TvCreateCode = TvCreateCode;
  }

  @NonNull
  public static ActivityCreateLinkCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCreateLinkCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here, so this class always inflates activity_create_link_code.
    return ViewDataBinding.<ActivityCreateLinkCodeBinding>inflateInternal(inflater, R.layout.activity_create_link_code, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCreateLinkCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCreateLinkCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the inflated views are not placed in any parent,
    // and the caller must add the root itself.
    return ViewDataBinding.<ActivityCreateLinkCodeBinding>inflateInternal(inflater, R.layout.activity_create_link_code, null, false, component);
  }

  public static ActivityCreateLinkCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCreateLinkCodeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library bind is given the same layout id, and its result is cast to this type.
    return (ActivityCreateLinkCodeBinding)bind(component, view, R.layout.activity_create_link_code);
  }
}
