/*
 * Binds each parking server result row into a list item, copying the park name, public and
 * intranet IP, CPU, memory and disk values straight into their text views.
 */
package com.oblafen.Parking.newui.adapter;

import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblafen.Parking.R;
import com.oblafen.Parking.net.responseMessage.GetParkingServerResp;

public class ParkingServerRvAdapter extends BaseQuickAdapter<GetParkingServerResp.ParkslistBean.ResultListBean, BaseViewHolder> {
    public ParkingServerRvAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetParkingServerResp.ParkslistBean.ResultListBean item) {
        // Values are set exactly as returned, with no formatting or null substitution; each
        // chained setText returns the same holder, so all six views are filled in one expression.
        helper.setText(R.id.tvComputerName, item.getParkName())
                .setText(R.id.tvPublicIp, item.getIpPublic())
                .setText(R.id.tvPrivateIp, item.getIpIntranet())
                .setText(R.id.tvCpu, item.getCpu())
                .setText(R.id.tvMem, item.getMemory())
                .setText(R.id.tvDisk, item.getDisk());
    }
}
