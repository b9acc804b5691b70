/*
 * Binds a CameraParamActivity's view fields to views found in a given source view, and sends
 * clicks on the end-time, start-time and save views to the target's onViewClicked. The constructor
 * fills every field and attaches a debouncing click listener to each of those three views. It also
 * keeps those views in private fields, so that unbind can later detach their listeners. unbind
 * nulls every field, removes the listeners and drops the target. It may run only once after
 * construction, because a second call throws.
 */
package com.oblafen.Parking.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblafen.Parking.R;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.spinner.NiceSpinner;

public class CameraParamActivity_ViewBinding<T extends CameraParamActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. It is set to null at the end of unbind, and unbind's
   * guard checks it to detect a repeated call.
   */
  protected T target;

  /**
   * Holds the end-time view after binding so unbind can remove its click listener; the two fields
   * below do the same for the start-time and save views.
   */
  private View view2131297488;

  private View view2131297644;

  private View view2131296397;

  @UiThread
  public CameraParamActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup fails with an error if the id is missing from source or the view has a different
    // type. The quoted text names the field in that error message.
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
    target.mNsPark = Utils.findRequiredViewAsType(source, R.id.nsPark, "field 'mNsPark'", NiceSpinner.class);
    target.mNsLane = Utils.findRequiredViewAsType(source, R.id.nsLane, "field 'mNsLane'", NiceSpinner.class);
    target.mRbtnDistance1 = Utils.findRequiredViewAsType(source, R.id.rbtnDistance1, "field 'mRbtnDistance1'", RadioButton.class);
    target.mRbtnDistance2 = Utils.findRequiredViewAsType(source, R.id.rbtnDistance2, "field 'mRbtnDistance2'", RadioButton.class);
    target.mRgTriggerType = Utils.findRequiredViewAsType(source, R.id.rgTriggerType, "field 'mRgTriggerType'", RadioGroup.class);
    target.mSwCameraFanControl = Utils.findRequiredViewAsType(source, R.id.swCameraFanControl, "field 'mSwCameraFanControl'", SwitchCompat.class);
    target.mRbtnLightControl1 = Utils.findRequiredViewAsType(source, R.id.rbtnLightControl1, "field 'mRbtnLightControl1'", RadioButton.class);
    target.mRbtnLightControl2 = Utils.findRequiredViewAsType(source, R.id.rbtnLightControl2, "field 'mRbtnLightControl2'", RadioButton.class);
    target.mRbtnLightControl3 = Utils.findRequiredViewAsType(source, R.id.rbtnLightControl3, "field 'mRbtnLightControl3'", RadioButton.class);
    target.mRgLightControl = Utils.findRequiredViewAsType(source, R.id.rgLightControl, "field 'mRgLightControl'", RadioGroup.class);
    target.mSeekLightness = Utils.findRequiredViewAsType(source, R.id.seekLightness, "field 'mSeekLightness'", SeekBar.class);
    target.mTvCustomTime = Utils.findRequiredViewAsType(source, R.id.tvCustomTime, "field 'mTvCustomTime'", TextView.class);
    // Looked up and cast in two steps because this one view is both stored in a field and used as
    // a click source.
    View view = Utils.findRequiredView(source, R.id.tvEndTime, "field 'mTvEndTime' and method 'onViewClicked'");
    target.mTvEndTime = Utils.castView(view, R.id.tvEndTime, "field 'mTvEndTime'", TextView.class);
    view2131297488 = view;
    // The debouncing listener drops rapid repeated clicks. The raw view is passed on, so
    // onViewClicked must tell the three sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvMiddle = Utils.findRequiredViewAsType(source, R.id.tvMiddle, "field 'mTvMiddle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvStartTime, "field 'mTvStartTime' and method 'onViewClicked'");
    target.mTvStartTime = Utils.castView(view, R.id.tvStartTime, "field 'mTvStartTime'", TextView.class);
    view2131297644 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSeekMachineLightness = Utils.findRequiredViewAsType(source, R.id.seekMachineLightness, "field 'mSeekMachineLightness'", SeekBar.class);
    target.mEtAdContent = Utils.findRequiredViewAsType(source, R.id.etAdContent, "field 'mEtAdContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'mBtnSave' and method 'onViewClicked'");
    target.mBtnSave = Utils.castView(view, R.id.btnSave, "field 'mBtnSave'", Button.class);
    view2131296397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Subclasses that override this must call it, or the fields and listeners below stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of calling methods on views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeaderView = null;
    target.mNsPark = null;
    target.mNsLane = null;
    target.mRbtnDistance1 = null;
    target.mRbtnDistance2 = null;
    target.mRgTriggerType = null;
    target.mSwCameraFanControl = null;
    target.mRbtnLightControl1 = null;
    target.mRbtnLightControl2 = null;
    target.mRbtnLightControl3 = null;
    target.mRgLightControl = null;
    target.mSeekLightness = null;
    target.mTvCustomTime = null;
    target.mTvEndTime = null;
    target.mTvMiddle = null;
    target.mTvStartTime = null;
    target.mSeekMachineLightness = null;
    target.mEtAdContent = null;
    target.mBtnSave = null;

    // The stored views still hold listeners that capture the target. Clearing them lets the
    // activity be released even if the views live on.
    view2131297488.setOnClickListener(null);
    view2131297488 = null;
    view2131297644.setOnClickListener(null);
    view2131297644 = null;
    view2131296397.setOnClickListener(null);
    view2131296397 = null;

    // Cleared last so that the guard above rejects any further call.
    this.target = null;
  }
}
