/*
 * Connects a FieldVehicleActivity to the views of its layout, and later disconnects them. The
 * constructor looks up each view by id in the given root and stores it in a field of the target
 * activity. For six of the views it also attaches a click listener that forwards the click to
 * target.onViewClicked. Those six views are also kept in fields here, so that unbind can detach
 * their listeners, clear every target field and then drop the target. unbind may run only once per
 * binding.
 */
package com.oblafen.Parking.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.parkingwang.keyboard.view.InputView;
import com.oblafen.Parking.R;
import com.oblafen.Parking.view.HeaderView;

public class FieldVehicleActivity_ViewBinding<T extends FieldVehicleActivity> implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and unbind uses that null to detect a second
   * call.
   */
  protected T target;

  /**
   * This field and the five below it hold the views that got click listeners. unbind uses them to
   * detach the listeners without needing the target's fields.
   */
  private View tvStartStateView;

  private View tvEndStateView;

  private View tvCancelDeleteView;

  private View tvConfirmDeleteView;

  private View tvSelectAllView;

  private View btnSearchView;

  /**
   * Runs on the UI thread. ButterKnife's required-view lookups throw if an id is absent from
   * source or the view has the wrong type, and the quoted description ends up in that error
   * message.
   */
  @UiThread
  public FieldVehicleActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view, so one lookup serves both the field cast and the listener
    // attachment.
    View view;
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
    // Looked up as a plain View first so the same instance can be cast into mTvStartState and also
    // get a listener. Every listener in this constructor sends its clicks to the same
    // onViewClicked, which must tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.tvStartState, "field 'mTvStartState' and method 'onViewClicked'");
    target.mTvStartState = Utils.castView(view, R.id.tvStartState, "field 'mTvStartState'", TextView.class);
    tvStartStateView = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks, so a quick double tap results
    // in a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEndState, "field 'mTvEndState' and method 'onViewClicked'");
    target.mTvEndState = Utils.castView(view, R.id.tvEndState, "field 'mTvEndState'", TextView.class);
    tvEndStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These five views only fill fields and have no click handling.
    target.mInputView = Utils.findRequiredViewAsType(source, R.id.input_view, "field 'mInputView'", InputView.class);
    target.mTvSwitchCPH = Utils.findRequiredViewAsType(source, R.id.tvSwitchCPH, "field 'mTvSwitchCPH'", TextView.class);
    target.mLayoutSearchCarNo = Utils.findRequiredViewAsType(source, R.id.layoutSearchCarNo, "field 'mLayoutSearchCarNo'", ConstraintLayout.class);
    target.mRvAll = Utils.findRequiredViewAsType(source, R.id.rvAll, "field 'mRvAll'", RecyclerView.class);
    target.mClBottom = Utils.findRequiredViewAsType(source, R.id.clBottom, "field 'mClBottom'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tvCancelDelete, "field 'mTvCancelDelete' and method 'onViewClicked'");
    target.mTvCancelDelete = Utils.castView(view, R.id.tvCancelDelete, "field 'mTvCancelDelete'", TextView.class);
    tvCancelDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvConfirmDelete, "field 'mTvConfirmDelete' and method 'onViewClicked'");
    target.mTvConfirmDelete = Utils.castView(view, R.id.tvConfirmDelete, "field 'mTvConfirmDelete'", TextView.class);
    tvConfirmDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tvTotalNum, "field 'mTvTotalNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvSelectAll, "field 'mTvSelectAll' and method 'onViewClicked'");
    target.mTvSelectAll = Utils.castView(view, R.id.tvSelectAll, "field 'mTvSelectAll'", TextView.class);
    tvSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The search button gets a click handler but no field on the target, which is why its
    // description names only the method.
    view = Utils.findRequiredView(source, R.id.btnSearch, "method 'onViewClicked'");
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Subclasses overriding this must call super. Calling it a second time throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every target field assigned in the constructor, so the activity no longer holds the
    // views through them.
    target.mHeaderView = null;
    target.mTvStartState = null;
    target.mTvEndState = null;
    target.mInputView = null;
    target.mTvSwitchCPH = null;
    target.mLayoutSearchCarNo = null;
    target.mRvAll = null;
    target.mClBottom = null;
    target.mTvCancelDelete = null;
    target.mTvConfirmDelete = null;
    target.mTvTotalNum = null;
    target.mTvSelectAll = null;

    // Each listener is removed before the reference is dropped. Otherwise the views would keep
    // calling into the target after unbind.
    tvStartStateView.setOnClickListener(null);
    tvStartStateView = null;
    tvEndStateView.setOnClickListener(null);
    tvEndStateView = null;
    tvCancelDeleteView.setOnClickListener(null);
    tvCancelDeleteView = null;
    tvConfirmDeleteView.setOnClickListener(null);
    tvConfirmDeleteView = null;
    tvSelectAllView.setOnClickListener(null);
    tvSelectAllView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;

    this.target = null;
  }
}
