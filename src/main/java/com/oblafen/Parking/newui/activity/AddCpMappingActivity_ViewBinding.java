/*
 * Connects each annotated view field of the activity to the view with the matching id under a
 * given root, and clears those fields on unbind. The constructor looks up all eight views. unbind
 * sets every field to null, then drops the target, so a second unbind throws.
 */
package com.oblafen.Parking.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.parkingwang.keyboard.view.InputView;
import com.oblafen.Parking.R;
import com.oblafen.Parking.view.HeaderView;

public class AddCpMappingActivity_ViewBinding<T extends AddCpMappingActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AddCpMappingActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing from the layout or the view is not
        // of the given class; the quoted field name appears in that error.
        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
        target.mInputViewRecog = Utils.findRequiredViewAsType(source, R.id.input_view_recog, "field 'mInputViewRecog'", InputView.class);
        target.mTvSwitchCPHRecog = Utils.findRequiredViewAsType(source, R.id.tvSwitchCPHRecog, "field 'mTvSwitchCPHRecog'", TextView.class);
        target.mInputViewOutput = Utils.findRequiredViewAsType(source, R.id.input_view_output, "field 'mInputViewOutput'", InputView.class);
        target.mTvSwitchCPHOutput = Utils.findRequiredViewAsType(source, R.id.tvSwitchCPHOutput, "field 'mTvSwitchCPHOutput'", TextView.class);
        target.mTvTip1 = Utils.findRequiredViewAsType(source, R.id.tvTip1, "field 'mTvTip1'", TextView.class);
        target.mTvTip2 = Utils.findRequiredViewAsType(source, R.id.tvTip2, "field 'mTvTip2'", TextView.class);
        target.mLlOutput = Utils.findRequiredViewAsType(source, R.id.llOutput, "field 'mLlOutput'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mHeaderView = null;
        target.mInputViewRecog = null;
        target.mTvSwitchCPHRecog = null;
        target.mInputViewOutput = null;
        target.mTvSwitchCPHOutput = null;
        target.mTvTip1 = null;
        target.mTvTip2 = null;
        target.mLlOutput = null;

        // Clearing the target at the end is what lets the check above catch a repeated unbind.
        this.target = null;
    }
}
