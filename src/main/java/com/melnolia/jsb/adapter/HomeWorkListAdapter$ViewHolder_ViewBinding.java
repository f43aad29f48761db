/*
 * Fills the ten view fields of a homework list row holder by finding each one by id in the
 * inflated row and casting it to the declared type. It sets them back to null on unbind. All
 * lookups happen in the constructor, so a missing id or a wrong view type fails there rather than
 * at first use.
 */
package com.melnolia.jsb.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnolia.jsb.R;

public class HomeWorkListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeWorkListAdapter.ViewHolder target;

  public HomeWorkListAdapter$ViewHolder_ViewBinding(HomeWorkListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name only labels the exception thrown when this id is absent or of another
    // type.
    target.mCkHomeworkState = Utils.findRequiredViewAsType(source, R.id.Ck_homeworkState, "field 'mCkHomeworkState'", CheckBox.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.Tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvGmtCreate = Utils.findRequiredViewAsType(source, R.id.Tv_gmtCreate, "field 'mTvGmtCreate'", TextView.class);
    target.mImgMore = Utils.findRequiredViewAsType(source, R.id.Img_more, "field 'mImgMore'", ImageView.class);
    target.mTvUserCount = Utils.findRequiredViewAsType(source, R.id.Tv_userCount, "field 'mTvUserCount'", TextView.class);
    target.mPbUser = Utils.findRequiredViewAsType(source, R.id.Pb_user, "field 'mPbUser'", ProgressBar.class);
    target.mLLUser = Utils.findRequiredViewAsType(source, R.id.LL_user, "field 'mLLUser'", LinearLayout.class);
    target.mTvCheckCount = Utils.findRequiredViewAsType(source, R.id.Tv_checkCount, "field 'mTvCheckCount'", TextView.class);
    target.mPbCheck = Utils.findRequiredViewAsType(source, R.id.Pb_check, "field 'mPbCheck'", ProgressBar.class);
    target.mLLCheck = Utils.findRequiredViewAsType(source, R.id.LL_check, "field 'mLLCheck'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeWorkListAdapter.ViewHolder target = this.target;
    // A second unbind throws, since target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row views.
    target.mCkHomeworkState = null;
    target.mTvTitle = null;
    target.mTvGmtCreate = null;
    target.mImgMore = null;
    target.mTvUserCount = null;
    target.mPbUser = null;
    target.mLLUser = null;
    target.mTvCheckCount = null;
    target.mPbCheck = null;
    target.mLLCheck = null;
  }
}
