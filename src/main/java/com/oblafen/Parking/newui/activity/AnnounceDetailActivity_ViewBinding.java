/*
 * Fills and clears AnnounceDetailActivity's four bound views: the constructor looks up the header
 * and the title, time and content text views by id in source and assigns them to target, and
 * unbind sets each one to null.
 */
package com.oblafen.Parking.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblafen.Parking.R;
import com.oblafen.Parking.view.HeaderView;

public class AnnounceDetailActivity_ViewBinding<T extends AnnounceDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AnnounceDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
    target.mTvAnnounceTitle = Utils.findRequiredViewAsType(source, R.id.tvAnnounceTitle, "field 'mTvAnnounceTitle'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'mTvTime'", TextView.class);
    target.mTvTaskContent = Utils.findRequiredViewAsType(source, R.id.tvTaskContent, "field 'mTvTaskContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeaderView = null;
    target.mTvAnnounceTitle = null;
    target.mTvTime = null;
    target.mTvTaskContent = null;

    this.target = null;
  }
}
