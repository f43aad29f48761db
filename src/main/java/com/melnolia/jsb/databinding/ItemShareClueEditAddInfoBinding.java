/*
 * Holds the eleven views of the item_share_clue_edit_add_info layout as public final fields, and
 * offers static ways to get an instance from an inflater or from an existing view. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with this layout's id, and every bind overload
 * ends in the base bind with the same id. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). The protected constructor sets the fields once, and a
 * subclass calls it after it has located the views.
 */
package com.melnolia.jsb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnolia.jsb.R;

/**
 * Binding for item_share_clue_edit_add_info: one final view field per id in the layout.
 */
public abstract class ItemShareClueEditAddInfoBinding extends ViewDataBinding {
  /**
   * The Impl fills this from slot 11, the Img_del view.
   */
  @NonNull
  public final ImageView ImgDel;

  /**
   * Each LL field is a row container, and the Impl takes its EditText from the next slot: for
   * example, LL_mobile is slot 1 and Tv_mobile is slot 2.
   */
  @NonNull
  public final LinearLayout LLAddress;

  @NonNull
  public final LinearLayout LLEmail;

  @NonNull
  public final LinearLayout LLMobile;

  @NonNull
  public final LinearLayout LLPhone;

  @NonNull
  public final LinearLayout LLWx;

  /**
   * Typed as EditText rather than TextView, so callers can read and change the entered text
   * through these fields.
   */
  @NonNull
  public final EditText TvAddress;

  @NonNull
  public final EditText TvEmail;

  @NonNull
  public final EditText TvMobile;

  @NonNull
  public final EditText TvPhone;

  @NonNull
  public final EditText TvWx;

  /**
   * Parameters come in field-name order, not slot order. _localFieldCount goes straight to
   * ViewDataBinding, and the Impl passes 0 because the layout observes no fields.
   */
  protected ItemShareClueEditAddInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ImgDel, LinearLayout LLAddress, LinearLayout LLEmail, LinearLayout LLMobile, LinearLayout LLPhone, LinearLayout LLWx, EditText TvAddress, EditText TvEmail, EditText TvMobile, EditText TvPhone, EditText TvWx) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ImgDel = ImgDel;
    this.LLAddress = LLAddress;
    this.LLEmail = LLEmail;
    this.LLMobile = LLMobile;
    this.LLPhone = LLPhone;
    this.LLWx = LLWx;
    this.TvAddress = TvAddress;
    this.TvEmail = TvEmail;
    this.TvMobile = TvMobile;
    this.TvPhone = TvPhone;
    this.TvWx = TvWx;
  }

  /**
   * With attachToRoot true, the inflated view is added to root. With false, root only supplies
   * layout parameters, and it may be null.
   */
  @NonNull
  public static ItemShareClueEditAddInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShareClueEditAddInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemShareClueEditAddInfoBinding>inflateInternal(inflater, R.layout.item_share_clue_edit_add_info, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view has no parent layout parameters until it is added to
   * a container.
   */
  @NonNull
  public static ItemShareClueEditAddInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShareClueEditAddInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemShareClueEditAddInfoBinding>inflateInternal(inflater, R.layout.item_share_clue_edit_add_info, null, false, component);
  }

  /**
   * The result is cast to this type, so view should be the root of a layout inflated from
   * item_share_clue_edit_add_info.
   */
  public static ItemShareClueEditAddInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemShareClueEditAddInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemShareClueEditAddInfoBinding)bind(component, view, R.layout.item_share_clue_edit_add_info);
  }
}
