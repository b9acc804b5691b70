package com.oblafen.Parking;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Switches between the older manual entry screen (vehicleAdmission) and exit screen
 * (vehicleAppearance). username is the operator on duty, sent with their gate commands.
 */
public class SwitchActivity extends FragmentActivity {

    /** The operator on duty. */
    public static String username = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch);
        findViewById(R.id.btnSwitchIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new vehicleAdmission());
            }
        });
        findViewById(R.id.btnSwitchOut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new vehicleAppearance());
            }
        });
        if (savedInstanceState == null) {
            show(new vehicleAdmission());
        }
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flSwitchContent, fragment)
                .commit();
    }
}
