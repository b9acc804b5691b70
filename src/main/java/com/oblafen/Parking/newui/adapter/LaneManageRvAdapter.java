/*
 * Lists lanes with controller number, lane name and camera IP, each written as a label, three
 * spaces and the value.
 */
package com.oblafen.Parking.newui.adapter;

import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblafen.Parking.R;
import com.oblafen.Parking.net.responseMessage.GetVehicleInfoResp;

public class LaneManageRvAdapter extends BaseQuickAdapter<GetVehicleInfoResp.DataBean, BaseViewHolder> {

    public LaneManageRvAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetVehicleInfoResp.DataBean bean) {
        helper.setText(R.id.tvCtrlNo, "控制机号" + "   " + bean.getVehCtrlNo())
                .setText(R.id.tvLaneName, "车道名称" + "   " + bean.getVehName())
                .setText(R.id.tvCamIp, "摄像机IP" + "   " + bean.getVehVideoIp());
        // Open and close taps reach the caller's child-click listener, which uses the row position
        // to find the lane.
        helper.addOnClickListener(R.id.tvOpen, R.id.tvClose);
    }
}
