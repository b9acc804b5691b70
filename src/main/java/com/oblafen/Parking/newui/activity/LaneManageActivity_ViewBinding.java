/*
 * Fills four view fields of a LaneManageActivity by id from the given root. Each lookup throws if
 * the view is missing or has the wrong type. No click listeners are attached, so unbind only nulls
 * those fields and drops the target. A second unbind call throws.
 */
package com.oblafen.Parking.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblafen.Parking.R;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.spinner.NiceSpinner;

public class LaneManageActivity_ViewBinding<T extends LaneManageActivity> implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public LaneManageActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvParkName = Utils.findRequiredViewAsType(source, R.id.tvParkName, "field 'mTvParkName'", TextView.class);
    target.mNsLane = Utils.findRequiredViewAsType(source, R.id.nsLane, "field 'mNsLane'", NiceSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against calling unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeaderView = null;
    target.mRecyclerView = null;
    target.mTvParkName = null;
    target.mNsLane = null;

    // Dropping the target lets the activity be collected, and it makes any later unbind throw.
    this.target = null;
  }
}
