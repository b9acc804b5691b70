/*
 * Binds the three views of CallManageActivity. The constructor looks each one up by id in source
 * and stores it in the target's field. findRequiredViewAsType fails when a view is missing or has
 * the wrong type. unbind clears those fields and the target.
 */
package com.oblafen.Parking.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblafen.Parking.R;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.spinner.NiceSpinner;

public class CallManageActivity_ViewBinding<T extends CallManageActivity> implements Unbinder {
    protected T target;

    @UiThread
    public CallManageActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
        target.mNsPark = Utils.findRequiredViewAsType(source, R.id.nsPark, "field 'mNsPark'", NiceSpinner.class);
        target.mRvAll = Utils.findRequiredViewAsType(source, R.id.rvAll, "field 'mRvAll'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A cleared target means unbind already ran, so a second call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mHeaderView = null;
        target.mNsPark = null;
        target.mRvAll = null;

        this.target = null;
    }
}
