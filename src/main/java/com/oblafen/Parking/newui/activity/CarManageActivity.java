/*
 * Shows the vehicle management menu. Its header's back action closes the screen, and three buttons
 * open the vehicle info, vehicle registration and recharge screens. The registration and recharge
 * buttons are shown or hidden from the vehicle permissions in NetCacheConfig.appPower.
 */
package com.oblafen.Parking.newui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.BaseActivity;
import com.oblafen.Parking.activity.RechargeActivity;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.wificamera.http.NetCacheConfig;

public class CarManageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_manage_fragment);
        initView();
    }

    protected void initView() {
        HeaderView headerView = findViewById(R.id.headerView);
        headerView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                finish();
            }

            @Override
            public void onMoreInfoListener() {

            }
        });
        //月卡登记
        Button btnCarRegister = findViewById(R.id.btnCarRegister);
        //月卡充值
        Button btnRecharge = findViewById(R.id.btnRecharge);
        // If reading a permission throws, the exception is only printed, and any button not yet
        // updated keeps the visibility set in the layout.
        try {
            btnCarRegister.setVisibility(NetCacheConfig.appPower.getVehicle().isRegister() ? View.VISIBLE : View.GONE);
            btnRecharge.setVisibility(NetCacheConfig.appPower.getVehicle().isRecharge() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 车辆信息
        findViewById(R.id.btnCarInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CarManageActivity.this, CarInfoActivity.class));
            }
        });
        // 车辆登记
        btnCarRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CarManageActivity.this, CarRegisterActivity.class));
            }
        });
        // 月卡充值
        btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CarManageActivity.this, RechargeActivity.class));
            }
        });
    }

}
