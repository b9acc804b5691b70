/*
 * Fills one list row per payment order of a park order, putting a fixed label before each value
 * and turning the status and pay type codes into text.
 */
package com.oblafen.Parking.newui.adapter;

import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblafen.Parking.R;
import com.oblafen.Parking.net.responseMessage.GetParkOrderByNoResp;
import com.oblafen.Parking.utils.PayTypeUtil;

public class PayOrderRvAdapter extends BaseQuickAdapter<GetParkOrderByNoResp.PayOrderListBean, BaseViewHolder> {
    public PayOrderRvAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetParkOrderByNoResp.PayOrderListBean item) {
        // Status code 1 shows the success text, and any other code leaves only the label.
        // PayTypeUtil.getPayTypeByCode turns the pay type code into a name. Amounts and times are
        // appended as returned.
        helper.setText(R.id.tvPayOrderNo, "支付订单号：" + item.getParkOrder_OrderNo())
                .setText(R.id.tvOrderMoney, "订单金额：" + item.getPayOrder_Money())
                .setText(R.id.tvOrderCreateTime, "订单创建时间：" + item.getPayOrder_Time())
                .setText(R.id.tvOrderStatus, "订单状态：" + (item.getPayOrder_Status() == 1 ? "支付成功" : ""))
                .setText(R.id.tvPayType, "支付方式：" + PayTypeUtil.getPayTypeByCode(item.getPayType_Code()))
                .setText(R.id.tvPayedMoney, "支付金额：" + item.getPayOrder_PayedMoney())
                .setText(R.id.tvPayTime, "支付时间：" + item.getPayOrder_PayedTime());
    }
}
