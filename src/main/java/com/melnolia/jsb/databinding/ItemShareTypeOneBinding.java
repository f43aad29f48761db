/*
 * Holds the views of item_share_type_one, an ImageView, a TextView and the child binding of an
 * included layout_share_bottom layout, together with static factories to inflate or bind it. The
 * inflate overloads lead to ViewDataBinding.inflateInternal, and the bind overloads lead to the
 * base bind, all with R.layout.item_share_type_one. When no component is given,
 * DataBindingUtil.getDefaultComponent() is used.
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
 * Binding for item_share_type_one: one final view field per id in the layout.
 */
public abstract class ItemShareTypeOneBinding extends ViewDataBinding {
  /**
   * Typed as ImageView, not TextView. The Impl fills it from slot 2, the Tv_cover view.
   */
  @NonNull
  public final ImageView TvCover;

  /**
   * The Impl fills this from slot 1, the Tv_title view.
   */
  @NonNull
  public final TextView TvTitle;

  /**
   * The included layout's binding, from slot 3. Its views are reached through its own fields.
   */
  @NonNull
  public final LayoutShareBottomBinding layout;

  /**
   * The subclass passes 0 local fields and then links the layout binding as contained.
   */
  protected ItemShareTypeOneBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView TvCover, TextView TvTitle, LayoutShareBottomBinding layout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.TvCover = TvCover;
    this.TvTitle = TvTitle;
    this.layout = layout;
  }

  /**
   * When attachToRoot is true, the view becomes a child of root. When it is false, root only
   * supplies layout parameters and may be null.
   */
  @NonNull
  public static ItemShareTypeOneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShareTypeOneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemShareTypeOneBinding>inflateInternal(inflater, R.layout.item_share_type_one, root, attachToRoot, component);
  }

  /**
   * Inflates detached, with no parent, which is the same as a null root and attachToRoot false.
   */
  @NonNull
  public static ItemShareTypeOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShareTypeOneBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemShareTypeOneBinding>inflateInternal(inflater, R.layout.item_share_type_one, null, false, component);
  }

  /**
   * Valid only for a root view inflated from item_share_type_one, because the result is cast to
   * this type.
   */
  public static ItemShareTypeOneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemShareTypeOneBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemShareTypeOneBinding)bind(component, view, R.layout.item_share_type_one);
  }
}
