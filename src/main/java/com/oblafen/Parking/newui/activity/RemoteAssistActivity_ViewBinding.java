/*
 * Binds RemoteAssistActivity's header, park spinner and state text to the given root view with
 * ButterKnife, and routes the remote-desktop button's debounced clicks to onViewClicked. unbind
 * nulls those fields and detaches the listener, and may be called only once.
 */
package com.oblafen.Parking.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblafen.Parking.R;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.spinner.NiceSpinner;

public class RemoteAssistActivity_ViewBinding<T extends RemoteAssistActivity> implements Unbinder {
  protected T target;

  /**
   * The button is kept only here, since the activity has no field for it, so unbind can remove its
   * listener.
   */
  private View view2131296394;

  @UiThread
  public RemoteAssistActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
    target.mNsPark = Utils.findRequiredViewAsType(source, R.id.nsPark, "field 'mNsPark'", NiceSpinner.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'mTvState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnRemoteDesktop, "method 'onViewClicked'");
    view2131296394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is set to null as the last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mHeaderView = null;
    target.mNsPark = null;
    target.mTvState = null;

    view2131296394.setOnClickListener(null);
    view2131296394 = null;

    this.target = null;
  }
}
