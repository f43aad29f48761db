/*
 * Typed access to the views of the activity_examination_paper_analysis layout: a FrameLayout, an
 * XTabLayout, a TextView and an ImageView, each held in a final field. The inflate and bind
 * factories either inflate that layout or wrap an existing view. Each overload without a component
 * argument forwards DataBindingUtil.getDefaultComponent() to its deprecated twin, and those twins
 * call ViewDataBinding with this layout's id.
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

import com.androidkun.xtablayout.XTabLayout;
import com.melnolia.jsb.R;

public abstract class ActivityExaminationPaperAnalysisBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout FlWeb;

  @NonNull
  public final XTabLayout TabWeb;

  @NonNull
  public final TextView TvTitle;

  @NonNull
  public final ImageView middletitleBack;

  /**
   * The constructor takes the views in alphabetical field order, not layout order, so callers must
   * match this parameter order exactly.
   */
  protected ActivityExaminationPaperAnalysisBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout FlWeb, XTabLayout TabWeb, TextView TvTitle,
      ImageView middletitleBack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.FlWeb = FlWeb;
    this.TabWeb = TabWeb;
    this.TvTitle = TvTitle;
    this.middletitleBack = middletitleBack;
  }

  @NonNull
  public static ActivityExaminationPaperAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityExaminationPaperAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated views are added to root; root is nullable, so with
    // null the result has no parent.
    return ViewDataBinding.<ActivityExaminationPaperAnalysisBinding>inflateInternal(inflater, R.layout.activity_examination_paper_analysis, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityExaminationPaperAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityExaminationPaperAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, leaving placement to the caller.
    return ViewDataBinding.<ActivityExaminationPaperAnalysisBinding>inflateInternal(inflater, R.layout.activity_examination_paper_analysis, null, false, component);
  }

  public static ActivityExaminationPaperAnalysisBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityExaminationPaperAnalysisBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps an already-inflated view; the layout id tells the library which binding class to
    // build.
    return (ActivityExaminationPaperAnalysisBinding)bind(component, view, R.layout.activity_examination_paper_analysis);
  }
}
