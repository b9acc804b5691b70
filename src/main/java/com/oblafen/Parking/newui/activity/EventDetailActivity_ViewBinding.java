/*
 * Copies the event detail screen's views, looked up by id, into the activity's fields, and clears
 * them again on unbind. Each lookup is required, so a missing view or a view of the wrong type
 * throws during binding. No click listeners are attached here; the header's return handling is set
 * up by the activity itself.
 */
package com.oblafen.Parking.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblafen.Parking.R;
import com.oblafen.Parking.view.HeaderView;

public class EventDetailActivity_ViewBinding<T extends EventDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EventDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
    target.mTvLaneName = Utils.findRequiredViewAsType(source, R.id.tvLaneName, "field 'mTvLaneName'", TextView.class);
    target.mTvCarNo = Utils.findRequiredViewAsType(source, R.id.tvCarNo, "field 'mTvCarNo'", TextView.class);
    target.mTvCarType = Utils.findRequiredViewAsType(source, R.id.tvCarType, "field 'mTvCarType'", TextView.class);
    target.mTvOrderNo = Utils.findRequiredViewAsType(source, R.id.tvOrderNo, "field 'mTvOrderNo'", TextView.class);
    target.mTvParkTime = Utils.findRequiredViewAsType(source, R.id.tvParkTime, "field 'mTvParkTime'", TextView.class);
    target.mTvOperation = Utils.findRequiredViewAsType(source, R.id.tvOperation, "field 'mTvOperation'", TextView.class);
    target.mTvTotalOrderMoney = Utils.findRequiredViewAsType(source, R.id.tvTotalOrderMoney, "field 'mTvTotalOrderMoney'", TextView.class);
    target.mTvTotalPayedMoney = Utils.findRequiredViewAsType(source, R.id.tvTotalPayedMoney, "field 'mTvTotalPayedMoney'", TextView.class);
    target.mLlOrderInfo = Utils.findRequiredViewAsType(source, R.id.llOrderInfo, "field 'mLlOrderInfo'", LinearLayout.class);
    target.mRvOrders = Utils.findRequiredViewAsType(source, R.id.rvOrders, "field 'mRvOrders'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeaderView = null;
    target.mTvLaneName = null;
    target.mTvCarNo = null;
    target.mTvCarType = null;
    target.mTvOrderNo = null;
    target.mTvParkTime = null;
    target.mTvOperation = null;
    target.mTvTotalOrderMoney = null;
    target.mTvTotalPayedMoney = null;
    target.mLlOrderInfo = null;
    target.mRvOrders = null;

    this.target = null;
  }
}
