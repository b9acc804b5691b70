/*
 * Fills each blacklist row from a BlackBean with plate, start and end time and remark, and
 * switches all rows between normal and delete mode. In delete mode, each row shows its delete
 * checkbox and disables its delete, edit and push buttons.
 */
package com.oblafen.Parking.newui.adapter;

import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.BlackManageActivity;

public class BlackManageRvAdapter extends BaseQuickAdapter<BlackManageActivity.BlackBean, BaseViewHolder> {

    /**
     * Shared by every row and changed only through switchDeleteMode.
     */
    private boolean mIsDeleteMode;

    public BlackManageRvAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, BlackManageActivity.BlackBean bean) {
        helper.setText(R.id.carInCPH, bean.cph)
                .setText(R.id.tvStartTime, bean.startTime)
                .setText(R.id.tvEndTime, bean.endTime)
                .setText(R.id.tvRemark, bean.remark)
                .setGone(R.id.cbxDelete, mIsDeleteMode)
                .setEnabled(R.id.filedVehicleDelete, !mIsDeleteMode)
                .setEnabled(R.id.filedVehicleEdit, !mIsDeleteMode)
                .setEnabled(R.id.ivPushLocal, !mIsDeleteMode)
                .setChecked(R.id.cbxDelete, bean.isChecked);
        // Taps on these children reach the caller's child-click listener, but the views are
        // disabled in delete mode.
        helper.addOnClickListener(R.id.filedVehicleDelete, R.id.filedVehicleEdit, R.id.ivPushLocal);
    }

    public void switchDeleteMode(boolean isDeleteMode) {
        mIsDeleteMode = isDeleteMode;
        // Rebinds all rows so that checkbox visibility and button states follow the new mode;
        // checked states are read from each bean's isChecked, not reset here.
        notifyDataSetChanged();
    }

    public boolean isInDeleteMode() {
        return mIsDeleteMode;
    }
}
