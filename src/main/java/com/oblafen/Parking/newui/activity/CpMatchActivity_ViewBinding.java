/*
 * Binds the CpMatchActivity screen's views into the activity's fields and connects the save
 * button's clicks to the activity's onViewClicked. The constructor looks up every view by id in
 * the source view and fails if any is missing or of the wrong type. unbind reverses this: it
 * clears the fields, detaches the click listener and drops the target, so the binding can be
 * released only once.
 */
package com.oblafen.Parking.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblafen.Parking.R;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.spinner.NiceSpinner;

public class CpMatchActivity_ViewBinding<T extends CpMatchActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the save button after binding so unbind can remove its click listener without another
   * lookup.
   */
  private View btnSaveView;

  @UiThread
  public CpMatchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
    target.mNsPark = Utils.findRequiredViewAsType(source, R.id.nsPark, "field 'mNsPark'", NiceSpinner.class);
    target.mNsLane = Utils.findRequiredViewAsType(source, R.id.nsLane, "field 'mNsLane'", NiceSpinner.class);
    target.mSwExactMatch = Utils.findRequiredViewAsType(source, R.id.swExactMatch, "field 'mSwExactMatch'", SwitchCompat.class);
    target.mSwBlurMatch = Utils.findRequiredViewAsType(source, R.id.swBlurMatch, "field 'mSwBlurMatch'", SwitchCompat.class);
    target.mSwIgnoreChineseCharacter = Utils.findRequiredViewAsType(source, R.id.swIgnoreChineseCharacter, "field 'mSwIgnoreChineseCharacter'", SwitchCompat.class);
    target.mSwCharBlurMatch = Utils.findRequiredViewAsType(source, R.id.swCharBlurMatch, "field 'mSwCharBlurMatch'", SwitchCompat.class);
    target.mRgAllowErrorLength = Utils.findRequiredViewAsType(source, R.id.rgAllowErrorLength, "field 'mRgAllowErrorLength'", RadioGroup.class);
    target.mRbtnAllowErrorLength1 = Utils.findRequiredViewAsType(source, R.id.rbtnAllowErrorLength1, "field 'mRbtnAllowErrorLength1'", RadioButton.class);
    target.mRbtnAllowErrorLength2 = Utils.findRequiredViewAsType(source, R.id.rbtnAllowErrorLength2, "field 'mRbtnAllowErrorLength2'", RadioButton.class);
    target.mRbtnAllowErrorLength3 = Utils.findRequiredViewAsType(source, R.id.rbtnAllowErrorLength3, "field 'mRbtnAllowErrorLength3'", RadioButton.class);
    target.mSwCpMapping = Utils.findRequiredViewAsType(source, R.id.swCpMapping, "field 'mSwCpMapping'", SwitchCompat.class);
    target.mSwCpFilter = Utils.findRequiredViewAsType(source, R.id.swCpFilter, "field 'mSwCpFilter'", SwitchCompat.class);
    target.mRvCpFilter = Utils.findRequiredViewAsType(source, R.id.rvCpFilter, "field 'mRvCpFilter'", RecyclerView.class);
    target.mRvCpMapping = Utils.findRequiredViewAsType(source, R.id.rvCpMapping, "field 'mRvCpMapping'", RecyclerView.class);
    // One lookup feeds both the mBtnSave field and the click handler. castView then checks that
    // the found view really is a Button.
    View view = Utils.findRequiredView(source, R.id.btnSave, "field 'mBtnSave' and method 'onViewClicked'");
    target.mBtnSave = Utils.castView(view, R.id.btnSave, "field 'mBtnSave'", Button.class);
    btnSaveView = view;
    // The debouncing listener filters rapid repeat taps, so a double tap does not run the save
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeaderView = null;
    target.mNsPark = null;
    target.mNsLane = null;
    target.mSwExactMatch = null;
    target.mSwBlurMatch = null;
    target.mSwIgnoreChineseCharacter = null;
    target.mSwCharBlurMatch = null;
    target.mRgAllowErrorLength = null;
    target.mRbtnAllowErrorLength1 = null;
    target.mRbtnAllowErrorLength2 = null;
    target.mRbtnAllowErrorLength3 = null;
    target.mSwCpMapping = null;
    target.mSwCpFilter = null;
    target.mRvCpFilter = null;
    target.mRvCpMapping = null;
    target.mBtnSave = null;
    target.mScrollView = null;

    // Detaching the listener matters because its anonymous class captures target, and the button
    // would otherwise keep the activity reachable.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;

    this.target = null;
  }
}
