/*
 * Fills HomeWorkUserDetailFilesAdapter.ViewHolder's image field from the row's Img_pic view and
 * nulls it on unbind. The lookup fails if that view is missing or is not an ImageView.
 */
package com.melnolia.jsb.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnolia.jsb.R;

public class HomeWorkUserDetailFilesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeWorkUserDetailFilesAdapter.ViewHolder target;

  public HomeWorkUserDetailFilesAdapter$ViewHolder_ViewBinding(
      HomeWorkUserDetailFilesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mImgPic = Utils.findRequiredViewAsType(source, R.id.Img_pic, "field 'mImgPic'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeWorkUserDetailFilesAdapter.ViewHolder target = this.target;
    // A second unbind throws, since target is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgPic = null;
  }
}
