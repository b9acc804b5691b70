/*
 * Finds the list and the three count labels in the given root and stores them in the fragment. It
 * also makes three panels call the fragment's onViewClicked with the tapped view. unbind() nulls
 * the fields, removes the listeners and drops the fragment, so it can run only once.
 */
package com.oblafen.Parking.newui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.oblafen.Parking.R;

/**
 * Binds the views of a CloudManageFragment and wires its click handlers; unbind() clears them again.
 */
public class CloudManageFragment_ViewBinding<T extends CloudManageFragment> implements Unbinder {
  protected T target;

  /**
   * The panels are kept here because the fragment has no fields for them, and unbind() needs them
   * to take the listeners off.
   */
  private View clUnanswerCallView;

  private View clDispatchView;

  private View clCpCorrectView;

  @UiThread
  public CloudManageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvUnanswerCallNum = Utils.findRequiredViewAsType(source, R.id.tvUnanswerCallNum, "field 'mTvUnanswerCallNum'", TextView.class);
    target.mTvDispatchNum = Utils.findRequiredViewAsType(source, R.id.tvDispatchNum, "field 'mTvDispatchNum'", TextView.class);
    target.mTvCpCorrectNum = Utils.findRequiredViewAsType(source, R.id.tvCpCorrectNum, "field 'mTvCpCorrectNum'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.clUnanswerCall, "method 'onViewClicked'");
    clUnanswerCallView = view;
    // The debouncing listener ignores taps that arrive before the main thread runs the re-enable
    // posted by the first tap, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three panels share this handler, so the fragment must tell them apart by the view it
        // is passed, for example by its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clDispatch, "method 'onViewClicked'");
    clDispatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clCpCorrect, "method 'onViewClicked'");
    clCpCorrectView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mTvUnanswerCallNum = null;
    target.mTvDispatchNum = null;
    target.mTvCpCorrectNum = null;

    // Removing the listeners drops the anonymous classes, which hold the fragment, from views that
    // may outlive it.
    clUnanswerCallView.setOnClickListener(null);
    clUnanswerCallView = null;
    clDispatchView.setOnClickListener(null);
    clDispatchView = null;
    clCpCorrectView.setOnClickListener(null);
    clCpCorrectView = null;

    this.target = null;
  }
}
