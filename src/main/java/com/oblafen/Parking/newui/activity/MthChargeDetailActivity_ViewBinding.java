/*
 * Connects MthChargeDetailActivity's twelve view fields to views in a layout and later disconnects
 * them, acting as the ButterKnife Unbinder for that activity. The constructor looks up each field
 * by resource id under source, and unbind nulls those same fields and drops the target. Because
 * unbind then finds no target, it can run only once per binding.
 */
package com.oblafen.Parking.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblafen.Parking.R;
import com.oblafen.Parking.view.HeaderView;

public class MthChargeDetailActivity_ViewBinding<T extends MthChargeDetailActivity> implements Unbinder {
  /**
   * Becomes null after unbind, and that null is what makes a second unbind call fail.
   */
  protected T target;

  @UiThread
  public MthChargeDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing under source or the
    // view is not of the given class; a layout without tvRemark, for example, fails here at bind
    // time rather than later in initData.
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
    target.mTvCph = Utils.findRequiredViewAsType(source, R.id.tvCph, "field 'mTvCph'", TextView.class);
    target.mTvCarType = Utils.findRequiredViewAsType(source, R.id.tvCarType, "field 'mTvCarType'", TextView.class);
    target.mTvParkName = Utils.findRequiredViewAsType(source, R.id.tvParkName, "field 'mTvParkName'", TextView.class);
    target.mTvChargeAmount = Utils.findRequiredViewAsType(source, R.id.tvChargeAmount, "field 'mTvChargeAmount'", TextView.class);
    target.mTvChargeTime = Utils.findRequiredViewAsType(source, R.id.tvChargeTime, "field 'mTvChargeTime'", TextView.class);
    target.mTvFinishTime = Utils.findRequiredViewAsType(source, R.id.tvFinishTime, "field 'mTvFinishTime'", TextView.class);
    target.mTvPayWay = Utils.findRequiredViewAsType(source, R.id.tvPayWay, "field 'mTvPayWay'", TextView.class);
    target.mTvRealCharge = Utils.findRequiredViewAsType(source, R.id.tvRealCharge, "field 'mTvRealCharge'", TextView.class);
    target.mTvPayOrderNo = Utils.findRequiredViewAsType(source, R.id.tvPayOrderNo, "field 'mTvPayOrderNo'", TextView.class);
    target.mTvOperator = Utils.findRequiredViewAsType(source, R.id.tvOperator, "field 'mTvOperator'", TextView.class);
    target.mTvRemark = Utils.findRequiredViewAsType(source, R.id.tvRemark, "field 'mTvRemark'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field stops the activity from holding on to the views after unbinding.
    target.mHeaderView = null;
    target.mTvCph = null;
    target.mTvCarType = null;
    target.mTvParkName = null;
    target.mTvChargeAmount = null;
    target.mTvChargeTime = null;
    target.mTvFinishTime = null;
    target.mTvPayWay = null;
    target.mTvRealCharge = null;
    target.mTvPayOrderNo = null;
    target.mTvOperator = null;
    target.mTvRemark = null;

    this.target = null;
  }
}
