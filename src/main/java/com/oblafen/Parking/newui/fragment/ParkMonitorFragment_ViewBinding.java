/*
 * Stores the pull-to-load list from the given root in the fragment. unbind() nulls the field and
 * then the fragment, so calling it twice throws.
 */
package com.oblafen.Parking.newui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.jimi_wu.ptlrecyclerview.PullToLoad.PullToLoadRecyclerView;
import com.oblafen.Parking.R;

/**
 * Binds the views of a ParkMonitorFragment and wires its click handlers; unbind() clears them again.
 */
public class ParkMonitorFragment_ViewBinding<T extends ParkMonitorFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ParkMonitorFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // The view must be a PullToLoadRecyclerView; a plain RecyclerView under this id makes binding
    // fail.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", PullToLoadRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the field lets the list view be collected while the fragment object lives on.
    target.mRecyclerView = null;

    this.target = null;
  }
}
