/*
 * Shows the camera upgrade screen by inflating its layout when the activity is created, with no
 * other behaviour.
 */
package com.oblafen.Parking.newui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.oblafen.Parking.R;

public class CameraUpgradeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_upgrade);
    }
}
