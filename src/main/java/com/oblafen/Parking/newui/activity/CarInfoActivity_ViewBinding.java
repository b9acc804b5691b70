/*
 * Copies the views of the car information screen into the fields of a CarInfoActivity and sends
 * clicks on its cancel, delay and search buttons to that activity's onViewClicked. The constructor
 * looks up each view in the source view by resource id. unbind later nulls those fields, removes
 * the three click listeners and drops the target. A binding can be unbound only once, because
 * unbind clears target and a second call throws.
 */
package com.oblafen.Parking.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.parkingwang.keyboard.view.InputView;
import com.oblafen.Parking.R;
import com.oblafen.Parking.view.HeaderView;

public class CarInfoActivity_ViewBinding<T extends CarInfoActivity> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are held here as well as in the target's fields, so unbind can still
   * remove their listeners after it has nulled the target's fields.
   */
  private View btnCancelView;

  private View btnDelayView;

  private View btnSearchView;

  @UiThread
  public CarInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each findRequiredViewAsType throws if the id is absent from source or the view has a
    // different type; the quoted text names the field in that error.
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
    target.mFlSearch = Utils.findRequiredViewAsType(source, R.id.flSearch, "field 'mFlSearch'", RelativeLayout.class);
    target.mTvCarNo = Utils.findRequiredViewAsType(source, R.id.tvCarNo, "field 'mTvCarNo'", TextView.class);
    target.mTvCarSpaceNo = Utils.findRequiredViewAsType(source, R.id.tvCarSpaceNo, "field 'mTvCarSpaceNo'", TextView.class);
    target.mTvCarType = Utils.findRequiredViewAsType(source, R.id.tvCarType, "field 'mTvCarType'", TextView.class);
    target.mTvValidStart = Utils.findRequiredViewAsType(source, R.id.tvValidStart, "field 'mTvValidStart'", TextView.class);
    target.mTvValidEnd = Utils.findRequiredViewAsType(source, R.id.tvValidEnd, "field 'mTvValidEnd'", TextView.class);
    target.mTvContact = Utils.findRequiredViewAsType(source, R.id.tvContact, "field 'mTvContact'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'mTvAddress'", TextView.class);
    View view;
    // The view is looked up once as a plain View so the same reference can serve both the cast
    // Button field and the listener below.
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'mBtnCancel' and method 'onViewClicked'");
    target.mBtnCancel = Utils.castView(view, R.id.btnCancel, "field 'mBtnCancel'", Button.class);
    btnCancelView = view;
    // DebouncingOnClickListener ignores a click that comes in while an earlier click on a bound
    // view is still being handled, so rapid taps do not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three buttons call the same onViewClicked, so the activity must tell them apart by
        // the id of the view it is passed.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDelay, "field 'mBtnDelay' and method 'onViewClicked'");
    target.mBtnDelay = Utils.castView(view, R.id.btnDelay, "field 'mBtnDelay'", Button.class);
    btnDelayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSvDetail = Utils.findRequiredViewAsType(source, R.id.svDetail, "field 'mSvDetail'", ScrollView.class);
    target.mInputView = Utils.findRequiredViewAsType(source, R.id.input_view, "field 'mInputView'", InputView.class);
    target.mTvSwitchCPH = Utils.findRequiredViewAsType(source, R.id.tvSwitchCPH, "field 'mTvSwitchCPH'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSearch, "field 'mBtnSearch' and method 'onViewClicked'");
    target.mBtnSearch = Utils.castView(view, R.id.btnSearch, "field 'mBtnSearch'", Button.class);
    btnSearchView = view;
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
    // target is null only after an earlier unbind, so this guard makes a repeated unbind fail
    // loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeaderView = null;
    target.mFlSearch = null;
    target.mTvCarNo = null;
    target.mTvCarSpaceNo = null;
    target.mTvCarType = null;
    target.mTvValidStart = null;
    target.mTvValidEnd = null;
    target.mTvContact = null;
    target.mTvAddress = null;
    target.mBtnCancel = null;
    target.mBtnDelay = null;
    target.mSvDetail = null;
    target.mInputView = null;
    target.mTvSwitchCPH = null;
    target.mBtnSearch = null;

    // Listeners are removed through the views saved at bind time, because the target's button
    // fields were already nulled above.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnDelayView.setOnClickListener(null);
    btnDelayView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;

    // Clearing target marks this binding as spent for the guard at the top of unbind.
    this.target = null;
  }
}
