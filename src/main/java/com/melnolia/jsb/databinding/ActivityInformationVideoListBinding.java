/*
 * Typed access to the seven views of the activity_information_video_list layout, among them a
 * SmartRefreshLayout, a RecyclerView, a TextView and several image and frame views, each held in a
 * final field. The inflate and bind factories either inflate that layout or wrap an existing view.
 * Each public overload without a component argument passes DataBindingUtil.getDefaultComponent()
 * to a deprecated overload, and that overload calls ViewDataBinding with this layout's id.
 */
package com.melnolia.jsb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityInformationVideoListBinding extends ViewDataBinding {
  /**
   * ImgCreate is typed as a FrameLayout, unlike the ImageView fields next to it, so code that
   * treats it as an image view will not compile.
   */
  @NonNull
  public final FrameLayout ImgCreate;

  @NonNull
  public final ImageView ImgEmpty;

  @NonNull
  public final ImageView ImgSearch;

  @NonNull
  public final RecyclerView RvShare;

  /**
   * Srf is the SmartRefreshLayout; RvShare is a separate field, so the list is reached directly
   * rather than through the refresh layout.
   */
  @NonNull
  public final SmartRefreshLayout Srf;

  @NonNull
  public final ImageView TvBack;

  @NonNull
  public final TextView TvTitle;

  /**
   * The seven views are passed in alphabetical field order after the three base arguments, and
   * each is stored once in a final field.
   */
  protected ActivityInformationVideoListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout ImgCreate, ImageView ImgEmpty, ImageView ImgSearch,
      RecyclerView RvShare, SmartRefreshLayout Srf, ImageView TvBack, TextView TvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ImgCreate = ImgCreate;
    this.ImgEmpty = ImgEmpty;
    this.ImgSearch = ImgSearch;
    this.RvShare = RvShare;
    this.Srf = Srf;
    this.TvBack = TvBack;
    this.TvTitle = TvTitle;
  }

  @NonNull
  public static ActivityInformationVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInformationVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed, so the returned binding always matches
    // activity_information_video_list.
    return ViewDataBinding.<ActivityInformationVideoListBinding>inflateInternal(inflater, R.layout.activity_information_video_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityInformationVideoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInformationVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null root and attachToRoot false, so the result is detached and its layout
    // params are not resolved against any parent.
    return ViewDataBinding.<ActivityInformationVideoListBinding>inflateInternal(inflater, R.layout.activity_information_video_list, null, false, component);
  }

  public static ActivityInformationVideoListBinding bind(@NonNull View view) {
    // Binds to a view that already exists, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityInformationVideoListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library bind is given this layout's id, and its result is cast to this binding type.
    return (ActivityInformationVideoListBinding)bind(component, view, R.layout.activity_information_video_list);
  }
}
