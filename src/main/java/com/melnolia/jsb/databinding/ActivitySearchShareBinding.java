/*
 * Abstract binding type for activity_search_share. It holds eight views as public final fields:
 * the keyword input, a search label, a clear label, a history container, a no-data container, a
 * refresh layout, a list and a back image. Static factories inflate the layout or wrap an inflated
 * view, and the overloads without a component argument pass DataBindingUtil's default component.
 */
package com.melnolia.jsb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnolia.jsb.R;

/**
 * Binding for activity_search_share: one final view field per id in the layout.
 */
public abstract class ActivitySearchShareBinding extends ViewDataBinding {
  @NonNull
  public final EditText EtKeywords;

  /**
   * A LinearLayout, though the name starts with Fl.
   */
  @NonNull
  public final LinearLayout FlHistory;

  @NonNull
  public final LinearLayout LLNodata;

  @NonNull
  public final RecyclerView RvShare;

  @NonNull
  public final SmartRefreshLayout Srf;

  /**
   * An ImageView despite the Tv prefix.
   */
  @NonNull
  public final ImageView TvBack;

  @NonNull
  public final TextView TvClear;

  @NonNull
  public final TextView TvSearch;

  /**
   * The subclass passes each view cast from its slot, and each final field is set once here, in
   * parameter order.
   */
  protected ActivitySearchShareBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText EtKeywords, LinearLayout FlHistory, LinearLayout LLNodata, RecyclerView RvShare, SmartRefreshLayout Srf, ImageView TvBack, TextView TvClear, TextView TvSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.EtKeywords = EtKeywords;
    this.FlHistory = FlHistory;
    this.LLNodata = LLNodata;
    this.RvShare = RvShare;
    this.Srf = Srf;
    this.TvBack = TvBack;
    this.TvClear = TvClear;
    this.TvSearch = TvSearch;
  }

  @NonNull
  public static ActivitySearchShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates by layout id; when attachToRoot is false the given root only provides layout params
    // and is not changed.
    return ViewDataBinding.<ActivitySearchShareBinding>inflateInternal(inflater, R.layout.activity_search_share, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySearchShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // There is no parent and no attachment, so the caller must add the returned root to a
    // container.
    return ViewDataBinding.<ActivitySearchShareBinding>inflateInternal(inflater, R.layout.activity_search_share, null, false, component);
  }

  public static ActivitySearchShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySearchShareBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that the base class finds for this view and layout id, so the view should
    // come from activity_search_share.
    return (ActivitySearchShareBinding)bind(component, view, R.layout.activity_search_share);
  }
}
