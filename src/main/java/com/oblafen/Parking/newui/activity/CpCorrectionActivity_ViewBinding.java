/*
 * Fills CpCorrectionActivity's header, park and state spinners, plate input, search button,
 * pull-to-load list and total-count text, and routes search clicks to the no-argument
 * onViewClicked(). Only the search button gets a listener, so it is the only view the binder
 * keeps; unbind() clears the seven fields, detaches that listener and nulls target last, after
 * which a second call throws.
 */
package com.oblafen.Parking.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.jimi_wu.ptlrecyclerview.PullToLoad.PullToLoadRecyclerView;
import com.oblafen.Parking.R;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.spinner.NiceSpinner;

/**
 * Binds the views of a CpCorrectionActivity and wires its click handlers; unbind() clears them again.
 */
public class CpCorrectionActivity_ViewBinding<T extends CpCorrectionActivity> implements Unbinder {
  protected T target;

  /**
   * Held so unbind() can remove the listener even after the activity's mBtnSearch has been nulled.
   */
  private View btnSearchView;

  @UiThread
  public CpCorrectionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
    target.mNsPark = Utils.findRequiredViewAsType(source, R.id.nsPark, "field 'mNsPark'", NiceSpinner.class);
    target.mNsState = Utils.findRequiredViewAsType(source, R.id.nsState, "field 'mNsState'", NiceSpinner.class);
    target.mEtCarNo = Utils.findRequiredViewAsType(source, R.id.etCarNo, "field 'mEtCarNo'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.btnSearch, "field 'mBtnSearch' and method 'onViewClicked'");
    target.mBtnSearch = Utils.castView(view, R.id.btnSearch, "field 'mBtnSearch'", Button.class);
    btnSearchView = view;
    // The debouncing listener filters rapid repeat clicks, so a double tap does not call the
    // handler twice in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // All lookups are required: any absent id throws from the constructor, naming the field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", PullToLoadRecyclerView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tvTotalNum, "field 'mTvTotalNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeaderView = null;
    target.mNsPark = null;
    target.mNsState = null;
    target.mEtCarNo = null;
    target.mBtnSearch = null;
    target.mRecyclerView = null;
    target.mTvTotalNum = null;

    btnSearchView.setOnClickListener(null);
    btnSearchView = null;

    this.target = null;
  }
}
