/*
 * Fills MainClassifyAdapter.ViewHolder's two view fields by id when ButterKnife.bind runs in the
 * holder's constructor, failing if a view is missing or of the wrong type. unbind clears both
 * fields and drops the target, so a second call throws IllegalStateException.
 */
package com.melnolia.jsb.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnolia.jsb.R;

public class MainClassifyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MainClassifyAdapter.ViewHolder target;

  public MainClassifyAdapter$ViewHolder_ViewBinding(MainClassifyAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvClassName = Utils.findRequiredViewAsType(source, R.id.Tv_className, "field 'mTvClassName'", TextView.class);
    target.mImgRightarrow = Utils.findRequiredViewAsType(source, R.id.Img_rightarrow, "field 'mImgRightarrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainClassifyAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvClassName = null;
    target.mImgRightarrow = null;
  }
}
