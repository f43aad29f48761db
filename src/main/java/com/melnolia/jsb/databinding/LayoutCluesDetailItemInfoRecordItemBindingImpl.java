/*
 * Fills the record item binding from a laid-out view and tracks whether a rebind is due.
 * mapBindings puts the root in slot 0 and each id listed in the static table into its slot, and
 * the private constructor casts those slots into the parent's fields. No variables or observed
 * fields exist, so the rebind state is a single dirty flag. invalidateAll raises the flag and
 * requests a rebind, executeBindings drops it, and hasPendingBindings tests it, all under one
 * lock.
 */
package com.melnolia.jsb.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnolia.jsb.R;

@SuppressWarnings("unchecked")
public class LayoutCluesDetailItemInfoRecordItemBindingImpl extends LayoutCluesDetailItemInfoRecordItemBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Null because no other layout is included.
    sIncludes = null;
    // Slot 0 is the root; each id below gets the next slot in layout order.
    sViewsWithIds = new android.util.SparseIntArray();
    // These slots must agree with the indexes the constructor reads.
    sViewsWithIds.put(R.id.Tv_recordTime, 1);
    sViewsWithIds.put(R.id.Img_edit, 2);
    sViewsWithIds.put(R.id.Tv_detail, 3);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public LayoutCluesDetailItemInfoRecordItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Requests 4 slots: the root plus the three listed ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private LayoutCluesDetailItemInfoRecordItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments follow the parent's field order, not slot order. So ImgEdit is slot 2,
    // TvDetail is slot 3 and TvRecordTime is slot 1.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Removes the root's tag, then ties this binding to the root through setRootTag.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Makes sure the first bind pass runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces the all-ones starting value with the single used bit, 0x1.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit means pending: 0x1 gives true, and 0 gives false.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns true for every id and keeps nothing.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout declares no variables.
    return true;
  }

  /**
   * With 0 local fields, there is never a change to report.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // The pass only resets the flag, since the layout has no expressions.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
