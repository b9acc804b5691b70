/*
 * Wires the profile and settings page. Labels, icons and dividers are stored in the fragment's
 * fields, and nine rows or buttons send their taps to the fragment's single onViewClicked. Six of
 * the clickable views are also stored as fields, while privacy policy, feedback and logout are
 * bound for clicks only. unbind() clears the seventeen fields, takes every listener off and drops
 * the fragment, and a second call throws.
 */
package com.oblafen.Parking.newui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.oblafen.Parking.R;
import com.oblafen.Parking.view.SettingItemView;

/**
 * Binds the views of a MyFragment and wires its click handlers; unbind() clears them again.
 */
public class MyFragment_ViewBinding<T extends MyFragment> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here, apart from the fragment's fields, so unbind() can remove
   * their listeners, including for the three views the fragment has no field for.
   */
  private View sivPermissionSettingView;

  private View sivCallSettingView;

  private View sivPrinterSettingView;

  private View llWorkStatusView;

  private View rlVersionUpdateView;

  private View rlTalkingModeView;

  private View sivPrivatePolicyView;

  private View sivFeedbackView;

  private View btn_logoutView;

  @UiThread
  public MyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Plain field bindings: each throws if the id is missing or the view is not of the given type.
    target.mTvPermission = Utils.findRequiredViewAsType(source, R.id.tvPermission, "field 'mTvPermission'", TextView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'mTvUserName'", TextView.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'mTvVersion'", TextView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'mIvAvatar'", ImageView.class);
    target.mIvSetStatus = Utils.findRequiredViewAsType(source, R.id.ivSetStatus, "field 'mIvSetStatus'", ImageView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'mTvStatus'", TextView.class);
    // The view is found once and used twice: it is cast into the typed field and kept as a plain
    // View for the listener. The description names both uses for the error message.
    View view = Utils.findRequiredView(source, R.id.sivPermissionSetting, "field 'mSivPermissionSetting' and method 'onViewClicked'");
    // castView throws if the view under this id is not a SettingItemView.
    target.mSivPermissionSetting = Utils.castView(view, R.id.sivPermissionSetting, "field 'mSivPermissionSetting'", SettingItemView.class);
    sivPermissionSettingView = view;
    // Debounced: taps that arrive before the main thread runs the re-enable posted by the first
    // tap are ignored, so a double tap acts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls the same method with itself as the argument, so the fragment
        // must pick the action from the view.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sivCallSetting, "field 'mSivCallSetting' and method 'onViewClicked'");
    target.mSivCallSetting = Utils.castView(view, R.id.sivCallSetting, "field 'mSivCallSetting'", SettingItemView.class);
    sivCallSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sivPrinterSetting, "field 'mSivPrinterSetting' and method 'onViewClicked'");
    target.mSivPrinterSetting = Utils.castView(view, R.id.sivPrinterSetting, "field 'mSivPrinterSetting'", SettingItemView.class);
    sivPrinterSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llWorkStatus, "field 'mLlWorkStatus' and method 'onViewClicked'");
    // The work status row is bound as a LinearLayout; if the layout changes its type, this cast
    // fails at bind time.
    target.mLlWorkStatus = Utils.castView(view, R.id.llWorkStatus, "field 'mLlWorkStatus'", LinearLayout.class);
    llWorkStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The new-version marker sits between two click bindings but is a field only and gets no
    // listener.
    target.mIvNewVersionWarn = Utils.findRequiredViewAsType(source, R.id.ivNewVersionWarn, "field 'mIvNewVersionWarn'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlVersionUpdate, "field 'mRlVersionUpdate' and method 'onViewClicked'");
    target.mRlVersionUpdate = Utils.castView(view, R.id.rlVersionUpdate, "field 'mRlVersionUpdate'", RelativeLayout.class);
    rlVersionUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTalkingMode = Utils.findRequiredViewAsType(source, R.id.tvTalkingMode, "field 'mTvTalkingMode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlTalkingMode, "field 'mRlTalkingMode' and method 'onViewClicked'");
    target.mRlTalkingMode = Utils.castView(view, R.id.rlTalkingMode, "field 'mRlTalkingMode'", RelativeLayout.class);
    rlTalkingModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mDividerPermissionSetting = Utils.findRequiredViewAsType(source, R.id.dividerPermissionSetting, "field 'mDividerPermissionSetting'", ImageView.class);
    target.mDividerCallSetting = Utils.findRequiredViewAsType(source, R.id.dividerCallSetting, "field 'mDividerCallSetting'", ImageView.class);
    target.mDividerPrinterSetting = Utils.findRequiredViewAsType(source, R.id.dividerPrinterSetting, "field 'mDividerPrinterSetting'", ImageView.class);
    // Privacy policy, feedback and logout have no fragment field, so the local View fields are
    // their only references for unbind().
    view = Utils.findRequiredView(source, R.id.sivPrivatePolicy, "method 'onViewClicked'");
    sivPrivatePolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sivFeedback, "method 'onViewClicked'");
    sivFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onViewClicked'");
    btn_logoutView = view;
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
    // Checked before anything is cleared, so a second call throws without touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the fragment's old views be collected while the fragment object
    // itself lives on.
    target.mTvPermission = null;
    target.mTvUserName = null;
    target.mTvVersion = null;
    target.mIvAvatar = null;
    target.mIvSetStatus = null;
    target.mTvStatus = null;
    target.mSivPermissionSetting = null;
    target.mSivCallSetting = null;
    target.mSivPrinterSetting = null;
    target.mLlWorkStatus = null;
    target.mIvNewVersionWarn = null;
    target.mRlVersionUpdate = null;
    target.mTvTalkingMode = null;
    target.mRlTalkingMode = null;
    target.mDividerPermissionSetting = null;
    target.mDividerCallSetting = null;
    target.mDividerPrinterSetting = null;

    // Each listener is removed before its reference is dropped. The listener's anonymous class
    // holds the fragment, so a view left with it would keep the fragment reachable.
    sivPermissionSettingView.setOnClickListener(null);
    sivPermissionSettingView = null;
    sivCallSettingView.setOnClickListener(null);
    sivCallSettingView = null;
    sivPrinterSettingView.setOnClickListener(null);
    sivPrinterSettingView = null;
    llWorkStatusView.setOnClickListener(null);
    llWorkStatusView = null;
    rlVersionUpdateView.setOnClickListener(null);
    rlVersionUpdateView = null;
    rlTalkingModeView.setOnClickListener(null);
    rlTalkingModeView = null;
    sivPrivatePolicyView.setOnClickListener(null);
    sivPrivatePolicyView = null;
    sivFeedbackView.setOnClickListener(null);
    sivFeedbackView = null;
    btn_logoutView.setOnClickListener(null);
    btn_logoutView = null;

    // Cleared last, after all the views, so the null check above marks a finished unbind.
    this.target = null;
  }
}
