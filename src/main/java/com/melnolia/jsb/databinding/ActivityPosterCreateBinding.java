/*
 * Abstract binding type for activity_poster_create. It exposes six views: a poster frame, a code
 * image, a poster image, an add-link label, a back image and a save label. Static factories
 * inflate that layout or wrap an existing view, and the overloads without a component argument use
 * DataBindingUtil's default component.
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

import com.melnolia.jsb.R;

/**
 * Binding for activity_poster_create: one final view field per id in the layout.
 */
public abstract class ActivityPosterCreateBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout FlPoster;

  @NonNull
  public final ImageView ImgCode;

  @NonNull
  public final ImageView ImgPoster;

  @NonNull
  public final TextView TvAddLink;

  /**
   * An ImageView, though the name starts with Tv.
   */
  @NonNull
  public final ImageView TvBack;

  @NonNull
  public final TextView TvSave;

  /**
   * Called only by the implementing subclass, which casts each view from its slot before passing
   * it; every field is set exactly once here.
   */
  protected ActivityPosterCreateBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout FlPoster, ImageView ImgCode, ImageView ImgPoster, TextView TvAddLink, ImageView TvBack, TextView TvSave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.FlPoster = FlPoster;
    this.ImgCode = ImgCode;
    this.ImgPoster = ImgPoster;
    this.TvAddLink = TvAddLink;
    this.TvBack = TvBack;
    this.TvSave = TvSave;
  }

  @NonNull
  public static ActivityPosterCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPosterCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates by layout id. With attachToRoot true the root is added to the given parent;
    // otherwise the parent only supplies layout params.
    return ViewDataBinding.<ActivityPosterCreateBinding>inflateInternal(inflater, R.layout.activity_poster_create, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPosterCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPosterCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attachment, leaving it to the caller to place the returned
    // root.
    return ViewDataBinding.<ActivityPosterCreateBinding>inflateInternal(inflater, R.layout.activity_poster_create, null, false, component);
  }

  public static ActivityPosterCreateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPosterCreateBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of the base class lookup is cast to this type, so the view must have been
    // inflated from activity_poster_create.
    return (ActivityPosterCreateBinding)bind(component, view, R.layout.activity_poster_create);
  }
}
