/*
 * Binds the activity's view fields from a source View and wires click listeners on the cancel icon
 * and the OK button to the target's onViewClicked. The constructor looks up every field by id as a
 * required view, so a missing view in the layout fails binding. unbind undoes this by clearing all
 * fields, detaching both listeners and dropping the target. It may run only once.
 */
package com.oblafen.Parking.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.parkingwang.keyboard.view.InputView;
import com.oblafen.Parking.R;
import com.oblafen.Parking.view.HeaderView;

public class CpCorrectionDetailActivity_ViewBinding<T extends CpCorrectionDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the cancel view so unbind can remove its listener after the target's field has been
   * nulled.
   */
  private View view2131296764;

  /**
   * Keeps the OK button view for the same reason.
   */
  private View view2131296455;

  @UiThread
  public CpCorrectionDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivCancel, "field 'mIvCancel' and method 'onViewClicked'");
    target.mIvCancel = Utils.castView(view, R.id.ivCancel, "field 'mIvCancel'", ImageView.class);
    view2131296764 = view;
    // Uses a debouncing listener, so rapid repeated taps on cancel do not each reach
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvCpBefore = Utils.findRequiredViewAsType(source, R.id.tvCpBefore, "field 'mTvCpBefore'", TextView.class);
    target.mEtCpAfter = Utils.findRequiredViewAsType(source, R.id.etCpAfter, "field 'mEtCpAfter'", EditText.class);
    target.mInputView = Utils.findRequiredViewAsType(source, R.id.input_view, "field 'mInputView'", InputView.class);
    target.mTvSwitchCPH = Utils.findRequiredViewAsType(source, R.id.tvSwitchCPH, "field 'mTvSwitchCPH'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onViewClicked'");
    target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    view2131296455 = view;
    // The OK button gets the same debounced forwarding, which limits repeated result submissions
    // from fast double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLinearLayout2 = Utils.findRequiredViewAsType(source, R.id.linearLayout2, "field 'mLinearLayout2'", LinearLayout.class);
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvCancel = null;
    target.mTvTitle = null;
    target.mTvCpBefore = null;
    target.mEtCpAfter = null;
    target.mInputView = null;
    target.mTvSwitchCPH = null;
    target.mBtnOk = null;
    target.mLinearLayout2 = null;
    target.mHeaderView = null;

    // Listeners are removed through the held references, since the target's fields were cleared
    // just above.
    view2131296764.setOnClickListener(null);
    view2131296764 = null;
    view2131296455.setOnClickListener(null);
    view2131296455 = null;

    // Dropping the target releases the activity and arms the guard for any later unbind call.
    this.target = null;
  }
}
