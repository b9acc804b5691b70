/*
 * Wires the view fields and the save-button click of RecogParamActivity to a given root view using
 * ButterKnife, and undoes that wiring. The constructor looks up each view by id and stores it
 * straight into the activity's fields. It then attaches one click listener to the save button that
 * forwards to onViewClicked. unbind reverses all of this: it nulls each field, detaches the
 * listener and drops the target, so it can be called once and only after the constructor has run.
 */
package com.oblafen.Parking.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblafen.Parking.R;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.spinner.NiceSpinner;

public class RecogParamActivity_ViewBinding<T extends RecogParamActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the save button after binding so unbind can remove its click listener; it is the only
   * view kept outside the target's fields.
   */
  private View view2131296397;

  /**
   * Runs on the UI thread. Every lookup is required, so a layout that lacks one of these ids, or
   * holds a view of another type under one, makes construction fail with an exception instead of
   * leaving a null field.
   */
  @UiThread
  public RecogParamActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup searches only the subtree of source, so source must be a view that contains
    // every one of these ids.
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
    target.mNsPark = Utils.findRequiredViewAsType(source, R.id.nsPark, "field 'mNsPark'", NiceSpinner.class);
    target.mNsLane = Utils.findRequiredViewAsType(source, R.id.nsLane, "field 'mNsLane'", NiceSpinner.class);
    target.mNsPresetProvince1 = Utils.findRequiredViewAsType(source, R.id.nsPresetProvince1, "field 'mNsPresetProvince1'", NiceSpinner.class);
    target.mNsPresetProvince2 = Utils.findRequiredViewAsType(source, R.id.nsPresetProvince2, "field 'mNsPresetProvince2'", NiceSpinner.class);
    target.mNsPresetCity = Utils.findRequiredViewAsType(source, R.id.nsPresetCity, "field 'mNsPresetCity'", NiceSpinner.class);
    target.mRbtnTriggerType1 = Utils.findRequiredViewAsType(source, R.id.rbtnTriggerType1, "field 'mRbtnTriggerType1'", RadioButton.class);
    target.mRbtnTriggerType2 = Utils.findRequiredViewAsType(source, R.id.rbtnTriggerType2, "field 'mRbtnTriggerType2'", RadioButton.class);
    target.mRbtnTriggerType3 = Utils.findRequiredViewAsType(source, R.id.rbtnTriggerType3, "field 'mRbtnTriggerType3'", RadioButton.class);
    target.mRgTriggerType = Utils.findRequiredViewAsType(source, R.id.rgTriggerType, "field 'mRgTriggerType'", RadioGroup.class);
    target.mRbtnCarPassDirection1 = Utils.findRequiredViewAsType(source, R.id.rbtnCarPassDirection1, "field 'mRbtnCarPassDirection1'", RadioButton.class);
    target.mRbtnCarPassDirection2 = Utils.findRequiredViewAsType(source, R.id.rbtnCarPassDirection2, "field 'mRbtnCarPassDirection2'", RadioButton.class);
    target.mRgCarPassDirection = Utils.findRequiredViewAsType(source, R.id.rgCarPassDirection, "field 'mRgCarPassDirection'", RadioGroup.class);
    target.mEtSameCpRecogSpace = Utils.findRequiredViewAsType(source, R.id.etSameCpRecogSpace, "field 'mEtSameCpRecogSpace'", EditText.class);
    target.mSwCpAntiFake = Utils.findRequiredViewAsType(source, R.id.swCpAntiFake, "field 'mSwCpAntiFake'", SwitchCompat.class);
    target.mRbtnCpAntiFake1 = Utils.findRequiredViewAsType(source, R.id.rbtnCpAntiFake1, "field 'mRbtnCpAntiFake1'", RadioButton.class);
    target.mRbtnCpAntiFake2 = Utils.findRequiredViewAsType(source, R.id.rbtnCpAntiFake2, "field 'mRbtnCpAntiFake2'", RadioButton.class);
    target.mRgCpAntiFake = Utils.findRequiredViewAsType(source, R.id.rgCpAntiFake, "field 'mRgCpAntiFake'", RadioGroup.class);
    // The save button is fetched as a plain View so the same reference can be cast into mBtnSave
    // and also kept for the listener. The description string names both the field and the method,
    // for the error message if the id is absent.
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'mBtnSave' and method 'onViewClicked'");
    target.mBtnSave = Utils.castView(view, R.id.btnSave, "field 'mBtnSave'", Button.class);
    view2131296397 = view;
    // DebouncingOnClickListener drops taps that arrive before clicks are re-enabled on the next
    // main-loop pass, so a fast double tap on save reaches onViewClicked once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mCbxBlue = Utils.findRequiredViewAsType(source, R.id.cbxBlue, "field 'mCbxBlue'", CheckBox.class);
    target.mCbxYellow = Utils.findRequiredViewAsType(source, R.id.cbxYellow, "field 'mCbxYellow'", CheckBox.class);
    target.mCbxBlack = Utils.findRequiredViewAsType(source, R.id.cbxBlack, "field 'mCbxBlack'", CheckBox.class);
    target.mCbxCoach = Utils.findRequiredViewAsType(source, R.id.cbxCoach, "field 'mCbxCoach'", CheckBox.class);
    target.mCbxPolice = Utils.findRequiredViewAsType(source, R.id.cbxPolice, "field 'mCbxPolice'", CheckBox.class);
    target.mCbxArmed = Utils.findRequiredViewAsType(source, R.id.cbxArmed, "field 'mCbxArmed'", CheckBox.class);
    target.mCbxHongKong = Utils.findRequiredViewAsType(source, R.id.cbxHongKong, "field 'mCbxHongKong'", CheckBox.class);
    target.mCbxEmbassies = Utils.findRequiredViewAsType(source, R.id.cbxEmbassies, "field 'mCbxEmbassies'", CheckBox.class);
    target.mCbxCivil = Utils.findRequiredViewAsType(source, R.id.cbxCivil, "field 'mCbxCivil'", CheckBox.class);
    target.mCbxNewEnergy = Utils.findRequiredViewAsType(source, R.id.cbxNewEnergy, "field 'mCbxNewEnergy'", CheckBox.class);
    target.mCbxArmy = Utils.findRequiredViewAsType(source, R.id.cbxArmy, "field 'mCbxArmy'", CheckBox.class);
    target.mCbxNoCar = Utils.findRequiredViewAsType(source, R.id.cbxNoCar, "field 'mCbxNoCar'", CheckBox.class);
    target.mCbxUrgent = Utils.findRequiredViewAsType(source, R.id.cbxUrgent, "field 'mCbxUrgent'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind on the same object fails here, because the last step below clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulls every bound field so the activity no longer holds view references; any activity code
    // that reads these fields after unbinding sees null.
    target.mHeaderView = null;
    target.mNsPark = null;
    target.mNsLane = null;
    target.mNsPresetProvince1 = null;
    target.mNsPresetProvince2 = null;
    target.mNsPresetCity = null;
    target.mRbtnTriggerType1 = null;
    target.mRbtnTriggerType2 = null;
    target.mRbtnTriggerType3 = null;
    target.mRgTriggerType = null;
    target.mRbtnCarPassDirection1 = null;
    target.mRbtnCarPassDirection2 = null;
    target.mRgCarPassDirection = null;
    target.mEtSameCpRecogSpace = null;
    target.mSwCpAntiFake = null;
    target.mRbtnCpAntiFake1 = null;
    target.mRbtnCpAntiFake2 = null;
    target.mRgCpAntiFake = null;
    target.mBtnSave = null;
    target.mCbxBlue = null;
    target.mCbxYellow = null;
    target.mCbxBlack = null;
    target.mCbxCoach = null;
    target.mCbxPolice = null;
    target.mCbxArmed = null;
    target.mCbxHongKong = null;
    target.mCbxEmbassies = null;
    target.mCbxCivil = null;
    target.mCbxNewEnergy = null;
    target.mCbxArmy = null;
    target.mCbxNoCar = null;
    target.mCbxUrgent = null;

    // Removing the listener stops a late tap from calling onViewClicked on an activity whose
    // fields are already null.
    view2131296397.setOnClickListener(null);
    view2131296397 = null;

    this.target = null;
  }
}
