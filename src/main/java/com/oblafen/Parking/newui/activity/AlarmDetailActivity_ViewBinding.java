/*
 * Connects the four annotated views of the alarm detail activity to views found by id under a
 * given root, and clears them on unbind. The constructor fails if a required view is missing or
 * has the wrong type. unbind nulls the four fields and then drops the target, so calling it twice
 * throws IllegalStateException.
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

public class AlarmDetailActivity_ViewBinding<T extends AlarmDetailActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AlarmDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup checks that the view exists and has the expected class; the quoted field
        // name appears in the error when it does not.
        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
        target.mTvParkName = Utils.findRequiredViewAsType(source, R.id.tvParkName, "field 'mTvParkName'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'mTvTime'", TextView.class);
        target.mTvTaskContent = Utils.findRequiredViewAsType(source, R.id.tvTaskContent, "field 'mTvTaskContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A cleared target means the bindings were already released by an earlier unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mHeaderView = null;
        target.mTvParkName = null;
        target.mTvTime = null;
        target.mTvTaskContent = null;

        this.target = null;
    }
}
