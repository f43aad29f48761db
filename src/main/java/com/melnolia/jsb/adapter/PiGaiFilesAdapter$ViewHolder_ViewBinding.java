/*
 * Fills the four view fields of PiGaiFilesAdapter.ViewHolder from the row view and clears them
 * again on unbind. The constructor looks up each id and casts the view to the field's type. unbind
 * may be called only once: a second call throws, because the target reference has already been
 * cleared.
 */
package com.melnolia.jsb.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnolia.jsb.R;

import pl.droidsonroids.gif.GifImageView;

public class PiGaiFilesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PiGaiFilesAdapter.ViewHolder target;

  public PiGaiFilesAdapter$ViewHolder_ViewBinding(PiGaiFilesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has the wrong type.
    target.mIvGridViewItem = Utils.findRequiredViewAsType(source, R.id.iv_gridView_item, "field 'mIvGridViewItem'", GifImageView.class);
    target.mIvGridViewOnther = Utils.findRequiredViewAsType(source, R.id.iv_gridView_onther, "field 'mIvGridViewOnther'", ImageView.class);
    target.mFlGridViewOnther = Utils.findRequiredViewAsType(source, R.id.fl_gridView_onther, "field 'mFlGridViewOnther'", FrameLayout.class);
    target.mIvSubmitPhotoClose = Utils.findRequiredViewAsType(source, R.id.iv_submit_photo_close, "field 'mIvSubmitPhotoClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    PiGaiFilesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any later unbind fail the check above.
    this.target = null;

    target.mIvGridViewItem = null;
    target.mIvGridViewOnther = null;
    target.mFlGridViewOnther = null;
    target.mIvSubmitPhotoClose = null;
  }
}
