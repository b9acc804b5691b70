/*
 * Fills MonitorServiceActivity's header, park spinner, tab layout and pager from the source view;
 * no click listener is attached here. Each lookup throws if its id is absent or the view is of
 * another type, naming the field, so the layout must provide all four. unbind() nulls the four
 * fields and then target, so a second call throws.
 */
package com.oblafen.Parking.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.oblafen.Parking.R;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.spinner.NiceSpinner;

/**
 * Binds the views of a MonitorServiceActivity and wires its click handlers; unbind() clears them again.
 */
public class MonitorServiceActivity_ViewBinding<T extends MonitorServiceActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MonitorServiceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
    target.mNsPark = Utils.findRequiredViewAsType(source, R.id.nsPark, "field 'mNsPark'", NiceSpinner.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran; throwing here stops a second pass from
    // dereferencing it while clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeaderView = null;
    target.mNsPark = null;
    target.mTablayout = null;
    target.mViewPager = null;

    this.target = null;
  }
}
