/*
 * Concrete binding for activity_examination_paper_analysis, with no variables or observed fields.
 * Its four id-bearing views get slots 1 to 4 and the root LinearLayout gets slot 0, so mapBindings
 * yields five entries. The private constructor casts those entries into the parent fields. One
 * dirty bit is set by invalidateAll and cleared by executeBindings, which has nothing else to do.
 */
package com.melnolia.jsb.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnolia.jsb.R;

@SuppressWarnings("unchecked")
public class ActivityExaminationPaperAnalysisBindingImpl extends ActivityExaminationPaperAnalysisBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new android.util.SparseIntArray();
    // The mapping is the reverse of the constructor's order: middletitle_back is slot 1, yet the
    // fourth view argument passed to super.
    sViewsWithIds.put(R.id.middletitle_back, 1);
    sViewsWithIds.put(R.id.Tv_title, 2);
    sViewsWithIds.put(R.id.Tab_web, 3);
    sViewsWithIds.put(R.id.Fl_web, 4);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ActivityExaminationPaperAnalysisBindingImpl(
      @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The length 5 is the root plus four mapped ids; a count smaller than the highest slot plus
    // one would leave no room for Fl_web at index 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ActivityExaminationPaperAnalysisBindingImpl(
      androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[4]
        , (com.androidkun.xtablayout.XTabLayout) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.ImageView) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the root's tag before setRootTag, so that setRootTag alone decides what the root
    // carries.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only bit 0 and then requests a rebind, which later runs executeBindings.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Checked under the same lock that invalidateAll and executeBindings use, so a flag change
        // from another thread is seen.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false for every field id, because this binding observes nothing.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // With no variables to apply, a rebind only resets the flag to zero.
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
