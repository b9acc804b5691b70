/*
 * Binds the views of a BlackManageActivity layout to that activity's fields and routes clicks on
 * five of them to its single onViewClicked handler. The constructor looks up every required view
 * by id in source and casts each one to its field's type. For the clickable views it also keeps
 * the view in a private field so the listener can be removed later. unbind reverses all of this:
 * it nulls every target field, detaches the five listeners and drops the target reference, so it
 * may run only once after construction.
 */
package com.oblafen.Parking.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.parkingwang.keyboard.view.InputView;
import com.oblafen.Parking.R;
import com.oblafen.Parking.view.HeaderView;

public class BlackManageActivity_ViewBinding<T extends BlackManageActivity> implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the search button's listener. The next four view fields do the
   * same for cancel-delete, select-all, confirm-delete and push-to-local, in that order.
   */
  private View view2131296400;

  private View view2131297418;

  private View view2131297629;

  private View view2131297451;

  private View view2131297607;

  @UiThread
  public BlackManageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
    target.mTvStartDateLeft = Utils.findRequiredViewAsType(source, R.id.tvStartDateLeft, "field 'mTvStartDateLeft'", TextView.class);
    target.mTvStartState = Utils.findRequiredViewAsType(source, R.id.tvStartState, "field 'mTvStartState'", TextView.class);
    target.mTvEndDateLeft = Utils.findRequiredViewAsType(source, R.id.tvEndDateLeft, "field 'mTvEndDateLeft'", TextView.class);
    target.mTvEndState = Utils.findRequiredViewAsType(source, R.id.tvEndState, "field 'mTvEndState'", TextView.class);
    target.mClTop = Utils.findRequiredViewAsType(source, R.id.clTop, "field 'mClTop'", ConstraintLayout.class);
    target.mInputView = Utils.findRequiredViewAsType(source, R.id.input_view, "field 'mInputView'", InputView.class);
    target.mTvSwitchCPH = Utils.findRequiredViewAsType(source, R.id.tvSwitchCPH, "field 'mTvSwitchCPH'", TextView.class);
    View view;
    // Clickable views are fetched untyped first because the same View is needed three ways: cast
    // into the field, stored for unbind, and given a listener.
    view = Utils.findRequiredView(source, R.id.btnSearch, "field 'mBtnSearch' and method 'onViewClicked'");
    target.mBtnSearch = Utils.castView(view, R.id.btnSearch, "field 'mBtnSearch'", Button.class);
    view2131296400 = view;
    // DebouncingOnClickListener ignores a click that comes too soon after the previous one before
    // calling doClick. All five listeners forward the clicked view to onViewClicked, which has to
    // tell the views apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLayoutSearchCarNo = Utils.findRequiredViewAsType(source, R.id.layoutSearchCarNo, "field 'mLayoutSearchCarNo'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tvCancelDelete, "field 'mTvCancelDelete' and method 'onViewClicked'");
    target.mTvCancelDelete = Utils.castView(view, R.id.tvCancelDelete, "field 'mTvCancelDelete'", TextView.class);
    view2131297418 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSelectAll, "field 'mTvSelectAll' and method 'onViewClicked'");
    target.mTvSelectAll = Utils.castView(view, R.id.tvSelectAll, "field 'mTvSelectAll'", TextView.class);
    view2131297629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvConfirmDelete, "field 'mTvConfirmDelete' and method 'onViewClicked'");
    target.mTvConfirmDelete = Utils.castView(view, R.id.tvConfirmDelete, "field 'mTvConfirmDelete'", TextView.class);
    view2131297451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPushToLocal, "field 'mTvPushToLocal' and method 'onViewClicked'");
    target.mTvPushToLocal = Utils.castView(view, R.id.tvPushToLocal, "field 'mTvPushToLocal'", TextView.class);
    view2131297607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mClBottom = Utils.findRequiredViewAsType(source, R.id.clBottom, "field 'mClBottom'", ConstraintLayout.class);
    target.mRvAll = Utils.findRequiredViewAsType(source, R.id.rvAll, "field 'mRvAll'", RecyclerView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tvTotalNum, "field 'mTvTotalNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run. The exception makes a repeated call fail with a
    // clear message instead of calling setOnClickListener on views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeaderView = null;
    target.mTvStartDateLeft = null;
    target.mTvStartState = null;
    target.mTvEndDateLeft = null;
    target.mTvEndState = null;
    target.mClTop = null;
    target.mInputView = null;
    target.mTvSwitchCPH = null;
    target.mBtnSearch = null;
    target.mLayoutSearchCarNo = null;
    target.mTvCancelDelete = null;
    target.mTvSelectAll = null;
    target.mTvConfirmDelete = null;
    target.mTvPushToLocal = null;
    target.mClBottom = null;
    target.mRvAll = null;
    target.mTvTotalNum = null;

    // Detaching the listeners stops the views from keeping the anonymous listeners, and through
    // them target, alive after unbinding.
    view2131296400.setOnClickListener(null);
    view2131296400 = null;
    view2131297418.setOnClickListener(null);
    view2131297418 = null;
    view2131297629.setOnClickListener(null);
    view2131297629 = null;
    view2131297451.setOnClickListener(null);
    view2131297451 = null;
    view2131297607.setOnClickListener(null);
    view2131297607 = null;

    // Cleared last, because the null check at the top relies on this field to detect a repeated
    // unbind.
    this.target = null;
  }
}
