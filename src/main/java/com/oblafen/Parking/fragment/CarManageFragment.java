/*
 * Vehicle management screen: the header's return action opens the host activity's drawer, two
 * buttons open WebActivity pages for vehicle information and registration with URLs from
 * NetCacheConfig, and a third starts RechargeActivity.
 */
package com.oblafen.Parking.fragment;

import android.content.Intent;
import android.view.View;

import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.MainActivity;
import com.oblafen.Parking.activity.RechargeActivity;
import com.oblafen.Parking.activity.WebActivity;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.wificamera.http.NetCacheConfig;

/**
 * 车辆管理
 */

public class CarManageFragment extends BaseFragment {

    private HeaderView mHeaderView;

    private MainActivity mActivity;

    @Override
    protected int getLayoutResouceId() {
        return R.layout.car_manage_fragment;
    }

    @Override
    protected void initView(View inflate) {
        // The cast requires the host to be MainActivity, whose openDrawer the header's return
        // action calls.
        mActivity = (MainActivity) getActivity();
        mHeaderView = inflate.findViewById(R.id.headerView);
        mHeaderView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                mActivity.openDrawer();
            }

            @Override
            public void onMoreInfoListener() {

            }
        });

        inflate.findViewById(R.id.btnCarInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.startActivity(mActivity, "车辆信息", NetCacheConfig.getCarInfoUrl());
            }
        });

        inflate.findViewById(R.id.btnCarRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.startActivity(mActivity, "车辆登记", NetCacheConfig.getCarRegisterUrl());
            }
        });

        inflate.findViewById(R.id.btnRecharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, RechargeActivity.class));
            }
        });
    }
}
