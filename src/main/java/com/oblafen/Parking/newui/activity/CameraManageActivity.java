/*
 * Entry menu for camera management with two buttons: one opens the 4G-mode tool menu and the other
 * opens the Wi-Fi camera connection screen. The header's back button simply closes this screen.
 */
package com.oblafen.Parking.newui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.BaseActivity;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.wificamera.WifiConnActivity;

public class CameraManageActivity extends BaseActivity {

    @BindView(R.id.headerView)
    HeaderView mHeaderView;
    @BindView(R.id.btn4GMode)
    Button mBtn4GMode;
    @BindView(R.id.btnWifiMode)
    Button mBtnWifiMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_camera_manage);

        ButterKnife.bind(this);

        initView();
    }

    private void initView() {

        mHeaderView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                finish();
            }

            // The more-info callback is left empty, so only the back action in the header does
            // anything.
            @Override
            public void onMoreInfoListener() {

            }
        });
    }

    /**
     * Both buttons share one ButterKnife handler that dispatches on the clicked view's id. No
     * other ids reach it.
     */
    @OnClick({R.id.btn4GMode, R.id.btnWifiMode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn4GMode:
                startActivity(new Intent(this, Camera4GModeActivity.class));
                break;
            case R.id.btnWifiMode:
                startActivity(new Intent(this, WifiConnActivity.class));
                break;
        }
    }
}
