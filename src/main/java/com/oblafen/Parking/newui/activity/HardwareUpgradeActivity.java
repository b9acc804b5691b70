/*
 * Upgrade menu screen with two entries, one for board upgrade and one for camera upgrade. Each
 * entry opens its own activity, and the header's back action finishes this screen.
 */
package com.oblafen.Parking.newui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblafen.Parking.R;
import com.oblafen.Parking.view.HeaderView;

public class HardwareUpgradeActivity extends AppCompatActivity {


    @BindView(R.id.headerView)
    HeaderView mHeaderView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hardware_upgrade);
        // Binding must follow setContentView and come before initView. Otherwise mHeaderView would
        // still be null when initView uses it.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mHeaderView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                finish();
            }

            // The header's more-info action is deliberately a no-op on this screen.
            @Override
            public void onMoreInfoListener() {

            }
        });
    }

    @OnClick({R.id.llBoardUpgrade, R.id.llCameraUpgrade})
    public void onViewClicked(View view) {
        // One handler serves both entries and chooses the screen by the clicked view's id. Any
        // other id falls through to default and does nothing.
        switch (view.getId()) {
            case R.id.llBoardUpgrade:
                startActivity(new Intent(this, BoardUpgradeActivity.class));
                break;
            case R.id.llCameraUpgrade:
                startActivity(new Intent(this, CameraUpgradeActivity.class));
                break;
            default:
                break;
        }
    }
}
