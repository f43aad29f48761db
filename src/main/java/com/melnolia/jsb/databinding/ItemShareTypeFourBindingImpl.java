/*
 * Wires item_share_type_four to ItemShareTypeFourBinding, including the layout_share_bottom layout
 * nested in it. The static setup reserves slot 1 for Tv_title and slot 2 for the included binding
 * under the root. After mapping, the constructor links the child binding to this one.
 * invalidation, pending checks, the lifecycle owner and rebinds are then all passed down to that
 * child after this binding handles its own one-bit dirty flag.
 */
package com.melnolia.jsb.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnolia.jsb.R;

@SuppressWarnings("unchecked")
public class ItemShareTypeFourBindingImpl extends ItemShareTypeFourBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Three slots. setIncludes places the include under view 0 (the root), puts its binding in
    // slot 2 and inflates it from layout_share_bottom.
    sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(0,
        new String[] {"layout_share_bottom"},
        new int[] {2},
        new int[] {R.layout.layout_share_bottom});
    // Slot 0 is the root; each id below gets the next slot in layout order, included layouts last.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.Tv_title, 1);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ItemShareTypeFourBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings also inflates the binding for the include and stores it in slot 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ItemShareTypeFourBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (com.melnolia.jsb.databinding.LayoutShareBottomBinding) bindings[2]
        );
    // Uses this.layout, which super has just assigned, and registers this binding as the child's
    // container.
    setContainedBinding(this.layout);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    // The child is invalidated too, so it also rebinds when this binding's rebind runs.
    layout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Reports true even when only the child has pending work.
    if (layout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout declares no variables.
    return true;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the same owner down to the included binding.
    layout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // Executes the child's pending bindings as part of this binding's pass.
    executeBindingsOn(layout);
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
