/*
 * Connects a CarRegisterActivity's view fields to the views under a given root view, and later
 * disconnects them. The constructor looks up each required view by resource id and assigns it to
 * the matching field of the target. Three of them, the two validity-time items and the register
 * button, also get click listeners that forward to the target's onViewClicked. Those three views
 * are kept so that unbind can detach their listeners. unbind then clears every field and the
 * target, so it can run only once per binding.
 */
package com.oblafen.Parking.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.parkingwang.keyboard.view.InputView;
import com.oblafen.Parking.R;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.ItemEditView;
import com.oblafen.Parking.view.ItemSettingView;
import com.oblafen.Parking.view.spinner.NiceSpinner;

public class CarRegisterActivity_ViewBinding<T extends CarRegisterActivity> implements Unbinder {
  /**
   * Set to null at the end of unbind, so a null value marks the binding as already cleared.
   */
  protected T target;

  /**
   * These three views are held only so unbind can remove the click listeners installed on them.
   */
  private View isvValidTimeStartView;

  private View isvValidTimeEndView;

  private View btnRegisterView;

  @UiThread
  public CarRegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is absent under source or the view is not of the given class.
    // The quoted text names the field in that failure message.
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
    target.mIevContact = Utils.findRequiredViewAsType(source, R.id.ievContact, "field 'mIevContact'", ItemEditView.class);
    target.mIevPhone = Utils.findRequiredViewAsType(source, R.id.ievPhone, "field 'mIevPhone'", ItemEditView.class);
    target.mIsvCarType = Utils.findRequiredViewAsType(source, R.id.isvCarType, "field 'mIsvCarType'", ItemSettingView.class);
    // The view is fetched untyped first because it feeds both the typed field, through castView,
    // and the listener, which needs only a View.
    view = Utils.findRequiredView(source, R.id.isvValidTimeStart, "field 'mIsvValidTimeStart' and method 'onViewClicked'");
    target.mIsvValidTimeStart = Utils.castView(view, R.id.isvValidTimeStart, "field 'mIsvValidTimeStart'", ItemSettingView.class);
    isvValidTimeStartView = view;
    // The debouncing listener ignores clicks that arrive too soon after a handled one. All three
    // listeners pass the clicked view to the same target method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.isvValidTimeEnd, "field 'mIsvValidTimeEnd' and method 'onViewClicked'");
    target.mIsvValidTimeEnd = Utils.castView(view, R.id.isvValidTimeEnd, "field 'mIsvValidTimeEnd'", ItemSettingView.class);
    isvValidTimeEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIevCarSpaceNum = Utils.findRequiredViewAsType(source, R.id.ievCarSpaceNum, "field 'mIevCarSpaceNum'", ItemEditView.class);
    target.mIevYsJe = Utils.findRequiredViewAsType(source, R.id.ievYsJe, "field 'mIevYsJe'", ItemEditView.class);
    target.mIevSsJe = Utils.findRequiredViewAsType(source, R.id.ievSsJe, "field 'mIevSsJe'", ItemEditView.class);
    view = Utils.findRequiredView(source, R.id.btnRegister, "field 'mBtnRegister' and method 'onViewClicked'");
    target.mBtnRegister = Utils.castView(view, R.id.btnRegister, "field 'mBtnRegister'", Button.class);
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mNsCarType = Utils.findRequiredViewAsType(source, R.id.nsCarType, "field 'mNsCarType'", NiceSpinner.class);
    target.mInputView = Utils.findRequiredViewAsType(source, R.id.input_view, "field 'mInputView'", InputView.class);
    target.mTvSwitchCPH = Utils.findRequiredViewAsType(source, R.id.tvSwitchCPH, "field 'mTvSwitchCPH'", TextView.class);
    target.mBtnSearch = Utils.findRequiredViewAsType(source, R.id.btnSearch, "field 'mBtnSearch'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one nulls target before returning.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeaderView = null;
    target.mIevContact = null;
    target.mIevPhone = null;
    target.mIsvCarType = null;
    target.mIsvValidTimeStart = null;
    target.mIsvValidTimeEnd = null;
    target.mIevCarSpaceNum = null;
    target.mIevYsJe = null;
    target.mIevSsJe = null;
    target.mBtnRegister = null;
    target.mNsCarType = null;
    target.mInputView = null;
    target.mTvSwitchCPH = null;
    target.mBtnSearch = null;

    // Detaching the listeners keeps later clicks from reaching a target whose fields are already
    // null.
    isvValidTimeStartView.setOnClickListener(null);
    isvValidTimeStartView = null;
    isvValidTimeEndView.setOnClickListener(null);
    isvValidTimeEndView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;

    this.target = null;
  }
}
