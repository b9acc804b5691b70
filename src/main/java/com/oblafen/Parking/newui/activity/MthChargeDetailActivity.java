/*
 * Shows one monthly-charge payment record as read-only text. Callers open it through the static
 * startActivity, which stores a ResultListBean under the extra key "detail_bean". onCreate binds
 * the views and wires the back button, and then initData reads the same extra and writes each
 * field into its TextView behind a fixed Chinese label. The park name comes from the global
 * NetCacheConfig.parkingName, not from the record.
 */
package com.oblafen.Parking.newui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.BaseActivity;
import com.oblafen.Parking.net.ParkConfigModel;
import com.oblafen.Parking.net.responseMessage.GetAllPayOrderListResp;
import com.oblafen.Parking.utils.PayTypeUtil;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.wificamera.http.NetCacheConfig;

public class MthChargeDetailActivity extends BaseActivity {

    @BindView(R.id.headerView) HeaderView mHeaderView;
    @BindView(R.id.tvCph) TextView mTvCph;
    @BindView(R.id.tvCarType) TextView mTvCarType;
    @BindView(R.id.tvParkName) TextView mTvParkName;
    @BindView(R.id.tvChargeAmount) TextView mTvChargeAmount;
    @BindView(R.id.tvChargeTime) TextView mTvChargeTime;
    @BindView(R.id.tvFinishTime) TextView mTvFinishTime;
    @BindView(R.id.tvPayWay) TextView mTvPayWay;
    @BindView(R.id.tvRealCharge) TextView mTvRealCharge;
    @BindView(R.id.tvPayOrderNo) TextView mTvPayOrderNo;
    @BindView(R.id.tvOperator) TextView mTvOperator;
    @BindView(R.id.tvRemark) TextView mTvRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mth_charge_detail);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
        // The key must match the one written in startActivity; if the extra is missing, the whole
        // block is skipped and each TextView keeps its layout text.
        GetAllPayOrderListResp.ParkOrderListBean.ResultListBean detailBean = getIntent().getParcelableExtra("detail_bean");
        if (detailBean != null) {
            mTvCph.setText(detailBean.getParkOrder_CarNo());
            // The car type is stored as a code in the record and is turned into a display name
            // through ParkConfigModel.
            mTvCarType.setText(String.format("车辆类型  %s", ParkConfigModel.getCarTypeName(detailBean.getCarType_No())));
            mTvParkName.setText(String.format("车场名称  %s", NetCacheConfig.parkingName));
            // The %s conversion prints a value's string form, so an amount whose string form is
            // 50.0 shows as "充值金额  50.0", and a null field shows the word null.
            mTvChargeAmount.setText(String.format("充值金额  %s", detailBean.getPayOrder_Money()));
            mTvChargeTime.setText(String.format("充值时间  %s", detailBean.getPayOrder_PayedTime()));
            mTvFinishTime.setText(String.format("结束时间  %s", detailBean.getPayOrder_MonthEndTime()));
            // The pay type is also stored as a code and is mapped to readable text by PayTypeUtil.
            mTvPayWay.setText(String.format("支付方式  %s", PayTypeUtil.getPayTypeByCode(detailBean.getPayType_Code())));
            mTvRealCharge.setText(String.format("实收金额  %s", detailBean.getPayOrder_PayedMoney()));
            mTvPayOrderNo.setText(String.format("支付单号  %s", detailBean.getPayOrder_No()));
            mTvOperator.setText(String.format("操作人员  %s", detailBean.getPayOrder_OperatorName()));
            // The two spaces after each label are part of the format string, so every line reads
            // label, gap, value.
            mTvRemark.setText(String.format("备注信息  %s", detailBean.getPayOrder_Desc()));
        }
    }

    private void initView() {
        mHeaderView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                finish();
            }

            @Override
            public void onMoreInfoListener() {

            }
        });
    }

    /**
     * Keeps the "detail_bean" key in the same class as its reader in initData; putExtra here takes
     * the bean through its Parcelable overload, matching getParcelableExtra on the reading side.
     */
    public static void startActivity(Context context, GetAllPayOrderListResp.ParkOrderListBean.ResultListBean bean) {
        Intent intent = new Intent(context, MthChargeDetailActivity.class);
        intent.putExtra("detail_bean", bean);
        context.startActivity(intent);
    }

}
