/*
 * Stores the RecyclerView found in the given root in the fragment's field. unbind() reverses this,
 * nulling the field first and then the fragment reference.
 */
package com.oblafen.Parking.newui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.oblafen.Parking.R;

/**
 * Binds the views of a LaneMonitorFragment and wires its click handlers; unbind() clears them again.
 */
public class LaneMonitorFragment_ViewBinding<T extends LaneMonitorFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LaneMonitorFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Fails at bind time, naming the field in the message, if the layout lacks recyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
