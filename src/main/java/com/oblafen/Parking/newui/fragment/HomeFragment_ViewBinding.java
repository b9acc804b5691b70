/*
 * Binds HomeFragment's views to its fields and click handler. The constructor looks up each
 * required view in source by id and stores it in the target's field. Three of those views (park
 * name, announcement and QR code) also get a debouncing click listener that forwards to
 * target.onViewClicked. unbind reverses the work: it clears the fields, detaches the listeners and
 * drops target, so calling it a second time throws.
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

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.youth.banner.Banner;
import com.oblafen.Parking.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  /**
   * These three views are kept only so that unbind can remove the click listeners it attached.
   */
  private View tvParkNameView;

  private View tvAnnounceView;

  private View ivQrCodeView;

  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.tvParkName, "field 'mTvParkName' and method 'onViewClicked'");
    target.mTvParkName = Utils.castView(view, R.id.tvParkName, "field 'mTvParkName'", TextView.class);
    tvParkNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mRvMain = Utils.findRequiredViewAsType(source, R.id.rvMain, "field 'mRvMain'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvAnnounce, "field 'mTvAnnounce' and method 'onViewClicked'");
    target.mTvAnnounce = Utils.castView(view, R.id.tvAnnounce, "field 'mTvAnnounce'", TextView.class);
    tvAnnounceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvLeftCarPosition = Utils.findRequiredViewAsType(source, R.id.tvLeftCarPosition, "field 'mTvLeftCarPosition'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    // The QR code view is bound only for its click listener and is not stored in any target field.
    view = Utils.findRequiredView(source, R.id.ivQrCode, "method 'onViewClicked'");
    ivQrCodeView = view;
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
    // A null target means unbind has already run, so a second call fails here instead of hitting a
    // null pointer.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvParkName = null;
    target.mBanner = null;
    target.mRvMain = null;
    target.mTvAnnounce = null;
    target.mTvLeftCarPosition = null;
    target.refreshLayout = null;

    tvParkNameView.setOnClickListener(null);
    tvParkNameView = null;
    tvAnnounceView.setOnClickListener(null);
    tvAnnounceView = null;
    ivQrCodeView.setOnClickListener(null);
    ivQrCodeView = null;

    // Clearing target last is what makes a repeated unbind call reach the exception above.
    this.target = null;
  }
}
