/*
 * Fills EventRemarkSettingActivity's header and remark input, and routes clicks on the cancel and
 * confirm buttons to one onViewClicked(View) handler. The buttons have no field in the activity,
 * so only the binder keeps their views, and only to detach their listeners in unbind(); after that
 * target is nulled and a second call throws.
 */
package com.oblafen.Parking.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.oblafen.Parking.R;
import com.oblafen.Parking.view.HeaderView;

/**
 * Binds the views of a EventRemarkSettingActivity and wires its click handlers; unbind() clears them again.
 */
public class EventRemarkSettingActivity_ViewBinding<T extends EventRemarkSettingActivity> implements Unbinder {
  protected T target;

  private View btnCancelView;

  private View btnConfirmView;

  @UiThread
  public EventRemarkSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
    target.mEtRemark = Utils.findRequiredViewAsType(source, R.id.etRemark, "field 'mEtRemark'", EditText.class);
    // Only the listener is bound here, so no castView follows; a missing button still makes the
    // constructor throw.
    View view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onViewClicked'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Cancel and confirm both pass the clicked view, so the handler must branch on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'onViewClicked'");
    btnConfirmView = view;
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
    target.mEtRemark = null;

    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;

    this.target = null;
  }
}
