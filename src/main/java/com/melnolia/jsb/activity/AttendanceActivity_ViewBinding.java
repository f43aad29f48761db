/*
 * Wires AttendanceActivity's view fields to views found under a given root, and sends clicks on
 * four of those views to the activity's single onViewClicked handler. The constructor has to run
 * after the layout exists, because every lookup is required and fails if its id is absent. unbind
 * reverses the work: it nulls the activity fields and detaches the four click listeners whose
 * views it kept. Each binding object can be unbound only once.
 */
package com.melnolia.jsb.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.melnolia.jsb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class AttendanceActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private AttendanceActivity target;

  /**
   * The clickable views are kept in these four fields only so unbind can remove their listeners.
   * view7f0902a4 holds Img_back, view7f090203 holds Img_search, view7f09055f holds LL_date and
   * view7f090207 holds LL_class.
   */
  private View view7f0902a4;

  private View view7f09055f;

  private View view7f090207;

  private View view7f090203;

  /**
   * Uses the window's decor view as the search root, so the activity must already have set its
   * content view before this runs.
   */
  public AttendanceActivity_ViewBinding(AttendanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Looks up every view under source. findRequiredView and the AsType variant throw if an id is
   * missing or the view has the wrong type, and the message names the field that failed.
   */
  public AttendanceActivity_ViewBinding(final AttendanceActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.Img_back, "field 'mImgBack' and method 'onViewClicked'");
    target.mImgBack = Utils.castView(view, R.id.Img_back, "field 'mImgBack'", ImageView.class);
    view7f0902a4 = view;
    // DebouncingOnClickListener passes the clicked view through, so one handler on the activity
    // serves all four clickable views and receives the one that was clicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.Img_search, "field 'mImgSearch' and method 'onViewClicked'");
    target.mImgSearch = Utils.castView(view, R.id.Img_search, "field 'mImgSearch'", ImageView.class);
    view7f090203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views without click handling are found and cast to their declared type in one step, and no
    // reference to them is kept here.
    target.mTabAttendance = Utils.findRequiredViewAsType(source, R.id.Tab_attendance, "field 'mTabAttendance'", XTabLayout.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.Rv_content, "field 'mRvContent'", RecyclerView.class);
    target.mSrf = Utils.findRequiredViewAsType(source, R.id.Srf, "field 'mSrf'", SmartRefreshLayout.class);
    target.mImgNodata = Utils.findRequiredViewAsType(source, R.id.Img_nodata, "field 'mImgNodata'", ImageView.class);
    target.mImgNodataClass = Utils.findRequiredViewAsType(source, R.id.Img_nodataClass, "field 'mImgNodataClass'", ImageView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.Tv_date, "field 'mTvDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.LL_date, "field 'mLLDate' and method 'onViewClicked'");
    target.mLLDate = Utils.castView(view, R.id.LL_date, "field 'mLLDate'", LinearLayout.class);
    view7f09055f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvClass = Utils.findRequiredViewAsType(source, R.id.Tv_class, "field 'mTvClass'", TextView.class);
    view = Utils.findRequiredView(source, R.id.LL_class, "field 'mLLClass' and method 'onViewClicked'");
    target.mLLClass = Utils.castView(view, R.id.LL_class, "field 'mLLClass'", LinearLayout.class);
    view7f090207 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mRvSignByClass = Utils.findRequiredViewAsType(source, R.id.Rv_signByClass, "field 'mRvSignByClass'", RecyclerView.class);
    target.mLLContent = Utils.findRequiredViewAsType(source, R.id.LL_content, "field 'mLLContent'", LinearLayout.class);
    target.mLLSignByClass = Utils.findRequiredViewAsType(source, R.id.LL_signByClass, "field 'mLLSignByClass'", LinearLayout.class);
    target.mTvClassName = Utils.findRequiredViewAsType(source, R.id.Tv_className, "field 'mTvClassName'", TextView.class);
    target.mrecycclassname = Utils.findRequiredViewAsType(source, R.id.recyc_classname, "field 'mrecycclassname'", RecyclerView.class);
    target.mTvSelectClassName = Utils.findRequiredViewAsType(source, R.id.Tv_selectClassName, "field 'mTvSelectClassName'", TextView.class);
    target.mrecycselectclassname = Utils.findRequiredViewAsType(source, R.id.recyc_selectclassname, "field 'mrecycselectclassname'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AttendanceActivity target = this.target;
    // Calling unbind twice fails fast here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the activity drop its references to the view tree after
    // unbind.
    target.mImgBack = null;
    target.mImgSearch = null;
    target.mTabAttendance = null;
    target.mRvContent = null;
    target.mSrf = null;
    target.mImgNodata = null;
    target.mImgNodataClass = null;
    target.mTvDate = null;
    target.mLLDate = null;
    target.mTvClass = null;
    target.mLLClass = null;
    target.mRvSignByClass = null;
    target.mLLContent = null;
    target.mLLSignByClass = null;
    target.mTvClassName = null;
    target.mrecycclassname = null;
    target.mTvSelectClassName = null;
    target.mrecycselectclassname = null;

    // Each anonymous listener holds the activity as target, so the listeners are removed and not
    // just the field references.
    view7f0902a4.setOnClickListener(null);
    view7f0902a4 = null;
    view7f090203.setOnClickListener(null);
    view7f090203 = null;
    view7f09055f.setOnClickListener(null);
    view7f09055f = null;
    view7f090207.setOnClickListener(null);
    view7f090207 = null;
  }
}
