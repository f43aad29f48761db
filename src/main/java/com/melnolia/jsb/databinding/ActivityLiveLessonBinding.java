/*
 * Abstract binding type for activity_live_lesson. It holds the four views that have ids as public
 * final fields, and its static factories either inflate the layout or wrap a view that is already
 * inflated. Each factory without a component argument passes DataBindingUtil's default component
 * to the overload that takes one, and that overload does the work.
 */
package com.melnolia.jsb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnolia.jsb.R;

/**
 * Binding for activity_live_lesson: one final view field per id in the layout.
 */
public abstract class ActivityLiveLessonBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ImgEmpty;

  @NonNull
  public final RecyclerView RvLesson;

  /**
   * Named like a text view but typed ImageView.
   */
  @NonNull
  public final ImageView TvBack;

  @NonNull
  public final TextView TvTitle;

  /**
   * Each field is assigned exactly once, here. The implementing subclass supplies the views cast
   * from their slots, and _localFieldCount goes on to ViewDataBinding unchanged.
   */
  protected ActivityLiveLessonBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ImgEmpty, RecyclerView RvLesson, ImageView TvBack, TextView TvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ImgEmpty = ImgEmpty;
    this.RvLesson = RvLesson;
    this.TvBack = TvBack;
    this.TvTitle = TvTitle;
  }

  @NonNull
  public static ActivityLiveLessonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLiveLessonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by its id. With attachToRoot true the result is added to
    // root; otherwise root only supplies layout params.
    return ViewDataBinding.<ActivityLiveLessonBinding>inflateInternal(inflater, R.layout.activity_live_lesson, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLiveLessonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLiveLessonBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the returned root is not attached and gets no layout params from a
    // container, so the caller must add it.
    return ViewDataBinding.<ActivityLiveLessonBinding>inflateInternal(inflater, R.layout.activity_live_lesson, null, false, component);
  }

  public static ActivityLiveLessonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLiveLessonBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts whatever binding the base class returns for this view and layout id; the view should
    // come from activity_live_lesson.
    return (ActivityLiveLessonBinding)bind(component, view, R.layout.activity_live_lesson);
  }
}
