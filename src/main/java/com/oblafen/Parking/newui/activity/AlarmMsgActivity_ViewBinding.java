/*
 * Fills and clears the view fields of AlarmMsgActivity: the constructor finds the header, the park
 * spinner and the recycler view by id in source and assigns them to target, and unbind sets them
 * to null.
 */
package com.oblafen.Parking.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jimi_wu.ptlrecyclerview.PullToLoad.PullToLoadRecyclerView;
import com.oblafen.Parking.R;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.spinner.NiceSpinner;

public class AlarmMsgActivity_ViewBinding<T extends AlarmMsgActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AlarmMsgActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
    target.mNsPark = Utils.findRequiredViewAsType(source, R.id.nsPark, "field 'mNsPark'", NiceSpinner.class);
    target.mRvAll = Utils.findRequiredViewAsType(source, R.id.rvAll, "field 'mRvAll'", PullToLoadRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeaderView = null;
    target.mNsPark = null;
    target.mRvAll = null;

    this.target = null;
  }
}
