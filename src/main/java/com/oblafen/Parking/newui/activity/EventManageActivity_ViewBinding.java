/*
 * Fills EventManageActivity's header, park, event-type and process-state spinners, search button,
 * total-count text and list, and routes search clicks to the no-argument onViewClicked(). The
 * binder keeps only the search button's view, since that is the one with a listener. unbind()
 * clears the seven fields, detaches that listener and nulls target last, so a second call throws.
 */
package com.oblafen.Parking.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.oblafen.Parking.R;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.spinner.NiceSpinner;

/**
 * Binds the views of a EventManageActivity and wires its click handlers; unbind() clears them again.
 */
public class EventManageActivity_ViewBinding<T extends EventManageActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from the activity's mBtnSearch, which unbind() nulls before the listener is removed
   * through this reference.
   */
  private View btnSearchView;

  @UiThread
  public EventManageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
    target.mNsPark = Utils.findRequiredViewAsType(source, R.id.nsPark, "field 'mNsPark'", NiceSpinner.class);
    target.mNsEventType = Utils.findRequiredViewAsType(source, R.id.nsEventType, "field 'mNsEventType'", NiceSpinner.class);
    target.mNsProcessState = Utils.findRequiredViewAsType(source, R.id.nsProcessState, "field 'mNsProcessState'", NiceSpinner.class);
    // One lookup serves both the field, after a type check in castView, and the click listener;
    // the text is used only in the exception message when the id is absent.
    View view = Utils.findRequiredView(source, R.id.btnSearch, "field 'mBtnSearch' and method 'onViewClicked'");
    target.mBtnSearch = Utils.castView(view, R.id.btnSearch, "field 'mBtnSearch'", Button.class);
    btnSearchView = view;
    // The debouncing listener filters rapid repeat clicks before onViewClicked runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tvTotalNum, "field 'mTvTotalNum'", TextView.class);
    target.mRvAll = Utils.findRequiredViewAsType(source, R.id.rvAll, "field 'mRvAll'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeaderView = null;
    target.mNsPark = null;
    target.mNsEventType = null;
    target.mNsProcessState = null;
    target.mBtnSearch = null;
    target.mTvTotalNum = null;
    target.mRvAll = null;

    btnSearchView.setOnClickListener(null);
    btnSearchView = null;

    this.target = null;
  }
}
