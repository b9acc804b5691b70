/*
 * Fills each view field of AddBlackCarActivity from the given root view. It routes clicks on the
 * two date rows and on the save button to onViewClicked, and unbind undoes all of this. The
 * findRequiredView calls throw when an id is missing or the view has the wrong type, so the layout
 * must contain every listed id. Clicks go through DebouncingOnClickListener, which drops repeat
 * clicks that arrive in quick succession.
 */
package com.oblafen.Parking.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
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

public class AddBlackCarActivity_ViewBinding<T extends AddBlackCarActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; it is set to null by unbind, which is how a second
   * unbind is detected.
   */
  protected T target;

  /**
   * Each clickable view is kept here so that unbind can detach its listener.
   */
  private View view2131296751;

  private View view2131296750;

  private View view2131296397;

  @UiThread
  public AddBlackCarActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
    target.mTvTopCarNo = Utils.findRequiredViewAsType(source, R.id.tvTopCarNo, "field 'mTvTopCarNo'", TextView.class);
    target.mInputView = Utils.findRequiredViewAsType(source, R.id.input_view, "field 'mInputView'", InputView.class);
    target.mTvSwitchCPH = Utils.findRequiredViewAsType(source, R.id.tvSwitchCPH, "field 'mTvSwitchCPH'", TextView.class);
    target.mLayoutSearchCarNo = Utils.findRequiredViewAsType(source, R.id.layoutSearchCarNo, "field 'mLayoutSearchCarNo'", ConstraintLayout.class);
    target.mIevContact = Utils.findRequiredViewAsType(source, R.id.ievContact, "field 'mIevContact'", ItemEditView.class);
    target.mIevPhone = Utils.findRequiredViewAsType(source, R.id.ievPhone, "field 'mIevPhone'", ItemEditView.class);
    // The date row is both a field and a click source, so it is found as a plain View, cast into
    // the field, and then given the listener.
    view = Utils.findRequiredView(source, R.id.isvValidTimeStart, "field 'mIsvValidTimeStart' and method 'onViewClicked'");
    target.mIsvValidTimeStart = Utils.castView(view, R.id.isvValidTimeStart, "field 'mIsvValidTimeStart'", ItemSettingView.class);
    view2131296751 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.isvValidTimeEnd, "field 'mIsvValidTimeEnd' and method 'onViewClicked'");
    target.mIsvValidTimeEnd = Utils.castView(view, R.id.isvValidTimeEnd, "field 'mIsvValidTimeEnd'", ItemSettingView.class);
    view2131296750 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIevRemark = Utils.findRequiredViewAsType(source, R.id.ievRemark, "field 'mIevRemark'", ItemEditView.class);
    target.mBtnSearch = Utils.findRequiredViewAsType(source, R.id.btnSearch, "field 'mBtnSearch'", Button.class);
    target.mViewCarNoMask = Utils.findRequiredView(source, R.id.viewCarNoMask, "field 'mViewCarNoMask'");
    // The save button has no field on the activity; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'onViewClicked'");
    view2131296397 = view;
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
    // A second call throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeaderView = null;
    target.mTvTopCarNo = null;
    target.mInputView = null;
    target.mTvSwitchCPH = null;
    target.mLayoutSearchCarNo = null;
    target.mIevContact = null;
    target.mIevPhone = null;
    target.mIsvValidTimeStart = null;
    target.mIsvValidTimeEnd = null;
    target.mIevRemark = null;
    target.mBtnSearch = null;
    target.mViewCarNoMask = null;

    // Detaching the listeners removes their references to the activity.
    view2131296751.setOnClickListener(null);
    view2131296751 = null;
    view2131296750.setOnClickListener(null);
    view2131296750 = null;
    view2131296397.setOnClickListener(null);
    view2131296397 = null;

    this.target = null;
  }
}
