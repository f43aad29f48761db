/*
 * Fills a HomeWorkPicAdapter.ViewHolder's four view fields from its row by id, and clears them on
 * unbind. Each lookup fails if its view is missing or, for the image fields, is not an ImageView.
 */
package com.melnolia.jsb.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnolia.jsb.R;

public class HomeWorkPicAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeWorkPicAdapter.ViewHolder target;

  public HomeWorkPicAdapter$ViewHolder_ViewBinding(HomeWorkPicAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mImgPic = Utils.findRequiredViewAsType(source, R.id.Img_pic, "field 'mImgPic'", ImageView.class);
    target.mViewCover = Utils.findRequiredView(source, R.id.View_cover, "field 'mViewCover'");
    target.mImgEdit = Utils.findRequiredViewAsType(source, R.id.Img_edit, "field 'mImgEdit'", ImageView.class);
    target.mImgDel = Utils.findRequiredViewAsType(source, R.id.Img_del, "field 'mImgDel'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeWorkPicAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgPic = null;
    target.mViewCover = null;
    target.mImgEdit = null;
    target.mImgDel = null;
  }
}
