/*
 * Finds the picture and edit image views of a homework image row by id in the inflated row and
 * throws at construction if either is missing or of another type. It sets both to null on unbind,
 * which may run only once.
 */
package com.melnolia.jsb.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnolia.jsb.R;

public class HomeWorkMyDetailImgsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeWorkMyDetailImgsAdapter.ViewHolder target;

  public HomeWorkMyDetailImgsAdapter$ViewHolder_ViewBinding(
      HomeWorkMyDetailImgsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mImgPic = Utils.findRequiredViewAsType(source, R.id.Img_pic, "field 'mImgPic'", ImageView.class);
    target.mImgEdit = Utils.findRequiredViewAsType(source, R.id.Img_edit, "field 'mImgEdit'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeWorkMyDetailImgsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgPic = null;
    target.mImgEdit = null;
  }
}
