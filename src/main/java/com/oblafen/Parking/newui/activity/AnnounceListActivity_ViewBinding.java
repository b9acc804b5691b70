/*
 * Fills and clears AnnounceListActivity's header and recycler view fields: the constructor finds
 * each one by id in source and sets it on target, and unbind sets both to null and drops target.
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

public class AnnounceListActivity_ViewBinding<T extends AnnounceListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AnnounceListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
    target.mRvAll = Utils.findRequiredViewAsType(source, R.id.rvAll, "field 'mRvAll'", PullToLoadRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws instead of clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeaderView = null;
    target.mRvAll = null;

    this.target = null;
  }
}
