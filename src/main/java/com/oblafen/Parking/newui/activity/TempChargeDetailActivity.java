/*
 * Shows the details of one temporary-vehicle charge record on a read-only screen. A caller passes
 * the record through startActivity, which stores it as a Parcelable extra under "detail_bean".
 * onCreate inflates the layout, binds the text views and wires the header's back action, and then
 * initData copies the record's fields into labelled text views. The park name comes from the
 * shared NetCacheConfig.parkingName, not from the record.
 */
package com.oblafen.Parking.newui.activity;

import android.annotation.SuppressLint;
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

/**
 * @Description 临时车收费详情
 */

public class TempChargeDetailActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and stay null until that call.
     */
    @BindView(R.id.headerView)
    HeaderView mHeaderView;
    @BindView(R.id.tvCph)
    TextView mTvCph;
    @BindView(R.id.tvCarType)
    TextView mTvCarType;
    @BindView(R.id.tvParkName)
    TextView mTvParkName;
    @BindView(R.id.tvInTime)
    TextView mTvInTime;
    @BindView(R.id.tvOutTime)
    TextView mTvOutTime;
    @BindView(R.id.tvParkTime)
    TextView mTvParkTime;
    @BindView(R.id.tvNeedCharge)
    TextView mTvNeedCharge;
    @BindView(R.id.tvRealCharge)
    TextView mTvRealCharge;
    @BindView(R.id.tvDiscountMoney)
    TextView mTvDiscountMoney;
    @BindView(R.id.tvDiscountWay)
    TextView mTvDiscountWay;
    @BindView(R.id.tvPayWay)
    TextView mTvPayWay;
    @BindView(R.id.tvParkOrderNo)
    TextView mTvParkOrderNo;
    @BindView(R.id.tvPayOrderNo)
    TextView mTvPayOrderNo;
    @BindView(R.id.tvOrderStatus)
    TextView mTvOrderStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_charge_detail);
        // Binding must happen before initView and initData, because both use the bound view
        // fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @SuppressLint("DefaultLocale")
    private void initData() {
        // The key must match the one written in startActivity. When the extra is absent, every
        // view keeps the text from the layout.
        GetAllPayOrderListResp.ParkOrderListBean.ResultListBean detailBean = getIntent().getParcelableExtra("detail_bean");
        if (detailBean != null) {
            mTvCph.setText(detailBean.getParkOrder_CarNo());
            // The car type code is shown as the display name that ParkConfigModel returns for it,
            // not as the raw code.
            mTvCarType.setText(String.format("车辆类型  %s", ParkConfigModel.getCarTypeName(detailBean.getCarType_No())));
            mTvParkName.setText(String.format("车场名称  %s", NetCacheConfig.parkingName));
            mTvInTime.setText(String.format("入场时间  %s", detailBean.getParkOrder_EnterTime()));
            mTvOutTime.setText(String.format("出场时间  %s", detailBean.getPayOrder_PayedTime()));
            mTvParkTime.setText(String.format("停车时长  %s", detailBean.getPayOrder_TimeCountDesc()));
            mTvNeedCharge.setText(String.format("应收金额  %s", detailBean.getPayOrder_Money()));
            mTvRealCharge.setText(String.format("实收金额  %s", detailBean.getPayOrder_PayedMoney()));

            mTvDiscountMoney.setText("优惠金额  ");
            mTvDiscountWay.setText("优惠方式  ");
            // The pay type code is shown as the name PayTypeUtil returns for it.
            mTvPayWay.setText(String.format("支付方式  %s", PayTypeUtil.getPayTypeByCode(detailBean.getPayType_Code())));
            mTvParkOrderNo.setText(String.format("停车单号  %s", detailBean.getParkOrder_OrderNo()));
            mTvPayOrderNo.setText(String.format("支付单号  %s", detailBean.getPayOrder_No()));
            mTvOrderStatus.setText(String.format("订单状态  %d", detailBean.getPayOrder_Status()));
        }
    }

    private void initView() {
        // The header's back action closes this screen, and its more-info action does nothing.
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
     * Entry point for callers: it wraps the record in an Intent under the same "detail_bean" key
     * that initData reads.
     */
    public static void startActivity(Context context, GetAllPayOrderListResp.ParkOrderListBean.ResultListBean bean) {
        Intent intent = new Intent(context, TempChargeDetailActivity.class);
        intent.putExtra("detail_bean", bean);
        context.startActivity(intent);
    }
}
