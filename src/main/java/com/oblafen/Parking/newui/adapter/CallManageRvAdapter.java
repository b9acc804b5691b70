/*
 * Shows one lane per row with its helper device key, lane name and device type name, and lets the
 * call button work only when the lane helper is online.
 */
package com.oblafen.Parking.newui.adapter;

import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblafen.Parking.R;
import com.oblafen.Parking.net.responseMessage.AnswerGetLaneResp;

public class CallManageRvAdapter extends BaseQuickAdapter<AnswerGetLaneResp.LanelistBean, BaseViewHolder> {

    public CallManageRvAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnswerGetLaneResp.LanelistBean bean) {
        // Each label is joined to its value with three spaces; isOnline both enables tvCall and
        // picks its background, the selectable one when online and the gray shape otherwise.
        helper.setText(R.id.tvCtrlNo, "设备编号" + "   " + bean.getLanehelper().getLanehelperkey())
                .setText(R.id.tvLaneName, "车道名称" + "   " + bean.getVlName())
                .setText(R.id.tvCamIp, "设备类型" + "   " + bean.getLanehelper().getLanehelpertypeName())
                .setEnabled(R.id.tvCall, bean.getLanehelper().isOnline())
                .setBackgroundRes(R.id.tvCall, bean.getLanehelper().isOnline() ? R.drawable.sel_bg_open: R.drawable.shape_bg_open_gray);
        // Call taps go to the caller's child-click listener, while rows that are offline have
        // tvCall disabled.
        helper.addOnClickListener(R.id.tvCall);
    }
}
