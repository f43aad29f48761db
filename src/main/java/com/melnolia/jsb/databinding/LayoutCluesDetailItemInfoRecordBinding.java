/*
 * Gives typed access to the views of the layout_clues_detail_item_info_record layout: a
 * RecyclerView and two TextViews. A caller gets an instance in one of two ways: it inflates the
 * layout with an inflate overload, or it wraps an already inflated view with bind. The overloads
 * without a component pass DataBindingUtil's default component and forward to the deprecated
 * overloads, and those call ViewDataBinding with this layout's id. The view fields are final, so a
 * binding always points at the views it was built with.
 */
package com.melnolia.jsb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnolia.jsb.R;

/**
 * Binding for layout_clues_detail_item_info_record: one final view field per id in the layout.
 */
public abstract class LayoutCluesDetailItemInfoRecordBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView RvRecord;

  @NonNull
  public final TextView TvAdd;

  @NonNull
  public final TextView TvTitle;

  /**
   * Only subclasses call this, after they have looked up the three views. The local field count is
   * handed straight to ViewDataBinding.
   */
  protected LayoutCluesDetailItemInfoRecordBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView RvRecord, TextView TvAdd, TextView TvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.RvRecord = RvRecord;
    this.TvAdd = TvAdd;
    this.TvTitle = TvTitle;
  }

  @NonNull
  public static LayoutCluesDetailItemInfoRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards with the default component, so both overloads inflate the same way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCluesDetailItemInfoRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated layout is added under root. When it is false, root
    // only supplies layout parameters, and the caller must add the view itself.
    return ViewDataBinding.<LayoutCluesDetailItemInfoRecordBinding>inflateInternal(inflater, R.layout.layout_clues_detail_item_info_record, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCluesDetailItemInfoRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutCluesDetailItemInfoRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and false, so the returned root is detached and gets no layout
    // parameters from a parent.
    return ViewDataBinding.<LayoutCluesDetailItemInfoRecordBinding>inflateInternal(inflater, R.layout.layout_clues_detail_item_info_record, null, false, component);
  }

  public static LayoutCluesDetailItemInfoRecordBinding bind(@NonNull View view) {
    // Uses the default component, just as the inflate overloads do.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutCluesDetailItemInfoRecordBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts whatever binding ViewDataBinding resolves for this view and this layout id. Unlike
    // inflate, this overload carries no NonNull annotation.
    return (LayoutCluesDetailItemInfoRecordBinding)bind(component, view, R.layout.layout_clues_detail_item_info_record);
  }
}
