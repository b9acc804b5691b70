/*
 * Shows one lane-monitor tile per DataBean: the vehicle name and a cover image that prefers a
 * locally saved capture over the bean's remote video image. Taps on the play icon go to the
 * caller's child-click listener.
 */
package com.oblafen.Parking.newui.adapter;

import android.support.annotation.LayoutRes;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblafen.Parking.R;
import com.oblafen.Parking.net.responseMessage.GetVehicleInfoResp;
import com.oblafen.Parking.utils.ImageLoader;

import java.io.File;

public class LaneMonitorRvAdapter extends BaseQuickAdapter<GetVehicleInfoResp.DataBean, BaseViewHolder> {

    public LaneMonitorRvAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetVehicleInfoResp.DataBean bean) {
        helper.setText(R.id.tvLane, bean.getVehName());
        ImageView ivCover = (ImageView) helper.itemView.findViewById(R.id.ivVideoCover);
        helper.addOnClickListener(R.id.ivPlay);
        // The path is the external cache dir plus LaneCover and the park key joined directly to
        // the vehicle number; for example, key P1 and number 3 give LaneCover/P13.jpg.
        File captureFile = new File(mContext.getExternalCacheDir(), "/LaneCover/" + bean.getParkKey() + bean.getVehNumber() + ".jpg");
        // With no capture file on disk, the image from getVideoImg is loaded instead.
        if (!captureFile.exists()) {
            ImageLoader.loadImage(bean.getVideoImg(), ivCover);
        } else {
            ImageLoader.loadImageNoCache(captureFile, ivCover);
        }
    }
}
