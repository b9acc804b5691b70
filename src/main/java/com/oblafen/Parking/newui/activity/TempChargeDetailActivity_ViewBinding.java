/*
 * Connects the detail screen's fifteen view fields to views found by id in a source view, and
 * releases them again. The constructor looks up every view and stores it on the target activity.
 * unbind later sets the same fields to null and drops the target reference, so a binding can be
 * released only once.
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

/**
 * @Description 临时车收费详情
 */

public class TempChargeDetailActivity_ViewBinding<T extends TempChargeDetailActivity> implements Unbinder {
    /**
     * The activity whose fields are written. It becomes null after unbind, which is how a repeated
     * unbind is detected.
     */
    protected T target;

    @UiThread
    public TempChargeDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup requires the view to exist in source with the given type and fails with an
        // exception otherwise; the quoted field name is used in that error message.
        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
        target.mTvCph = Utils.findRequiredViewAsType(source, R.id.tvCph, "field 'mTvCph'", TextView.class);
        target.mTvCarType = Utils.findRequiredViewAsType(source, R.id.tvCarType, "field 'mTvCarType'", TextView.class);
        target.mTvParkName = Utils.findRequiredViewAsType(source, R.id.tvParkName, "field 'mTvParkName'", TextView.class);
        target.mTvInTime = Utils.findRequiredViewAsType(source, R.id.tvInTime, "field 'mTvInTime'", TextView.class);
        target.mTvOutTime = Utils.findRequiredViewAsType(source, R.id.tvOutTime, "field 'mTvOutTime'", TextView.class);
        target.mTvParkTime = Utils.findRequiredViewAsType(source, R.id.tvParkTime, "field 'mTvParkTime'", TextView.class);
        target.mTvNeedCharge = Utils.findRequiredViewAsType(source, R.id.tvNeedCharge, "field 'mTvNeedCharge'", TextView.class);
        target.mTvRealCharge = Utils.findRequiredViewAsType(source, R.id.tvRealCharge, "field 'mTvRealCharge'", TextView.class);
        target.mTvDiscountMoney = Utils.findRequiredViewAsType(source, R.id.tvDiscountMoney, "field 'mTvDiscountMoney'", TextView.class);
        target.mTvDiscountWay = Utils.findRequiredViewAsType(source, R.id.tvDiscountWay, "field 'mTvDiscountWay'", TextView.class);
        target.mTvPayWay = Utils.findRequiredViewAsType(source, R.id.tvPayWay, "field 'mTvPayWay'", TextView.class);
        target.mTvParkOrderNo = Utils.findRequiredViewAsType(source, R.id.tvParkOrderNo, "field 'mTvParkOrderNo'", TextView.class);
        target.mTvPayOrderNo = Utils.findRequiredViewAsType(source, R.id.tvPayOrderNo, "field 'mTvPayOrderNo'", TextView.class);
        target.mTvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tvOrderStatus, "field 'mTvOrderStatus'", TextView.class);
    }

    /**
     * Subclasses that override this must call it so the fields are still cleared.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mHeaderView = null;
        target.mTvCph = null;
        target.mTvCarType = null;
        target.mTvParkName = null;
        target.mTvInTime = null;
        target.mTvOutTime = null;
        target.mTvParkTime = null;
        target.mTvNeedCharge = null;
        target.mTvRealCharge = null;
        target.mTvDiscountMoney = null;
        target.mTvDiscountWay = null;
        target.mTvPayWay = null;
        target.mTvParkOrderNo = null;
        target.mTvPayOrderNo = null;
        target.mTvOrderStatus = null;

        // Dropping the reference lets the activity be garbage-collected even while this binding
        // object is still held.
        this.target = null;
    }
}
