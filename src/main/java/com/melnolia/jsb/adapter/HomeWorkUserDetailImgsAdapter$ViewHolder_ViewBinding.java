/*
 * Fills HomeWorkUserDetailImgsAdapter.ViewHolder's image field from the row's Img_pic view and
 * nulls it on unbind. The lookup fails if that view is missing or is not an ImageView.
 */
package com.melnolia.jsb.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnolia.jsb.R;

public class HomeWorkUserDetailImgsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeWorkUserDetailImgsAdapter.ViewHolder target;

  public HomeWorkUserDetailImgsAdapter$ViewHolder_ViewBinding(
      HomeWorkUserDetailImgsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mImgPic = Utils.findRequiredViewAsType(source, R.id.Img_pic, "field 'mImgPic'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeWorkUserDetailImgsAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because target is set to null just after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgPic = null;
  }
}
