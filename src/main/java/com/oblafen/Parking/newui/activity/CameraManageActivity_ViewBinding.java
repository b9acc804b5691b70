/*
 * Fills CameraManageActivity's header and two mode buttons, and routes clicks on both buttons to
 * the one onViewClicked(View) handler. The binder keeps its own references to the two clicked
 * views so unbind() can detach their listeners after clearing the activity's fields; it then nulls
 * target, after which a second unbind() throws.
 */
package com.oblafen.Parking.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.oblafen.Parking.R;
import com.oblafen.Parking.view.HeaderView;

/**
 * Binds the views of a CameraManageActivity and wires its click handlers; unbind() clears them again.
 */
public class CameraManageActivity_ViewBinding<T extends CameraManageActivity> implements Unbinder {
  protected T target;

  private View btn4GModeView;

  private View btnWifiModeView;

  @UiThread
  public CameraManageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
    // This text appears only in the exception thrown when the id is absent.
    View view = Utils.findRequiredView(source, R.id.btn4GMode, "field 'mBtn4GMode' and method 'onViewClicked'");
    target.mBtn4GMode = Utils.castView(view, R.id.btn4GMode, "field 'mBtn4GMode'", Button.class);
    btn4GModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons pass the clicked view, so the handler must tell them apart by its id; the
        // debouncing listener filters rapid repeat clicks before this runs.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnWifiMode, "field 'mBtnWifiMode' and method 'onViewClicked'");
    target.mBtnWifiMode = Utils.castView(view, R.id.btnWifiMode, "field 'mBtnWifiMode'", Button.class);
    btnWifiModeView = view;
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
    target.mBtn4GMode = null;
    target.mBtnWifiMode = null;

    // Removing the listeners drops their hold on target, so the views no longer keep the activity
    // reachable after unbind.
    btn4GModeView.setOnClickListener(null);
    btn4GModeView = null;
    btnWifiModeView.setOnClickListener(null);
    btnWifiModeView = null;

    this.target = null;
  }
}
