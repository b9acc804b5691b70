/*
 * Binds vehicles in the field: a plate photo loaded by Glide, the plate, a car type name looked up
 * from carTypeNo, and a time. One delete-mode flag, shared by all rows, shows each row's checkbox
 * and disables its delete and edit buttons.
 */
package com.oblafen.Parking.newui.adapter;

import android.support.annotation.LayoutRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblafen.Parking.R;
import com.oblafen.Parking.net.ParkConfigModel;
import com.oblafen.Parking.newui.activity.FieldVehicleActivity;

public class FieldVehicleRvAdapter extends BaseQuickAdapter<FieldVehicleActivity.FieldVehicleBean, BaseViewHolder> {

    private boolean mIsDeleteMode;

    public FieldVehicleRvAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final FieldVehicleActivity.FieldVehicleBean data) {

        // 车牌照片
        ImageView iv = (ImageView) helper.itemView.findViewById(R.id.carInPic);
        // The photo is scaled to fit inside 400 by 200 and skips the memory cache; Glide chooses
        // the disk caching, and no_picture_icon is shown when loading fails.
        Glide.with(mContext)
                .load(data.fileName)
                .apply(RequestOptions.centerInsideTransform()
                        .override(400, 200)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .error(R.drawable.no_picture_icon)
                        .skipMemoryCache(true))
                .into(iv);

        // tvStartTime receives the car type name and tvEndTime the vehicle's time; checkbox state
        // comes from each bean's isChecked.
        helper.setText(R.id.carInCPH, data.cph)
                .setText(R.id.tvStartTime, ParkConfigModel.getCarTypeName(data.carTypeNo))
                .setText(R.id.tvEndTime, data.time)
                .setGone(R.id.cbxDelete, mIsDeleteMode)
                .setEnabled(R.id.filedVehicleDelete, !mIsDeleteMode)
                .setEnabled(R.id.filedVehicleEdit, !mIsDeleteMode)
                .setChecked(R.id.cbxDelete, data.isChecked);
        // The photo is also a clickable child, so the caller can react to taps on the picture as
        // well as on delete and edit.
        helper.addOnClickListener(R.id.filedVehicleDelete, R.id.filedVehicleEdit, R.id.carInPic);
    }

    /**
     * Rebinds every row so that checkbox visibility and button states follow the new mode.
     */
    public void switchDeleteMode(boolean isDeleteMode) {
        mIsDeleteMode = isDeleteMode;
        notifyDataSetChanged();
    }

    public boolean isInDeleteMode() {
        return mIsDeleteMode;
    }
}
