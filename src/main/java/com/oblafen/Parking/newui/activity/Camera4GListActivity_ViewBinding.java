/*
 * Fills Camera4GListActivity's header, park spinner and recycler view fields from the source view
 * and clears them in unbind(); no click listener is attached. Each lookup throws if the id is
 * missing or the view has another type, naming the field in the message, so the layout must
 * contain all three. target doubles as a bound flag: unbind() sets it to null last, so a second
 * call throws.
 */
package com.oblafen.Parking.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.oblafen.Parking.R;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.spinner.NiceSpinner;

/**
 * Binds the views of a Camera4GListActivity and wires its click handlers; unbind() clears them again.
 */
public class Camera4GListActivity_ViewBinding<T extends Camera4GListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public Camera4GListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
    target.mNsPark = Utils.findRequiredViewAsType(source, R.id.nsPark, "field 'mNsPark'", NiceSpinner.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeaderView = null;
    target.mNsPark = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
