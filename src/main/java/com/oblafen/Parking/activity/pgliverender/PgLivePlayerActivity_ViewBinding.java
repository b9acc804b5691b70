package com.oblafen.Parking.activity.pgliverender;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblafen.Parking.R;
import com.oblafen.Parking.view.HeaderView;

/**
 * Binds the views of a PgLivePlayerActivity layout to its fields and routes the full-screen click
 * to onViewClicked, as ButterKnife.bind finds it by name.
 */
public class PgLivePlayerActivity_ViewBinding<T extends PgLivePlayerActivity> implements Unbinder {
  protected T target;

  private View ivFullScreenView;

  @UiThread
  public PgLivePlayerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    View view = Utils.findRequiredView(source, R.id.ivFullScreen, "method 'onViewClicked'");
    ivFullScreenView = view;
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

    target.mHeaderView = null;
    target.mContainer = null;
    target.mProgressBar = null;

    ivFullScreenView.setOnClickListener(null);
    ivFullScreenView = null;

    this.target = null;
  }
}
