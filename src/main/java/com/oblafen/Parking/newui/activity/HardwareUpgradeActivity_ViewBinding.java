/*
 * Fills HardwareUpgradeActivity's header and routes clicks on the llBoardUpgrade and
 * llCameraUpgrade views to one onViewClicked(View) handler. Those two views have no field in the
 * activity; the binder keeps them only so unbind() can detach their listeners. unbind() then nulls
 * target, after which a second call throws.
 */
package com.oblafen.Parking.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.oblafen.Parking.R;
import com.oblafen.Parking.view.HeaderView;

/**
 * Binds the views of a HardwareUpgradeActivity and wires its click handlers; unbind() clears them again.
 */
public class HardwareUpgradeActivity_ViewBinding<T extends HardwareUpgradeActivity> implements Unbinder {
  protected T target;

  private View llBoardUpgradeView;

  private View llCameraUpgradeView;

  @UiThread
  public HardwareUpgradeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
    // Listener-only binding: the view is checked to exist but is not cast, since nothing stores it
    // as a typed field.
    View view = Utils.findRequiredView(source, R.id.llBoardUpgrade, "method 'onViewClicked'");
    llBoardUpgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both views pass themselves, so the handler must branch on the view's id to choose which
        // upgrade to open.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llCameraUpgrade, "method 'onViewClicked'");
    llCameraUpgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeaderView = null;

    llBoardUpgradeView.setOnClickListener(null);
    llBoardUpgradeView = null;
    llCameraUpgradeView.setOnClickListener(null);
    llCameraUpgradeView = null;

    this.target = null;
  }
}
