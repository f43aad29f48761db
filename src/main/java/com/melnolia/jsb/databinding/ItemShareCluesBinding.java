/*
 * Gives typed access to the ten views of the item_share_clues layout, and offers static factories
 * to inflate the layout or wrap a view already inflated from it. The two-argument and
 * three-argument inflate calls delegate to their component-taking overloads with
 * DataBindingUtil.getDefaultComponent(). Those overloads call ViewDataBinding.inflateInternal with
 * R.layout.item_share_clues. Both bind calls reach the base bind with the same layout id and cast
 * the result. The fields are final and are assigned only in the protected constructor that the
 * subclass calls.
 */
package com.melnolia.jsb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnolia.jsb.R;

/**
 * Binding for item_share_clues: one final view field per id in the layout.
 */
public abstract class ItemShareCluesBinding extends ViewDataBinding {
  /**
   * Both Btn fields are typed as TextView, so code that expects a Button will not compile against
   * them.
   */
  @NonNull
  public final TextView BtnCheckForm;

  @NonNull
  public final TextView BtnDel;

  @NonNull
  public final ImageView ImgClueAvatar;

  /**
   * The Impl fills this from slot 1, the LL_content view, which is the first id in its table.
   */
  @NonNull
  public final LinearLayout LLContent;

  @NonNull
  public final TextView TvClueDescription;

  @NonNull
  public final TextView TvClueEnterprise;

  @NonNull
  public final TextView TvClueName;

  @NonNull
  public final TextView TvCluePosition;

  /**
   * The Impl fills this from slot 8, the Tv_gmtCreate view. The binding puts no text into it,
   * because the layout declares no variables.
   */
  @NonNull
  public final TextView TvGmtCreate;

  @NonNull
  public final TextView TvSourceDescription;

  /**
   * The Impl passes the views in parameter order, which is alphabetical by field name and differs
   * from the slot order. _localFieldCount is forwarded unchanged, and the Impl uses 0.
   */
  protected ItemShareCluesBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView BtnCheckForm, TextView BtnDel, ImageView ImgClueAvatar, LinearLayout LLContent, TextView TvClueDescription, TextView TvClueEnterprise, TextView TvClueName, TextView TvCluePosition, TextView TvGmtCreate, TextView TvSourceDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.BtnCheckForm = BtnCheckForm;
    this.BtnDel = BtnDel;
    this.ImgClueAvatar = ImgClueAvatar;
    this.LLContent = LLContent;
    this.TvClueDescription = TvClueDescription;
    this.TvClueEnterprise = TvClueEnterprise;
    this.TvClueName = TvClueName;
    this.TvCluePosition = TvCluePosition;
    this.TvGmtCreate = TvGmtCreate;
    this.TvSourceDescription = TvSourceDescription;
  }

  /**
   * When attachToRoot is false, root may be null or is used only for layout parameters. When it is
   * true, the new view becomes a child of root.
   */
  @NonNull
  public static ItemShareCluesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShareCluesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemShareCluesBinding>inflateInternal(inflater, R.layout.item_share_clues, root, attachToRoot, component);
  }

  /**
   * Equivalent to the four-argument form with a null root and attachToRoot false.
   */
  @NonNull
  public static ItemShareCluesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShareCluesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemShareCluesBinding>inflateInternal(inflater, R.layout.item_share_clues, null, false, component);
  }

  /**
   * view should come from item_share_clues, because the base bind's result is cast to this type.
   */
  public static ItemShareCluesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemShareCluesBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemShareCluesBinding)bind(component, view, R.layout.item_share_clues);
  }
}
