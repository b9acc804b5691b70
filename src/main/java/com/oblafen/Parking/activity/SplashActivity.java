/*
 * Shows the splash layout only on the first login and then clears that flag, so on later launches
 * this activity sets no content view.
 */
package com.oblafen.Parking.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.youth.banner.Banner;
import com.oblafen.Parking.R;
import com.oblafen.wificamera.http.PreferencesConfig;

public class SplashActivity extends BaseActivity {

    private static final String TAG = "SplashActivity";
    private Banner banner;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PreferencesConfig.getLoginFirst()){
            setContentView(R.layout.splash_activity);
            initView();
            // The flag is cleared only after the layout is built, so the splash appears exactly
            // once.
            PreferencesConfig.setLoginFirst(false);
        }
    }

    private void initView() {
        banner = findViewById(R.id.banner);
    }
}
