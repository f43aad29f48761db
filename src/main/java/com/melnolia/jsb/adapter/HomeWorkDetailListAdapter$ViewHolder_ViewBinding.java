/*
 * Fills the four view fields of a detail-list row holder by finding each one by id in the inflated
 * row. It sets them back to null on unbind. The constructor must run before the holder's fields
 * are read, and unbind may run only once.
 */
package com.melnolia.jsb.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnolia.jsb.R;
import com.melnolia.jsb.customview.RoundImageView;

public class HomeWorkDetailListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeWorkDetailListAdapter.ViewHolder target;

  public HomeWorkDetailListAdapter$ViewHolder_ViewBinding(HomeWorkDetailListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view has another type, and the
    // quoted field name goes into that message.
    target.mImgIcon = Utils.findRequiredViewAsType(source, R.id.Img_icon, "field 'mImgIcon'", RoundImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.Tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSendTime = Utils.findRequiredViewAsType(source, R.id.Tv_sendTime, "field 'mTvSendTime'", TextView.class);
    target.mImgRightarrow = Utils.findRequiredViewAsType(source, R.id.Img_rightarrow, "field 'mImgRightarrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeWorkDetailListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgIcon = null;
    target.mTvTitle = null;
    target.mTvSendTime = null;
    target.mImgRightarrow = null;
  }
}
