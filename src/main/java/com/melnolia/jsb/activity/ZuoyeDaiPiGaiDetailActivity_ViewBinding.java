/*
 * ButterKnife binding for the pending-grading homework detail page. The constructor finds each
 * required view in the source view, casts it to the field's type and stores it on the activity.
 * Four views (submit, audio save, audio stop, audio delete) also get a debounced click listener
 * that calls the activity's onViewClicked. unbind reverses this by nulling every bound field and
 * may run only once.
 */
package com.melnolia.jsb.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.hjq.bar.TitleBar;
import com.melnolia.jsb.R;

public class ZuoyeDaiPiGaiDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between binding and unbind; it is null afterwards, which marks the binding
   * as cleared.
   */
  private ZuoyeDaiPiGaiDetailActivity target;

  public ZuoyeDaiPiGaiDetailActivity_ViewBinding(ZuoyeDaiPiGaiDetailActivity target) {
    // Binds against the window's decor view, so setContentView must already have run or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public ZuoyeDaiPiGaiDetailActivity_ViewBinding(final ZuoyeDaiPiGaiDetailActivity target, View source) {
    this.target = target;
    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing from the layout
    // or the view has another type. The quoted text names the field in that message.
    target.tb_title_bar = Utils.findRequiredViewAsType(source, R.id.tb_title_bar, "field 'tb_title_bar'", TitleBar.class);
    target.mRvZuoyeImgs = Utils.findRequiredViewAsType(source, R.id.Rv_zuoye_imgs, "field 'mRvZuoyeImgs'", RecyclerView.class);
    target.mRvZuoyeDocs = Utils.findRequiredViewAsType(source, R.id.Rv_zuoye_docs, "field 'mRvZuoyeDocs'", RecyclerView.class);
    target.tv_zuoye_detail_title = Utils.findRequiredViewAsType(source, R.id.tv_zuoye_detail_title, "field 'tv_zuoye_detail_title'", TextView.class);
    target.tv_zuoye_detail_detail = Utils.findRequiredViewAsType(source, R.id.tv_zuoye_detail_detail, "field 'tv_zuoye_detail_detail'", TextView.class);
    target.tv_zuoye_detail_time = Utils.findRequiredViewAsType(source, R.id.tv_zuoye_detail_time, "field 'tv_zuoye_detail_time'", TextView.class);
    target.mLLMywork = Utils.findRequiredViewAsType(source, R.id.LL_Mywork, "field 'mLLMywork'", LinearLayout.class);
    target.mTvMyZuoyeDetailDetail = Utils.findRequiredViewAsType(source, R.id.tv_my_zuoye_detail_detail, "field 'mTvMyZuoyeDetailDetail'", TextView.class);
    target.mTvMyZuoyeDetailTime = Utils.findRequiredViewAsType(source, R.id.tv_my_zuoye_detail_time, "field 'mTvMyZuoyeDetailTime'", TextView.class);
    target.mRvMyZuoyeDocs = Utils.findRequiredViewAsType(source, R.id.Rv_my_zuoye_docs, "field 'mRvMyZuoyeDocs'", RecyclerView.class);
    target.mRvMyZuoyeImgs = Utils.findRequiredViewAsType(source, R.id.Rv_my_zuoye_imgs, "field 'mRvMyZuoyeImgs'", RecyclerView.class);
    target.mFlBottom = Utils.findRequiredViewAsType(source, R.id.Fl_Bottom, "field 'mFlBottom'", FrameLayout.class);
    // Views with a click handler are looked up untyped first, so the same View object can be cast
    // into the field and also receive the listener.
    view = Utils.findRequiredView(source, R.id.tv_submit_job, "field 'mTvSubmitJob' and method 'onViewClicked'");
    target.mTvSubmitJob = Utils.castView(view, R.id.tv_submit_job, "field 'mTvSubmitJob'", TextView.class);
    // DebouncingOnClickListener drops a second click that arrives before the first click's reset
    // has run, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every clickable view passes itself to the same onViewClicked, so the handler receives
        // the view that was clicked.
        target.onViewClicked(clicked);
      }
    });
    target.mTvRecordDurance = Utils.findRequiredViewAsType(source, R.id.tv_record_durance, "field 'mTvRecordDurance'", TextView.class);
    target.mLlAudioBegging = Utils.findRequiredViewAsType(source, R.id.ll_audio_begging, "field 'mLlAudioBegging'", LinearLayout.class);
    target.mLlAudioReconning = Utils.findRequiredViewAsType(source, R.id.ll_audio_reconning, "field 'mLlAudioReconning'", LinearLayout.class);
    // Save, stop and delete repeat the submit pattern: cast into the field, then attach a
    // debounced listener that forwards to onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_audio_save, "field 'mIvAudioSave' and method 'onViewClicked'");
    target.mIvAudioSave = Utils.castView(view, R.id.iv_audio_save, "field 'mIvAudioSave'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_audio_stop, "field 'mIvAudioStop' and method 'onViewClicked'");
    target.mIvAudioStop = Utils.castView(view, R.id.iv_audio_stop, "field 'mIvAudioStop'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_audio_delete, "field 'mIvAudioDelete' and method 'onViewClicked'");
    target.mIvAudioDelete = Utils.castView(view, R.id.iv_audio_delete, "field 'mIvAudioDelete'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The last two bindings have no click handlers and are typed lookups only.
    target.mIvRecordFlash = Utils.findRequiredViewAsType(source, R.id.iv_record_flash, "field 'mIvRecordFlash'", ImageView.class);
    target.mFlRecordContainer = Utils.findRequiredViewAsType(source, R.id.fl_record_container, "field 'mFlRecordContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ZuoyeDaiPiGaiDetailActivity target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so an unbind that fails partway still counts
    // as done.
    this.target = null;
    // Nulling each field drops the activity's references to its views once the binding is
    // released.
    target.tb_title_bar = null;
    target.mRvZuoyeImgs = null;
    target.mRvZuoyeDocs = null;
    target.tv_zuoye_detail_title = null;
    target.tv_zuoye_detail_detail = null;
    target.tv_zuoye_detail_time = null;
    target.mLLMywork = null;
    target.mTvMyZuoyeDetailDetail = null;
    target.mTvMyZuoyeDetailTime = null;
    target.mRvMyZuoyeDocs = null;
    target.mRvMyZuoyeImgs = null;
    target.mFlBottom = null;
    target.mTvSubmitJob = null;
    target.mTvRecordDurance = null;
    target.mLlAudioBegging = null;
    target.mLlAudioReconning = null;
    target.mIvAudioSave = null;
    target.mIvAudioStop = null;
    target.mIvAudioDelete = null;
    target.mIvRecordFlash = null;
    target.mFlRecordContainer = null;
  }
}
