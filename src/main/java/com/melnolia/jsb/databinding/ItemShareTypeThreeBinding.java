/*
 * Gives typed access to the views of the item_share_type_three layout: three image views, a title
 * text view and the binding of an included bottom layout. The static inflate and bind methods
 * produce an instance. Each overload without a component passes DataBindingUtil's default
 * component to its twin. That twin asks ViewDataBinding to inflate or bind against
 * R.layout.item_share_type_three. Because the class is abstract, whatever comes back is a subclass
 * that set the five final fields once, through the protected constructor.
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
 * Binding for item_share_type_three: one final view field per id in the layout.
 */
public abstract class ItemShareTypeThreeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ImgOne;

  @NonNull
  public final ImageView ImgThree;

  @NonNull
  public final ImageView ImgTwo;

  @NonNull
  public final TextView TvTitle;

  /**
   * Holds a binding, not a view: the included bottom layout's own view fields are reached through
   * this object.
   */
  @NonNull
  public final LayoutShareBottomBinding layout;

  protected ItemShareTypeThreeBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ImgOne, ImageView ImgThree, ImageView ImgTwo, TextView TvTitle, LayoutShareBottomBinding layout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ImgOne = ImgOne;
    this.ImgThree = ImgThree;
    this.ImgTwo = ImgTwo;
    this.TvTitle = TvTitle;
    this.layout = layout;
  }

  @NonNull
  public static ItemShareTypeThreeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShareTypeThreeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters for the inflated view; with
    // true, the view is also added to root.
    return ViewDataBinding.<ItemShareTypeThreeBinding>inflateInternal(inflater, R.layout.item_share_type_three, root, attachToRoot, component);
  }

  @NonNull
  public static ItemShareTypeThreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShareTypeThreeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with false leaves the inflated view without a parent and without parent layout
    // parameters.
    return ViewDataBinding.<ItemShareTypeThreeBinding>inflateInternal(inflater, R.layout.item_share_type_three, null, false, component);
  }

  public static ItemShareTypeThreeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemShareTypeThreeBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks which binding the library builds for view; the cast then narrows the
    // result to this type.
    return (ItemShareTypeThreeBinding)bind(component, view, R.layout.item_share_type_three);
  }
}
