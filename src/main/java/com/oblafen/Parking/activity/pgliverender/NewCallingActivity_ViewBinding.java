/*
 * Ties NewCallingActivity's many view fields to an inflated layout through ButterKnife and sends
 * taps on eleven controls to the activity's single onViewClicked handler. The constructor walks
 * the layout in a fixed sequence and stores each required view in the target. For each clickable
 * view it also keeps the view in a private field and installs a debouncing listener. unbind can
 * run once: it nulls every target field, then detaches and drops those eleven listeners, so the
 * activity no longer holds the view tree.
 */
package com.oblafen.Parking.activity.pgliverender;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblafen.Parking.R;

public class NewCallingActivity_ViewBinding<T extends NewCallingActivity> implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, and that null is what makes a second unbind throw.
   */
  protected T target;

  /**
   * These eleven fields hold the views that received click listeners, kept apart from the target
   * so unbind can still reach them. flSwitchVideo is stored only here and has no target field.
   */
  private View ivFullScreenView;

  private View ivInOutImgView;

  private View btnOutImgView;

  private View btnInImgView;

  private View ivMinimalView;

  private View clCarInfoView;

  private View btnOpenGateView;

  private View btnCloseGateView;

  private View btnProcessCompleteView;

  private View icUnFullScreenView;

  private View flSwitchVideoView;

  /**
   * Must be called on the main thread, with source as a root that contains every id below. Each
   * lookup throws if its id is absent or the view is not of the requested type, and the quoted
   * text names the field in that error. A throw midway leaves earlier assignments and listeners in
   * place.
   */
  @UiThread
  public NewCallingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRemoteVideoView = Utils.findRequiredViewAsType(source, R.id.remoteVideoView, "field 'mRemoteVideoView'", FrameLayout.class);
    View view;
    // Calling findRequiredView and then castView lets one lookup serve both the typed field and
    // the click listener, instead of finding the view twice.
    view = Utils.findRequiredView(source, R.id.ivFullScreen, "field 'mIvFullScreen' and method 'onViewClicked'");
    target.mIvFullScreen = Utils.castView(view, R.id.ivFullScreen, "field 'mIvFullScreen'", ImageView.class);
    ivFullScreenView = view;
    // The debouncing listener ignores taps that come before it re-arms on the next main-thread
    // pass, so a double tap on this or any other wired control calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every wired control forwards the tapped view to this same method, so any per-control
        // behaviour has to be chosen inside onViewClicked from that view.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivInOutImg, "field 'mIvInOutImg' and method 'onViewClicked'");
    target.mIvInOutImg = Utils.castView(view, R.id.ivInOutImg, "field 'mIvInOutImg'", ImageView.class);
    ivInOutImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOutImg, "field 'mBtnOutImg' and method 'onViewClicked'");
    target.mBtnOutImg = Utils.castView(view, R.id.btnOutImg, "field 'mBtnOutImg'", Button.class);
    btnOutImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnInImg, "field 'mBtnInImg' and method 'onViewClicked'");
    target.mBtnInImg = Utils.castView(view, R.id.btnInImg, "field 'mBtnInImg'", Button.class);
    btnInImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMinimal, "field 'mIvMinimal' and method 'onViewClicked'");
    target.mIvMinimal = Utils.castView(view, R.id.ivMinimal, "field 'mIvMinimal'", ImageView.class);
    ivMinimalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Fields with no click handling are looked up and cast in a single step.
    target.mTvCallTime = Utils.findRequiredViewAsType(source, R.id.tvCallTime, "field 'mTvCallTime'", TextView.class);
    target.mClTop = Utils.findRequiredViewAsType(source, R.id.clTop, "field 'mClTop'", ConstraintLayout.class);
    target.mTvOrderInfo = Utils.findRequiredViewAsType(source, R.id.tvOrderInfo, "field 'mTvOrderInfo'", TextView.class);
    target.mIvCarLogo = Utils.findRequiredViewAsType(source, R.id.ivCarLogo, "field 'mIvCarLogo'", ImageView.class);
    target.mTvCarNo = Utils.findRequiredViewAsType(source, R.id.tvCarNo, "field 'mTvCarNo'", TextView.class);
    target.mTvCarType = Utils.findRequiredViewAsType(source, R.id.tvCarType, "field 'mTvCarType'", TextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'mIvRight'", ImageView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'mTvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clCarInfo, "field 'mClCarInfo' and method 'onViewClicked'");
    target.mClCarInfo = Utils.castView(view, R.id.clCarInfo, "field 'mClCarInfo'", ConstraintLayout.class);
    clCarInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The open-gate and close-gate buttons are separate views, but they reach the same handler as
    // every other wired control.
    view = Utils.findRequiredView(source, R.id.btnOpenGate, "field 'mBtnOpenGate' and method 'onViewClicked'");
    target.mBtnOpenGate = Utils.castView(view, R.id.btnOpenGate, "field 'mBtnOpenGate'", Button.class);
    btnOpenGateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCloseGate, "field 'mBtnCloseGate' and method 'onViewClicked'");
    target.mBtnCloseGate = Utils.castView(view, R.id.btnCloseGate, "field 'mBtnCloseGate'", Button.class);
    btnCloseGateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This lookup is made without a type, so the field receives a plain View.
    target.mViewDivider = Utils.findRequiredView(source, R.id.viewDivider, "field 'mViewDivider'");
    target.mRvOpMenu = Utils.findRequiredViewAsType(source, R.id.rvOpMenu, "field 'mRvOpMenu'", RecyclerView.class);
    target.mFlMenu = Utils.findRequiredViewAsType(source, R.id.flMenu, "field 'mFlMenu'", FrameLayout.class);
    target.mTvRemark = Utils.findRequiredViewAsType(source, R.id.tvRemark, "field 'mTvRemark'", TextView.class);
    target.mEtRemark = Utils.findRequiredViewAsType(source, R.id.etRemark, "field 'mEtRemark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnProcessComplete, "field 'mBtnProcessComplete' and method 'onViewClicked'");
    target.mBtnProcessComplete = Utils.castView(view, R.id.btnProcessComplete, "field 'mBtnProcessComplete'", Button.class);
    btnProcessCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The view under headerView must be a TextView or a subclass of it, or this lookup throws.
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", TextView.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'mCardView'", CardView.class);
    target.mParent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParent'", ConstraintLayout.class);
    target.mTvOrderNo = Utils.findRequiredViewAsType(source, R.id.tvOrderNo, "field 'mTvOrderNo'", TextView.class);
    target.mTvCarNoDetail = Utils.findRequiredViewAsType(source, R.id.tvCarNoDetail, "field 'mTvCarNoDetail'", TextView.class);
    target.mTvCarTypeDetail = Utils.findRequiredViewAsType(source, R.id.tvCarTypeDetail, "field 'mTvCarTypeDetail'", TextView.class);
    target.mTvPayedMoney = Utils.findRequiredViewAsType(source, R.id.tvPayedMoney, "field 'mTvPayedMoney'", TextView.class);
    target.mTvPayedTime = Utils.findRequiredViewAsType(source, R.id.tvPayedTime, "field 'mTvPayedTime'", TextView.class);
    target.mTvOrderStatusName = Utils.findRequiredViewAsType(source, R.id.tvOrderStatusName, "field 'mTvOrderStatusName'", TextView.class);
    target.mTvChargeMoney = Utils.findRequiredViewAsType(source, R.id.tvChargeMoney, "field 'mTvChargeMoney'", TextView.class);
    target.mTvCouponMoney = Utils.findRequiredViewAsType(source, R.id.tvCouponMoney, "field 'mTvCouponMoney'", TextView.class);
    target.mTvSumMoney = Utils.findRequiredViewAsType(source, R.id.tvSumMoney, "field 'mTvSumMoney'", TextView.class);
    target.mTvEnterTime = Utils.findRequiredViewAsType(source, R.id.tvEnterTime, "field 'mTvEnterTime'", TextView.class);
    target.mLlOrderDetail = Utils.findRequiredViewAsType(source, R.id.llOrderDetail, "field 'mLlOrderDetail'", LinearLayout.class);
    // Both remoteVideoView and remoteVideoViewFull are required, so the layout must contain both
    // containers at the same time.
    target.mRemoteVideoViewFull = Utils.findRequiredViewAsType(source, R.id.remoteVideoViewFull, "field 'mRemoteVideoViewFull'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.icUnFullScreen, "field 'mIcUnFullScreen' and method 'onViewClicked'");
    target.mIcUnFullScreen = Utils.castView(view, R.id.icUnFullScreen, "field 'mIcUnFullScreen'", ImageView.class);
    icUnFullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRlFullScreen = Utils.findRequiredViewAsType(source, R.id.rlFullScreen, "field 'mRlFullScreen'", RelativeLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    target.mRvEventType = Utils.findRequiredViewAsType(source, R.id.rvEventType, "field 'mRvEventType'", RecyclerView.class);
    // flSwitchVideo gets a listener but no target field, so unbind can reach it only through
    // flSwitchVideoView.
    view = Utils.findRequiredView(source, R.id.flSwitchVideo, "method 'onViewClicked'");
    flSwitchVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Subclasses that override this must call through to it. The null check at the top turns a
   * repeated unbind into an IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Target fields are cleared first so that the activity stops holding views. Their order among
    // themselves does not matter.
    target.mRemoteVideoView = null;
    target.mIvFullScreen = null;
    target.mIvInOutImg = null;
    target.mBtnOutImg = null;
    target.mBtnInImg = null;
    target.mIvMinimal = null;
    target.mTvCallTime = null;
    target.mClTop = null;
    target.mTvOrderInfo = null;
    target.mIvCarLogo = null;
    target.mTvCarNo = null;
    target.mTvCarType = null;
    target.mIvRight = null;
    target.mTvPrice = null;
    target.mClCarInfo = null;
    target.mBtnOpenGate = null;
    target.mBtnCloseGate = null;
    target.mViewDivider = null;
    target.mRvOpMenu = null;
    target.mFlMenu = null;
    target.mTvRemark = null;
    target.mEtRemark = null;
    target.mBtnProcessComplete = null;
    target.mHeaderView = null;
    target.mCardView = null;
    target.mParent = null;
    target.mTvOrderNo = null;
    target.mTvCarNoDetail = null;
    target.mTvCarTypeDetail = null;
    target.mTvPayedMoney = null;
    target.mTvPayedTime = null;
    target.mTvOrderStatusName = null;
    target.mTvChargeMoney = null;
    target.mTvCouponMoney = null;
    target.mTvSumMoney = null;
    target.mTvEnterTime = null;
    target.mLlOrderDetail = null;
    target.mRemoteVideoViewFull = null;
    target.mIcUnFullScreen = null;
    target.mRlFullScreen = null;
    target.mScrollView = null;
    target.mRvEventType = null;

    // Each listener is removed before its stored view is dropped. Nulling the field first would
    // lose the only reference needed to detach it, and the view would keep a listener that points
    // back at the target.
    ivFullScreenView.setOnClickListener(null);
    ivFullScreenView = null;
    ivInOutImgView.setOnClickListener(null);
    ivInOutImgView = null;
    btnOutImgView.setOnClickListener(null);
    btnOutImgView = null;
    btnInImgView.setOnClickListener(null);
    btnInImgView = null;
    ivMinimalView.setOnClickListener(null);
    ivMinimalView = null;
    clCarInfoView.setOnClickListener(null);
    clCarInfoView = null;
    btnOpenGateView.setOnClickListener(null);
    btnOpenGateView = null;
    btnCloseGateView.setOnClickListener(null);
    btnCloseGateView = null;
    btnProcessCompleteView.setOnClickListener(null);
    btnProcessCompleteView = null;
    icUnFullScreenView.setOnClickListener(null);
    icUnFullScreenView = null;
    flSwitchVideoView.setOnClickListener(null);
    flSwitchVideoView = null;

    // Clearing this last marks the binding as spent for the check at the top.
    this.target = null;
  }
}
