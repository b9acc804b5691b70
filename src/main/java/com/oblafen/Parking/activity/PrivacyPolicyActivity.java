/*
 * Shows the privacy policy layout and wires the header so its return button closes the screen,
 * while the header's more-info callback is left doing nothing.
 */
package com.oblafen.Parking.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.oblafen.Parking.R;
import com.oblafen.Parking.view.HeaderView;

public class PrivacyPolicyActivity extends BaseActivity {

    private HeaderView headerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacypolicy_activity);
        headerView = (HeaderView) findViewById(R.id.headerView);
        // Calling finish() here ends this activity, so the user goes back to whatever screen was
        // below it.
        headerView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                finish();
            }

            @Override
            public void onMoreInfoListener() {

            }
        });
    }
}
