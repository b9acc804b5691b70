/*
 * Fills HomeActivity's pager, the three radio buttons rbtnHome, rbtnMy and rbtnChart, and the
 * radio group rg_tab_bar from the source view; no listener is attached here. A missing id or a
 * wrong type throws from the constructor, naming the field. unbind() nulls all five fields and
 * then target, so a second call throws.
 */
package com.oblafen.Parking.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.oblafen.Parking.R;

/**
 * Binds the views of a HomeActivity and wires its click handlers; unbind() clears them again.
 */
public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mRbtnHome = Utils.findRequiredViewAsType(source, R.id.rbtnHome, "field 'mRbtnHome'", RadioButton.class);
    target.mRbtnMy = Utils.findRequiredViewAsType(source, R.id.rbtnMy, "field 'mRbtnMy'", RadioButton.class);
    target.mRbtnChart = Utils.findRequiredViewAsType(source, R.id.rbtnChart, "field 'mRbtnChart'", RadioButton.class);
    target.mRgTabBar = Utils.findRequiredViewAsType(source, R.id.rg_tab_bar, "field 'mRgTabBar'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target serves as the bound flag: it is non-null only between construction and the first
    // unbind().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mRbtnHome = null;
    target.mRbtnMy = null;
    target.mRbtnChart = null;
    target.mRgTabBar = null;

    this.target = null;
  }
}
