/*
 * Connects LaneMonitorActivity's view fields and click handling to an inflated layout through
 * ButterKnife. The constructor finds each required view under source and casts it into the
 * target's field. It also sends clicks on the full-screen icon and the two circle controls to the
 * target's onViewClicked. unbind undoes this once, clearing the fields and detaching those
 * listeners.
 */
package com.oblafen.Parking.activity.pgliverender;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblafen.Parking.R;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.wificamera.view.BoxView;

public class LaneMonitorActivity_ViewBinding<T extends LaneMonitorActivity> implements Unbinder {
  protected T target;

  /**
   * Click-wired views are kept here, apart from the target, so that unbind can remove their
   * listeners. tvResetCircle and tvSaveCircle have no target field at all.
   */
  private View ivFullScreenView;

  private View tvResetCircleView;

  private View tvSaveCircleView;

  /**
   * Must run on the main thread. Each lookup throws if its id is missing or the view has the wrong
   * type, and the quoted text names the field in that error. A throw partway leaves earlier fields
   * and listeners already set.
   */
  @UiThread
  public LaneMonitorActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
    target.mRemoteVideoView = Utils.findRequiredViewAsType(source, R.id.remoteVideoView, "field 'mRemoteVideoView'", FrameLayout.class);
    target.mFlVideo = Utils.findRequiredViewAsType(source, R.id.flVideo, "field 'mFlVideo'", FrameLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ivFullScreen, "field 'mIvFullScreen' and method 'onViewClicked'");
    target.mIvFullScreen = Utils.castView(view, R.id.ivFullScreen, "field 'mIvFullScreen'", ImageView.class);
    ivFullScreenView = view;
    // The debouncing listener drops taps that arrive before it re-arms on the next main-thread
    // pass, so a quick double tap reaches onViewClicked once. All three controls share that one
    // handler, which receives the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mBoxView = Utils.findRequiredViewAsType(source, R.id.boxView, "field 'mBoxView'", BoxView.class);
    target.mRlLoopOpt = Utils.findRequiredViewAsType(source, R.id.rlLoopOpt, "field 'mRlLoopOpt'", RelativeLayout.class);
    target.mTvCountDown = Utils.findRequiredViewAsType(source, R.id.tvCountDown, "field 'mTvCountDown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvResetCircle, "method 'onViewClicked'");
    tvResetCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSaveCircle, "method 'onViewClicked'");
    tvSaveCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Subclasses that override this must call through. Because this.target is the only spent flag, a
   * second unbind throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeaderView = null;
    target.mRemoteVideoView = null;
    target.mFlVideo = null;
    target.mProgressBar = null;
    target.mIvFullScreen = null;
    target.mBoxView = null;
    target.mRlLoopOpt = null;
    target.mTvCountDown = null;

    // Each listener is removed before its stored view is dropped, since nulling the field first
    // would lose the only way to reach the view.
    ivFullScreenView.setOnClickListener(null);
    ivFullScreenView = null;
    tvResetCircleView.setOnClickListener(null);
    tvResetCircleView = null;
    tvSaveCircleView.setOnClickListener(null);
    tvSaveCircleView = null;

    this.target = null;
  }
}
